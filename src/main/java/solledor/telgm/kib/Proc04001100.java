/*
 * Handles a deposit-cancellation notice like the deposit handler, but replies with code 0410 and
 * records notice type 1 instead of 0. With ISNOTICE=Y, the cancellation is stored whatever the
 * master lookup found. Otherwise an account with no master row gets 344 and a fixed-amount account
 * (kind 2) must match the amount or gets 604, both before anything is written. On both paths,
 * getTrChk looks for an earlier cancellation, and a match is answered 000 without a second insert.
 * There is no hold-code check on either path, and exceptions become 999.
 */
package solledor.telgm.kib;

import solledor.common.Cons;
import solledor.common.dbintegrated.CommonDao;
import solledor.common.telgm.BaseProc;
import solledor.common.telgm.Proc;
import solledor.common.util.DateTime;
import solledor.common.util.TUtil;
import solledor.telgm.kib.bean.Telgm04001100;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Proc04001100 extends BaseProc implements Proc {
	private static Logger logger = Logger.getLogger( Proc04001100.class );
	
	String insRet = "";
	
	public byte[] process(Object src) throws Exception {

		Telgm04001100 o = (Telgm04001100) src;
		
		byte[] ret = null;
		
		// The 0410 header is set before the try so an error reply carries it too.
		o.set전문구분코드("0410");
		o.set거래시간(getTrTime());
		o.set송수신플래그("5");
		
		try {
			
			HashMap<String, String> mastData = getMast(o);
			
			if(System.getProperty("ISNOTICE") != null && System.getProperty("ISNOTICE").toUpperCase().equals("Y")){
				// In notice mode a missing master row only leaves the client code and name empty.
				if (mastData == null || mastData.size() == 0) {
					o.set거래처코드("");
					o.set거래처명("");
				} else {
					o.set거래처코드(mastData.get("1"));
					o.set거래처명(mastData.get("2"));
				}
				HashMap<String, String> trData = getTrChk(o);
				
				String statCd = "";				
				if(trData != null) {
					statCd = trData.get("1");
				}	
				//이미 처리된 건 존재유무 판단		
				if (statCd != null && !statCd.equals("")) {
					// A non-empty column 1 from the lookup means this cancellation is already
					// stored.
					o.set응답코드(Cons.CD000);
					o.set응답메시지("이미 입금취소");				
				} else {
	
					insRet = insertAcct(o);
					
					if("0".equals(insRet)) {
						o.set응답코드(Cons.CD000);
						o.set응답메시지("정상처리");
					}else {
						o.set응답코드("DBE");
						o.set응답메시지("DB error");
					}
				}			
			}else {
				
				if (mastData == null || mastData.size() == 0) {
					o.set응답코드("344");
					o.set응답메시지("수취인 계좌없음");
					ret = makeSndData("t04001100", o, System.getProperty("CMCTYPE") );
					
					return ret;
				}
				String inGb = TUtil.getNull(mastData.get("4"));
				logger.info("가상계좌 입금취소= " + 
						"가상계좌: " + o.get입금계좌번호() +
						"입금구분: " + inGb);
				// 2: 금액지정인 경우 금액정합성 체크
				if ( inGb.equals("2") ) {
					// Same check as on deposit: for kind 2 both values parse as longs and must be
					// equal.
					if ( !(Long.parseLong(TUtil.getNull(mastData.get("5")))
							== Long.parseLong(o.get거래금액())) ) {
						o.set응답코드("604");
						o.set응답메시지("거래금액 오류");
						ret = makeSndData("t04001100", o, System.getProperty("CMCTYPE") );
						
						return ret;
					}
				}
				
				o.set거래처코드(mastData.get("1"));
				o.set거래처명(mastData.get("2"));
		
				HashMap<String, String> trData = getTrChk(o);
				
				String statCd = "";				
				if(trData != null) {
					statCd = trData.get("1");
				}				
				
				//이미 처리된 건 존재유무 판단		
				if (statCd != null && !statCd.equals("")) {
					o.set응답코드(Cons.CD000);
					o.set응답메시지("이미 입금취소");				
				} else {
	
					insRet = insertAcct(o);
					
					if("0".equals(insRet)) {
						o.set응답코드(Cons.CD000);
						o.set응답메시지("정상처리");
					}else {
						o.set응답코드("DBE");
						o.set응답메시지("DB error");
					}
				}	
			}
			
		}catch (Exception e) {
			logger.error(Cons.elog(e));
			o.set응답코드(Cons.CD999);
			o.set응답메시지(this.getTelgmErrMsg(e, 40));
		}

		ret = makeSndData("t04001100", o, System.getProperty("CMCTYPE") );
		
		return ret;
	}
	
	private HashMap<String, String> getMast (Telgm04001100 o) throws Exception {
		// 1.거래처코드 2.거래처명 3.출금계좌 4.입금구분 5.금액 6.입금마감일자
		String[] arr = new String[2];
		arr[0] = o.get취급은행코드();
		arr[1] = o.get입금계좌번호();

		CommonDao dao = new CommonDao(Cons.queryFile, "GET_MSTINFO", arr);
		return dao.executeQueryOneRow();
	}
	
	private HashMap<String, String> getTrChk (Telgm04001100 o) throws Exception {
		// 1.거래일자 2.거래일련번호 3.취급은행코드 4.입금계좌번호 5.노티구분(0:입금,1:입금취소)
		String[] arr = new String[5];
		arr[0] = o.get거래일자();
		arr[1] = o.get거래일련번호();
		arr[2] = o.get취급은행코드();
		arr[3] = o.get입금계좌번호();
		// Notice type 1 is the cancellation value in the 0/1 scheme noted above, matching arr[5]
		// in insertAcct.
		arr[4] = "1";

		CommonDao dao = new CommonDao(Cons.queryFile, "GET_TRCHK", arr);
		return dao.executeQueryOneRow();
	}
	
	private String insertAcct(Telgm04001100 o) throws Exception {

		String dbType = System.getProperty("DBTYPE");
		CommonDao dao = null;
		
		String[] arr = new String[18];
		arr[0] = o.get거래일자();
		arr[1] = o.get거래일련번호();
		arr[2] = o.get취급은행코드();
		arr[3] = o.getCS관리기관코드();
		arr[4] = o.get입금계좌번호();
		arr[5] = "1"; //notigb (입금취소)
		arr[6] = o.get거래처코드();
		arr[7] = o.get거래처명();
		arr[8] = "0000";
		arr[9] = o.get거래시간();
		// Normalized by the parse, so "00030000" becomes "30000"; a non-numeric amount throws and
		// process replies 999.
		arr[10] = String.valueOf( Long.parseLong(o.get거래금액()) ) ;
		arr[11] = o.get입금은행();
		arr[12] = o.get입금은행지점();
		arr[13] = o.get출금계좌성명();
		arr[14] = DateTime.getDateByPattern( "yyyyMMddHHmmss" );
		arr[15] = "WebCash";
		arr[16] = "N";
		arr[17] = "";
		
		if (dbType.equals("postgresql")) {
			dao = new CommonDao(Cons.queryFile, "INSERT_ACCT_"+dbType, arr); //postgresql
		}else {
			dao = new CommonDao(Cons.queryFile, "INSERT_ACCT", arr);
		}		
		int res = dao.executeUpdate();
		// One or more affected rows gives "0"; zero gives "9", which process reports as DBE.
		if( res > 0 )
			return "0";
		else
			return "9";
	}

}
