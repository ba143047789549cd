/*
 * Handles an incoming virtual-account deposit notice. It stamps the reply header, looks up the
 * account's master row and decides whether to record the deposit, then returns the reply built by
 * makeSndData. When the ISNOTICE property is Y, an unknown account is still recorded and a held
 * bank is answered 000. Otherwise an unknown account gets 344, and a fixed-amount account must
 * match the amount exactly. Both paths call getTrChk before insertAcct, so a repeated notice is
 * not stored twice.
 */
package solledor.telgm.kib;

import solledor.common.Cons;
import solledor.common.dbintegrated.CommonDao;
import solledor.common.telgm.BaseProc;
import solledor.common.telgm.Proc;
import solledor.common.util.DateTime;
import solledor.common.util.TUtil;
import solledor.telgm.kib.bean.Telgm02001100;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 가상계좌 입금 처리 (입금통보)
 */
public class Proc02001100 extends BaseProc implements Proc {
	private static Logger logger = Logger.getLogger( Proc02001100.class );
	
	/**
	 * Holds the last insertAcct result on the instance rather than in a local.
	 */
	String insRet = "";

	public byte[] process(Object src) throws Exception {
	
		Telgm02001100 o = (Telgm02001100) src;
		
		byte[] ret = null;
		
		// The header is set before the try, so even a 999 error reply carries 0210, the current
		// time and flag 5.
		o.set전문구분코드("0210");
		o.set거래시간(getTrTime());
		o.set송수신플래그("5");
		
		try {
			HashMap<String, String> mastData = getMast(o);
			
			if(System.getProperty("ISNOTICE") != null && System.getProperty("ISNOTICE").toUpperCase().equals("Y")){
				// In notice mode a missing master row is not an error; the insert still runs with
				// an empty client code and name.
				if (mastData == null || mastData.size() == 0) {
					o.set거래처코드("");
					o.set거래처명("");
				} else {
					o.set거래처코드(mastData.get("1"));
					o.set거래처명(mastData.get("2"));
				}
				
				//거래일자/일련번호/보류기관 으로 처리여부를 판단하여 처리한다.
				Set<String> baoGubunCd = new HashSet<String>();
				if(System.getProperty("BAOGUBUNCD") != null) {
					// BAOGUBUNCD is a comma list of bankCode:accountKind keys; for example "
					// 020:1,088:2" yields {020:1, 088:2} after trimming.
					String [] rv = System.getProperty("BAOGUBUNCD").split(",");
					for(int i = 0; i < rv.length; i++) {
						baoGubunCd.add(rv[i].trim());
					}
				}
				//수납보류코드에 해당하면 즉 수납 보류된 거래에 대해서는 중복 처리를 하지 않는다.
				if(baoGubunCd.contains(o.get취급은행코드()+":"+o.get출금계좌구분())) {
					// A held bank and account kind is answered as success with no duplicate check
					// and no insert.
					o.set응답코드(Cons.CD000);
					o.set응답메시지("정상처리");
				} else {
				
					HashMap<String, String> trData = getTrChk(o);
					
					String statCd = "";				
					if(trData != null) {
						statCd = trData.get("1");
					}	
					//이미 처리된 건 존재유무 판단		
					if (statCd != null && !statCd.equals("")) {
						// Any non-empty column 1 from the duplicate lookup means a matching row
						// exists, so the reply is 000 and nothing is inserted again.
						o.set응답코드(Cons.CD000);
						o.set응답메시지("이미거래완료");				
					} else {
		
						insRet = insertAcct(o);
						
						// Only "0" (at least one row written) counts as success; anything else is
						// DBE.
						if("0".equals(insRet)) {
							o.set응답코드(Cons.CD000);
							o.set응답메시지("정상처리");
						}else {
							o.set응답코드("DBE");
							o.set응답메시지("DB error");
						}
					}
				}			
			}else {
				
				if (mastData == null || mastData.size() == 0) {
					// Outside notice mode, an account with no master row is refused and nothing is
					// written.
					o.set응답코드("344");
					o.set응답메시지("수취인 계좌없음");
				} else {
					String inGb = TUtil.getNull(mastData.get("4"));
					logger.info("가상계좌 입금처리= " + 
							"가상계좌: " + o.get입금계좌번호() +
							"입금구분: " + inGb);
					// 2: 금액지정인 경우 금액정합성 체크
					if ( inGb.equals("2") ) {
						// For deposit kind 2 both amounts are compared as longs, so "0012000"
						// equals "12000"; a blank or non-numeric value throws and ends as 999.
						if ( !(Long.parseLong(TUtil.getNull(mastData.get("5")))
								== Long.parseLong(o.get거래금액())) ) {
							o.set응답코드("604");
							o.set응답메시지("거래금액 오류");
							// The mismatch reply is built and returned here, skipping the
							// duplicate check and the insert.
							ret = makeSndData("t02001100", o, System.getProperty("CMCTYPE") );
							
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
						o.set응답메시지("이미거래완료");				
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
			}
			
			
		}catch (Exception e) {
			logger.error(Cons.elog(e));
			o.set응답코드(Cons.CD999);
			o.set응답메시지(this.getTelgmErrMsg(e, 40));
		}

		ret = makeSndData("t02001100", o, System.getProperty("CMCTYPE") );
		
		return ret;
	}
	
	/**
	 * Fetches one master row by handling bank code and account number; process treats null or an
	 * empty map as no account.
	 */
	private HashMap<String, String> getMast (Telgm02001100 o) throws Exception {
		// 1.거래처코드 2.거래처명 3.출금계좌 4.입금구분 5.금액 6.입금마감일자
		String[] arr = new String[2];
		arr[0] = o.get취급은행코드();
		arr[1] = o.get입금계좌번호();

		CommonDao dao = new CommonDao(Cons.queryFile, "GET_MSTINFO", arr);
		return dao.executeQueryOneRow();
	}
	
	private HashMap<String, String> getTrChk (Telgm02001100 o) throws Exception {
		// 1.거래일자 2.거래일련번호 3.취급은행코드 4.입금계좌번호 5.노티구분(0:입금,1:입금취소)
		String[] arr = new String[5];
		arr[0] = o.get거래일자();
		arr[1] = o.get거래일련번호();
		arr[2] = o.get취급은행코드();
		arr[3] = o.get입금계좌번호();
		// Notice type 0 marks a deposit, the same value insertAcct stores in arr[5].
		arr[4] = "0";

		CommonDao dao = new CommonDao(Cons.queryFile, "GET_TRCHK", arr);
		return dao.executeQueryOneRow();
	}
	
	private String insertAcct(Telgm02001100 o) throws Exception {

		String dbType = System.getProperty("DBTYPE");
		CommonDao dao = null;
		
		String[] arr = new String[18];
		arr[0] = o.get거래일자();
		arr[1] = o.get거래일련번호();
		arr[2] = o.get취급은행코드();
		arr[3] = o.getCS관리기관코드();
		arr[4] = o.get입금계좌번호();
		arr[5] = "0"; //notigb (입금)
		arr[6] = o.get거래처코드();
		arr[7] = o.get거래처명();
		arr[8] = "0000";
		arr[9] = o.get거래시간();
		// Parsing drops leading zeros, so "0012000" is stored as "12000".
		arr[10] = String.valueOf( Long.parseLong(o.get거래금액()) ) ;
		arr[11] = o.get입금은행();
		arr[12] = o.get입금은행지점();
		arr[13] = o.get출금계좌성명();
		arr[14] = DateTime.getDateByPattern( "yyyyMMddHHmmss" );
		arr[15] = "WebCash";
		arr[16] = "N";
		arr[17] = "";
		
		// DBTYPE must be set; postgresql selects INSERT_ACCT_postgresql, and any other value
		// selects INSERT_ACCT.
		if (dbType.equals("postgresql")) {
			dao = new CommonDao(Cons.queryFile, "INSERT_ACCT_"+dbType, arr); //postgresql
		}else {
			dao = new CommonDao(Cons.queryFile, "INSERT_ACCT", arr);
		}		
		int res = dao.executeUpdate();
		if( res > 0 )
			return "0";
		else
			return "9";
	}

}
