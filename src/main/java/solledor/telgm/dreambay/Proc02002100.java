/*
 * Records a deposit to an account and answers with a 0210 reply serialised through template
 * t02002100. Like the inquiry, it first reads the master row and rejects a missing row (1111) or
 * an amount mismatch on a type-"2" account (2222). Otherwise it copies master columns 1 and 2 into
 * the message and looks for an existing row with flag "0" for the same date, serial, bank and
 * account. If that row exists, it answers 0000 without writing again. If not, it inserts a row and
 * answers 0000 or 9999 depending on the insert count.
 */
package solledor.telgm.dreambay;

import solledor.common.Cons;
import solledor.common.dbintegrated.CommonDao;
import solledor.common.telgm.BaseProc;
import solledor.common.telgm.Proc;
import solledor.common.util.DateTime;
import solledor.common.util.TUtil;
import solledor.telgm.dreambay.bean.Telgm02002100;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * <pre>
 * 가상계좌 입금처리
 *  * 데이터 처리를 하는 클래스
 * </pre>
 */
public class Proc02002100 extends BaseProc implements Proc {

	private static Logger logger = Logger.getLogger(Proc02002100.class); 
	/**
	 * This instance field keeps the last insert result between calls on the same object, but
	 * process only reads it right after it sets it.
	 */
	String insRet = "";
	
	@Override
	public byte[] process(Object obj) throws Exception {
		
		Telgm02002100 o = (Telgm02002100) obj;
		byte[] ret = null;
		o.set거래타입("0210");
		o.set거래시간(getTrTime());
		
		try{
			
			HashMap<String,String> mastData = getMast(o);

			if(mastData == null || mastData.size() == 0){
				o.set응답코드("1111");
			}else{
				//-- 입금구분이 1회입금일때만 금액체크
				String inGb = TUtil.getNull(mastData.get("4"));
				logger.info("가상계좌 입금처리= 가상계좌: " + o.get가상계좌번호() + "입금구분: " + inGb);
				if(inGb.equals("2")){
					if(Long.parseLong(TUtil.getNull(mastData.get("5"))) == Long.parseLong(o.get금액())){		
						//-- 등록한 금액과 일치						
					}else{
						o.set응답코드("2222");
						o.set보내시는분(mastData.get("2"));
						
						ret = makeSndData("t02002100", o, System.getProperty("CMCTYPE"));
						return ret;
					}
				}else{
					//-- 여러번 입금이 가능함
				}
				// These values must be set before insertAcct runs, because the insert reads them
				// from the message.
				o.set거래처코드(mastData.get("1"));
				o.set거래처명(mastData.get("2"));
				
				HashMap<String, String> trData = getTrChk(o);
				
				// A matching row means this deposit was already stored, so a repeated message gets
				// 0000 again and no duplicate insert.
				if(trData.get("1")!= null){
					o.set응답코드("0000");
				}else{
					insRet = insertAcct(o);
					if("0".equals(insRet)){
						o.set응답코드("0000");
					}else{
						o.set응답코드("9999");
					}
				}
				o.set보내시는분(mastData.get("2"));
			}			
			
		}catch(Exception e){
			logger.error(Cons.elog(e));
			o.set응답코드("9999");
		}
		
		return makeSndData("t02002100", o, System.getProperty("CMCTYPE"));
	}	
	
	private HashMap<String,String> getMast(Telgm02002100 o) throws Exception{
		
		String[] arr = new String[2];
		
		arr[0] = o.get연계은행코드();
		arr[1] = o.get가상계좌번호();
		
		CommonDao dao = new CommonDao(Cons.queryFile,"GET_MSTINFO",arr);
		HashMap<String,String> data = dao.executeQueryOneRow();
		
		return data;
	}
	
	private HashMap<String,String> getTrChk(Telgm02002100 o) throws Exception{
		
		String[] arr = new String[5];
		
		arr[0] = o.get거래일자();
		arr[1] = o.get거래일련번호();
		arr[2] = o.get연계은행코드();
		arr[3] = o.get가상계좌번호();
		// Flag "0" marks a deposit row, while the 0400 handler searches with "1" for its own rows.
		arr[4] = "0";
		
		CommonDao dao = new CommonDao(Cons.queryFile,"GET_TRCHK",arr);
		HashMap<String,String> data = dao.executeQueryOneRow();
		
		return data;
	}
	
	private String insertAcct(Telgm02002100 o) throws Exception {
		
		String dbType = System.getProperty("DBTYPE");
		CommonDao dao = null;
		
		String[] arr = new String[18];
		
		arr[0] = o.get거래일자();
		arr[1] = o.get거래일련번호();
		arr[2] = o.get연계은행코드();
		arr[3] = o.get서비스기관코드();
		arr[4] = o.get가상계좌번호();
		arr[5] = "0";
		arr[6] = o.get거래처코드();
		arr[7] = o.get거래처명();
		arr[8] = "0000";
		arr[9] = o.get거래시간();
		// Going through long strips leading zeros, so "0000012000" is stored as "12000"; text that
		// is not a number throws.
		arr[10] = String.valueOf(Long.parseLong(o.get금액()));
		arr[11] = o.get입금연계은행코드();
		arr[12] = o.get취급은행지점번호();
		// This is the sender value as it was received, because process overwrites it from master
		// column 2 only after the insert.
		arr[13] = o.get보내시는분();
		arr[14] = DateTime.getDateByPattern("yyyyMMddHHmmss");
		arr[15] = "WebCash";
		arr[16] = "N";
		arr[17] = "";
		
		// When DBTYPE is postgresql the query key becomes INSERT_ACCT_postgresql; every other
		// value uses INSERT_ACCT.
		if(dbType.equals("postgresql")){
			dao = new CommonDao(Cons.queryFile,"INSERT_ACCT_"+dbType, arr);
		}else{
			dao = new CommonDao(Cons.queryFile,"INSERT_ACCT", arr);
		}
		
		int res = dao.executeUpdate();
		
		// Any positive affected-row count gives "0"; zero gives "9", which process turns into
		// 9999.
		if(res > 0){
			return "0";
		}else{
			return "9";
		}
	}
}
