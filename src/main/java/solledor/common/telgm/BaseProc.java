/*
 * Builds fixed-width telegrams from message objects using XML layouts, then frames them for
 * sending. Each makeSndData variant picks a layout file from the partner code: dreambay, kib or
 * cvs, plus solledor for makeSndData3. It then calls a makeSndDataNor variant, which loads the
 * layout through Ldr and serialises the common and body sections with toByteArr or toByteArr_2.
 * The result is padded or cut to the length written in its first four bytes. When the ENCYN system
 * property is Y, the bytes pass through toCipher, which either delegates to UtilSocket or encrypts
 * 16-byte blocks with Seedx, and a decimal length prefix is put in front. The key bytes and the
 * round-key buffer are instance state reused by every toCipher call.
 */
package solledor.common.telgm;

import solledor.common.Cons;
import solledor.common.kisa.Seedx;
import solledor.common.ldr.Ldr;
import solledor.common.util.TUtil;
import solledor.util.UtilSocket;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class BaseProc {	
	protected	Logger	logger	     = Logger.getLogger(BaseProc.class);

	/**
	 * Read once per instance from the ENCKEY system property using the platform charset; if the
	 * property is absent, construction throws a NullPointerException.
	 */
	private byte[]      pbUserKey    = System.getProperty("ENCKEY").getBytes();//암호화키
	/**
	 * Filled by Seedx.SeedRoundKey at the start of each kib or solledor encryption, and shared by
	 * every toCipher call on this instance.
	 */
	private int[]	      pdwRoundKey	 = new int[32];//암호화키스케줄
	
	/**
	 * Each addN holds N spaces; add1 to add15 are the fillers toCipher appends so kib data reaches
	 * a multiple of 16 bytes.
	 */
	private byte[]      add1 	 = {' '};
	private byte[]      add2 	 = {' ',' '};
	private byte[]      add3 	 = {' ',' ',' '};
	private byte[]      add4 	 = {' ',' ',' ',' '};
	private byte[]      add5 	 = {' ',' ',' ',' ',' '};
	private byte[]      add6 	 = {' ',' ',' ',' ',' ',' '};
	private byte[]      add7 	 = {' ',' ',' ',' ',' ',' ',' '};
	private byte[]      add8 	 = {' ',' ',' ',' ',' ',' ',' ',' '};
	private byte[]      add9 	 = {' ',' ',' ',' ',' ',' ',' ',' ',' '};
	private byte[]      add10 = {' ',' ',' ',' ',' ',' ',' ',' ',' ',' '};
	private byte[]      add11 = {' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' '};
	private byte[]      add12 = {' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' '};
	private byte[]      add13 = {' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' '};
	private byte[]      add14 = {' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' '};
	private byte[]      add15 = {' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' '};
	protected	TUtil				util         = new TUtil();
	
	protected	byte[]			makeSndData	 (String msgID, Object msg, String cmcS) throws Exception {

		// Partner codes are matched case-insensitively; any other code leaves telgmS empty.
		String telgmS = "";			
		if(cmcS.toLowerCase().equals("dreambay")) {
			  telgmS = Cons.telgmDreambayFile;
		}
		else if(cmcS.toLowerCase().equals("kib")) {
			  telgmS = Cons.telgmKibFile;
		}
		else if(cmcS.toLowerCase().equals("cvs")) {
			  telgmS = Cons.telgmCvsFile;
		}
		
		byte[]			plain		   = makeSndDataNor(msgID, msg, telgmS);
		byte[]			dest       = null;
		byte[]			len	       = null;
		// Read on every call and compared case-insensitively with Y; Y selects the encrypted
		// framing below.
		String	enc	= System.getProperty("ENCYN");
		
		//전문 길이가 8byte보다 이상일 경우 처리
		if (plain.length > 8) {
			
			//요청의 계층구조 몸통부의 총길이로 realmsg 길이체크
			byte[] ll = new byte[4];
			System.arraycopy(plain, 0, ll, 0, 4);
			// The first four bytes of the assembled telegram must be ASCII digits, or parseInt
			// throws NumberFormatException. Example: header 0120 on 100 bytes gives chkLen 20, so
			// 20 spaces are appended; header 0080 on 100 bytes cuts the telegram to 80 bytes.
			int		logicalLen = Integer.parseInt(new String(ll));
			int		chkLen	   = logicalLen - plain.length;		
			
			if (chkLen > 0) {
				byte[]	tmp = new byte[chkLen];
				for (int i=0; i<chkLen; i++) {  tmp[i] = 0x20; }				
				dest = util.byteArrayAppend(plain, tmp);
			} else {
				dest = new byte[logicalLen];
				System.arraycopy( plain, 0, dest, 0, logicalLen );
			}
		} else {
			// A telegram of eight bytes or fewer is replaced by the literal rcverr and framed like
			// any other.
			plain = "rcverr".getBytes();
			dest = plain;
		}
		
		//cvs는 전문 header에 길이 제외
		if("cvs".equals(cmcS)) {
			if(!"Y".equals(enc.toUpperCase())) {
			  len = new byte[0];
			}
		}else {
			// The prefix counts its own four bytes, so a 96-byte dest gives 0100.
			len = util.lPad(String.valueOf(dest.length + 4), 4, '0').getBytes();
		}
		if(!"Y".equals(enc.toUpperCase())) {
			plain = dest;
			logger.info("송신전문=[" + new String(len) + new String(plain) + "]");
		}
		
		if("Y".equals(enc.toUpperCase())) {			
			plain = this.toCipher(plain,cmcS);		

			// The ciphertext length plus the four prefix bytes, so 48 cipher bytes give 0052.
			len = util.lPad(String.valueOf(plain.length+4), 4, '0').getBytes();
		}		
		return  util.byteArrayAppend(len, plain);		
	}
	
	
	
	/**
	 * Same flow as makeSndData, except that the encrypted path writes a six-digit length prefix.
	 */
	protected	byte[]			makeSndData6	 (String msgID, Object msg, String cmcS) throws Exception {
		
		String telgmS = "";			
		if(cmcS.toLowerCase().equals("dreambay")) {
			  telgmS = Cons.telgmDreambayFile;
		}
		else if(cmcS.toLowerCase().equals("kib")) {
			  telgmS = Cons.telgmKibFile;
		}
		else if(cmcS.toLowerCase().equals("cvs")) {
			  telgmS = Cons.telgmCvsFile;
		}
		
		byte[]			plain		   = makeSndDataNor(msgID, msg, telgmS);
		byte[]			dest       = null;
		byte[]			len	       = null;
		String	enc	= System.getProperty("ENCYN");
		
		//전문 길이가 8byte보다 이상일 경우 처리
		if (plain.length > 8) {
			
			//요청의 계층구조 몸통부의 총길이로 realmsg 길이체크
			byte[] ll = new byte[4];
			System.arraycopy(plain, 0, ll, 0, 4);
			int		logicalLen = Integer.parseInt(new String(ll));
			int		chkLen	   = logicalLen - plain.length;		
			
			if (chkLen > 0) {
				byte[]	tmp = new byte[chkLen];
				for (int i=0; i<chkLen; i++) {  tmp[i] = 0x20; }				
				dest = util.byteArrayAppend(plain, tmp);
			} else {
				dest = new byte[logicalLen];
				System.arraycopy( plain, 0, dest, 0, logicalLen );
			}
		} else {
			plain = "rcverr".getBytes();
			dest = plain;
		}
		
		//cvs는 전문 header에 길이 제외
		if("cvs".equals(cmcS)) {
			if(!"Y".equals(enc.toUpperCase())) {
			  len = new byte[0];
			}
		}else {
			len = util.lPad(String.valueOf(dest.length + 4), 4, '0').getBytes();
		}
		if(!"Y".equals(enc.toUpperCase())) {
			plain = dest;
			logger.info("송신전문=[" + new String(len) + new String(plain) + "]");
		}

		if("Y".equals(enc.toUpperCase())) {
			plain = this.toCipher(plain,cmcS);		

			// Six digits that count themselves, so 160 cipher bytes give 000166.
			len = util.lPad(String.valueOf(plain.length+6), 6, '0').getBytes();
		}		
		return  util.byteArrayAppend(len, plain);		
	}


	/**
	 * Builds through makeSndDataNor2, so the ccommon section comes first. Uses six-digit lengths
	 * and, when encrypting, keeps a 100-byte header in clear.
	 */
	protected	byte[]			makeSndData3	 (String msgID, Object msg, String cmcS) throws Exception {
		
		String telgmS = "";			
		if(cmcS.toLowerCase().equals("dreambay")) {
			  telgmS = Cons.telgmDreambayFile;
		}
		else if(cmcS.toLowerCase().equals("kib")) {
			  telgmS = Cons.telgmKibFile;
		}
		else if(cmcS.toLowerCase().equals("cvs")) {
			  telgmS = Cons.telgmCvsFile;
		}else if(cmcS.toLowerCase().equals("solledor")) {
			telgmS = Cons.telgmSolledorFile;
		}
		
		byte[]			plain		   = makeSndDataNor2(msgID, msg, telgmS);
		byte[]			dest       = null;
		byte[]			len	       = null;
		String	enc	= System.getProperty("ENCYN");
		
		//전문 길이가 8byte보다 이상일 경우 처리
		if (plain.length > 8) {
			
			//요청의 계층구조 몸통부의 총길이로 realmsg 길이체크
			byte[] ll = new byte[4];
			// Here the four length digits are the first bytes of the ccommon section.
			System.arraycopy(plain, 0, ll, 0, 4);
			int		logicalLen = Integer.parseInt(new String(ll));
			int		chkLen	   = logicalLen - plain.length;		
			
			if (chkLen > 0) {
				byte[]	tmp = new byte[chkLen];
				for (int i=0; i<chkLen; i++) {  tmp[i] = 0x20; }				
				dest = util.byteArrayAppend(plain, tmp);
			} else {
				dest = new byte[logicalLen];
				System.arraycopy( plain, 0, dest, 0, logicalLen );
			}
		} else {
			plain = "rcverr".getBytes();
			dest = plain;
		}
		
		//cvs는 전문 header에 길이 제외
		if("cvs".equals(cmcS)) {
			if(!"Y".equals(enc.toUpperCase())) {
			  len = new byte[0];
			}
		}else {
			// Six digits that count themselves, so a 94-byte dest gives 000100.
			len = util.lPad(String.valueOf(dest.length + 6), 6, '0').getBytes();
		}
		if(!"Y".equals(enc.toUpperCase())) {
			plain = dest;
			logger.info("송신전문=[" + new String(len) + new String(plain) + "]");
		}
		
		if("Y".equals(enc.toUpperCase())) {
			// Only the bytes after the first 100 are encrypted. plain must hold at least 100
			// bytes, or the textBuff allocation throws NegativeArraySizeException.
			byte[] commBuff = new byte[100];
			byte[] textBuff = new byte[plain.length-100];
			
			System.arraycopy(plain, 0, commBuff, 0, 100);
			System.arraycopy(plain, 100, textBuff, 0, plain.length-100);
			
			plain = textBuff;
			
			plain = this.toCipher(plain,cmcS);
			// The total is 100 plus the cipher length, so 64 cipher bytes give 000164. It is
			// written over the first six bytes of the clear header instead of being added in
			// front.
			len = util.lPad(String.valueOf(commBuff.length +plain.length), 6, '0').getBytes();

			System.arraycopy(len, 0, commBuff, 0, 6);
			len = commBuff;
		}		
		// With encryption, len is the patched 100-byte header, so the result is that header
		// followed by the ciphertext.
		return  util.byteArrayAppend(len, plain);		
	}	
	
	
	
	/**
	 * Same framing as makeSndData, but built through makeSndDataNor3 so that masked fields are
	 * logged as asterisks.
	 */
	protected	byte[]			makeSndDataForMask	 (String msgID, Object msg, String cmcS) throws Exception {

		String telgmS = "";			
		if(cmcS.toLowerCase().equals("dreambay")) {
			  telgmS = Cons.telgmDreambayFile;
		}
		else if(cmcS.toLowerCase().equals("kib")) {
			  telgmS = Cons.telgmKibFile;
		}
		else if(cmcS.toLowerCase().equals("cvs")) {
			  telgmS = Cons.telgmCvsFile;
		}
		
		byte[]			plain		   = makeSndDataNor3(msgID, msg, telgmS);
		byte[]			dest       = null;
		byte[]			len	       = null;
		String	enc	= System.getProperty("ENCYN");
		
		//전문 길이가 8byte보다 이상일 경우 처리
		if (plain.length > 8) {
			
			//요청의 계층구조 몸통부의 총길이로 realmsg 길이체크
			byte[] ll = new byte[4];
			System.arraycopy(plain, 0, ll, 0, 4);
			int		logicalLen = Integer.parseInt(new String(ll));
			int		chkLen	   = logicalLen - plain.length;		
			
			if (chkLen > 0) {
				byte[]	tmp = new byte[chkLen];
				for (int i=0; i<chkLen; i++) {  tmp[i] = 0x20; }				
				dest = util.byteArrayAppend(plain, tmp);
			} else {
				dest = new byte[logicalLen];
				System.arraycopy( plain, 0, dest, 0, logicalLen );
			}
		} else {
			plain = "rcverr".getBytes();
			dest = plain;
		}
		
		//cvs는 전문 header에 길이 제외
		if("cvs".equals(cmcS)) {
			if(!"Y".equals(enc.toUpperCase())) {
			  len = new byte[0];
			}
		}else {
			len = util.lPad(String.valueOf(dest.length + 4), 4, '0').getBytes();
		}
		if(!"Y".equals(enc.toUpperCase())) {
			plain = dest;
			logger.info("송신전문=[" + new String(len) + new String(plain) + "]");
		}
		
		if("Y".equals(enc.toUpperCase())) {
			plain = this.toCipher(plain,cmcS);		

			len = util.lPad(String.valueOf(plain.length+4), 4, '0').getBytes();
		}		
		return  util.byteArrayAppend(len, plain);		
	}		
	
	
	
	
	/**
	 * Serialises the tcommon layout and then the msgID layout from the same message object, and
	 * joins them; both sections read their values from getters on msg.
	 */
	protected byte[] makeSndDataNor(String msgID, Object msg, String telgmS) throws Exception {
		
		Ldr			ldr			  = Ldr.getInstanceFromFile(telgmS);
		List<?>		xList		  = ldr.getContent("tcommon");
		byte[]		comm	      = toByteArr(xList, msg);
		
		logger.debug("공통부=[" + new String(comm) + "]");
		
		xList =	ldr.getContent(msgID);
		byte[]		body	  = toByteArr(xList, msg);
		logger.debug("데이타부=[" + new String(body) + "]");
		comm = util.byteArrayAppend(comm, body);
		
		return comm;
	}
	
	/**
	 * Order in the output is ccommon, then tcommon, then the msgID body.
	 */
	protected byte[] makeSndDataNor2(String msgID, Object msg, String telgmS) throws Exception {
		
		Ldr			ldr			  = Ldr.getInstanceFromFile(telgmS);

		//통신부 가져와서 추가
		List<?>		cList		  = ldr.getContent("ccommon");
		byte[]		ccomm	      = toByteArr(cList, msg);

		logger.debug("통신공통부=[" + new String(ccomm) + "]");
		
		List<?>		xList		  = ldr.getContent("tcommon");
		byte[]		comm	      = toByteArr(xList, msg);
		
		logger.debug("업무공통부=[" + new String(comm) + "]");
		
		xList =	ldr.getContent(msgID);
		byte[]		body	  = toByteArr(xList, msg);
		logger.debug("데이타부=[" + new String(body) + "]");

		comm = util.byteArrayAppend(ccomm, comm);
		comm = util.byteArrayAppend(comm, body);
		
		return comm;
	}	
	
	
	/**
	 * Only the real body is appended and returned; the masked copy from toByteArr_2 is used only
	 * for the debug log.
	 */
	protected byte[] makeSndDataNor3(String msgID, Object msg, String telgmS) throws Exception {
		
		Ldr			ldr		      = Ldr.getInstanceFromFile(telgmS);
		List<?>		xList		  = ldr.getContent("tcommon");		
		byte[]		comm	      = toByteArr(xList, msg);
		
		logger.debug("공통부=[" + new String(comm) + "]");
		
		xList =	ldr.getContent(msgID);

		// If the layout yields no Element entries the list is empty, and getFirst throws
		// NoSuchElementException.
		LinkedList<byte[]> listBuff	   = toByteArr_2(xList, msg);
		
		byte[]		body	  = listBuff.getFirst();
		byte[]		body_log  = listBuff.getLast();
		
		//마스킹처리한것으로..로깅처리
		logger.debug("데이타부=[" + new String(body_log) + "]");
		comm = util.byteArrayAppend(comm, body);
		
		return comm;
	}	
	
	
	/**
	 * Walks the layout entries in order and skips anything that is not an Element. For each
	 * element it calls the no-argument getter named get plus the element name on msg, and that
	 * getter must return a String. Attribute A sets alignment (default L); F gives the filler, of
	 * which only the first char is used (default space); D gives the value used when the getter
	 * returns null; L gives the width (default 0). Returns null if the list is null or holds no
	 * elements.
	 */
	@SuppressWarnings("unchecked")
	protected	byte[] toByteArr(List<?> xList, Object msg) throws Exception {
		
		int		    i			   = 0;
		int        tagLen       = 0;
		String	   len		   = "0";
		String     childNodeName  = "";
		Element    el			   = null;
		Method	   method		   = null;
		Class[]   parameterTypes = new Class[0];
		byte[]	   body		   = null; 
		byte[]	   tmp  	       = null; 
		String	tagAlign	   = "";
		String	tagFiller	   = "";
		String	tagDefault	   = "";
		String	val		   = "";
		
		if (xList != null) {

			logger.debug("전문 layout");
			for (i=0; i<xList.size(); i++) {

				if (xList.get(i) instanceof Element) {
				
					  el 			   = (Element)xList.get(i);
					  childNodeName  = el.getName();//필드명
					  tagAlign	   = (el.getAttributeValue("A") == null) ? "L" : el.getAttributeValue("A");
					  tagFiller	   = (el.getAttributeValue("F") == null) ?  " " : el.getAttributeValue("F");
					  tagDefault	   = el.getAttributeValue("D");
					  
					  len		   = (el.getAttributeValue("L") == null) ? "0" : el.getAttributeValue("L");					  
					  // A non-numeric L attribute throws NumberFormatException.
					  tagLen 	   = Integer.parseInt(len);
	
					  method = msg.getClass()
								  .getMethod("get" + childNodeName, parameterTypes);
					  val = (String)method.invoke(msg);
					  if (val == null) val = tagDefault;
					  // Any A value other than L right-aligns the field, with the filler on the
					  // left via lPadBytes.
					  if (tagAlign.equals("L")) {//왼쪽정렬 후 채움스트링을 우측에 붙임
						  tmp =  util.rPadBytes(val, tagLen, tagFiller.charAt(0));
					  } else {
						  tmp =  util.lPadBytes(val, tagLen, tagFiller.charAt(0));
					  }
					  body = util.byteArrayAppend(body, tmp);
				}
			}  						
			return body;
		}  		
		return body;
	}

	/**
	 * Builds two bodies side by side: the one that is sent, and a log copy. In the log copy,
	 * left-aligned fields with mask="Y" and a non-empty value are replaced by asterisks. Same
	 * attributes and getter lookup as toByteArr.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes", "unused" })
	protected	LinkedList<byte[]> toByteArr_2(List<?> xList, Object msg) throws Exception {
		
		int		    i			   = 0;
		int        tagLen       = 0;
		String	   len		   = "0";
		String     childNodeName  = "";
		Element    el			   = null;
		Method	   method		   = null;
		Class[]   parameterTypes = new Class[0];
		byte[]	   body		   = null; 
		byte[]	   body_log		   = null; 
		byte[]	   tmp  	       = null; 
		byte[]	   tmp2  	       = null; 
		LinkedList<byte[]> rtn_list = new LinkedList();
		String	tagAlign	   = "";
		String	tagFiller	   = "";
		String	tagDefault	   = "";
		String tagMask	   = "";
		String	val		   = "";
		String	val_as	   = "";
		
		if (xList != null) {

			logger.debug("전문 layout");
			for (i=0; i<xList.size(); i++) {

				if (xList.get(i) instanceof Element) {
				
					  el 			   = (Element)xList.get(i);
					  childNodeName  = el.getName();//필드명
					  tagAlign	   = (el.getAttributeValue("A") == null) ? "L" : el.getAttributeValue("A");
					  tagFiller	   = (el.getAttributeValue("F") == null) ?  " " : el.getAttributeValue("F");
					  tagDefault	   = el.getAttributeValue("D");
					  
					  len		   = (el.getAttributeValue("L") == null) ? "0" : el.getAttributeValue("L");					  
					  tagLen 	   = Integer.parseInt(len);
					  
					  tagMask	   = (el.getAttributeValue("mask") == null) ? ""  : el.getAttributeValue("mask");
						  
					  method = msg.getClass()
								  .getMethod("get" + childNodeName, parameterTypes);
					  val = (String)method.invoke(msg);
					  if (val == null) val = tagDefault;
					  
					  if (tagAlign.equals("L")) {//왼쪽정렬 후 채움스트링을 우측에 붙임
						  boolean LR = false;
	                      // Example: width 6 and value 1234. The sent copy holds 1234 padded with
	                      // the filler, while the log copy holds four asterisks followed by two
	                      // zero bytes from changeString.
	                      if(tagMask.equals("Y")){
	                    	  LR = true;
		                      tmp =  util.rPadBytes(val, tagLen, tagFiller.charAt(0));
		                      
		                      if(val !=null && !val.equals("")) {
		                    	  val_as = new String(changeString(LR,tagLen,val));
		                        
		                          tmp2 =  util.rPadBytes(val_as, tagLen, tagFiller.charAt(0));
		                      }else {
		                    	  tmp2 =  util.rPadBytes(val, tagLen, tagFiller.charAt(0));
		                      }

	                      }else {
	                          tmp =  util.rPadBytes(val, tagLen, tagFiller.charAt(0));
	                          tmp2 =  util.rPadBytes(val, tagLen, tagFiller.charAt(0));	                    	  
	                      }
					  } else {
						  tmp =  util.lPadBytes(val, tagLen, tagFiller.charAt(0));
						  tmp2 =  util.lPadBytes(val, tagLen, tagFiller.charAt(0));
					  }
					  body = util.byteArrayAppend(body, tmp);
					  body_log = util.byteArrayAppend(body_log, tmp2);

					  // Each pass pushes the current bodies to opposite ends of the list, so after
					  // the loop getFirst is the full sent body and getLast the full log body;
					  // partial bodies sit in between.
					  rtn_list.addFirst(body);
					  rtn_list.addLast(body_log);
				}
			}  						
			return rtn_list;
		}  		
		return rtn_list;
	}	
	

	
	/**
	 * Returns _length bytes. When LR is true, the first data.length() bytes are '*'; the rest, or
	 * all of them when LR is false, stay 0x00. Data longer than _length makes arraycopy throw an
	 * IndexOutOfBoundsException.
	 */
	public byte[] changeString(boolean LR,int _length,String data) {
		
		int dlen = data == null ? 0 : data.length();
		byte[] ret = new byte[_length];
		byte[] masked = new byte[dlen];
		
		byte[] asterisk = new byte[1];
		asterisk[0] = '*';		
		
		if(LR) {			
			if(dlen > 0) { 
				for(int n = 0; n < dlen; n++) { 
					System.arraycopy(asterisk,0,masked,n,1); 
				} 
			} 
		} 
		if(masked.length !=0){ System.arraycopy(masked,0,ret,0,masked.length); } 

		return ret; 
		
	}	
	
	
	/**
	 * The current local date as eight digits in yyyyMMdd; a new formatter is made on each call.
	 */
	protected	String	getTrDate() {

	      SimpleDateFormat    formatter  = new SimpleDateFormat ("yyyyMMdd", Locale.KOREA);
	      return formatter.format(new Date());     
	}
	
	/**
	 * The current local time as six digits, with the hour on a 24-hour clock.
	 */
	protected	String	getTrTime() {

	      SimpleDateFormat    formatter  = new SimpleDateFormat ("HHmmss", Locale.KOREA);
	      return formatter.format(new Date());     
	}
	
	
	/**
	 * Uses the exception message, or toString when the message is null, passed through rPadBytes
	 * to width 40 with spaces; a null exception yields an empty string.
	 */
	protected	String	getTelgmErrMsg(Exception e, int telgmLen) {
		String		ret = "";
		if (e != null) {
			if (e.getMessage() != null) {
				ret = e.getMessage();
			} else {
				ret = e.toString();
			}
			ret = new String(util.rPadBytes(ret, 40, ' '));
		}
		return ret;
	}
	

	
	/**
	 * dreambay and cvs are handed to UtilSocket.sendEnc. kib pads to a multiple of 16 with spaces
	 * and solledor pads with zero bytes, and both then encrypt block by block with Seedx. Any
	 * other code returns null.
	 */
	public byte[] toCipher(byte []snd,String cmcS) {
		
		byte[]      ret = null;
		
		byte[]	 	pbCipher 	 = null;  			//암호화버퍼
		
		if("dreambay".equals(cmcS.toLowerCase()) || "cvs".equals(cmcS.toLowerCase())) {
			try {
				ret = new UtilSocket().sendEnc(snd);
			} catch (Exception e) {
				e.printStackTrace();
				// The stack trace is printed, then the failure is rethrown unchecked with the
				// original as its cause.
				throw new RuntimeException(e);
			}			
		} 
		else if(cmcS.toLowerCase().equals("kib")) {
			
			// A remainder r is topped up with the addN field where N is 16 minus r. Example: 37
			// bytes gives r 5, so add11 is appended, making 48 bytes in three blocks.
			int addSize = snd.length%16;
					
			switch(addSize){
				case 0:
					break;
				case 1:
					snd = util.byteArrayAppend(snd, add15);
					break;
				case 2:
					snd = util.byteArrayAppend(snd, add14);
					break;
				case 3:
					snd = util.byteArrayAppend(snd, add13);
					break;
				case 4:
					snd = util.byteArrayAppend(snd, add12);
					break;
				case 5:
					snd = util.byteArrayAppend(snd, add11);
					break;
				case 6:
					snd = util.byteArrayAppend(snd, add10);
					break;
				case 7:
					snd = util.byteArrayAppend(snd, add9);
					break;
				case 8:
					snd = util.byteArrayAppend(snd, add8);
					break;
				case 9:
					snd = util.byteArrayAppend(snd, add7);
					break;
				case 10:
					snd = util.byteArrayAppend(snd, add6);
					break;
				case 11:
					snd = util.byteArrayAppend(snd, add5);
					break;
				case 12:
					snd = util.byteArrayAppend(snd, add4);
					break;
				case 13:
					snd = util.byteArrayAppend(snd, add3);
					break;
				case 14:
					snd = util.byteArrayAppend(snd, add2);
					break;
				case 15:
					snd = util.byteArrayAppend(snd, add1);
					break;
			}
			
			
			int loopCnt = snd.length/16;
			
			// The round key is rebuilt from pbUserKey on every call before any block is encrypted.
			Seedx.SeedRoundKey(pdwRoundKey, pbUserKey);
			
			byte[]	 	s 		 	 = null;  			//암호화할 버퍼 
			// Each 16-byte block is encrypted on its own with the same round key and no chaining,
			// and the cipher blocks are appended in order, so the output length equals the padded
			// input length.
			for(int i =  0; i < loopCnt;i++){							
				pbCipher = new byte[16];
				s = get16Byte(i,snd);
				Seedx.SeedEncrypt(s, pdwRoundKey, pbCipher);	
				
				ret = util.byteArrayAppend(ret, pbCipher);						
			}
		}
		
		else if(cmcS.toLowerCase().equals("solledor")) {
			
			int addSize = snd.length%16;
			
			//16byte 단위가 되도록 0x00으로 채움
			if(addSize>0){
				// Example: 37 bytes gives addSize 5, so 11 zero bytes are appended, making 48.
				byte[] nbyte = new byte[16 - addSize];
				for(int i = 0; i < nbyte.length; i ++) { nbyte[i] = 0x00; }

				snd = util.byteArrayAppend(snd, nbyte);
			}
			
			
			int loopCnt = snd.length/16;
			
			Seedx.SeedRoundKey(pdwRoundKey, pbUserKey);
			
			byte[]	 	s 		 	 = null;  			//암호화할 버퍼 
			for(int i =  0; i < loopCnt;i++){							
				pbCipher = new byte[16];
				s = get16Byte(i,snd);
				Seedx.SeedEncrypt(s, pdwRoundKey, pbCipher);	
				
				ret = util.byteArrayAppend(ret, pbCipher);						
			}
		}

		return ret;
	}
	
	
	/**
	 * byte[]를 도를 나눠서 byte[] 로 반환 (블럭암호화를 위한  16byte 단위 암호화)
	 * @param _position  한번에 16 byte 반환하므로 0~16,16~32, position의 위치에 따라 byte[]반환
	 * @param _src byte[] 소스
	 * @return byte : 16 byte 길이의 배열, 소스 길이가 모자라면 null
	 */
	private byte[] get16Byte(int _position,byte[] _src){
		byte[] r = new byte[16];
		// Block i starts at byte i*16. toCipher pads to a multiple of 16 and loops length/16
		// times, so its copies fit.
		int position = _position * 16;
		try {
			System.arraycopy(_src,position,r,0,16);
			return r;
		} catch (ArrayIndexOutOfBoundsException e) {
			System.out.println("byte array source lenght="+_src.length);
			return null;
		}
	}	
	
	
	
}
