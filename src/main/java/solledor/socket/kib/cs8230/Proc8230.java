/*
 * Builds and sends one 8230 registration message for each row returned by the GET_REGINFO query.
 * run() fetches the rows through get8230Data and fills a Telgm02008230 bean with fixed header
 * values plus row columns. It takes a sequence number per date and code from getTrNo, serializes
 * the bean with makeSndData, and hands the bytes to a Proc8230Thread. Rows are handled one after
 * another with a 300 ms pause after each. The date and time fields come from getDate and getTime
 * at the moment each row is built.
 */
package solledor.socket.kib.cs8230;

import solledor.common.Cons;
import solledor.common.dbintegrated.CommonDao;
import solledor.common.telgm.BaseProc;
import solledor.common.util.TUtil;
import solledor.telgm.kib.bean.Telgm02008230;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.log4j.Logger;

public class Proc8230 extends BaseProc implements Runnable {

	/**
	 * Kind of Common Log
	 */
	private static Logger logger = Logger.getLogger(Proc8230.class);

	String dbType = System.getProperty("DBTYPE");
	
	public void run() {
		ArrayList<HashMap<String,String>> datum = get8230Data();//가상계좌 등록 데이터가 있는지 확인하여, 있으면 가상계좌등록 요청 시작 
		HashMap<String, String> data = null;
		Telgm02008230 o8230 = null;
		
		// A null result from a query error and an empty result are handled alike: the pass logs
		// and ends without sending anything.
		if(datum ==null || datum.size()==0){
			logger.info("가상계좌 등록 데이터 존재하지 않음");
			return;
		}else if(datum.size()>0){
			logger.info("Proc8230 Thread start :가상계좌 등록 시작");
			logger.info("가상계좌 등록 DATA 건 수 : " + datum.size());
		}
		
		for(int i = 0 ; i<datum.size(); i++){
			try{
				o8230 = new Telgm02008230();
				data = datum.get(i);
				
				// Header fields take fixed values, and every code field in the header takes column
				// "2" of the row; the body fields below take columns "3", "5", "9", "10" and "1".
				o8230.set전문길이("0600");
				o8230.setCS번호("0001");
				o8230.setCS관리기관코드(data.get("2"));
				o8230.setREACTION코드("0");
				o8230.set연속거래번호("000");
				o8230.set송수신플래그("5");
				o8230.set취급기관코드(data.get("2"));
				o8230.set취급영업점코드(data.get("2"));
				o8230.set매체구분("3");
				o8230.set전문구분코드("0200");
				o8230.set거래구분코드("8230");
				o8230.set거래일자(this.getDate());
				o8230.set거래시간(this.getTime());
				// The sequence number is kept in the database per date and column "2" value;
				// getTrNo returns null if any database step fails.
				String seq = this.getTrNo(this.getDate(), data.get("2"));
				o8230.set거래일련번호(new TUtil().lPad(seq, 7, '0'));
				o8230.set개설기관코드(data.get("2"));
				o8230.set한글구분("2");
				o8230.set마감후구분("0");
				o8230.set트랙번호("1");
				
				o8230.set가상계좌번호(data.get("3"));
				o8230.set고객명(data.get("5"));
				o8230.set시작일자(data.get("9"));
				o8230.set종료일자(data.get("10"));
				o8230.set등록해제구분("10");
				o8230.set은행코드(data.get("1"));//은행코드
				
				// The CMCTYPE system property is passed through to makeSndData along with the
				// layout name t02008230.
				byte[] snd = makeSndData("t02008230", o8230, System.getProperty("CMCTYPE"));
				Thread rcvTh = new Thread(new Proc8230Thread(snd,o8230));
				// Calling run() instead of start() executes the send and receive on this thread,
				// so the next row is not built until this reply is handled or times out.
				rcvTh.run();
				Thread.sleep(300);
			}catch(Exception e){
				logger.error("가상계좌 등록 전문조립 실패 :" + i);
				logger.error(Cons.elog(e));
				continue;
			}
		}
		
	}
	/**
	 * 거래일련번호를 채번한다.
	 * @return
	 */
	private synchronized String getTrNo(String trDate, String orgCd)
	{
		try
		{
			String sTrNo = null;
			
			String[] arr = new String[2];
			arr[0] = trDate;
			arr[1] = orgCd;

			String dbType = System.getProperty("DBTYPE");				
			
			// The select statement name carries the DBTYPE property as a suffix, so the query file
			// needs a GET_거래번호_ entry for each database type in use.
			CommonDao dao = new CommonDao(Cons.queryFile, "GET_거래번호_" + dbType, arr);
			HashMap<String, String> trNo = dao.executeQueryOneRow();
			
			sTrNo = trNo.get("1");	
			// A returned "1" inserts a row holding 1 for this date and code; any other value, for
			// example "57", is written back with an update keyed by date and code. Either way the
			// returned value is what the caller gets. Only postgresql uses suffixed insert and
			// update statement names.
			if(sTrNo.equals("1")){
				arr = new String[3];
				arr[0] = trDate;
				arr[1] = orgCd;
				arr[2] = sTrNo;
				if(dbType.equals("postgresql")){
					dao = new CommonDao(Cons.queryFile, "INSERT_거래번호_" + dbType, arr);
				}else{
					dao = new CommonDao(Cons.queryFile, "INSERT_거래번호", arr);
				}
				
				dao.executeUpdate();			
			}else{
				logger.debug("채번된 거래일련번호 : " + sTrNo);
				arr = new String[3];
				arr[0] = sTrNo;
				arr[1] = trDate;
				arr[2] = orgCd;
				if(dbType.equals("postgresql")){
					dao = new CommonDao(Cons.queryFile, "UPDATE_거래번호_" + dbType, arr);
				}else{
					dao = new CommonDao(Cons.queryFile, "UPDATE_거래번호", arr);
				}
				dao.executeUpdate();	
			}		
			return sTrNo;
		}catch(Exception e){
			logger.error(Cons.elog(e));
		}
		// Reached only after an exception, so callers get null in place of a sequence number.
		return null;
	}	

	private ArrayList<HashMap<String,String>> get8230Data(){

			try{
				// Each row maps string keys such as "2" and "3" to column values, as read in
				// run().
				CommonDao dao = new CommonDao(Cons.queryFile, "GET_REGINFO");
				ArrayList<HashMap<String, String>> data = dao.executeQuery();
			
			return data;
			}catch(Exception e){
				logger.error("get8230Data fail");
				logger.error(Cons.elog(e));
			}
			
			return null;	
	}
	
	private String getDate(){
		// The yyyyMMdd pattern gives eight digits, and a new formatter is built on each call.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		Date currentTime = new Date();
		
		return formatter.format(currentTime);
	}
	
	private String getTime(){
		// HHmmss uses the 24-hour clock and gives six digits.
		SimpleDateFormat formatter = new SimpleDateFormat("HHmmss", Locale.KOREA);
		Date currentTime = new Date();
		
		return formatter.format(currentTime);
	}
}
