/*
 * Handles one request bean and always returns an encoded reply. process stamps the reply header
 * fields, fills 거래처코드 and 거래처명 from the GET_MSTINFO row, then asks GET_TRCHK whether a matching
 * record already exists. If one does, it answers 000 without writing; otherwise insertAcct inserts
 * a row and its "0" or "9" result picks 000 or DBE. Any exception becomes 999, and makeSndData
 * encodes the bean on every path.
 */
package solledor.telgm.kib;

import solledor.common.Cons;
import solledor.common.dbintegrated.CommonDao;
import solledor.common.telgm.BaseProc;
import solledor.common.telgm.Proc;
import solledor.common.util.DateTime;
import solledor.telgm.kib.bean.Telgm04001300;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class Proc04001300 extends BaseProc implements Proc {
	private static Logger logger = Logger.getLogger(Proc04001300.class);

	/**
	 * Result of the latest insertAcct call on this instance, read right after it is set.
	 */
	String  insRet = "";
	/////////////////////////////////////////////////
	// 입금취소 요청전문
	/////////////////////////////////////////////////
	public byte[] process(Object obj) throws Exception {
		Telgm04001300 o = (Telgm04001300)obj;
		HashMap<String, String> trData = null;
		HashMap<String, String> mastData = null;

		o.set전문구분코드("0410");
		o.set거래시간(getTrTime());
		o.set송수신플래그("5");
		try {
			mastData = getMast(o);

			if (mastData == null || mastData.size() == 0) {
				o.set거래처코드("");
				o.set거래처명("");

			} else {
				o.set거래처코드(mastData.get("1"));
				o.set거래처명(mastData.get("2"));
			}

			trData = getTrChk(o);

			String stat_cd = "";
			// A null row, or a null or empty column "1", means no prior record; e.g. column "1" =
			// "Y" answers 000 and skips the insert.
			if( trData != null ) stat_cd = trData.get("1");
			if( !(stat_cd == null || stat_cd.equals("")) ){
				o.set응답코드(Cons.CD000);
				o.set응답메시지("이미 입금취소");				
			} else { // 취소 이력이 없을 때
				insRet = insertAcct( o );
				if ( "0".equals(insRet) ) {
					o.set응답코드(Cons.CD000);
					o.set응답메시지("정상처리");	
				} else {
					o.set응답코드("DBE");
					o.set응답메시지("DB error");
				}
			}

		} catch (Exception e) {
			logger.error(Cons.elog(e));
			o.set응답코드(Cons.CD999);
			o.set응답메시지(getTelgmErrMsg(e, 40));
		}

		return makeSndData("t04001300", o, System.getProperty("CMCTYPE"));
	}


	private HashMap<String, String> getMast(Telgm04001300 o) throws Exception {
		String[] arr = new String[2];
		arr[0] = o.get취급은행코드();
		arr[1] = o.get입금계좌번호();

		CommonDao dao = new CommonDao(Cons.queryFile, "GET_MSTINFO", arr);
		return dao.executeQueryOneRow();
	}


	private HashMap<String, String> getTrChk(Telgm04001300 o) throws Exception {
		String[] arr = new String[5];
		arr[0] = o.get거래일자();
		arr[1] = o.get거래일련번호();
		arr[2] = o.get취급은행코드();
		arr[3] = o.get입금계좌번호();
		arr[4] = "1";

		CommonDao dao = new CommonDao(Cons.queryFile, "GET_TRCHK", arr);
		return dao.executeQueryOneRow();
	}


	private String  insertAcct(Telgm04001300 o) throws Exception {
		String dbType = System.getProperty("DBTYPE");

		CommonDao dao = null;
		String[] arr = new String[18];
		arr[0] = o.get거래일자();
		arr[1] = o.get거래일련번호();
		arr[2] = o.get취급은행코드();
		arr[3] = o.getCS관리기관코드();
		arr[4] = o.get입금계좌번호();
		arr[5] = "1";
		arr[6] = o.get거래처코드();
		arr[7] = o.get거래처명();
		arr[8] = "0000";
		arr[9] = o.get거래시간();
		// The round trip through Long drops leading zeros, e.g. "000000012000" becomes "12000"; a
		// blank or non-numeric amount throws here and process answers 999.
		arr[10] = String.valueOf(Long.parseLong(o.get거래금액()));
		arr[11] = o.get입금은행();
		arr[12] = o.get입금은행지점();
		arr[13] = o.get출금계좌성명();
		arr[14] = DateTime.getDateByPattern("yyyyMMddHHmmss"); // registertime
		arr[15] = "WebCash";
		arr[16] = "N";
		arr[17] = "";

		// Under postgresql the query name gains the suffix, e.g. INSERT_ACCT_postgresql; an unset
		// DBTYPE throws at equals and ends as 999.
		if (dbType.equals("postgresql")) {
			dao = new CommonDao(Cons.queryFile, "INSERT_ACCT_" + dbType, arr);
		} else {
			dao = new CommonDao(Cons.queryFile, "INSERT_ACCT", arr);
		}

		int res = dao.executeUpdate();
		if (res > 0) return "0";
		return "9";
	}

}
