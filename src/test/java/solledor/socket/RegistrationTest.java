/*
 * Runs the registration job (Proc8230 for kib, Proc8160 for cvs) against a BankStub server. That
 * server is started from a temporary copy of the deployment folder, with its own ENCYN and
 * REG_PORT. setUp seeds one account with REG_YN N and one with Y. The tests then check that only N
 * accounts are sent and marked Y, that the daily TB_RVAS_TRNO counter rises per run, and that
 * failures leave N. Each test uses its own port offset, so every BankStub variant keeps its own
 * listener.
 */
package solledor.socket;

import static org.junit.Assert.assertEquals;

import solledor.JobTestBase;
import solledor.socket.cvs.cs8160.Proc8160;
import solledor.socket.kib.cs8230.Proc8230;

import java.io.DataInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * REG_YN=Y registration (kib Proc8230, cvs Proc8160) against the bank stand-in in stubs/, on
 * PostgreSQL and MariaDB.
 */
@RunWith(Parameterized.class)
public class RegistrationTest extends JobTestBase {
	/**
	 * Static, so a port's BankStub is started only once across all parameter runs. Its daemon
	 * thread keeps listening until the JVM exits.
	 */
	private static final Set<Integer> stubs = new HashSet<Integer>();

	@Parameters(name = "{0}")
	public static List<Object[]> data() {
		// Both CMCTYPEs, each on PostgreSQL and MariaDB, so the registration job is exercised in
		// all four folders.
		return Arrays.asList(new Object[][] { { "kib" }, { "kib-mariadb" }, { "cvs" }, { "cvs-mariadb" } });
	}

	private final String dir;
	private int regPort;

	public RegistrationTest(String dir) {
		this.dir = dir;
	}

	@Before
	public void setUp() throws Exception {
		use(dir);
		// Read after use() has loaded the folder. The tests reuse it as a base and add 10, 20, 30
		// or 90 to it.
		regPort = Integer.parseInt(System.getProperty("REG_PORT"));
		// REG_YN N marks this account as the one the job must send. The second account is already
		// Y and must be left out.
		account("088", "11112222333344", "1", 0, "29991231", "N");
		account("088", "55556666777788", "1", 0, "29991231", "Y");
	}

	/** Starts (once) a stand-in from a copy of this deployment's folder, and points the program at it. */
	private void bank(String encyn, int port, String code) throws Exception {
		if (stubs.add(port)) {
			// The copy gets the same xml layouts, so BankStub cuts and builds telegrams exactly as
			// the program does.
			Path d = Files.createTempDirectory("bank");
			Files.createDirectory(d.resolve("xml"));
			File xml = new File("conf/" + dir + "/xml");
			for (File f : xml.listFiles()) Files.copy(f.toPath(), d.resolve("xml").resolve(f.getName()));
			// Only ENCYN and REG_PORT change, so BankStub listens on the given port with the given
			// encryption setting.
			String props = new String(Files.readAllBytes(new File("conf/" + dir + "/solledor.properties").toPath()), "ISO-8859-1")
					.replaceAll("ENCYN=.", "ENCYN=" + encyn).replaceAll("REG_PORT=\\d+", "REG_PORT=" + port);
			Files.write(d.resolve("solledor.properties"), props.getBytes("ISO-8859-1"));
			Thread t = new Thread(() -> {
				try {
					// Loaded by name from the default package. main gets the copied folder with a
					// trailing separator, plus the reply code to send, where null means none is
					// given.
					Class.forName("BankStub").getMethod("main", String[].class).invoke(null,
							(Object) new String[] { d + File.separator, code });
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			t.setDaemon(true);
			t.start();
			awaitPort(port);
		}
		// Set on every call, not only at first start, because use() reloads the folder's values
		// before each test.
		System.setProperty("ENCYN", encyn);
		System.setProperty("REG_PORT", String.valueOf(port));
	}

	private static void register() {
		if ("kib".equals(System.getProperty("CMCTYPE"))) new Proc8230().run();
		else new Proc8160().run();
	}

	private static String registered(String acct) throws Exception {
		return value("SELECT REG_YN FROM TB_RVAS_MAST WHERE ACCT_NO = ?", acct);
	}

	@Test
	public void unregisteredAccountIsSentAndMarkedAndCounterAdvances() throws Exception {
		// The first run sends 11112222333344 and sets today's SEQ_NO for org 12345678 to 1.
		// Resetting the other account to N and running again must register it and raise the
		// counter to 2.
		bank("N", regPort, null);
		register();
		assertEquals("Y", registered("11112222333344"));
		assertEquals("1", value("SELECT SEQ_NO FROM TB_RVAS_TRNO WHERE TR_DT = ? AND ORG_CD = '12345678'", TODAY));
		sql("UPDATE TB_RVAS_MAST SET REG_YN = 'N' WHERE ACCT_NO = '55556666777788'");
		register();
		assertEquals("Y", registered("55556666777788"));
		assertEquals("2", value("SELECT SEQ_NO FROM TB_RVAS_TRNO WHERE TR_DT = ? AND ORG_CD = '12345678'", TODAY));
	}

	@Test
	public void encryptedReplyIsDecryptedAndMarked() throws Exception {
		// A separate port, so this BankStub runs with ENCYN=Y. The job must decrypt its reply
		// before it can mark the account.
		bank("Y", regPort + 10, null);
		register();
		assertEquals("Y", registered("11112222333344"));
	}

	@Test
	public void failureReplyLeavesAccountUnregistered() throws Exception {
		// kib replies carry a three-digit code and cvs a four-digit one. Either way this code is
		// not the success value, so REG_YN stays N.
		bank("N", regPort + 20, "kib".equals(System.getProperty("CMCTYPE")) ? "999" : "9999");
		register();
		assertEquals("N", registered("11112222333344"));
	}

	@Test
	public void shortReplyIsReadUpToItsLength() throws Exception {
		boolean kib = "kib".equals(System.getProperty("CMCTYPE"));
		Map<String, String> v = new HashMap<String, String>();
		v.put("응답코드", kib ? "000" : "0000");
		// The first 60 bytes of a success reply. The prefix "0064" is 60 + 4 because the length
		// counts its own four bytes.
		byte[] part = Arrays.copyOf(telegram(kib ? "02008230" : "02008160", v), 60);
		try (ServerSocket bank = new ServerSocket(regPort + 30)) {
			Thread t = new Thread(() -> {
				try (Socket s = bank.accept()) {
					DataInputStream in = new DataInputStream(s.getInputStream());
					byte[] len = new byte[4];
					in.readFully(len);
					// The request's prefix also counts itself, so 4 is taken off before the rest
					// is read.
					in.readFully(new byte[Integer.parseInt(new String(len).trim()) - 4]);
					// After writing, the thread drains the socket until the client closes it. The
					// job therefore cannot rely on end of stream and must stop at the declared
					// length.
					s.getOutputStream().write(concat("0064".getBytes(), part));
					while (in.read() >= 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			t.start();
			System.setProperty("ENCYN", "N");
			System.setProperty("REG_PORT", String.valueOf(regPort + 30));
			register();
			// Waits until the job has closed its side, so the thread is done before the assertion.
			t.join();
		}
		assertEquals("Y", registered("11112222333344"));
	}

	@Test
	public void bankDownLeavesAccountUnregistered() throws Exception {
		// Nothing listens on this offset, so the connection fails and the account must stay N.
		System.setProperty("REG_PORT", String.valueOf(regPort + 90));
		register();
		assertEquals("N", registered("11112222333344"));
	}
}
