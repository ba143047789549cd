/*
 * Loads pending virtual-account registration rows from the database and, for each row, builds an
 * 8160 telegram bean, serializes it with makeSndData and hands the bytes to Proc8160Thread, which
 * sends them and records the result. Rows arrive as maps keyed by column position strings such as
 * "1", "2" and "3". Each telegram takes a sequence number from getTrNo, which reads the next
 * number for the date and organization code and then inserts or updates the stored counter. Rows
 * are handled one at a time with a 300 ms pause between them, and a failure on one row is logged
 * before the loop moves to the next.
 */
package solledor.socket.cvs.cs8160;

import solledor.common.Cons;
import solledor.common.dbintegrated.CommonDao;
import solledor.common.telgm.BaseProc;
import solledor.common.util.TUtil;
import solledor.telgm.cvs.bean.Telgm02008160;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.log4j.Logger;

public class Proc8160 extends BaseProc implements Runnable {
	private static Logger logger = Logger.getLogger(Proc8160.class);
	String dbType = System.getProperty("DBTYPE");
	
	public Proc8160() {
		
	}

	public void run() {

		ArrayList<HashMap<String,String>> datum = get8160Data();
		HashMap<String,String> data = null;
		Telgm02008160 o8160 = null;
		
		// A null result means the query failed in get8160Data; it is handled the same as having no
		// rows.
		if(datum == null || datum.size() == 0) {
			logger.info("가상계좌 등록 데이터 존재하지 않음");
			return;
		}

		if(datum.size() > 0) {
			logger.info("Proc8160 Thread start :가상계좌 등록 시작");
			logger.info("가상계좌 등록 DATA 건 수 : " + datum.size() );
		}
		
		for(int i = 0; i < datum.size(); i++) {
		try {
			o8160 = new Telgm02008160();
			data = datum.get(i);
			// Column "2" is the organization code; it keys the sequence counter and is also sent
			// as 기관코드.
			String seq = getTrNo(getDate(), data.get("2"));
		
			o8160.set전문길이("0300");
			o8160.set거래일자(getDate());
			o8160.set거래시간(getTime());
			o8160.set전문일련번호(new TUtil().lPad(seq, 7,'0'));
			o8160.set전문종류("0200");
			o8160.set거래코드("8160");
			o8160.set기관코드(data.get("2"));
			o8160.set기관지점코드("00001");
			// Takes the second and third characters of column "1", e.g. "0123" gives "12"; a value
			// shorter than 3 characters throws, and the catch below skips that row.
			o8160.set연계은행코드(data.get("1").substring(1,3));
			o8160.set연계은행코드2(data.get("1"));
			o8160.set가상계좌번호(data.get("3"));
			o8160.set계좌상태(data.get("9"));
			o8160.set가상계좌명(data.get("5"));
		
			byte[] snd = makeSndData("t02008160", o8160, System.getProperty("CMCTYPE"));
			Thread rcvTh = new Thread(new Proc8160Thread(snd, o8160));
			// run() is called directly rather than start(), so sending, receiving and the DB
			// update all finish on this thread before the next row.
			rcvTh.run();
			Thread.sleep(300);
		}
		catch(Exception e) {
			// The logged index i is the zero-based position of the failed row in the query result.
			logger.error("가상계좌 등록 전문조립 실패 :" + i);
			logger.error(Cons.elog(e));
		}
		
		}
	}
	
	/**
	 * Runs GET_거래번호_<DBTYPE> with the date and organization code and reads column "1". A result of
	 * "1" is taken as the first number for that pair and is inserted as a new counter row; any
	 * other value is written back with an UPDATE. Insert and update use "_postgresql"-suffixed
	 * queries only when DBTYPE is "postgresql". Any exception, including a missing column or an
	 * unset DBTYPE, is logged and yields null.
	 */
	private synchronized String getTrNo(String trDate, String orgCd) {
		String sTrNo = null;
		try {
			String[] arr = new String[2];
			arr[0] = trDate;
			arr[1] = orgCd;
			
			String dbType = System.getProperty("DBTYPE");
			CommonDao dao = new CommonDao(Cons.queryFile, "GET_거래번호_"+dbType,arr);
			HashMap<String,String> trNo = dao.executeQueryOneRow();
			
			sTrNo = trNo.get("1");

			if(sTrNo.equals("1")) {
				arr = new String[3];
				arr[0] = trDate;
				arr[1] = orgCd;
				arr[2] = sTrNo;
				
				if(dbType.equals("postgresql")) {
					dao = new CommonDao(Cons.queryFile, "INSERT_거래번호_"+dbType,arr);
				}else {
					dao = new CommonDao(Cons.queryFile, "INSERT_거래번호",arr);
				}
				dao.executeUpdate();
			} else {
				logger.debug("채번된 거래일련번호 : " + sTrNo);
				
				arr = new String[3];
				arr[0] = sTrNo;
				arr[1] = trDate;
				arr[2] = orgCd;
				
				if(dbType.equals("postgresql")) {
					dao = new CommonDao(Cons.queryFile, "UPDATE_거래번호_"+dbType,arr);
				}else {
					dao = new CommonDao(Cons.queryFile, "UPDATE_거래번호",arr);
				}
				
				dao.executeUpdate();
			}
		}
		catch(Exception e) {
			logger.error(Cons.elog(e));
			return null;
		}
		
		return sTrNo;
	}
	
	/**
	 * Returns every row of GET_REGINFO, or null when the query throws.
	 */
	private ArrayList<HashMap<String,String>> get8160Data(){
		ArrayList<HashMap<String,String>> data;
		CommonDao dao;
		
		try {
			dao = new CommonDao(Cons.queryFile, "GET_REGINFO");
			data = dao.executeQuery();
			return data;
		}
		catch(Exception e){
			logger.error("get8160Data fail");
			logger.error(Cons.elog(e));
		}
		return null;
	}
	/**
	 * Eight-digit year, month and day from the current clock.
	 */
	private String getDate(){

		SimpleDateFormat formatter = 
			new SimpleDateFormat("yyyyMMdd", Locale.KOREA );
		
		return formatter.format(new Date());
	}
	
	/**
	 * Six-digit 24-hour time from the current clock.
	 */
	private String getTime(){

		SimpleDateFormat formatter = 
			new SimpleDateFormat("HHmmss", Locale.KOREA );
		
		return formatter.format(new Date());
	}
}
