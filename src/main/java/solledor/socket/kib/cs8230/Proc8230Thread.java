/*
 * Sends one prepared registration message over a new socket and reads the fixed-layout reply into
 * a Telgm02008230 bean. run() connects to the host and port given in system properties, writes the
 * bytes, then reads the reply. Without encryption it uses receive with rcvData; when ENCYN is Y it
 * uses receiveEnc, which decrypts 16-byte SEED blocks with toPlain and parses them with
 * rcvToObject. Both paths fill a common header bean and the 8230 bean through reflective setters,
 * and copyCommonData then copies the header values onto the 8230 bean. Read state (rcv, rcvOffset,
 * rcvLogSb) is kept in fields and never reset between calls.
 */
package solledor.socket.kib.cs8230;

import solledor.common.Cons;
import solledor.common.dbintegrated.CommonDao;
import solledor.common.kisa.Seedx;
import solledor.common.ldr.Ldr;
import solledor.common.telgm.kib.bean.Common;
import solledor.common.util.TUtil;
import solledor.telgm.kib.bean.Telgm02008230;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Proc8230Thread extends Thread{
	
	/**
	 * Kind of Common Log
	 */
	private static Logger logger = Logger.getLogger(Proc8230Thread.class);
	
	private TUtil util = new TUtil();
	
	private InputStream in = null;
	private DataOutputStream dos = null;
	/**
	 * Holds every reply byte read so far, as received on the plain path and as decrypted on the
	 * encrypted path; the parsers track their position by its length or by rcvOffset.
	 */
	private byte[] rcv = null;
	private byte[] snd = null;
	
	private Ldr ldr = null;
	
	private Telgm02008230 o8230 = null;
	
	private StringBuffer rcvLogSb = new StringBuffer();
	
	/**
	 * The key bytes come from the ENCKEY property in the platform default charset and are used
	 * only by toPlain.
	 */
	private byte[] pbUserKey = System.getProperty("ENCKEY")==null?null:System.getProperty("ENCKEY").getBytes();
	/**
	 * The round key buffer is an instance field filled by SeedRoundKey, so separate instances do
	 * not share it.
	 */
	private int[] pdwRoundKey = new int[32];


	/**
	 * The next unread index in rcv for rcvToObject; it is shared by the header and body calls, so
	 * body parsing starts where the header ended.
	 */
	private int rcvOffset = 0;
	
	
	public Proc8230Thread(byte[] snd, Telgm02008230 o8230){
		this.snd = snd;
		this.o8230 = o8230;
		
	}
	
	public void run(){
		logger.debug("Proc8230 Thread start :가상계좌 등록 전송");
		Socket sock = null;
		
		try{
			String serverip ="";
			String port ="";
			String timeout ="";
			
			serverip = System.getProperty("SOLLEDOR_SERVERIP");
			port = System.getProperty("REG_PORT");
			timeout = System.getProperty("TIMEOUT");
			// A missing or non-numeric REG_PORT or TIMEOUT makes parseInt throw; the outer catch
			// logs it, and nothing is sent.
			int iport = Integer.parseInt(port);
			int itimeout = Integer.parseInt(timeout);
			sock = new Socket(serverip, iport);
			// A read blocked longer than this many milliseconds throws, and the reply is then
			// marked TIM below.
			sock.setSoTimeout(itimeout);
			
			dos = new DataOutputStream(sock.getOutputStream());
			in = sock.getInputStream();
			dos.write(snd);
			dos.flush();

			Telgm02008230 o = new Telgm02008230();

			try {
				String yn = System.getProperty("ENCYN");
				if ("Y".equalsIgnoreCase(yn)) {
					o = receiveEnc();
				} else {
					o = receive();
				}
			} catch(Exception e) {
				o.set응답코드("TIM");
				o.set응답메시지("TIME OUT");
			}
			
			dos.close();
			in.close();
			sock.close();
			
			// Only a response code equal to Cons.CD000 updates the database; any other code is
			// only logged.
			if(o!=null && !o.get응답코드().equals("") && o.get응답코드().equals(Cons.CD000)){
				update8230(o);
			}
			logger.debug("가상계좌 등록수신전문="+(rcvLogSb==null?"":"["+rcvLogSb.toString()+"]" ));
			logger.debug("가상계좌 등록송신전문="+(snd==null?"":"["+new String(snd)+"]"));
		}catch(Exception e){ 
			logger.error(Cons.elog(e));
		}finally{
			try{
				if(sock != null) sock.close();
			}catch(IOException e){
				logger.error(Cons.elog(e));
			}
		}
		
	}
	
	private void update8230(Telgm02008230 o) throws Exception{

		CommonDao dao = null;
		String[] arr = new String[2];
		// The update is keyed by the account number and bank code of the sent bean o8230; the
		// reply passed in is not read.
		arr[0] = o8230.get가상계좌번호();
		arr[1] = o8230.get은행코드();
		
		dao = new CommonDao(Cons.queryFile, "UPDATE_가상계좌 등록결과",arr);
		dao.executeUpdate();
	}
	/**
	 * 일반 전문 수신
	 * @return
	 * @throws Exception
	 */
	private Telgm02008230 receive() throws Exception {
		String strLen = new String(rcvByte(4));
		// The 4-byte ASCII length counts itself, so "0600" leaves 596 bytes for the header and
		// body.
		int totLen    = Integer.parseInt(strLen)-4;
		rcvLogSb.append(strLen);
		
		List<?> cLayout = null;
		List<?> eLayout = null;
		
		ldr = Ldr.getInstanceFromFile(Cons.telgmKibFile);
		
		cLayout = ldr.getContent(Cons.tcommon);
		Common common = new Common();
		// The header fields are read straight from the socket; the next rcvData call starts
		// counting from rcv's current length, so the body read continues after the header bytes.
		common = (Common)rcvData(totLen, cLayout, common);
		
		Object each = new Telgm02008230();
		eLayout = ldr.getContent("t02008230");
		each = rcvData(totLen, eLayout, each);
		
		// Header values are copied last and overwrite any same-named fields that the body layout
		// set.
		each = copyCommonData(cLayout, common, each);

		rcvLogSb.append(new String(rcv));
		return (Telgm02008230) each;
	}


	private byte[] rcvByte(int rcvLength) throws IOException {
		byte[] rcvbyte = new byte[rcvLength];
		int readbyte = 0;
		int nbyte = rcvLength;
		int offset = 0;
		long totalbyte = 0;
		
		while(true){
			// Loops because read may return fewer bytes than asked; nbyte shrinks and offset grows
			// until exactly rcvLength bytes are in, and a length of 0 returns an empty array at
			// once.
			if(offset >= rcvLength) break;
			readbyte = in.read(rcvbyte, offset, nbyte);
			// 상대방이 연결을 끊은 경우
			if(readbyte < 0){
				throw new IOException("stream closed before expected length");
			}
			if(readbyte > 0){
				nbyte -= readbyte;
				offset += readbyte;
				totalbyte += readbyte;
			}
		}
		return rcvbyte;
	}
	
	
	private Object rcvData(int totLen, List<?> xList, Object o) throws Exception {
		int rcvLen  = rcv==null?0:rcv.length;
		int tagLen  = 0;
		String len = "0";
		String childNodeName = "";
		Element el = null;
		Method method = null;
		Class[] parameterTypes = {String.class};
		byte[] rcvbyte = null;
		if(xList != null) {
			logger.debug("전문 layout");
			for(int i=0; i<xList.size(); i++) {
				if (xList.get(i) instanceof Element) {
					el = (Element)xList.get(i);
					childNodeName = el.getName();
					// An element without an L attribute has length 0 and sets an empty string.
					len = (el.getAttributeValue("L") == null) ? "0" : el.getAttributeValue("L");
					tagLen  = Integer.parseInt(len);

					try{
						// Stops when the next field would pass the declared length: with totLen
						// 596, 590 bytes already read and L=10, 600 > 596 ends the loop, and the
						// later fields stay unset.
						if(totLen<rcvLen+tagLen) break;
						rcvbyte = rcvByte(tagLen);
						rcv = util.byteArrayAppend(rcv, rcvbyte);
						rcvLen = rcv.length;
					} catch(IOException e){
						throw new Exception("예정된 길이보다 짧은 전문 수신");
					}
					
					logger.debug(childNodeName+"["+el.getAttributeValue("L")+"]="+new String(rcvbyte));
					
					try{
						// Each layout element name needs a public setter on the bean that takes
						// one String; the value is trimmed before the call.
						method = o.getClass().getMethod("set"+childNodeName, parameterTypes);
						method.invoke(o,new Object[]{new String(rcvbyte).trim()});
					}catch(Exception e){
						throw new Exception("전문정의 xml파일과 telgm 패키지안에 bean 객체의 메소드명이 불일치");
					}	    
				}
			}
		}
		
		return o;
	}
	
	private Telgm02008230 receiveEnc() throws Exception {
		byte[] rcvLen = rcvByte(4);
		rcvLogSb.append(new String(rcvLen));
		int    totLen = Integer.parseInt(new String(rcvLen))-4;
		
		// The payload must be whole 16-byte blocks: "0068" gives 64 bytes, or 4 blocks, while
		// "0070" gives 66 and is rejected.
		if(totLen%16 > 0) throw new Exception("소켓전체길이오류");
		
		int loopCnt = totLen/16;
		byte[] tmp = null;
		
		for(int i=0;i<loopCnt;i++) {
			tmp = rcvByte(16);
			// Each block is decrypted on its own with the same key and appended to rcv before any
			// parsing starts.
			tmp = toPlain(tmp);
			rcv = util.byteArrayAppend(rcv, tmp);
		}
		
		rcvLogSb.append(new String(rcv));
		
		List<?> cLayout = null;
		List<?> eLayout = null;
		
		ldr = Ldr.getInstanceFromFile(Cons.telgmKibFile);
		
		cLayout = ldr.getContent(Cons.tcommon);
		Common common = new Common();
		common = (Common)rcvToObject(cLayout, common);
		
		Object each = new Telgm02008230();
		eLayout = ldr.getContent("t02008230");
		each = rcvToObject(eLayout, each);
		
		each = copyCommonData(cLayout, common, each);
		
		return (Telgm02008230) each;
	}

	/**
	 * 전문해석 암호화 데이터 수신
	 * @param r
	 * @return
	 * @throws Exception
	 */
	private byte[] toPlain(byte[] r) throws Exception {
		Seedx.SeedRoundKey(pdwRoundKey , pbUserKey);			// 알고리즘은 정적 클래스 사용: 각 스레드별 개별 Round Key 생성      
		// Decrypts one 16-byte block into a new array; the round key is rebuilt from pbUserKey on
		// every call.
		byte[] pbPlain = new byte[16];
		Seedx.SeedDecrypt(r, pdwRoundKey, pbPlain);
		return pbPlain;
	}
		
	/**
	 * 소켓으로 수신된 데이터를 bean/vo 객체에 setting해준다.
	 * Receive Data 조립하기
	 * @param layout
	 * @param o
	 * @return
	 * @throws Exception
	 */
	private Object rcvToObject(List<?> layout, Object o) throws Exception {
		if(layout == null) return o;
		
		int rcvLen = (rcv==null)?0:rcv.length;
		int tagLen  = 0;
		String len = "0", str = "";
		String childNodeName = "";
		Element el = null;
		Method method = null;
		Class[] parameterTypes = {String.class};
		byte[] rcvbyte = null;
		
		for(int i=0; i<layout.size(); i++) {
			if(layout.get(i) instanceof Element) {
				el = (Element)layout.get(i);
				childNodeName = el.getName();
				len = (el.getAttributeValue("L") == null) ? "0" : el.getAttributeValue("L");
				tagLen  = Integer.parseInt(len);
				rcvbyte = new byte[tagLen];
				if(rcvOffset >= rcvLen+tagLen) break;
				// If fewer than tagLen bytes remain at rcvOffset, arraycopy throws and parsing
				// stops, leaving the remaining fields unset instead of failing.
				try{
					System.arraycopy(rcv, rcvOffset, rcvbyte, 0, tagLen);
					rcvOffset += tagLen;
					str = new String(rcvbyte);
				}catch(ArrayIndexOutOfBoundsException e){ 
					break; 
				}

				logger.debug(new StringBuffer(childNodeName).append("[").append(el.getAttributeValue("L")).append("]=").append(str));
				
				try{
					method = o.getClass().getMethod(new StringBuffer("set").append(childNodeName).toString(), parameterTypes);
					method.invoke(o,new Object[]{str.trim()});
				}catch(Exception e){
					throw new Exception("전문정의 xml파일과 telgm 패키지안에 bean 객체의 메소드명이 불일치");
				}
				
			}
		}
			
		return o;
	}
	
	/**
	 * 전문 공통 영역 setting
	 * @param cLayout
	 * @param common
	 * @param each
	 * @return
	 * @throws Exception
	 */
	private Object copyCommonData(List<?> cLayout, Common common, Object each) throws Exception{
		Element el = null;
		Method mCommon = null;
		Method mEach = null;
		Class[] parameterTypes = {String.class};
		String childNodeName = "";
		
		for(int i=0; i<cLayout.size(); i++) {
			if (cLayout.get(i) instanceof Element) {
				el = (Element)cLayout.get(i);
				childNodeName = el.getName();
				
				// Both beans need a getter and a setter for every header element; a missing one
				// throws out of the receive call, and run() then marks the reply TIM.
				mCommon = common.getClass().getMethod(new StringBuffer("get").append(childNodeName).toString());
				mEach = each.getClass().getMethod(new StringBuffer("set").append(childNodeName).toString(), parameterTypes);
				
				mEach.invoke(each, mCommon.invoke(common));	
			}
		}
		
		
		return each;
	}
	
}
