/*
 * Helpers for fixed-width fields that pad or cut strings to a byte or character length, join byte
 * arrays, test for digits, turn full-width characters into ASCII, and map null or bad input to
 * defaults. lPadBytes, rPadBytes and lPadLike rely on cutForce, which cuts to a byte length
 * without keeping half of a two-byte character. Byte lengths come from the platform default
 * charset.
 */
package solledor.common.util;

public class TUtil {

	/**
	 * Returns a new array holding bBody then bAdd; when one is null, the other array itself is
	 * returned, not a copy.
	 */
	public byte[] byteArrayAppend(byte [] bBody, byte [] bAdd) {
		byte[] body = null;

		if (bBody == null && bAdd==null) return null;
		if (bBody!=null && bAdd==null) return bBody;
		if (bBody==null && bAdd!=null) return bAdd;
		
		body = new byte[bBody.length + bAdd.length];
		System.arraycopy(bBody, 0, body, 0, bBody.length);
		System.arraycopy(bAdd, 0, body, bBody.length, bAdd.length);
		return body;
	}
	
	public byte[] lPadBytes(String str, int len, char paddingChar) {

		int PADDING_CHAR = paddingChar;
		byte[] ret_byte = new byte[len];


//		 체크
		if (str == null || str.length()<1) {
			for (int i=0; i<len; i++) {
				ret_byte[i] = (byte) PADDING_CHAR;
			}
			return ret_byte;
		}
		str = str.trim();
		// Byte length, not character length, decides the padding, e.g. len 5 and "ab" gives three
		// pad bytes, then a, then b.
		byte [] bTmp = str.getBytes();
//		 바이트 길이가 지정 길이보다 작다면 왼쪽에 PADDING
		if (bTmp.length < len) {
			int padding_len = len-bTmp.length;
			for (int i=0; i<padding_len; i++) {
				ret_byte[i] = (byte) PADDING_CHAR;
			}
			System.arraycopy(bTmp, 0, ret_byte, padding_len, bTmp.length);
			return ret_byte;
		}


//		 멀티바이트 문자가 없다면 길이에 맞춰 그대로 복사
		if ( (str.getBytes().length - str.length() )== 0) {
			System.arraycopy(bTmp, 0, ret_byte, 0, len);
		}
//		 그 외에는 자른 후 리턴
//		 길이가 초과됬다면 길이에 맞춰 자른다.
		else {
			byte [] bTest = cutForce(str, len, ' ');
			// The input was trimmed, so a trailing space here comes from cutForce padding over a
			// split character; the bytes shift right one place with the pad in front, e.g. len 2
			// and "a가" gives pad, a.
			if ( new String(bTest).trim().getBytes().length < len) {
				ret_byte[0] = (byte) PADDING_CHAR;
				System.arraycopy(bTest, 0, ret_byte, 1, len-1);
			}
			else System.arraycopy(bTest, 0, ret_byte, 0, len);

		}
		return ret_byte;


	}

	public String lPad(String param, int len, char pad) {
		if (param==null) return null;
		for (int i=param.length(); i<len; i++) {
			param = pad + param;
		}
		return param;
	} 

	public String lPadLike(String param, int len, char pad) {
		if (param==null) return "ZZ";
		try {
			// Only text that parseInt accepts, an optionally signed int, is padded; anything else
			// gives "ZZ".
			Integer.parseInt(param);
		} catch(NumberFormatException nfe) {
			return "ZZ";
		} 
		if (param.length() <= len) {
			for (int i=param.length(); i<len; i++) {
				param = pad + param;
			}
		} else {
			// Longer values keep their leftmost len characters, e.g. "12345" with len 3 gives
			// "123".
			param = new String(cutForce(param, len, '0'));
		}
		return param;
	}
	
	public String rPad(String param, int len, char pad) {
		if (param==null) return null;
		for (int i=param.length(); i<len; i++) {
			param = param + pad;
		}
		return param;
	}
	
