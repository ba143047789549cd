/*
 * Answers an account inquiry. It marks the message as a 0210 reply with the current time, reads
 * the master row for the bank code and account number, and sets a response code before serialising
 * with template t02001100. The codes are 1111 when there is no master row, 2222 when the account
 * type is "2" and the amount differs, 0000 when the inquiry is accepted, and 9999 when any
 * exception occurs. It writes nothing to the database.
 */
package solledor.telgm.dreambay;

import solledor.common.Cons;
import solledor.common.dbintegrated.CommonDao;
import solledor.common.telgm.BaseProc;
import solledor.common.telgm.Proc;
import solledor.common.util.TUtil;
import solledor.telgm.dreambay.bean.Telgm02001100;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * <pre>
 * 가상계좌 수취조회
 *  * 데이터 처리를 하는 클래스
 * </pre>
 */
public class Proc02001100 extends BaseProc implements Proc {

	private static Logger logger = Logger.getLogger(Proc02001100.class); 
	
	@Override
	public byte[] process(Object obj) throws Exception {
		
		Telgm02001100 o = (Telgm02001100) obj;
		o.set거래타입("0210");
		o.set거래시간(getTrTime());
		
		try{

			HashMap<String,String> data = getMast(o);
			
			if(data == null || data.size() == 0){
				o.set응답코드("1111");
			}else{
				//-- 입금구분이 1회입금일때만 금액체크
				String inGb = TUtil.getNull(data.get("4"));
				logger.info("가상계좌 수취조회= 가상계좌: " + o.get가상계좌번호() + "입금구분: " + inGb);
				if(inGb.equals("2")){
					// Both values are parsed as long, so leading zeros do not matter: a stored
					// 5000 equals a requested 0000005000. Text that is not a number throws, and
					// the catch answers 9999.
					if(Long.parseLong(TUtil.getNull(data.get("5"))) == Long.parseLong(o.get금액())){		
						//-- 등록한 금액과 일치						
					}else{
						o.set응답코드("2222");
						
						return makeSndData("t02001100", o, System.getProperty("CMCTYPE"));
					}
				}else{
					//-- 여러번 입금이 가능함
				}
				
				o.set응답코드("0000");
				o.set보내시는분(data.get("2"));
			}			
			
		}catch(Exception e){
			e.printStackTrace();
			logger.error(Cons.elog(e));
			o.set응답코드("9999");
		}
		
		return makeSndData("t02001100", o, System.getProperty("CMCTYPE"));
	}	
	
	private HashMap<String,String> getMast(Telgm02001100 o) throws Exception{
		
		String[] arr = new String[2];
		
		arr[0] = o.get연계은행코드();
		arr[1] = o.get가상계좌번호();
		
		CommonDao dao = new CommonDao(Cons.queryFile,"GET_MSTINFO",arr);
		HashMap<String,String> data = dao.executeQueryOneRow();
		
		return data;
	}
}
