/*
 * Books a virtual-account deposit telegram and answers it as a 0210 reply built in place on the
 * request object. After reading the account's client code and name from the master table, it looks
 * for a ledger row with the same date, serial, bank and institution; a repeat is answered with the
 * response code stored for it instead of booking again. Otherwise it checks the deposit deadline
 * and, if that passes, inserts a ledger row with direction 0, answering 0000 or 9999. Any
 * exception yields 9999 with an error message.
 */
package solledor.telgm.cvs;

import solledor.common.Cons;
import solledor.common.dbintegrated.CommonDao;
import solledor.common.telgm.BaseProc;
import solledor.common.telgm.Proc;
import solledor.common.util.DateTime;
import solledor.telgm.cvs.bean.Telgm02001300;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.log4j.Logger;

public class Proc02001300 extends BaseProc implements Proc {
	private static Logger logger = Logger.getLogger(Proc02001300.class);
	
	/**
	 * Holds the last insert result on the instance; each process call overwrites it before reading
	 * it.
	 */
	String insRet = "";
	/*--------------------------------------------------------------------------------------------------------
	 * Method: 입금 전문 처리
	 --------------------------------------------------------------------------------------------------------*/
	@Override
	public byte[] process(Object obj) throws Exception {
		Telgm02001300 sndObj = (Telgm02001300)obj;

		sndObj.set전문종류("0210");
		sndObj.set거래시간(getTrTime());
		
		if( "26".equals( sndObj.get연계은행코드() ) ){
			sndObj.set연계은행코드("88");
		}
		
		try {
			//info 0. 거래처,계좌 체크
			HashMap<String, String> mastData = getMast(sndObj);
			// Client code and name are copied into the reply and later become insert columns 6 and
			// 7.
			sndObj.set거래처코드(mastData.get("1"));
			sndObj.set거래처명(mastData.get("2"));
			
			//info 1. 이미 거래 했을경우 
			// 이미 들어온 거래내역 존재여부
			HashMap<String, String> trData = getTrChk(sndObj);	
			// The second lookup also matches account and amount; a repeat whose key matches but
			// whose account or amount differs finds no row, and the thrown exception turns into
			// 9999.
			if (trData.get("1") != null) { //info# 중복 거래 있음
				HashMap<String, String> trCnt = getTrChk2(sndObj);
				if (trCnt.get("1") == null) { 
					throw new Exception();
				} else {
					// A retransmitted deposit gets the code stored for it, and no second row is
					// written.
					sndObj.set응답코드(trCnt.get("1"));
					sndObj.set응답메시지("이미거래완료");
				}
			}else{ 
				//info# 2. 입금마감일 확인
				//deadLine 가 null, 빈 값, 그리고 8자리 여부에 따라 진행
				String deadLine = mastData.get("6");
				boolean insert_flag = true; 

				if (deadLine != null && !deadLine.equals("")) {
					
					// Same yyyyMMdd check as the inquiry; a passed or malformed deadline skips the
					// insert but still answers 2233.
					if (deadLine.length() == 8) {
						if (Integer.parseInt(deadLine) < Integer.parseInt(getDate())) {
							logger.debug("입금마감일 초과");
							insert_flag = false;
							sndObj.set응답코드("2233");
							sndObj.set응답메시지("입금마감일초과");
						}
					} else {
						logger.debug("TB_RVAS_MAST테이블 내 '입금마감일' 설정이 잘못되었습니다. 해당 내역은 insert 되지 않습니다.");
						insert_flag = false;
						sndObj.set응답코드("2233");
						sndObj.set응답메시지("입금마감일설정오류");
					}
				}
				
				// info 3. 입금로직 시작
				if (insert_flag) {
					// Only reached when no earlier row exists and the deadline check left
					// insert_flag true.
					insRet = insertAcct(sndObj);
					
					if ("0".equals(insRet)) {
						sndObj.set응답코드("0000");
						sndObj.set응답메시지("정상처리");
					} else {
						sndObj.set응답코드("9999");
						sndObj.set응답메시지("DB error");
					}
				}
				
				sndObj.set고객명(mastData.get("2"));
				
			}
		} catch (Exception e) {
			logger.error(Cons.elog(e));
			
			sndObj.set응답코드("9999");
			sndObj.set응답메시지(getTelgmErrMsg(e, 40));
		}
		
		if( "88".equals( sndObj.get연계은행코드() ) ){
			sndObj.set연계은행코드("26");
		}
		
		return makeSndData("t02001300", sndObj, System.getProperty("CMCTYPE"));
	}

	/*--------------------------------------------------------------------------------------------------------
	 * Method: 거래처 정보 조회
	 --------------------------------------------------------------------------------------------------------*/
	private HashMap<String, String> getMast(Telgm02001300 sndObj) throws Exception {
		
		String[] arr = new String[2];
        arr[0] = "0" + sndObj.get연계은행코드();
        arr[1] = sndObj.get가상계좌번호();
        
        CommonDao cd = new CommonDao(Cons.queryFile, "GET_MSTINFO", arr);
        return cd.executeQueryOneRow();
	}
	