	public byte [] rPadBytes(String str, int len, char paddingChar) {
		int PADDING_CHAR = paddingChar;
		byte [] ret_byte = new byte [len];

		// 체크
		if (str == null || str.length()<1) {
			for (int i=0; i<len; i++) {
				ret_byte[i] = (byte) PADDING_CHAR;
			}
			return ret_byte;
		}

		str = str.trim();
		byte [] bTmp = str.getBytes();

		// 길이가 작다! 따라서 padding작업을 거친다.
		if (bTmp.length < len) {
			System.arraycopy(bTmp, 0, ret_byte, 0, bTmp.length);
			for (int i=bTmp.length; i<len; i++) {
				ret_byte[i] = (byte) PADDING_CHAR;
			}			
			return ret_byte;
		}
		

		//멀티바이트 문자가 없다면 길이에 맞춰 그대로 복사
		if ( (str.getBytes().length - str.length() )== 0) {
			System.arraycopy(bTmp, 0, ret_byte, 0, len);
		}
		//길이가 한글이 포함된 경우
		else {
			// 전체 길이 결정 - 길이를 넘지 않는 경우 한글은 2자로 처리된다.
			ret_byte = cutForce(str, len, paddingChar);		
		}
		return ret_byte;
	}

	//byte array로 리턴한다.
	//한글역시 byte array에 넣고 종료되는 한글에서 1bypte날아가면 paddingChar로 채운다.
	private byte [] cutForce(String s, int len, char paddingChar) {
		byte [] ret_byte = new byte[len];
		byte [] barrayTmp = new byte [1];

		// Text that fits is returned as is, so the result may be shorter than len.
		if (s.getBytes().length <= len) {
			ret_byte = s.getBytes();
		}
		else {
			int t = 0;
			for (int i=0; i<len && t<len; i++) {
				// 1 byte
				if (s.substring(i, i+1).getBytes().length == 1) {
					barrayTmp = s.substring(i, i+1).getBytes();
					ret_byte[t] = barrayTmp[0];
					t++;
				}
				// 2 bytes (한글)
				else {
					barrayTmp = s.substring(i, i+1).getBytes();
					ret_byte[t] = barrayTmp[0];
					if (++t < len) {
						ret_byte[t] = barrayTmp[1];
						t++;
					}
					else if (t == len) {
						ret_byte[t-1] = (byte)paddingChar;
					}
				}
			}
		}

		return ret_byte;
	}
	
   public boolean isDigit( String src){
      boolean rtn = true;
      
      // Empty input is not a digit string, and Character.isDigit also accepts non-ASCII Unicode
      // digits.
      if( src.length() <=0 ) return false;
      
      char[] tmp = src.toCharArray();
      for(int i = 0; i < tmp.length; i++) {
      
        if(!Character.isDigit( tmp[i] ) ) {
          rtn = false;
          break;     
        }
      }
      return rtn;
   }
   
   public static String toHalfChar(String src) {
       StringBuffer strBuf = new StringBuffer();
       char c = 0;
       int nSrcLength = src.length();
       for (int i = 0; i < nSrcLength; i++) {
           c = src.charAt(i);
           // Full-width forms U+FF01 to U+FF5E sit 0xFEE0 above ASCII 0x21 to 0x7E, e.g. U+FF21
           // becomes 'A'; the ideographic space becomes a plain space.
           if (c >= '！' && c <= '～') {
               c -= 0xfee0;
           } else if (c == '　') {
               c = 0x20;
           }
           strBuf.append(c);
       }
       return strBuf.toString();
	}
   	public static String getNull(String stText) {
	    try {
	      if (stText == null) return "";
	      return stText.trim();
	    } catch (Exception e) { 
	      e.printStackTrace();
	      return "";
	    }
	}
	public static Long getNumber(String stText) {
	    try {
	      // Null, empty or unparseable text yields 0 instead of an exception.
	      if (   (stText == null) || (stText.equals("")) )
	        return 0l;
	      return Long.parseLong(stText);
	    } catch (Exception e) {
	    	e.printStackTrace();
			return 0l;
	    }
	}

}
