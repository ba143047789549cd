/*
 * Answers a virtual-account inquiry telegram by turning the request object into a 0210 reply in
 * place. It looks up the account's master row, then sets code 1111 if no row is found, 2233 if the
 * deposit deadline is passed or malformed, 2222 if a fixed-amount account is sent a different
 * amount, or 0000 with the customer name; any exception gives 9999. The reply is serialized by
 * makeSndData according to the CMCTYPE property.
 */
package solledor.telgm.cvs;

import solledor.common.Cons;
import solledor.common.dbintegrated.CommonDao;
import solledor.common.telgm.BaseProc;
import solledor.common.telgm.Proc;
import solledor.common.util.TUtil;
import solledor.telgm.cvs.bean.Telgm02001200;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.log4j.Logger;

/*===========================================================================================================
 * 
 * Class: 가상계좌 수취조회 전문처리 클래스.
 * TB_RVAS_MAST테이블의 조회 결과에 따라 응답코드/메시지를 반환해줌. 
 * 
 ===========================================================================================================*/
public class Proc02001200 extends BaseProc implements Proc {
	private static Logger logger = Logger.getLogger(Proc02001200.class);

	/*--------------------------------------------------------------------------------------------------------
	* Method: 수취조회 전문 처리
	--------------------------------------------------------------------------------------------------------*/
	@Override
	public byte[] process(Object obj) throws Exception {
		Telgm02001200 sndObj = (Telgm02001200)obj;
		
		// The request object doubles as the reply, so these are set before the try and are present
		// even in an error reply.
		sndObj.set전문종류("0210");
		sndObj.set거래시간(getTrTime());
		
		// Bank code 26 is swapped to 88 for the lookup, which binds it as 088, and swapped back
		// after the catch, before the one reply is built.
		if( "26".equals(sndObj.get연계은행코드() ) ){
			sndObj.set연계은행코드("88");
		}
		
		try {
			HashMap<String, String> data = getMast(sndObj);
			
			// A missing column 7 is taken as no matching account; if the lookup yielded no map at
			// all, the NullPointerException would end in the 9999 branch.
			if ( data.get("7") == null ) { //info# 해당 계좌 없음
				sndObj.set응답코드("1111");
				sndObj.set응답메시지("수취인 계좌없음");
				
				logger.debug("TB_RVAS_MAST 테이블 내 해당 계좌가 조회되지 않습니다.");
				
			}else {
				
				//info# 입금마감일 확인
				String deadLine = data.get("6");
				boolean flag = true;

				if (deadLine != null && !deadLine.equals("")) { // 적어도 null, 빈 값이 아닌 값이 들어있어야..
					
					// Both values are yyyyMMdd, so integer order is date order; a deadline equal
					// to today still passes, and a non-digit value throws and gives 9999.
					if (deadLine.length() == 8) {
						if (Integer.parseInt(deadLine) < Integer.parseInt(getDate())) {
							logger.debug("입금마감일 초과");
							flag = false;
							sndObj.set응답코드("2233");
							sndObj.set응답메시지("입금마감일초과");
						}
					} else {
						logger.debug("TB_RVAS_MAST테이블 내 '입금마감일' 설정이 잘못되었습니다. 해당 내역은 insert 되지 않습니다.");
						flag = false;
						sndObj.set응답코드("2233");
						sndObj.set응답메시지("입금마감일설정오류");
					}
				}
				
				//info# 입금마감일에 걸리지 않는 정상 검색일 경우
				if (flag) {
					
					String inGb = TUtil.getNull(data.get("4")); // 2-정액입금
					logger.info("가상계좌 수취조회= 가상계좌: " + sndObj.get가상계좌번호()+ "입금구분: " + inGb);
					
					// Amounts are compared as longs, so a zero-padded 0000010000 equals a stored
					// 10000.
					if ( inGb.equals("2") && (Long.parseLong(TUtil.getNull(data.get("5"))) != Long.parseLong(sndObj.get거래금액()))) { //info# 정액입금 계좌일 경우, 입금금액 오류
						
						sndObj.set응답코드("2222");
						sndObj.set응답메시지("거래금액 오류");
					}else {
						
						sndObj.set응답코드("0000");
						sndObj.set응답메시지("정상처리");
						sndObj.set고객명(data.get("2"));
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(Cons.elog(e));
			
			sndObj.set응답코드("9999");
			sndObj.set응답메시지(getTelgmErrMsg(e, 40));
		}
		
		// 연계은행코드 원복
		if( "88".equals(sndObj.get연계은행코드() ) ){
			sndObj.set연계은행코드("26");
		}
		
		return makeSndData("t02001200", sndObj, System.getProperty("CMCTYPE"));
	}

	/*--------------------------------------------------------------------------------------------------------
	 * Method: 거래처 정보 조회
	 --------------------------------------------------------------------------------------------------------*/
	private HashMap<String, String> getMast(Telgm02001200 sndObj) throws Exception {
		
		String[] arr = new String[2];
        arr[0] = "0" + sndObj.get연계은행코드(); // "88" --> "088" 형식으로 변환
        arr[1] = sndObj.get가상계좌번호();
        
        CommonDao cd = new CommonDao(Cons.queryFile, "GET_MSTINFO", arr);
        return cd.executeQueryOneRow();
	}

	/*--------------------------------------------------------------------------------------------------------
	* Method: 오늘날짜 구하기
	--------------------------------------------------------------------------------------------------------*/
	private String getDate() {
		//오늘날짜 구하기 ex)년월일
		SimpleDateFormat formatter = new SimpleDateFormat ( "yyyyMMdd", Locale.KOREA);
		
		// A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe;
		// the date follows the JVM default time zone.
		return formatter.format( new Date()  );
	}
}
