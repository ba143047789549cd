/*
 * Decodes the Base64 text of the DB user and password (DBENCTYPE=Y) with java.util.Base64.
 */
package solledor.common.des;

import java.util.Base64;

public class BASE64Decoder {

	public String decode(String s) {
		return new String(Base64.getDecoder().decode(s.trim()));
	}
}
