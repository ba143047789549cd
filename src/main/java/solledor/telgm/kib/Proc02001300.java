/*
 * Processes a deposit notice the way the notice-mode path of Proc02001100 does, but without
 * consulting ISNOTICE. The master row only supplies client code and name, a held bank and account
 * kind is answered 000 without storing, and a duplicate is answered without a second insert. It
 * adds a deadline rule: when column 6 of the master row is present and that yyyyMMdd value is
 * before today, the deposit is refused with 2233 instead of being inserted. Any exception becomes
 * 999.
 */
package solledor.telgm.kib;

import solledor.common.Cons;
import solledor.common.dbintegrated.CommonDao;
import solledor.common.telgm.BaseProc;
import solledor.common.telgm.Proc;
import solledor.common.util.DateTime;
import solledor.telgm.kib.bean.Telgm02001300;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.log4j.Logger;

public class Proc02001300 extends BaseProc implements Proc  {
	private static Logger logger = Logger.getLogger( Proc02001300.class );
	
	String insRet = "";
	public byte[] process(Object src) throws Exception {
		
		Telgm02001300 o = (Telgm02001300) src;
		byte[] ret = null;
		
		// Header fields are set before the try so an error reply still carries them.
		o.set전문구분코드("0210");
		o.set거래시간(getTrTime());
		o.set송수신플래그("5");
		
		try {
			//1:거래처코드 2:거래처명 3:출금계좌 4:입금구분 5:금액 6:입금 마감일자
			HashMap<String, String> mastData = getMast(o);
			// A missing master row is not an error here; the insert proceeds with an empty client
			// code and name.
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
				String [] rv = System.getProperty("BAOGUBUNCD").split(",");
				for(int i = 0; i < rv.length; i++) {
					baoGubunCd.add(rv[i].trim());
				}
			}
			//수납보류코드에 해당하면 즉 수납 보류된 거래에 대해서는 중복 처리를 하지 않는다.
			if(baoGubunCd.contains(o.get취급은행코드()+":"+o.get출금계좌구분())) {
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
					o.set응답코드(Cons.CD000);
					o.set응답메시지("이미거래완료");				
				} else {
					// Without a master row, or with a null column 6, there is no deadline and the
					// insert goes ahead.
					String deadLine = mastData != null ? mastData.get("6") : null;
					boolean insert_flag = true;
					if(deadLine  != null) {
						// Both sides are yyyyMMdd strings parsed as ints, so numeric order follows
						// date order. A deadline equal to today still passes, and a non-numeric
						// deadline throws and becomes 999.
						if (  Integer.parseInt(deadLine) < Integer.parseInt(this.getDate())   ) {
							logger.debug("입금마감일 초과");
							insert_flag = false;
							o.set응답코드("2233");
							o.set응답메시지("입금마감일초과");
						}
					}			
					
					if(insert_flag) {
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

		ret = makeSndData("t02001300", o, System.getProperty("CMCTYPE") );
		
		return ret;

	}
	
	private HashMap<String, String> getMast (Telgm02001300 o) throws Exception {
		// 1.거래처코드 2.거래처명 3.출금계좌 4.입금구분 5.금액 6.입금마감일자
		String[] arr = new String[2];
		arr[0] = o.get취급은행코드();
		arr[1] = o.get입금계좌번호();

		CommonDao dao = new CommonDao(Cons.queryFile, "GET_MSTINFO", arr);
		return dao.executeQueryOneRow();
	}
	
	private HashMap<String, String> getTrChk (Telgm02001300 o) throws Exception {
		// 1.거래일자 2.거래일련번호 3.취급은행코드 4.입금계좌번호 5.노티구분(0:입금,1:입금취소)
		String[] arr = new String[5];
		arr[0] = o.get거래일자();
		arr[1] = o.get거래일련번호();
		arr[2] = o.get취급은행코드();
		arr[3] = o.get입금계좌번호();
		arr[4] = "0";

		CommonDao dao = new CommonDao(Cons.queryFile, "GET_TRCHK", arr);
		return dao.executeQueryOneRow();
	}
	
	private String insertAcct(Telgm02001300 o) throws Exception {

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
		// Leading zeros are dropped by the parse, so "0005000" is stored as "5000".
		arr[10] = String.valueOf( Long.parseLong(o.get거래금액()) ) ;
		arr[11] = o.get입금은행();
		arr[12] = o.get입금은행지점();
		arr[13] = o.get출금계좌성명();
		arr[14] = DateTime.getDateByPattern( "yyyyMMddHHmmss" );
		arr[15] = "WebCash";
		arr[16] = "N";
		arr[17] = "";
		
		// DBTYPE must be set; postgresql selects INSERT_ACCT_postgresql, and anything else selects
		// INSERT_ACCT.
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
	
	/**
	 * Returns today's date as yyyyMMdd in the JVM's default time zone, for comparison with the
	 * master deadline.
	 */
	private String getDate() {
		//현재 날짜
		SimpleDateFormat formatter = new SimpleDateFormat( "yyyyMMdd", Locale.KOREA );
		Date currentTime = new Date();
		return formatter.format(currentTime);	
	}
}
