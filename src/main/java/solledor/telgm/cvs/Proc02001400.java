/*
 * Books a cancellation of a virtual-account deposit and answers it as a 0210 reply built on the
 * request object. It reads the client code and name from the master table, then uses GET_TRCHK
 * twice with the same date, serial, bank and account: direction 1 to find an earlier cancellation,
 * answered 0000 without a new row, and direction 0 to find the original deposit. Only when the
 * deposit exists and no cancellation does it insert a ledger row with direction 1, answering 0000
 * or 9999.
 */
package solledor.telgm.cvs;

import solledor.common.Cons;
import solledor.common.dbintegrated.CommonDao;
import solledor.common.telgm.BaseProc;
import solledor.common.telgm.Proc;
import solledor.common.util.DateTime;
import solledor.telgm.cvs.bean.Telgm02001400;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Proc02001400 extends BaseProc implements Proc {
	private static Logger logger = Logger.getLogger(Proc02001400.class);
	
	/**
	 * Last insert result, overwritten by each process call.
	 */
	String insRet    = "";
	
	@Override
	public byte[] process(Object obj) throws Exception {
		Telgm02001400 sndObj = (Telgm02001400)obj;
		sndObj.set전문종류("0210");
		sndObj.set거래시간(getTrTime());
		
		if( "26".equals(sndObj.get연계은행코드() ) ){
			// Bank code 26 is swapped to 88, so the queries bind 088, and set back after the
			// checks.
			sndObj.set연계은행코드("88");
		}
		
		try {
			//info 0. 거래처,계좌 체크
			HashMap<String, String> mastData = getMast(sndObj);
			sndObj.set거래처코드(mastData.get("1"));
			sndObj.set거래처명(mastData.get("2"));
		
			//info 1. 이미 취소 했을경우 
			// 원장 검색
			// 0000 = 이미 입금취소된 경우 0000 응답
			HashMap<String, String> trData = getTrChk(sndObj);
			// A repeated cancellation answers 0000 again, so retransmission writes no second row.
			if (trData.get("1") != null) { //info# 중복 거래 있음
				sndObj.set응답코드("0000");
				sndObj.set응답메시지("이미입금취소");
			}else{
				//info# 2. 원거래 확인
				HashMap<String, String> insData = getInputChk(sndObj);
				// The original deposit must carry this telegram's own 거래일자 and 전문일련번호, since
				// getInputChk binds them unchanged.
				if (insData.get("1") == null) {
					sndObj.set응답코드("9999");
					sndObj.set응답메시지("입금내역 없음");
				} else {
					// info 3. 입금취소 로직 시작
					insRet = insertAcct(sndObj);
					
					if ("0".equals(insRet)) {
						sndObj.set응답코드("0000");
						sndObj.set응답메시지("정상처리");
					} else {
						sndObj.set응답코드("9999");
						sndObj.set응답메시지("DB error");
					}
				}
			}
			
				// Runs after every branch that did not throw, including the repeat and
				// missing-deposit answers.
				sndObj.set고객명(mastData.get("2"));
		} catch (Exception e) {
			logger.error(Cons.elog(e));
			
			sndObj.set응답코드("9999");
		}
		
		if( "88".equals(sndObj.get연계은행코드() ) ){
			sndObj.set연계은행코드("26");
		}
		
		return makeSndData("t02001400", sndObj, System.getProperty("CMCTYPE"));
	}

	/*--------------------------------------------------------------------------------------------------------
	 * Method: 거래처 정보 조회
	 --------------------------------------------------------------------------------------------------------*/
	private HashMap<String, String> getMast(Telgm02001400 sndObj) throws Exception {
		
		String[] arr = new String[2];
        arr[0] = "0" + sndObj.get연계은행코드();
        arr[1] = sndObj.get가상계좌번호();
        
        CommonDao cd = new CommonDao(Cons.queryFile, "GET_MSTINFO", arr);
        return cd.executeQueryOneRow();
	}
	
	/*--------------------------------------------------------------------------------------------------------
	 * Method: 입금취소 거래 조회
	 --------------------------------------------------------------------------------------------------------*/
	private HashMap<String, String> getTrChk(Telgm02001400 sndObj) throws Exception {
		
		String[] arr = new String[5];
		arr[0] = sndObj.get거래일자();
        arr[1] = sndObj.get전문일련번호();
        arr[2] = "0" + sndObj.get연계은행코드();
        arr[3] = sndObj.get가상계좌번호();
        // Direction 1 selects cancellation rows; getInputChk differs only in binding 0.
        arr[4] = "1"; // 원장의  '입출금구분'
        
        CommonDao cd = new CommonDao(Cons.queryFile, "GET_TRCHK", arr);
        return cd.executeQueryOneRow();
	}
	
	/*--------------------------------------------------------------------------------------------------------
	 * Method: 원거래(입금) 내역 조회
	 --------------------------------------------------------------------------------------------------------*/
	private HashMap<String, String> getInputChk(Telgm02001400 sndObj) throws Exception {
		
		String[] arr = new String[5];
		arr[0] = sndObj.get거래일자();
        arr[1] = sndObj.get전문일련번호();
        arr[2] = "0" + sndObj.get연계은행코드();
        arr[3] = sndObj.get가상계좌번호();
        arr[4] = "0"; // 원장의  '입출금구분'
        
        CommonDao cd = new CommonDao(Cons.queryFile, "GET_TRCHK", arr);
        return cd.executeQueryOneRow();
	}

	/*--------------------------------------------------------------------------------------------------------
	 * Method: 가상계좌 --> 충전원장 테이블 입력
	 --------------------------------------------------------------------------------------------------------*/
	private String insertAcct(Telgm02001400 sndObj) throws Exception{
		
		String dbType = System.getProperty("DBTYPE");
		CommonDao cd = null;
		
		String[] arr = new String[18];
        arr[0] = sndObj.get거래일자();
        arr[1] = sndObj.get전문일련번호();
        arr[2] = "0" + sndObj.get연계은행코드();
        arr[3] = sndObj.get기관코드();
        arr[4] = sndObj.get가상계좌번호();
        // Direction 1 is what getTrChk finds on a repeat; the rest of the row mirrors the deposit
        // insert, amount included.
        arr[5] = "1";
        arr[6] = sndObj.get거래처코드();
        arr[7] = sndObj.get거래처명();
        arr[8] = "0000";
        arr[9] = sndObj.get거래시간();
        // Zero padding is stripped by the long round trip; a non-numeric amount throws and ends in
        // 9999.
        arr[10] = String.valueOf(Long.parseLong(sndObj.get거래금액()));
        arr[11] = "0" + sndObj.get입금은행();
        arr[12] = sndObj.get지점명();
        // A null depositor becomes empty; one over 20 bytes in the default charset is cut to 20
        // bytes without splitting a character, and trimmed.
        arr[13] = sndObj.get입금인() != null? sndObj.get입금인().getBytes().length > 20 ? new String(util.rPadBytes(sndObj.get입금인(), 20, ' ')).trim() : sndObj.get입금인() : "";
        arr[14] = DateTime.getDateByPattern("yyyyMMddHHmmss");
        arr[15] = "WebCash";
        arr[16] = "N";
        arr[17] = "";
        
        // DBTYPE must be set; postgresql selects INSERT_ACCT_postgresql.
        if( dbType.equals("postgresql") ){
        	cd = new CommonDao(Cons.queryFile, "INSERT_ACCT_"+dbType, arr);
        }
        else{
        	cd = new CommonDao(Cons.queryFile, "INSERT_ACCT", arr);
        }
		int res = cd.executeUpdate();
		
		// A positive row count gives 0, which process answers as 0000; otherwise 9999 DB error.
		if( res > 0) {
			return "0";
		}else {
			return "9";
		}
	}
}
