/*
 * Handles a 0400 message for an account and answers with a 0410 reply serialised through template
 * t04002100. It reads the master row to fill columns 1 and 2 into the message, then runs the same
 * GET_TRCHK lookup twice with different flags. If a flag "1" row already exists, the message was
 * already stored and it answers 0000. Otherwise it looks for the flag "0" deposit. With no deposit
 * it still answers 0000 but writes nothing. With a deposit it inserts a flag "1" row and answers
 * 0000 or 9999 depending on the insert count. Any exception gives 9999.
 */
package solledor.telgm.dreambay;

import solledor.common.Cons;
import solledor.common.dbintegrated.CommonDao;
import solledor.common.telgm.BaseProc;
import solledor.common.telgm.Proc;
import solledor.common.util.DateTime;
import solledor.telgm.dreambay.bean.Telgm04002100;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * <pre>
 * 가상계좌 0400 전문
 *  * 데이터 처리를 하는 클래스
 * </pre>
 */
public class Proc04002100 extends BaseProc implements Proc {

	private static Logger logger = Logger.getLogger(Proc04002100.class); 
	/**
	 * This instance field keeps the last insert result between calls on the same object, but
	 * process only reads it right after it sets it.
	 */
	String insRet = "";
	
	@Override
	public byte[] process(Object obj) throws Exception {
		
		Telgm04002100 o = (Telgm04002100) obj;
		o.set거래타입("0410");
		o.set거래시간(getTrTime());
		
		try{
			
			HashMap<String,String> mastData = getMast(o);

			o.set거래처코드(mastData.get("1"));
			o.set거래처명(mastData.get("2"));
			
			HashMap<String, String> trData = getTrChk(o);
			
			// A flag "1" row for this date, serial, bank and account means this message was
			// already handled, so no second row is inserted.
			if(trData.get("1")!= null){
				o.set응답코드("0000");
			}else{
				HashMap<String, String> insData = getInputChk(o);
				// When no flag "0" deposit exists there is nothing to match, so the reply is 0000
				// without an insert.
				if(insData.get("1") == null ){
					o.set응답코드("0000");
				}else{
					insRet = insertAcct(o);
					if("0".equals(insRet)){
						o.set응답코드("0000");
					}else{
						o.set응답코드("9999");
					}
				}
			}
			o.set보내시는분(mastData.get("2"));
			
		}catch(Exception e){
			logger.error(Cons.elog(e));
			o.set응답코드("9999");
		}
		
		return makeSndData("t04002100", o, System.getProperty("CMCTYPE"));
	}	
	
	private HashMap<String,String> getMast(Telgm04002100 o) throws Exception{
		
		String[] arr = new String[2];
		
		arr[0] = o.get연계은행코드();
		arr[1] = o.get가상계좌번호();
		
		CommonDao dao = new CommonDao(Cons.queryFile,"GET_MSTINFO",arr);
		HashMap<String,String> data = dao.executeQueryOneRow();
		
		return data;
	}
	
	private HashMap<String,String> getTrChk(Telgm04002100 o) throws Exception{
		
		String[] arr = new String[5];
		
		arr[0] = o.get거래일자();
		arr[1] = o.get거래일련번호();
		arr[2] = o.get연계은행코드();
		arr[3] = o.get가상계좌번호();
		// Flag "1" finds rows this handler wrote earlier; getInputChk uses "0" to find the deposit
		// row.
		arr[4] = "1";
		
		CommonDao dao = new CommonDao(Cons.queryFile,"GET_TRCHK",arr);
		HashMap<String,String> data = dao.executeQueryOneRow();
		
		return data;
	}
	
	private HashMap<String,String> getInputChk(Telgm04002100 o) throws Exception{
		
		String[] arr = new String[5];
		
		arr[0] = o.get거래일자();
		arr[1] = o.get거래일련번호();
		arr[2] = o.get연계은행코드();
		arr[3] = o.get가상계좌번호();
		arr[4] = "0";
		
		CommonDao dao = new CommonDao(Cons.queryFile,"GET_TRCHK",arr);
		HashMap<String,String> data = dao.executeQueryOneRow();
		
		return data;
	}
	
	private String insertAcct(Telgm04002100 o) throws Exception {
	
		String dbType = System.getProperty("DBTYPE");
		CommonDao dao = null;

		String[] arr = new String[18];
		
		arr[0] = o.get거래일자();
		arr[1] = o.get거래일련번호();
		arr[2] = o.get연계은행코드();
		arr[3] = o.get서비스기관코드();
		arr[4] = o.get가상계좌번호();
		// Flag "1" is what getTrChk searches for, so a repeat of this message is caught there and
		// is not inserted twice.
		arr[5] = "1";
		arr[6] = o.get거래처코드();
		arr[7] = o.get거래처명();
		arr[8] = "0000";
		arr[9] = o.get거래시간();
		// Going through long strips leading zeros, e.g. "0000003000" becomes "3000"; text that is
		// not a number throws.
		arr[10] = String.valueOf(Long.parseLong(o.get금액()));
		arr[11] = o.get연계은행코드();
		arr[12] = o.get취급은행지점번호();
		arr[13] = o.get보내시는분();
		arr[14] = DateTime.getDateByPattern("yyyyMMddHHmmss");
		arr[15] = "WebCash";
		arr[16] = "N";
		arr[17] = "";
		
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
