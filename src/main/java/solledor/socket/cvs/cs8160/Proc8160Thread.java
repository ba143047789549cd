/*
 * Sends one serialized 8160 telegram over a new TCP socket to the host and port named by system
 * properties and reads the reply; a reply code of "0000" marks the account as registered in the
 * database. Replies are parsed against XML layout elements from Ldr, first the common part and
 * then the 8160 part: each element's name selects a String setter on the bean by reflection, and
 * its L attribute gives the field width. With ENCYN "Y", the whole body is first read in 16-byte
 * blocks and SEED-decrypted with the ENCKEY property, and fields are then cut from that buffer;
 * otherwise each field is read straight from the socket. Bytes received after the length prefix
 * build up in rcv, which both paths use, and common-part values are finally copied onto the 8160
 * bean.
 */
package solledor.socket.cvs.cs8160;

import solledor.common.Cons;
import solledor.common.dbintegrated.CommonDao;
import solledor.common.kisa.Seedx;
import solledor.common.ldr.Ldr;
import solledor.common.telgm.cvs.bean.Common;
import solledor.common.util.TUtil;
import solledor.telgm.cvs.bean.Telgm02008160;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Proc8160Thread extends Thread{
	private static Logger logger = Logger.getLogger(Proc8160Thread.class);
	private TUtil util						= new TUtil();
	private InputStream in					= null;
	private DataOutputStream dos			= null;
	/**
	 * Body bytes received so far, not counting the 4-byte length prefix; grown by byteArrayAppend.
	 */
	private byte[] rcv						= null;
	private byte[] snd						= null;
	private Ldr ldr							= null;
	private Telgm02008160 o8160			= null;
	/**
	 * Length prefix followed by the body text, used only for the debug log.
	 */
	private StringBuffer rcvLogSb			= new StringBuffer();
	
	//암호화관련
	private byte[] pbUserKey				= System.getProperty("ENCKEY")!=null?System.getProperty("ENCKEY").getBytes():null;
	/**
	 * SEED round-key table, rebuilt from pbUserKey before each block is decrypted.
	 */
	private int[] pdwRoundKey				= new int[32];
	/**
	 * Read position in rcv, used only by rcvToObject; it carries over from the common layout to
	 * the 8160 layout.
	 */
	private int rcvOffset					= 0;
	
	/**
	 * o8160 is the bean the bytes were built from; its account number and bank code key the result
	 * update.
	 */
	public Proc8160Thread(byte[] snd, Telgm02008160 o8160) {
		this.snd = snd;
		this.o8160 = o8160;
	}

	public void run() {
		logger.debug("Proc8160 Thread start :가상계좌 등록 전송");
		Socket sock = null;
		try {
			String serverip					= "";
			String port						= "";
			String timeout					= "";

			serverip = System.getProperty("SOLLEDOR_SERVERIP");
			port = System.getProperty("REG_PORT"); 
			timeout = System.getProperty("TIMEOUT");
			
			// A missing or non-numeric port or timeout throws here and is logged by the outer
			// catch before any socket is opened.
			int iport = Integer.parseInt(port);
			int itimeout = Integer.parseInt(timeout);
			
			sock							= new Socket(serverip, iport);
			
			// Each read waits at most this many milliseconds, and a read that runs out throws
			// SocketTimeoutException.
			sock.setSoTimeout(itimeout);
			
			dos								= new DataOutputStream(sock.getOutputStream());
			in								= sock.getInputStream();
		
			//전문 내부소켓 전송
			dos.write(snd);
			dos.flush();
			
			//내부소켓 응답수신
			Telgm02008160 o = new Telgm02008160();
			try {
				String yn = System.getProperty("ENCYN");
				if("Y".equals(yn)) {
					o = receiveEnc();
				}else {
					o = receive();
				}
			}
			catch(Exception e) {
				// Any receive failure, not only a timeout, leaves o as the empty bean, now with
				// code "TIM", so no update runs.
				o.set응답코드("TIM");	//timeout
			}

			// Only "0000" triggers the update; other codes are only logged.
			if(o != null && !o.get응답코드().equals("")) {
				if(o.get응답코드().equals("0000")) {
					update8160(o);
				}
			}
			
			logger.debug("가상계좌 등록수신전문="+(rcvLogSb==null?"":"["+rcvLogSb.toString()+"]"));
			logger.debug("가상계좌 등록송신전문="+(snd==null?"":"["+new String(snd)+"]"));
			dos.close();
			in.close();
			sock.close();
		}
		catch(Exception e) {
			logger.error(Cons.elog(e));
		}
		finally {
			try {
				if(sock != null) sock.close();
			}catch(IOException e) {
				logger.error(Cons.elog(e));
			}
		}
	}
	
	/**
	 * The keys come from the sent bean, not the reply: the virtual account number and the full
	 * linked bank code.
	 */
	private void update8160(Telgm02008160 o) throws Exception{
		logger.debug("Proc8160 Thread start :가상계좌 등록 전송 후 상태 업데이트");
		CommonDao dao = null;
		String[] arr = new String[2];
		arr[0] = o8160.get가상계좌번호();
		arr[1] = o8160.get연계은행코드2();
		
		dao = new CommonDao(Cons.queryFile, "UPDATE_가상계좌 등록결과",arr);
		dao.executeUpdate();
	}
	
	private Telgm02008160 receive() throws Exception{

		//전문길이(4)
		String strLen = new String(rcvByte(4));
		
		// The prefix counts itself, e.g. "0300" leaves 296 body bytes, the limit passed to
		// rcvData.
		int totLen = Integer.parseInt(strLen) - 4;
		
		rcvLogSb.append(strLen);
		List<?> cLayout					= null;
		List<?> eLayout					= null;
		
		ldr =  Ldr.getInstanceFromFile(Cons.telgmCvsFile);

		//공통부 receive
		cLayout = ldr.getContent(Cons.tcommon);
		Common common = new Common();
		common = (Common)rcvData(totLen,cLayout, common);

		//개별부 receive
		Object each = new Telgm02008160();
		
		eLayout = ldr.getContent("t02008160");
		each = rcvData(totLen,eLayout, each);

		//공통부 메쏘드수행결과 복사
		each = copyCommonData(cLayout, common, each);
		rcvLogSb.append(new String(rcv));
		//수신전문본체
		return (Telgm02008160)each;
	}
	
	/**
	 * Loops until exactly rcvLength bytes are read; a read returning 0 simply tries again, and -1
	 * throws. rcvLength 0 returns an empty array at once.
	 */
	private byte[] rcvByte(int rcvLength) throws IOException{

		byte[] rcvbyte = new byte[rcvLength];

    	int readbyte = 0;
		int nbyte = rcvLength;
		int offset = 0;
		int totalbyte = 0;
        while(offset < rcvLength) {
			if((readbyte = in.read(rcvbyte,offset,nbyte)) > 0){
				nbyte		-= readbyte;
				offset		+= readbyte;
				totalbyte	+= readbyte;
			} else if(readbyte < 0) {
				//상대측이 연결을 종료함
				throw new IOException("end of stream");
			}
		}
        return rcvbyte;
	}
	

	private Object rcvData(int totLen,List<?> xList, Object o) throws Exception {

		// Updated after each field, so each check compares totLen with the bytes held so far plus
		// that field's width.
		int rcvLen = (rcv==null?0:rcv.length);
		int tagLen = 0;

		String len = "0";
		String childNodeName = "";
		Element el = null;
		Method method = null;
		Class[] parameterTypes	= new Class[] {String.class};

		byte[] rcvbyte = null;
		if(xList==null) return o;
		logger.debug("전문 layout");
		for(int i = 0; i < xList.size(); i++) {
			if(xList.get(i) instanceof Element) {
				el = (Element)xList.get(i);
				childNodeName = el.getName();
				// A missing L means width 0, which reads nothing and sets an empty string.
				len = (el.getAttributeValue("L")==null?"0":el.getAttributeValue("L"));
				tagLen = Integer.parseInt(len);

				//현재수신길이에 현재 TAG길이를 포함하여 전송된 실제길이보다 길 경우 - 예정된 길이보다 클 경우 수신 종료
				try {
					// e.g. totLen 296, rcvLen 50, L 10: 60 is within 296, so 10 bytes are read;
					// otherwise the bean is returned with the remaining setters not called.
					if(totLen < rcvLen + tagLen) {
						return o;
					}else{
						rcvbyte = rcvByte(tagLen);
						rcv = util.byteArrayAppend(rcv, rcvbyte);
						rcvLen = rcv.length;
					}
				}catch(IOException e) {
					// Covers end of stream and socket timeouts, since both are IOExceptions.
					throw new Exception("예정된 길이보다 짧은 전문 수신");
				}
				logger.debug(childNodeName+"["+el.getAttributeValue("L")+"]="+new String(rcvbyte));

				try {
					// The setter must be named "set" plus the element name and take one String;
					// values are trimmed.
					method = o.getClass().getMethod("set"+childNodeName, parameterTypes);
					method.invoke(o, new String(rcvbyte).trim());
				}catch(Exception e) {
					throw new Exception("전문정의 xml파일과 telgm 패키지안에 bean 객체의 메소드명이 불일치");
				}
			}
		}

		return o;
	}
	
	private Telgm02008160 receiveEnc() throws Exception{

		//전문길이(4)
		byte[] rcvLen = rcvByte(4);
		rcvLogSb.append(new String(rcvLen));
		int totLen = Integer.parseInt(new String(rcvLen)) - 4;
		
		//암호 전문길이 점검
		if(totLen % 16 > 0) throw new Exception("소켓전체길이오류");
		int loopCnt = totLen / 16;
		
		//전문수신 & 복호화 수행(누적)
		byte[] tmp = null;
		// The whole body is decrypted before any field is parsed.
		for(int i = 0; i < loopCnt; i++) {
			tmp = rcvByte(16);
			tmp = toPlain(tmp);
			rcv = util.byteArrayAppend(rcv, tmp);
		}
		rcvLogSb.append(new String(rcv));
		List<?> cLayout					= null;
		List<?> eLayout					= null;
		
		ldr =  Ldr.getInstanceFromFile(Cons.telgmCvsFile);

		//공통부 receive
		cLayout = ldr.getContent(Cons.tcommon);
		Common common = new Common();
		common = (Common)rcvToObject(cLayout, common);

		//개별부 receive
		Object each = new Telgm02008160();
		
		eLayout = ldr.getContent("t02008160");
		each = rcvToObject(eLayout, each);

		//공통부 메쏘드수행결과 복사
		each = copyCommonData(cLayout, common, each);
		
		//수신전문본체
		return (Telgm02008160)each;
	}
	
	private byte[] toPlain(byte[] r) throws Exception{
		// Each block is decrypted on its own with a freshly built round key, with no chaining
		// between blocks.
		Seedx.SeedRoundKey(pdwRoundKey, pbUserKey);
		byte[] pbPlain = new byte[16];	
		Seedx.SeedDecrypt(r, pdwRoundKey, pbPlain);
		return pbPlain;
	}
	
	private Object rcvToObject(List<?> layout, Object o) throws Exception {

		if(layout == null) return o;

		int rcvLen = (rcv==null?0:rcv.length);
		int tagLen = 0;

		String len = "0";
		String str = "";
		String childNodeName = "";
		Element el = null;
		Method method = null;
		Class[] parameterTypes	= new Class[] {String.class};

		byte[] rcvbyte = null;
		for(int i = 0; i < layout.size(); i++) {
			if(layout.get(i) instanceof Element) {
				el = (Element)layout.get(i);
				childNodeName = el.getName();
				len = (el.getAttributeValue("L")==null?"0":el.getAttributeValue("L"));
				tagLen = Integer.parseInt(len);
				rcvbyte = new byte[tagLen];

				//현재수신길이에 현재 TAG길이를 포함하여 전송된 실제길이보다 길 경우 - 예정된 길이보다 클 경우 수신 종료
				if(rcvOffset >= rcvLen + tagLen) {
					return o;
				} else {
					try {
						System.arraycopy(rcv, rcvOffset, rcvbyte, 0, tagLen);
						// The offset moves only after a successful copy, so the 8160 layout starts
						// right after the last common field.
						rcvOffset += tagLen;
						str = new String(rcvbyte);
					}catch(ArrayIndexOutOfBoundsException e) {
						return o;
					}
				}
				logger.debug(new StringBuffer(childNodeName).append("[").append(el.getAttributeValue("L")).append("]=").append(str));

				try {
					method = o.getClass().getMethod(new StringBuffer("set").append(childNodeName).toString(), parameterTypes);
					method.invoke(o, str.trim());
				}catch(Exception e) {
					throw new Exception("전문정의 xml파일과 telgm 패키지안에 bean 객체의 메소드명이 불일치");
				}
			}
		}

		return o;
	}
	
	
	/**
	 * For each common element, calls the getter on Common and the same-named setter on the 8160
	 * bean, so the bean needs a setter for every common field or NoSuchMethodException propagates;
	 * values already set from the 8160 layout under the same name are overwritten.
	 */
	private Object copyCommonData(List<?> cLayout, Common common, Object each) throws Exception {

		Element el = null;
		Method mCommon = null;
		Method mEach = null;
		Class[] parameterTypes	= new Class[] {String.class};
		String childNodeName = "";

		for(int i = 0; i < cLayout.size(); i++) {
			if(cLayout.get(i) instanceof Element) {
				el = (Element)cLayout.get(i);
				childNodeName = el.getName();

				mCommon = common.getClass().getMethod(new StringBuffer("get").append(childNodeName).toString());
				mEach = each.getClass().getMethod(new StringBuffer("set").append(childNodeName).toString(), parameterTypes);

				mEach.invoke(each, mCommon.invoke(common));
			}
		}
		return each;
	}
}
