/*
 * Serves one accepted socket connection: it reads a length-prefixed message, decrypting it when
 * ENCYN asks for that, maps its fixed-width fields onto beans described by an XML layout, runs a
 * processor chosen by the message's Dc value, and writes that processor's bytes back. run drives
 * the flow. receive or receiveEnc fills the shared rcv buffer and rcvLogSb text, first loading a
 * common header bean, then a bean of class PACKAGE.bean.Telgm plus Dc, whose header fields
 * copyCommonData fills from the common bean. procData then invokes process on PACKAGE.Proc plus
 * Dc. The system properties ENCYN, CMCTYPE, PACKAGE and ENCKEY select the mode, layout file, class
 * package and key.
 */
package solledor.socket;

import solledor.common.Cons;
import solledor.common.kisa.Seedx;
import solledor.common.ldr.Ldr;
import solledor.common.telgm.BaseProc;
import solledor.common.telgm.kib.bean.Common;
import solledor.common.util.TUtil;
import solledor.util.UtilSocket;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Each instance handles one connection, and its fields hold the state of a single message, so rcv
 * and rcvOffset start empty only on a fresh instance.
 */
public class ServerThread extends Thread {

	private static Logger logger = Logger.getLogger(ServerThread.class);
	private DataOutputStream dos = null;
	private InputStream in = null;
	private TUtil util = new TUtil();

	private Ldr ldr = null;
	/**
	 * Holds the plaintext body bytes received so far, after the length prefix; rcvData appends to
	 * it while reading, and rcvToObject reads from it at rcvOffset.
	 */
	private byte[] rcv = null;
	private byte[] snd = null;
	/**
	 * The length prefix and body are appended during receive, and run adds the closing bracket
	 * when it logs this text.
	 */
	private java.lang.StringBuffer rcvLogSb = new java.lang.StringBuffer("수신전문=[");

	// seedx 관련
	private byte[] pbUserKey = (System.getProperty("ENCKEY") != null) ? System.getProperty("ENCKEY").getBytes() : null;
	/**
	 * Round-key schedule for Seedx, refilled from pbUserKey on every toPlain call.
	 */
	private int pdwRoundKey[] = new int[32];
	/**
	 * Read position in rcv for rcvToObject; since it only grows, the header layout and then the
	 * specific layout consume consecutive fields of the same buffer.
	 */
	private int rcvOffset = 0;

	private Socket sock = null;
 

	public ServerThread(Socket sock) {
		this.sock = sock;
		try {
			InetAddress inetaddr = sock.getInetAddress();
			logger.info("Main ServerThread 메시지 도착 시간=" + getTimeStampString() + ",ip="
					+ inetaddr.getHostAddress() + " 로 부터 접속하였습니다.");
			// Streams are opened here for run to use; on IOException they stay null and the error
			// is only logged.
			dos = new DataOutputStream(sock.getOutputStream());
			in = sock.getInputStream();
		} catch (IOException e) {
			logger.error(Cons.elog(e));
		}
	}

