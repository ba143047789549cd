/*
 * Drives the kib telegram jobs through the running Server in both database folders. request builds
 * the common and body fields, and call exchanges them and requires a 600-byte reply after the
 * prefix. The tests cover inquiry (4100), deposits (1100 and 1300), cancels (0400) and notice
 * mode. They also cover error replies for an unknown code and a broken length prefix, and a reply
 * whose length follows the header's declared length. The seeded accounts are FREE (any amount),
 * FIXED (exactly 50000) and CLOSED (end date in the past).
 */
package solledor.telgm.kib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import solledor.JobTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/** The kib telegram jobs over the server's socket, on PostgreSQL and MariaDB. */
@RunWith(Parameterized.class)
public class KibJobsTest extends JobTestBase {
	static final String FREE = "11112222333344", FIXED = "55556666777788", CLOSED = "99990000111122";

	@Parameters(name = "{0}")
	public static List<Object[]> data() {
		return folders("kib");
	}

	private final String dir;

	public KibJobsTest(String dir) {
		this.dir = dir;
	}

	@Before
	public void setUp() throws Exception {
		use(dir);
		account("088", FREE, "1", 0, "29991231", "Y");
		account("088", FIXED, "2", 50000, "29991231", "Y");
		account("088", CLOSED, "1", 0, "20000101", "Y");
	}

	/**
	 * kind and dc4 fill 전문구분코드 and 거래구분코드 here. The caller chooses the layout name separately,
	 * which lets a test pair a layout with a code outside it.
	 */
	static Map<String, String> request(String kind, String dc4, String acct, String amount, String serial) {
		Map<String, String> v = new HashMap<String, String>();
		v.put("CS번호", "0001");
		v.put("CS관리기관코드", "12345678");
		v.put("송수신플래그", "1");
		v.put("취급기관코드", "00000088");
		v.put("취급영업점코드", "0881234");
		v.put("매체구분", "1");
		v.put("전문구분코드", kind);
		v.put("거래구분코드", dc4);
		v.put("거래일자", TODAY);
		v.put("거래시간", "101010");
		v.put("거래일련번호", serial);
		v.put("거래금액", amount);
		v.put("입금계좌번호", acct);
		v.put("출금계좌구분", "1");
		v.put("출금계좌성명", "홍길동");
		return v;
	}

	static Map<String, String> call(String kind, String dc4, String acct, String amount, String serial) throws Exception {
		String dc = kind + dc4;
		byte[] reply = exchange(telegram(dc, request(kind, dc4, acct, amount, serial)));
		// kib replies are a fixed 600 bytes once the 4-byte prefix is removed.
		assertEquals(600, reply.length);
		return fields(dc, reply);
	}

	@Test
	public void inquiryAnswersNameOrRefuses() throws Exception {
		Map<String, String> r = call("0200", "4100", FREE, "10000", "0000001");
		assertEquals("0210", r.get("전문구분코드"));
		assertEquals("000", r.get("응답코드"));
		assertEquals("솔레도르", r.get("입금계좌성명"));
		// 344 marks an unknown account and 604 a wrong amount on FIXED. An inquiry never writes a
		// ledger row.
		assertEquals("344", call("0200", "4100", "12121212121212", "10000", "0000002").get("응답코드"));
		assertEquals("604", call("0200", "4100", FIXED, "40000", "0000003").get("응답코드"));
		assertEquals("000", call("0200", "4100", FIXED, "50000", "0000004").get("응답코드"));
		assertEquals(0, ledger(FREE, "0"));
	}

	@Test
	public void depositIsRecordedOnce() throws Exception {
		Map<String, String> r = call("0200", "1100", FREE, "30000", "0000011");
		assertEquals("000", r.get("응답코드"));
		assertEquals("정상처리", r.get("응답메시지"));
		assertEquals(1, ledger(FREE, "0"));
		assertEquals("30000", value("SELECT TR_AMT FROM TB_RVAS_CHRG WHERE ACCT_NO = ?", FREE));
		// CUST_CD and CUST_NM come from the master row seeded by account(). 취급영업점코드 "0881234" is
		// split into IN_BANK_CD "088" and IN_BRANCH "1234".
		assertEquals("C001|솔레도르|088|1234|홍길동|12345678", value("SELECT CONCAT(CUST_CD, '|', CUST_NM, '|', IN_BANK_CD, '|',"
				+ " IN_BRANCH, '|', SENDER_NM, '|', ORG_CD) FROM TB_RVAS_CHRG WHERE ACCT_NO = ?", FREE));

		r = call("0200", "1100", FREE, "30000", "0000011");
		assertEquals("000", r.get("응답코드"));
		// The same serial again is answered 000 with the already-done message, and the ledger
		// stays at one row.
		assertEquals("이미거래완료", r.get("응답메시지"));
		assertEquals(1, ledger(FREE, "0"));
	}

	@Test
	public void depositRefusesUnknownAccountAndWrongAmount() throws Exception {
		assertEquals("344", call("0200", "1100", "12121212121212", "30000", "0000021").get("응답코드"));
		assertEquals("604", call("0200", "1100", FIXED, "30000", "0000022").get("응답코드"));
		assertEquals(0, ledger(FIXED, "0") + ledger("12121212121212", "0"));
	}

