/*
 * Drives the dreambay telegram jobs through the running Server in both database folders. call
 * builds the layout named by type plus code, lets exchange frame it according to the folder's
 * ENCYN, and cuts the reply by the same layout. The tests use type 0200 with code 1100 for
 * inquiries and code 2100 for deposits, and type 0400 for cancels. FREE takes any amount, while
 * FIXED only takes 50000.
 */
package solledor.telgm.dreambay;

import static org.junit.Assert.assertEquals;

import solledor.JobTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/** The dreambay telegram jobs, SEED-encrypted, over the server's socket, on PostgreSQL and MariaDB. */
@RunWith(Parameterized.class)
public class DreambayJobsTest extends JobTestBase {
	/**
	 * Sixteen-digit account numbers, unlike the fourteen-digit ones in the cvs and kib tests.
	 */
	static final String FREE = "1111222233334444", FIXED = "5555666677778888";

	@Parameters(name = "{0}")
	public static List<Object[]> data() {
		return folders("dreambay");
	}

	private final String dir;

	public DreambayJobsTest(String dir) {
		this.dir = dir;
	}

	@Before
	public void setUp() throws Exception {
		use(dir);
		account("088", FREE, "1", 0, "29991231", "Y");
		account("088", FIXED, "2", 50000, "29991231", "Y");
	}

	static Map<String, String> call(String type, String code, String acct, String amount, String serial) throws Exception {
		Map<String, String> v = new HashMap<String, String>();
		v.put("거래일자", TODAY);
		v.put("거래시간", "101010");
		v.put("거래일련번호", serial);
		v.put("거래타입", type);
		v.put("거래코드", code);
		v.put("연계은행코드", "088");
		v.put("서비스기관코드", "12345678");
		v.put("가상계좌번호", acct);
		v.put("보내시는분", "홍길동");
		v.put("금액", amount);
		v.put("입금연계은행코드", "020");
		v.put("취급은행지점번호", "0201234");
		Map<String, String> r = fields(type + code, exchange(telegram(type + code, v)));
		// Every dreambay reply must declare 0200 as its length.
		assertEquals("0200", r.get("전문길이"));
		return r;
	}

	@Test
	public void inquiryAnswersNameOrRefuses() throws Exception {
		Map<String, String> r = call("0200", "1100", FREE, "10000", "00000001");
		assertEquals("0210", r.get("거래타입"));
		assertEquals("0000", r.get("응답코드"));
		// On success the account's CUST_NM comes back in the 보내시는분 field.
		assertEquals("솔레도르", r.get("보내시는분"));
		assertEquals("1111", call("0200", "1100", "1212121212121212", "10000", "00000002").get("응답코드"));
		assertEquals("2222", call("0200", "1100", FIXED, "40000", "00000003").get("응답코드"));
		// Thirteen digits with leading zeros still equal the 50000 fixed amount.
		assertEquals("0000", call("0200", "1100", FIXED, "0000000050000", "00000004").get("응답코드"));
	}

	@Test
	public void depositIsRecordedOnce() throws Exception {
		assertEquals("0000", call("0200", "2100", FREE, "30000", "00000011").get("응답코드"));
		// The stored row takes the sender, the 입금연계은행코드, the 7-digit 취급은행지점번호 and the 서비스기관코드
		// straight from the request.
		assertEquals("홍길동|020|0201234|12345678", value("SELECT CONCAT(SENDER_NM, '|', IN_BANK_CD, '|', IN_BRANCH, '|', ORG_CD)"
				+ " FROM TB_RVAS_CHRG WHERE ACCT_NO = ?", FREE));
		// A repeat with the same serial is answered 0000 again but stores nothing new.
		assertEquals("0000", call("0200", "2100", FREE, "30000", "00000011").get("응답코드"));
		assertEquals(1, ledger(FREE, "0"));
		// An unknown account gets 1111 and a wrong amount on FIXED gets 2222. Neither writes a
		// row.
		assertEquals("1111", call("0200", "2100", "1212121212121212", "30000", "00000012").get("응답코드"));
		assertEquals("2222", call("0200", "2100", FIXED, "30000", "00000013").get("응답코드"));
		assertEquals(0, ledger(FIXED, "0"));
	}

	@Test
	public void cancelIsWrittenOnlyForADepositAndOnce() throws Exception {
		// A cancel with no deposit is still answered 0000, but writes no NOTI_GB 1 row.
		assertEquals("0000", call("0400", "2100", FREE, "30000", "00000021").get("응답코드"));
		assertEquals(0, ledger(FREE, "1"));
		call("0200", "2100", FREE, "30000", "00000021");
		Map<String, String> r = call("0400", "2100", FREE, "30000", "00000021");
		assertEquals("0410", r.get("거래타입"));
		assertEquals("0000", r.get("응답코드"));
		// A repeated cancel leaves exactly one cancel row.
		call("0400", "2100", FREE, "30000", "00000021");
		assertEquals(1, ledger(FREE, "1"));
		// The cancel row must hold 088, not the 020 sent in 입금연계은행코드.
		assertEquals("088", value("SELECT IN_BANK_CD FROM TB_RVAS_CHRG WHERE ACCT_NO = ? AND NOTI_GB = '1'", FREE));
	}
}
