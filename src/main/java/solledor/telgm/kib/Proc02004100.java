/*
 * Answers an account inquiry made before a deposit by looking up the master row by bank code and
 * account number. It replies 344 when no row exists, and 604 when a fixed-amount account (kind 2)
 * gets a different amount. Otherwise it replies 000 and returns the client name from column 2.
 * Nothing is written to the database.
 */
package solledor.telgm.kib;

import solledor.common.Cons;
import solledor.common.dbintegrated.CommonDao;
import solledor.common.telgm.BaseProc;
import solledor.common.telgm.Proc;
import solledor.common.util.TUtil;
import solledor.telgm.kib.bean.Telgm02004100;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Proc02004100 extends BaseProc implements Proc {
	private static Logger logger = Logger.getLogger( Proc02004100.class );
	
	public byte[] process(Object src) throws Exception {
	
		Telgm02004100 o = (Telgm02004100) src;
		
		o.set전문구분코드("0210");
		o.set거래시간(getTrTime());
		
		try {
			o.set송수신플래그("5");
			HashMap<String, String> data = getMast(o);
			
			if (data == null || data.size() == 0) {
				o.set응답코드("344");
				o.set응답메시지("수취인 계좌없음");
			} else {
				String inGb = TUtil.getNull(data.get("4"));
				logger.info("가상계좌 수취조회= " + 
						"가상계좌: " + o.get입금계좌번호() +
						"입금구분: " + inGb);
				// 2: 금액지정인 경우 금액정합성 체크
				if ( inGb.equals("2") ) {
					// Amounts compare as longs, so leading zeros do not matter; an unparsable
					// value throws and is answered 999.
					if ( !(Long.parseLong(TUtil.getNull(data.get("5")))
							== Long.parseLong(o.get거래금액())) ) {
						o.set응답코드("604");
						o.set응답메시지("거래금액 오류");
						
						return makeSndData("t02004100", o, System.getProperty("CMCTYPE") );
					}
				}
				o.set응답코드(Cons.CD000);
				o.set응답메시지("정상처리");
				// Column 2 of the master row becomes the reply's 입금계좌성명.
				o.set입금계좌성명(data.get("2"));
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			logger.error(Cons.elog(e));
			o.set응답코드(Cons.CD999);
			o.set응답메시지(this.getTelgmErrMsg(e, 40));
		}

		return makeSndData("t02004100", o, System.getProperty("CMCTYPE") );
	}
	
	private HashMap<String, String> getMast (Telgm02004100 o) throws Exception {
		// 1.거래처코드 2.거래처명 3.출금계좌 4.입금구분 5.금액 6.입금마감일자
		String[] arr = new String[2];
		arr[0] = o.get취급은행코드();
		arr[1] = o.get입금계좌번호();

		CommonDao dao = new CommonDao(Cons.queryFile, "GET_MSTINFO", arr);
		return dao.executeQueryOneRow();
	}

}
