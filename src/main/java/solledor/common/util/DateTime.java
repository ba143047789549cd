/*
 * Current date and time as text.
 */
package solledor.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTime {

	public static String getDateByPattern(String pattern) {
		return new SimpleDateFormat(pattern, Locale.KOREA).format(new Date());
	}
}