	/*--------------------------------------------------------------------------------------------------------
	 * Method: 중복 거래 조회
	 --------------------------------------------------------------------------------------------------------*/
	private HashMap<String, String> getTrChk(Telgm02001300 sndObj) throws Exception {
		
		String[] arr = new String[5];
		arr[0] = sndObj.get거래일자();
        arr[1] = sndObj.get전문일련번호();
        arr[2] = "0" + sndObj.get연계은행코드();
        arr[3] = sndObj.get기관코드();
        arr[4] = "0"; // 원장의 '입출금구분'
        
        CommonDao cd = new CommonDao(Cons.queryFile, "GET_TRCHK1", arr);
        return cd.executeQueryOneRow();
	}
	
	/*--------------------------------------------------------------------------------------------------------
	 * Method: 중복 거래의 응답코드 조회
	 --------------------------------------------------------------------------------------------------------*/
	private HashMap<String, String> getTrChk2(Telgm02001300 sndObj) throws Exception {
		
		String[] arr = new String[7];
		arr[0] = sndObj.get거래일자();
        arr[1] = sndObj.get전문일련번호();
        arr[2] = "0" + sndObj.get연계은행코드();
        arr[3] = sndObj.get기관코드();
        arr[4] = sndObj.get가상계좌번호();
        arr[5] = sndObj.get거래금액();
        arr[6] = "0"; // 원장의 '입출금구분'
        
        CommonDao cd = new CommonDao(Cons.queryFile, "GET_TRCHK2", arr);
        return cd.executeQueryOneRow();
	}

	/*--------------------------------------------------------------------------------------------------------
	 * Method: 가상계좌 --> 충전원장 테이블 입력
	 --------------------------------------------------------------------------------------------------------*/
	private String insertAcct(Telgm02001300 sndObj) throws Exception{
		
		// DBTYPE must be set; for postgresql the query name becomes INSERT_ACCT_postgresql.
		String dbType = System.getProperty("DBTYPE");
		CommonDao cd = null;

		// The 18 binds must stay in the order of the query's placeholders.
		String[] arr = new String[18];
        arr[0] = sndObj.get거래일자();
        arr[1] = sndObj.get전문일련번호();
        arr[2] = "0" + sndObj.get연계은행코드();
        arr[3] = sndObj.get기관코드();
        arr[4] = sndObj.get가상계좌번호();
        // Direction 0 marks a deposit; getTrChk and getTrChk2 filter on it, and the cancellation
        // processor writes 1.
        arr[5] = "0";
        arr[6] = sndObj.get거래처코드();
        arr[7] = sndObj.get거래처명();
        arr[8] = "0000";
        arr[9] = sndObj.get거래시간();
        // Parsing strips zero padding, e.g. 000000050000 becomes 50000; a non-numeric amount
        // throws and ends in 9999.
        arr[10] = String.valueOf(Long.parseLong(sndObj.get거래금액()));
        arr[11] = "0" + sndObj.get입금은행();
        arr[12] = sndObj.get지점명();
        // A null depositor becomes empty; one over 20 bytes in the default charset is cut to 20
        // bytes without splitting a character, and trimmed.
        arr[13] = sndObj.get입금인() != null? sndObj.get입금인().getBytes().length > 20 ? new String(util.rPadBytes(sndObj.get입금인(), 20, ' ')).trim() : sndObj.get입금인() : "";
        // Registration time of the ledger row, separate from the telegram's own 거래시간.
        arr[14] = DateTime.getDateByPattern("yyyyMMddHHmmss");
        arr[15] = "WebCash";
        arr[16] = "N";
        arr[17] = "";
        
        // PostgreSQL 은 별도 쿼리 사용
        if( dbType.equals("postgresql") ){
        	cd = new CommonDao(Cons.queryFile, "INSERT_ACCT_"+dbType, arr);
        }
        else{
        	cd = new CommonDao(Cons.queryFile, "INSERT_ACCT", arr);
        }
        int res = cd.executeUpdate();
		
		// Any positive row count counts as success; process maps 0 to 0000 and anything else to
		// 9999 DB error.
		if( res > 0) {
			return "0";
		}else {
			return "9";
		}
	}
	
	/*--------------------------------------------------------------------------------------------------------
	* Method: 오늘날짜 구하기
	--------------------------------------------------------------------------------------------------------*/
	private String getDate() {
		//오늘날짜 구하기 ex)년월일
		SimpleDateFormat formatter = new SimpleDateFormat ( "yyyyMMdd", Locale.KOREA);
		
		return formatter.format( new Date()  );
	}
	
}
