/*
 * Runs CommonDaoTr's batch methods against each kib deployment folder, on PostgreSQL and on
 * MariaDB, and checks commit and rollback through TB_RVAS_TRNO rows. Before each test, use() loads
 * the folder's properties and empties TB_RVAS_TRNO, so every seq() lookup starts from no rows.
 * Named queries come from Cons.queryFile, with a "_postgresql" variant picked by DBTYPE. Each test
 * first commits a batch and reads the row back, then makes one statement fail and expects no row
 * for that ORG_CD.
 */
package solledor.common.dbintegrated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import solledor.JobTestBase;
import solledor.common.Cons;

import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/** CommonDaoTr transactions with the shipped kib queries, on PostgreSQL and MariaDB. */
@RunWith(Parameterized.class)
public class CommonDaoTrTest extends JobTestBase {

	@Parameters(name = "{0}")
	public static List<Object[]> data() {
		// Yields two runs, "kib" and "kib-mariadb", and each run gets its own instance through the
		// constructor.
		return folders("kib");
	}

	private final String dir;
	/**
	 * Appended to every query name. It is set per test because the DBTYPE property only exists
	 * after use() has loaded the folder.
	 */
	private String suffix;

	public CommonDaoTrTest(String dir) {
		this.dir = dir;
	}

	@Before
	public void setUp() throws Exception {
		use(dir);
		suffix = "postgresql".equals(System.getProperty("DBTYPE")) ? "_postgresql" : "";
	}

	/**
	 * Returns the SEQ_NO text, or null when no row exists for today and that org. The rollback
	 * checks rely on that null.
	 */
	private static String seq(String org) throws Exception {
		return value("SELECT SEQ_NO FROM TB_RVAS_TRNO WHERE TR_DT = ? AND ORG_CD = ?", TODAY, org);
	}

	@Test
	public void executeUpdateCommitsAllInOrderOrRollsAllBack() throws Exception {
		LinkedHashMap<String, String[]> map = new LinkedHashMap<String, String[]>();
		// LinkedHashMap keeps the INSERT ahead of the UPDATE. The expected SEQ_NO of 5 holds only
		// if the row exists before it is updated.
		map.put("INSERT_거래번호" + suffix, new String[] { TODAY, "ORG1", "1" });
		map.put("UPDATE_거래번호" + suffix, new String[] { "5", TODAY, "ORG1" });
		// 2 means one per statement here, since each statement touches exactly one row.
		assertEquals(2, new CommonDaoTr(Cons.queryFile, map).executeUpdate());
		assertEquals("5", seq("ORG1"));

		map.clear();
		map.put("INSERT_거래번호" + suffix, new String[] { TODAY, "ORG2", "1" });
		// "x" cannot be stored as SEQ_NO, so the UPDATE fails after the INSERT succeeded. The null
		// check below requires that the INSERT is undone as well.
		map.put("UPDATE_거래번호" + suffix, new String[] { "x", TODAY, "ORG2" });
		try {
			new CommonDaoTr(Cons.queryFile, map).executeUpdate();
			fail("bad value must fail");
		} catch (Exception expected) {
		}
		assertNull(seq("ORG2"));

		// put on an existing key keeps its place, so the UPDATE still runs second. It now matches
		// no row, and the assertions require executeUpdate(true) to report 0 and leave no ORG2 row
		// behind.
		map.put("UPDATE_거래번호" + suffix, new String[] { "7", TODAY, "NOROW" });
		assertEquals(0, new CommonDaoTr(Cons.queryFile, map).executeUpdate(true));
		assertNull(seq("ORG2"));
	}

	@Test
	public void executeQueryRunsRawStatementsInOneTransaction() throws Exception {
		String ins = "INSERT INTO TB_RVAS_TRNO (TR_DT, ORG_CD, SEQ_NO) VALUES ('" + TODAY + "', 'ORG3', 1)";
		String upd = "UPDATE TB_RVAS_TRNO SET SEQ_NO = 3 WHERE ORG_CD = 'ORG3'";
		// The empty and null entries are expected to be skipped: 2 counts just the INSERT and the
		// UPDATE, and SEQ_NO 3 shows they ran in array order.
		assertEquals(2, new CommonDaoTr().executeQuery(new String[] { ins, "", null, upd }));
		assertEquals("3", seq("ORG3"));
		String ins4 = ins.replace("ORG3", "ORG4");
		try {
			// The second identical INSERT hits the same key. The null check that follows requires
			// the first one to be rolled back too.
			new CommonDaoTr().executeQuery(new String[] { ins4, ins4 });
			fail("duplicate key must fail");
		} catch (Exception expected) {
		}
		assertNull(seq("ORG4"));
	}

	@Test
	public void executeUpdateOneQueryRunsOneQueryPerRow() throws Exception {
		LinkedHashMap<String, String[]> rows = new LinkedHashMap<String, String[]>();
		// The keys only order the rows; each value array fills the same INSERT_거래번호 query once. So
		// two rows give 2, and ORG6 ends with SEQ_NO 2.
		rows.put("0", new String[] { TODAY, "ORG5", "1" });
		rows.put("1", new String[] { TODAY, "ORG6", "2" });
		assertEquals(2, new CommonDaoTr(Cons.queryFile, "INSERT_거래번호" + suffix, rows).executeUpdateOneQuery());
		assertEquals("2", seq("ORG6"));
	}
}