	@Test
	public void noticeModeStoresUnknownAccountAndSkipsHeldBank() throws Exception {
		// Set after use(), so they hold for this test only, until the next use() reloads the
		// folder. BAOGUBUNCD is a comma-separated list of code:value pairs.
		System.setProperty("ISNOTICE", "Y");
		System.setProperty("BAOGUBUNCD", "020:1, 088:2");
		assertEquals("000", call("0200", "1100", "12121212121212", "30000", "0000031").get("응답코드"));
		// In notice mode an unknown account is accepted and stored. The customer columns are left
		// blank, and the concatenation must come out empty on both databases.
		assertEquals("", value("SELECT CONCAT(CUST_CD, CUST_NM) FROM TB_RVAS_CHRG WHERE ACCT_NO = ?", "12121212121212"));

		Map<String, String> held = request("0200", "1100", FREE, "30000", "0000032");
		// With 출금계좌구분 2 under this BAOGUBUNCD, the deposit is still answered 000 but no ledger row
		// is written.
		held.put("출금계좌구분", "2");
		assertEquals("000", fields("02001100", exchange(telegram("02001100", held))).get("응답코드"));
		assertEquals(0, ledger(FREE, "0"));
	}

	@Test
	public void deposit1300ChecksDeadline() throws Exception {
		assertEquals("000", call("0200", "1300", FREE, "30000", "0000041").get("응답코드"));
		assertEquals(1, ledger(FREE, "0"));
		assertEquals("이미거래완료", call("0200", "1300", FREE, "30000", "0000041").get("응답메시지"));
		// A 1300 deposit checks the deadline, while 1100 is not tested for it. CLOSED is refused
		// with 2233 and nothing is stored.
		Map<String, String> r = call("0200", "1300", CLOSED, "30000", "0000042");
		assertEquals("2233", r.get("응답코드"));
		assertEquals("입금마감일초과", r.get("응답메시지"));
		assertEquals(0, ledger(CLOSED, "0"));
	}

	@Test
	public void cancelsAreRecordedOnce() throws Exception {
		call("0200", "1100", FREE, "30000", "0000051");
		Map<String, String> r = call("0400", "1100", FREE, "30000", "0000051");
		assertEquals("0410", r.get("전문구분코드"));
		assertEquals("000", r.get("응답코드"));
		// This repeat-cancel message contains a space, unlike the cvs one.
		assertEquals("이미 입금취소", call("0400", "1100", FREE, "30000", "0000051").get("응답메시지"));
		assertEquals(1, ledger(FREE, "1"));
		// A cancel whose amount does not match FIXED's 50000 is refused with 604.
		assertEquals("604", call("0400", "1100", FIXED, "1000", "0000052").get("응답코드"));

		// A 1300 cancel on FIXED is accepted and recorded with no earlier deposit. A repeat gives
		// the already-cancelled message, and the single row keeps TR_AMT 50000.
		assertEquals("000", call("0400", "1300", FIXED, "50000", "0000053").get("응답코드"));
		assertEquals("이미 입금취소", call("0400", "1300", FIXED, "50000", "0000053").get("응답메시지"));
		assertEquals(1, ledger(FIXED, "1"));
		assertEquals("50000", value("SELECT TR_AMT FROM TB_RVAS_CHRG WHERE ACCT_NO = ? AND NOTI_GB = '1'", FIXED));
	}

	@Test
	public void unknownDcAndBrokenLengthGetErrorReplyAndServerGoesOn() throws Exception {
		// Uses the 02001100 layout but sets 거래구분코드 to 9999. The reply, with its prefix removed,
		// must begin with the exception class name.
		byte[] unknown = telegram("02001100", request("0200", "9999", FREE, "1", "0000061"));
		String reply = new String(exchange(unknown));
		assertTrue(reply, reply.startsWith("java.lang.ClassNotFoundException"));

		// Sent raw: "12ab" cannot be parsed as a length. The reply's own prefix must equal its
		// total length, exception text included.
		reply = new String(send("12ab0000".getBytes()));
		assertTrue(reply, reply.substring(4).startsWith("java.lang.NumberFormatException"));
		assertEquals(Integer.parseInt(reply.substring(0, 4)), reply.length());

		// The same Server must still answer a normal inquiry after both failures.
		assertEquals("000", call("0200", "4100", FREE, "10000", "0000062").get("응답코드"));
	}

	@Test
	public void replyHeaderAndBodyFollowTheDeclaredLength() throws Exception {
		byte[] plain = telegram("02004100", request("0200", "4100", FREE, "10000", "0000071"));
		// The frame is correct ("0604" is 600 + 4), but the header inside claims 0610. The reply
		// must be 614 bytes, which is the declared 610 plus the 4-byte prefix, and its prefix must
		// say so.
		System.arraycopy("0610".getBytes(), 0, plain, 0, 4);
		byte[] reply = send(concat("0604".getBytes(), plain));
		assertEquals(Integer.parseInt(new String(reply, 0, 4)), reply.length);
		assertEquals(614, reply.length);
	}
}
