package solledor;

import solledor.common.ldr.Ldr;
import solledor.socket.LoadProperties;
import solledor.socket.Server;
import solledor.util.UtilSocket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.jdom.Element;

/**
 * Loads a shipped deployment folder the way SoRun does, starts the program's own Server on its
 * PORT, and talks to it as a bank or VAN would: telegrams are cut from the shipped XML layouts.
 */
public abstract class JobTestBase {
	public static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());
	private static final Set<String> servers = new HashSet<String>();

	static {
		PropertyConfigurator.configure("conf/kib/log4j/log4j.properties");
		Logger.getRootLogger().setLevel(Level.WARN);
	}

	/** The deployment folders of one CMCTYPE: PostgreSQL and MariaDB. */
	public static List<Object[]> folders(String cmcType) {
		return Arrays.asList(new Object[][] { { cmcType }, { cmcType + "-mariadb" } });
	}

	/** Loads conf/dir/, empties the tables and starts the server for that PORT once. */
	public static void use(String dir) throws Exception {
		System.setProperty("curDir", "conf/" + dir + "/");
		new LoadProperties().loadProperties();
		sql("DELETE FROM TB_RVAS_CHRG");
		sql("DELETE FROM TB_RVAS_MAST");
		sql("DELETE FROM TB_RVAS_TRNO");
		String port = System.getProperty("PORT");
		if (servers.add(port)) {
			Thread server = new Thread(new Server());
			server.setDaemon(true);
			server.start();
			awaitPort(Integer.parseInt(port));
		}
	}

	/** Waits until something listens on the port (at most about 5 seconds). */
	public static void awaitPort(int port) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (Exception e) {
				Thread.sleep(50);
			}
		}
	}

	private static Connection connect() throws Exception {
		return DriverManager.getConnection(System.getProperty("CONDB"), System.getProperty("CONUSER"),
				System.getProperty("CONPASSWD"));
	}

	public static int sql(String q, Object... args) throws Exception {
		try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(q)) {
			for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
			return ps.executeUpdate();
		}
	}

	/** First column of the first row, or null. */
	public static String value(String q, Object... args) throws Exception {
		try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(q)) {
			for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	public static void account(String bank, String acct, String inGb, long amt, String endDt, String regYn)
			throws Exception {
		sql("INSERT INTO TB_RVAS_MAST (BANK_CD, ACCT_NO, ORG_CD, CUST_CD, CUST_NM, OUT_ACCT, IN_GB, AMT, START_DT,"
				+ " END_DT, ACCT_STAT, REG_YN) VALUES (?, ?, '12345678', 'C001', '솔레도르', '1002003004', ?, ?,"
				+ " '20260101', ?, '01', ?)", bank, acct, inGb, amt, endDt, regYn);
	}

	public static int ledger(String acct, String notiGb) throws Exception {
		return Integer.parseInt(value("SELECT COUNT(*) FROM TB_RVAS_CHRG WHERE ACCT_NO = ? AND NOTI_GB = ?", acct, notiGb));
	}

	private static List<?> layout(String name) {
		String cmc = System.getProperty("CMCTYPE");
		return Ldr.getInstanceFromFile("xml/telgm_" + cmc + ".xml").getContent(name);
	}

	private static int length(List<?> layout) {
		int n = 0;
		for (Object o : layout) if (o instanceof Element) n += Integer.parseInt(((Element) o).getAttributeValue("L"));
		return n;
	}

	/** tcommon + t<dc> with the given values, each padded to its L; 전문길이 is the layout's length. */
	public static byte[] telegram(String dc, Map<String, String> values) throws Exception {
		List<?> common = layout("tcommon"), body = layout("t" + dc);
		values.put("전문길이", String.format("%04d", length(common) + length(body)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (List<?> part : Arrays.asList(common, body)) {
			for (Object o : part) {
				if (!(o instanceof Element)) continue;
				Element el = (Element) o;
				int len = Integer.parseInt(el.getAttributeValue("L"));
				String v = values.containsKey(el.getName()) ? values.get(el.getName()) : "";
				byte[] b = v.getBytes("EUC-KR");
				byte[] field = new byte[len];
				Arrays.fill(field, (byte) ' ');
				System.arraycopy(b, 0, field, "R".equals(el.getAttributeValue("A")) ? len - b.length : 0, b.length);
				out.write(field);
			}
		}
		return out.toByteArray();
	}

	/** Field values of a plain reply cut by the layout. */
	public static Map<String, String> fields(String dc, byte[] plain) throws Exception {
		Map<String, String> ret = new LinkedHashMap<String, String>();
		int pos = 0;
		for (List<?> part : Arrays.asList(layout("tcommon"), layout("t" + dc))) {
			for (Object o : part) {
				if (!(o instanceof Element)) continue;
				Element el = (Element) o;
				int len = Integer.parseInt(el.getAttributeValue("L"));
				ret.put(el.getName(), new String(plain, pos, len, "EUC-KR").trim());
				pos += len;
			}
		}
		return ret;
	}

	/**
	 * Sends a plain telegram framed as the deployment's wire format (kib: length prefix; cvs plain:
	 * none; ENCYN=Y: length prefix + SEED cipher) and returns the plain reply without its prefix.
	 */
	public static byte[] exchange(byte[] plain) throws Exception {
		boolean enc = "Y".equals(System.getProperty("ENCYN"));
		boolean prefix = enc || !"cvs".equals(System.getProperty("CMCTYPE"));
		byte[] body = enc ? new UtilSocket().sendEnc(plain) : plain;
		byte[] sent = prefix ? concat(String.format("%04d", body.length + 4).getBytes(), body) : body;
		byte[] reply = send(sent);
		if (prefix) {
			reply = Arrays.copyOfRange(reply, 4, reply.length);
			if (enc && reply.length % 16 == 0) reply = new UtilSocket().readDec(reply);
		}
		return reply;
	}

	/** Writes raw bytes to the server and reads until it closes the connection. */
	public static byte[] send(byte[] raw) throws Exception {
		try (Socket s = new Socket("127.0.0.1", Integer.parseInt(System.getProperty("PORT")))) {
			s.setSoTimeout(20000);
			OutputStream os = s.getOutputStream();
			os.write(raw);
			os.flush();
			InputStream in = s.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			return out.toByteArray();
		}
	}

	public static byte[] concat(byte[] a, byte[] b) {
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
