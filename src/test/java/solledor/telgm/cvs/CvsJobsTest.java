/*
 * Drives the cvs telegram jobs through the running Server in both database folders, using four
 * seeded accounts. FREE accepts any amount, FIXED takes exactly 50000, CLOSED has an end date in
 * the past, and BADDATE has a four-character end date. call builds the "0200" + code layout,
 * exchanges it and cuts the reply by the same layout. The tests check answers for inquiry (1200),
 * deposit (1300) and cancel (1400), and the TB_RVAS_CHRG rows they leave, counted by ledger().
 */
package solledor.telgm.cvs;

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

/** The cvs telegram jobs over the server's socket, on PostgreSQL and MariaDB. */
@RunWith(Parameterized.class)
public class CvsJobsTest extends JobTestBase {
	/**
	 * Account numbers seeded in setUp. Each one steers a job down a different branch.
	 */
	static final String FREE = "11112222333344", FIXED = "55556666777788", CLOSED = "99990000111122", BADDATE = "44443333222211";

	@Parameters(name = "{0}")
	public static List<Object[]> data() {
		return folders("cvs");
	}

	private final String dir;

	public CvsJobsTest(String dir) {
		this.dir = dir;
	}

	@Before
	public void setUp() throws Exception {
		use(dir);
		account("088", FREE, "1", 0, "29991231", "Y");
		// IN_GB 2 with AMT 50000 and an empty end date. The inquiries below show that an empty end
		// date is not refused.
		account("088", FIXED, "2", 50000, "", "Y");
		account("088", CLOSED, "1", 0, "20000101", "Y");
		account("088", BADDATE, "1", 0, "2999", "Y");
	}

	/**
	 * telegram() fills 전문길이 from the layout, so the caller never sets it. Fields left out of v are
	 * sent as spaces.
	 */
	static Map<String, String> call(String dc4, String bank, String acct, String amount, String serial) throws Exception {
		Map<String, String> v = new HashMap<String, String>();
		v.put("거래일자", TODAY);
		v.put("거래시간", "101010");
		v.put("전문일련번호", serial);
		v.put("전문종류", "0200");
		v.put("거래코드", dc4);
		v.put("기관코드", "12345678");
		v.put("기관지점코드", "0000001");
		v.put("연계은행코드", bank);
		v.put("가상계좌번호", acct);
		v.put("입금인", "홍길동");
		v.put("입금은행", "20");
		v.put("지점명", "강남지점");
		v.put("거래금액", amount);
		Map<String, String> r = fields("0200" + dc4, exchange(telegram("0200" + dc4, v)));
		// Each cvs reply must declare 0300 as its length.
		assertEquals("0300", r.get("전문길이"));
		return r;
	}

	@Test
	public void inquiryAnswersEachCode() throws Exception {
		Map<String, String> r = call("1200", "88", FREE, "10000", "00000001");
		assertEquals("0210", r.get("전문종류"));
		assertEquals("0000", r.get("응답코드"));
		assertEquals("솔레도르", r.get("고객명"));
		// With bank code 26 the reply must echo 26 back in 연계은행코드, not the 088 stored on the
		// account.
		r = call("1200", "26", FREE, "10000", "00000002");
		assertEquals("0000", r.get("응답코드"));
		assertEquals("26", r.get("연계은행코드"));
		assertEquals("1111", call("1200", "88", "12121212121212", "10000", "00000003").get("응답코드"));
		assertEquals("2222", call("1200", "88", FIXED, "40000", "00000004").get("응답코드"));
		r = call("1200", "26", FIXED, "40000", "00000008");
		assertEquals("2222", r.get("응답코드"));
		assertEquals("26", r.get("연계은행코드"));
		// "000000050000" is accepted as 50000, so amounts are compared as numbers, and leading
		// zeros do not matter.
		assertEquals("0000", call("1200", "88", FIXED, "000000050000", "00000005").get("응답코드"));
		assertEquals("입금마감일초과", call("1200", "88", CLOSED, "10000", "00000006").get("응답메시지"));
		// The end date "2999" has only four characters. It gets its own code and message, separate
		// from a past deadline.
		r = call("1200", "88", BADDATE, "10000", "00000007");
		assertEquals("2233", r.get("응답코드"));
		assertEquals("입금마감일설정오류", r.get("응답메시지"));
	}

	@Test
	public void depositIsRecordedOnceAndRepeatGetsStoredCode() throws Exception {
		assertEquals("0000", call("1300", "88", FREE, "000000030000", "00000011").get("응답코드"));
		assertEquals(1, ledger(FREE, "0"));
		// Shows the stored row: the two-digit 입금은행 "20" is kept as "020", and the amount
		// "000000030000" as 30000.
		assertEquals("088|020|강남지점|홍길동|30000", value("SELECT CONCAT(BANK_CD, '|', IN_BANK_CD, '|', IN_BRANCH, '|',"
				+ " SENDER_NM, '|', TR_AMT) FROM TB_RVAS_CHRG WHERE ACCT_NO = ?", FREE));

		// The same serial with the same amount is answered 0000 with the already-done message,
		// even through bank code 26. With a different amount the answer is 9999. The ledger still
		// holds one row.
		Map<String, String> r = call("1300", "88", FREE, "000000030000", "00000011");
		assertEquals("0000", r.get("응답코드"));
		assertEquals("이미거래완료", r.get("응답메시지"));
		r = call("1300", "26", FREE, "000000030000", "00000011");
		assertEquals("이미거래완료", r.get("응답메시지"));
		assertEquals("26", r.get("연계은행코드"));
		assertEquals("9999", call("1300", "88", FREE, "000000031000", "00000011").get("응답코드"));
		assertEquals(1, ledger(FREE, "0"));
	}

	@Test
	public void depositPastDeadlineIsNotStored() throws Exception {
		// A past deadline is refused before anything is written, so no deposit row appears.
		assertEquals("2233", call("1300", "88", CLOSED, "30000", "00000021").get("응답코드"));
		assertEquals(0, ledger(CLOSED, "0"));
	}

	@Test
	public void cancelNeedsTheDepositAndIsRecordedOnce() throws Exception {
		// A cancel with no matching deposit is refused. After the deposit it succeeds, a repeat
		// returns the already-cancelled message, and only one NOTI_GB 1 row remains.
		Map<String, String> r = call("1400", "88", FREE, "30000", "00000031");
		assertEquals("9999", r.get("응답코드"));
		assertEquals("입금내역 없음", r.get("응답메시지"));
		call("1300", "88", FREE, "30000", "00000031");
		assertEquals("0000", call("1400", "88", FREE, "30000", "00000031").get("응답코드"));
		r = call("1400", "88", FREE, "30000", "00000031");
		assertEquals("0000", r.get("응답코드"));
		assertEquals("이미입금취소", r.get("응답메시지"));
		assertEquals(1, ledger(FREE, "1"));
	}

	@Test
	public void encryptedInquiryIsAnswered() throws Exception {
		// Set after use() has loaded the folder. exchange then sends a length prefix plus SEED
		// cipher, and decrypts the reply when its length is a multiple of 16.
		System.setProperty("ENCYN", "Y");
		Map<String, String> r = call("1200", "88", FREE, "10000", "00000041");
		assertEquals("0000", r.get("응답코드"));
		assertEquals("솔레도르", r.get("고객명"));
	}
}