	private String getTimeStampString() {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads.
		java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS",
				java.util.Locale.KOREA);
		java.util.Date d = new java.util.Date();
		return formatter.format(d);
	}

	/**
	 * Socket InputStream 으로 Bytes 읽음
	 * 
	 * @param int rcvLength : 읽을 길이
	 * @return
	 * @throws Exception
	 */
	private byte[] rcvByte(int rcvLength) throws Exception {

		byte[] rcvbyte = new byte[rcvLength];
		try {
			// nbyte shrinks as offset grows, so each read asks only for the missing bytes; with 10
			// wanted and 4 read, the next call reads up to 6 at offset 4.
			int readbyte = 0, nbyte = rcvLength, offset = 0, totalbyte = 0;
			int breakFlag = 0;
			while (offset < rcvLength) {
				readbyte = in.read(rcvbyte, offset, nbyte);
				if (readbyte > 0) {
					nbyte -= readbyte;
					offset += readbyte;
					totalbyte += readbyte;
				} else {
					// A zero or -1 read counts as a failed attempt, and the count is never reset
					// within the call, so the 11th such read returns null even if data arrived
					// between failures.
					breakFlag++;
					if (breakFlag > 10) {
						// 재시도 횟수 초과
						return null;
					} else {
						Thread.sleep(100);
					}
				}
			}
		} catch (java.net.SocketTimeoutException e) {
			// On a timeout or other error the array is still returned, with its unread tail left
			// as zero bytes.
			logger.error(Cons.elog(e));
		} catch (Exception e) {
			logger.error(Cons.elog(e));
		}
		return rcvbyte;
	}

	// 메시지 수신,처리,응답
	public void run() {
		Object msg = null;
		String yn = System.getProperty("ENCYN");

		try {

			// ENCYN selects the decrypting path when it equals Y in either case.
			if ("Y".equals(yn.toUpperCase())) {
				msg = receiveEnc();
			} else {
				msg = receive();
			}
			// The received message is logged before processing, so it is recorded even if procData
			// fails.
			logger.info(rcvLogSb + "]");
			// procData's bytes are written as they are; unlike the error reply, no length prefix
			// is added here.
			snd = procData(msg);
			dos.write(snd);
			dos.flush();

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(Cons.elog(e));
			try {
				// The exception text becomes the reply. It is encrypted through BaseProc.toCipher
				// only when ENCYN is exactly Y, then prefixed with its length as four characters
				// padded with '0' that count the prefix itself, e.g. a 30-byte body gets 0034.
				snd = e.toString().getBytes();
				if("Y".equals(yn)) {
					BaseProc bp = new BaseProc();
					snd = bp.toCipher(snd, System.getProperty("CMCTYPE"));
				}
				String sndLen = util.lPad(String.valueOf(snd.length + 4), 4, '0');
				snd = util.byteArrayAppend(sndLen.getBytes(), snd);
				dos.write(snd);
				dos.flush();
				logger.info(rcvLogSb + "]");
				logger.info("오류송신전문=[" + sndLen + "]" + e.getMessage());
			} catch (IOException ie) {
				ie.printStackTrace();
			}
		} finally {
			try {
				// Teardown runs only while the socket is still open, shutting down both directions
				// before closing the socket and its streams.
				if (!sock.isClosed()) {
					if (sock != null)
						sock.shutdownOutput();
					if (sock != null)
						sock.shutdownInput();
					if (sock != null)
						sock.close();
					if (in != null)
						in.close();
					if (dos != null)
						dos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 전문수신
	 * 
	 * @return Object
	 * @throws Exception
	 */
	private Object receive() throws Exception {

		Object each = null;
		// 테스트 출력
		logger.debug("++++++++++++++++++++++++++++++++++++++++++" + System.getProperty("CMCTYPE"));

		// CMCTYPE picks the layout; any value other than the two handled here leaves each null.
		if (System.getProperty("CMCTYPE").equals("kib")) { // KIB BEAN 사용시

			String fileName = "/xml/telgm_kib.xml";

			// The four length digits are read straight from the socket and are not added to rcv,
			// so rcv holds only the body; e.g. 0104 gives totLen 100.
			String strLen = new String(rcvByte(4));
			int totLen = Integer.parseInt(strLen) - 4;
			rcvLogSb.append(strLen);
			List<?> cLayout = null;
			List<?> eLayout = null;
			// 전문정의 xml 파일 읽기
			ldr = Ldr.getInstanceFromFile(fileName);

			// 기본부구성.
			cLayout = ldr.getContent(Cons.tcommon);
			// 기본부 instance를 만든다.
			Common common = new Common();
			// Header fields are read from the socket into rcv, and the Dc field then picks both
			// the layout tag t plus Dc and the bean class.
			common = (Common) rcvData(totLen, cLayout, common);

			if (common.getDc() != null) {

				// 기본부 로딩한 후 공통필드에 해당하는 non 공통을 로딩한다.
				eLayout = ldr.getContent("t" + common.getDc());

				// 해당 bean 객체를 만든다.
				each = Class
						.forName(
								new java.lang.StringBuffer(System.getProperty("PACKAGE")).append(".bean.Telgm")
										.append(common.getDc()).toString())
						.newInstance();
				// Reading continues from the socket after the header, so the same totLen bound
				// covers header and body together.
				each = rcvData(totLen, eLayout, each);

				// 기본부 instance bean에서 데이터 추출하여 each bean으로 setting
				each = copyCommonData(cLayout, common, each);
			}
		} else if (System.getProperty("CMCTYPE").equals("cvs")) { // CVS BEAN 사용시
			
			String fileName =  "/xml/telgm_cvs.xml";
			
			// No length prefix is read in this branch; the header and body together are bounded by
			// 400 bytes.
			int totLen = 400;
			List<?> cLayout = null;
			List<?> eLayout = null;
			// 전문정의 xml 파일 읽기
			ldr = Ldr.getInstanceFromFile(fileName);
			
			// 기본부구성.
			cLayout = ldr.getContent(Cons.tcommon);
			// 기본부 instance를 만든다.
			solledor.common.telgm.cvs.bean.Common common = new solledor.common.telgm.cvs.bean.Common();
			common = (solledor.common.telgm.cvs.bean.Common) rcvData(totLen, cLayout, common);
			
			if (common.getDc() != null) {
				
				// 기본부 로딩한 후 공통필드에 해당하는 non 공통을 로딩한다.
				eLayout = ldr.getContent("t" + common.getDc());
				
				// 해당 bean 객체를 만든다.
				each = Class
						.forName(
								new java.lang.StringBuffer(System.getProperty("PACKAGE")).append(".bean.Telgm")
										.append(common.getDc()).toString())
						.newInstance();
				each = rcvData(totLen, eLayout, each);

				// 기본부 instance bean에서 데이터 추출하여 each bean으로 setting
				each = copyCommonData(cLayout, common, each);
			}
		}
				
		rcvLogSb.append(new String(rcv, "euc-kr"));
		return each;
	}

	/**
	 * 전문속성정의 xml파일을 읽어서 표준입출력에 전문을 로그로 남긴다.
	 * 
	 * @param totLen int 전문전체길이
	 * @param List   layout 전문속성
	 * @param Object 로드할 객체
	 * @return Object 수신data를 set 시킨 Object
	 * @throws Exception
	 */
	private Object rcvData(int totLen, List<?> layout, Object o) throws Exception {

		// Each layout element's field of L bytes, with a missing L taken as 0, is read straight
		// from the socket in layout order and passed trimmed to set plus the element name on o.
		int rcvLen = (rcv == null ? 0 : rcv.length);
		int tagLen = 0;
		String len = "0";
		String str = "";
		Element el = null;
		java.lang.reflect.Method method = null;
		Class[] parameterTypes = new Class[1];
		parameterTypes[0] = String.class;
		byte[] rcvbyte = null;
		String childNodeName = "";

		if (layout != null) {
			for (int i = 0; i < layout.size(); i++) {

				if (layout.get(i) instanceof Element) {
					el = (Element) layout.get(i);
					childNodeName = el.getName();
					len = ((el.getAttributeValue("L") == null) ? "0" : el.getAttributeValue("L"));
					tagLen = Integer.parseInt(len);
					// Stops before a field that would take rcv past totLen; with totLen 100, 95
					// bytes in rcv and L=10, that field is not read and no later setter is called.
					if (totLen < rcvLen + tagLen)
						return o;

					rcvbyte = rcvByte(tagLen);
					// A null from rcvByte ends loading, and fields already set stay set.
					if (rcvbyte == null)
						return o; // 수신 실패
					str = new String(rcvbyte, "euc-kr");
					logger.debug(new java.lang.StringBuffer(childNodeName).append("[")
							.append(el.getAttributeValue("L")).append("]=").append(str));

					// socket으로 부터 읽은 byte를 rcv에 추가한다.
					rcv = util.byteArrayAppend(rcv, rcvbyte);
					// 수신한 길이로 재set한다.
					rcvLen = rcv.length;

					// Object o를 loading한다.
					try {
						// With a null o the bytes are still read and stored in rcv; only the
						// setter call is skipped.
						if (o != null) {
							method = o.getClass().getMethod(new java.lang.StringBuffer("set").append(childNodeName)
									.toString(), parameterTypes);
							method.invoke(o, new Object[] { str.trim() });
						}
					} catch (Exception e) {
						// A missing or failing setter is logged and loading stops, but that
						// field's bytes are already consumed.
						logger.error("전문정의 xml파일과 telgm 패키지안에 bean 객체의 메소드명이 불일치");
						return o;
					}
				}
			}
		}
		return o;
	}

	/**
	 * DC번호에 따라 처리 클래스를 구동하고 응답 Message 반환
	 * 
	 * @param msg
	 * @throws Exception
	 */
	private byte[] procData(Object msg) throws Exception {

		logger.debug("Controller notifyMsg() start!");

		java.lang.reflect.Method method = null;
		String telgmDc = null;
		Class[] parameterTypes = null;

		// getDc is looked up with no parameters, and its value names the processor class; e.g. Dc
		// 100 gives Proc100 under PACKAGE.
		method = msg.getClass().getMethod("getDc", parameterTypes);
		telgmDc = (String) method.invoke(msg);

		String classNm = new java.lang.StringBuffer(System.getProperty("PACKAGE")).append(".Proc")
				.append(telgmDc).toString();
		logger.debug("전문별 해당 프로세서 구동 class=" + classNm);

		// The processor needs a public no-argument constructor and a public process(Object)
		// returning byte[], which becomes the whole reply.
		Object cls = Class.forName(classNm).newInstance();
		Class[] setParameterTypes = new Class[1];
		setParameterTypes[0] = java.lang.Object.class;
		method = cls.getClass().getMethod("process", setParameterTypes);
		return (byte[]) method.invoke(cls, new Object[] { msg });
	}

	/**
	 * 암호화 전문수신
	 * 
	 * @return Object
	 * @throws Exception
	 */
	private Object receiveEnc() throws Exception {
		String fileName = "";
		Object each = null;
		byte[] rcvLen = rcvByte(4);
		rcvLogSb.append(new String(rcvLen));
		// As in receive, the length counts its own four digits; only the prefix goes into the log,
		// not into rcv.
		int totLen = Integer.parseInt(new String(rcvLen)) - 4;

		String cmcType = System.getProperty("CMCTYPE").toLowerCase();

		if ("dreambay".equals(cmcType) || "cvs".equals(cmcType)) {
			if ("dreambay".equals(cmcType))
				fileName = "/xml/telgm_dreambay.xml";
			else if ("cvs".equals(cmcType))
				fileName = "/xml/telgm_cvs.xml";

			// The encrypted body must be a whole number of 16-byte blocks: 0036 gives 32 bytes and
			// passes, while 0030 gives 26 and throws.
			if ((totLen % 16) > 0)
				throw new Exception("소켓전체길이오류");

			// The whole body is read and decrypted at once by UtilSocket.readDec, and the result
			// goes into rcv before any field is parsed.
			byte[] bRecv = rcvByte(totLen);
			byte[] bData = new UtilSocket().readDec(bRecv);

			rcv = util.byteArrayAppend(rcv, bData);
			rcvLogSb.append(new String(rcv));

			List<?> cLayout = null;
			List<?> eLayout = null;
			// 전문정의 xml 파일 읽기
			ldr = Ldr.getInstanceFromFile(fileName);

			// 기본부구성.
			cLayout = ldr.getContent(Cons.tcommon);
			if ("dreambay".equals(cmcType)) {
				solledor.common.telgm.dreambay.bean.Common common = new solledor.common.telgm.dreambay.bean.Common();
				// rcvToObject parses from rcv at rcvOffset, so the header takes the first fields
				// and the specific layout continues after them.
				common = (solledor.common.telgm.dreambay.bean.Common) rcvToObject(cLayout, common);

				// 기본부 로딩한 후 공통필드에 해당하는 non 공통을 로딩한다.
				if (common.getDc() != null) {
					eLayout = ldr.getContent("t" + common.getDc());
					each = Class
							.forName(new java.lang.StringBuffer(System.getProperty("PACKAGE")).append(".bean.Telgm")
									.append(common.getDc()).toString())
							.newInstance();
					each = rcvToObject(eLayout, each);
					each = copyCommonData(cLayout, common, each);
				}
			} else if ("cvs".equals(cmcType)) {
				solledor.common.telgm.cvs.bean.Common common = new solledor.common.telgm.cvs.bean.Common();
				common = (solledor.common.telgm.cvs.bean.Common) rcvToObject(cLayout, common);

				// 기본부 로딩한 후 공통필드에 해당하는 non 공통을 로딩한다.
				if (common.getDc() != null) {
					eLayout = ldr.getContent("t" + common.getDc());
					each = Class
							.forName(new java.lang.StringBuffer(System.getProperty("PACKAGE")).append(".bean.Telgm")
									.append(common.getDc()).toString())
							.newInstance();
					each = rcvToObject(eLayout, each);
					each = copyCommonData(cLayout, common, each);
				}
			}

		} else if (cmcType.toLowerCase().equals("kib")) {

			fileName = "/xml/telgm_kib.xml";

			if ((totLen % 16) > 0)
				throw new Exception("소켓전체길이오류");

			// This branch reads and decrypts one 16-byte block at a time; totLen 48 gives 3
			// blocks.
			int loopCnt = totLen / 16;

			byte[] tmp = null;
			for (int i = 0; i < loopCnt; i++) {
				tmp = rcvByte(16);
				// 복호화하기
				tmp = toPlain(tmp);

				rcv = util.byteArrayAppend(rcv, tmp);
			}
			rcvLogSb.append(new String(rcv, "euc-kr"));

			List<?> cLayout = null;
			List<?> eLayout = null;

			// 전문정의 xml 파일 읽기
			ldr = Ldr.getInstanceFromFile(fileName);

			// 기본부구성.
			cLayout = ldr.getContent(Cons.tcommon);

			// 기본부 instance를 만든다.
			Common common = new Common();
			common = (Common) rcvToObject(cLayout, common);
			if (common.getDc() != null) {

				// 기본부 로딩한 후 공통필드에 해당하는 non 공통을 로딩한다.
				eLayout = ldr.getContent("t" + common.getDc());

				each = Class
						.forName(
								new java.lang.StringBuffer(System.getProperty("PACKAGE")).append(".bean.Telgm")
										.append(common.getDc()).toString())
						.newInstance();
				each = rcvToObject(eLayout, each);

				each = copyCommonData(cLayout, common, each);
			}
		}

		return each;
	}

	/**
	 * 전문 instance에 수신받은 값을 세팅
	 * 
	 * @param List   cLayout 기본전문 layout
	 * @param Object common 기본전문 instance
	 * @param Object each 기본전문을 제외한 instance
	 * @return Object 기본전문 값이 설정된 instance
	 * @throws Exception
	 */
	private Object copyCommonData(List<?> cLayout, Object common, Object each) throws Exception {
		java.lang.reflect.Method mCommon = null;
		java.lang.reflect.Method mEach = null;
		Class[] parameterTypes = new Class[1];
		parameterTypes[0] = String.class;
		String childNodeName = "";
		Element el = null;

		// For each header element name X, common.getX() is passed to each.setX(String), so each
		// bean class must declare a setter for every header field; a missing method throws to the
		// caller.
		for (int i = 0; i < cLayout.size(); i++) {
			if (cLayout.get(i) instanceof Element) {
				el = (Element) cLayout.get(i);

				childNodeName = el.getName();
				// 수신한 값을 리플렉션을 통해 담는다
				mCommon = common.getClass().getMethod(new java.lang.StringBuffer("get").append(childNodeName).toString());
				mEach = each.getClass().getMethod(new java.lang.StringBuffer("set").append(childNodeName).toString(),
						parameterTypes);
				mEach.invoke(each, new Object[] { mCommon.invoke(common) });
			}
		}
		return each;
	}

	private byte[] toPlain(byte[] r) throws Exception {
		// The round-key schedule is rebuilt from pbUserKey before each 16-byte block is decrypted
		// into a new 16-byte array.
		Seedx.SeedRoundKey(pdwRoundKey, pbUserKey);
		byte[] pbPlain = new byte[16];
		Seedx.SeedDecrypt(r, pdwRoundKey, pbPlain);
		return pbPlain;
	}

	/**
	 * 전문속성정의 xml파일을 읽어서 표준입출력에 전문을 로그로 남긴다.
	 * 
	 * @param List   layout 전문속성
	 * @param Object 로드할 객체
	 * @return Object 수신data를 set 시킨 Object
	 * @throws Exception
	 */
	private Object rcvToObject(List<?> layout, Object o) throws Exception {
		if (layout == null) {
			return o;
		}
		// Unlike rcvData, fields come from the already filled rcv buffer starting at the shared
		// rcvOffset, and nothing is read from the socket.
		int rcvLen = (rcv == null ? 0 : rcv.length);
		int tagLen = 0;
		String len = "0";
		String str = "";
		String childNodeName = "";
		Element el = null;
		java.lang.reflect.Method method = null;
		Class[] parameterTypes = new Class[1];
		parameterTypes[0] = String.class;
		byte[] rcvbyte = null;

		for (int i = 0; i < layout.size(); i++) {
			if (layout.get(i) instanceof Element) {
				el = (Element) layout.get(i);
				childNodeName = el.getName();
				len = ((el.getAttributeValue("L") == null) ? "0" : el.getAttributeValue("L"));
				tagLen = Integer.parseInt(len);

				rcvbyte = new byte[tagLen];

				// When a field runs past rcv's end the copy throws and o is returned, with
				// rcvOffset unchanged; e.g. rcv length 50, rcvOffset 45 and L=10 pass this test,
				// since 45 < 60, but fail in the copy.
				if (rcvOffset >= rcvLen + tagLen) {
					return o;
				} else {
					try {
						System.arraycopy(rcv, rcvOffset, rcvbyte, 0, tagLen);
						rcvOffset += tagLen;
						str = new String(rcvbyte, "euc-kr");
					} catch (ArrayIndexOutOfBoundsException e) {
						return o;
					}
				}

				logger.debug(new java.lang.StringBuffer(childNodeName).append("[").append(el.getAttributeValue("L"))
						.append("]=").append(str));

				try {
					method = o.getClass().getMethod(new java.lang.StringBuffer("set").append(childNodeName).toString(),
							parameterTypes);
					method.invoke(o, new Object[] { str.trim() });
				} catch (Exception e) {
					// Unlike rcvData, a missing or failing setter throws here, which run turns
					// into an error reply.
					throw new Exception("전문정의 xml파일과 telgm 패키지안에 bean 객체의 메소드명이 불일치");
				}

			}
		}
		return o;
	}
	
 
}
