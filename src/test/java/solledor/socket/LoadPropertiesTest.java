/*
 * Copies a kib folder's solledor.properties into a temporary folder, switches it to DBENCTYPE=Y,
 * and replaces the user and password with their Base64 forms. It then loads the copy and expects
 * the decoded password, a working connection built from it, and the untouched PACKAGE value. This
 * covers both databases through folders("kib").
 */
package solledor.socket;

import static org.junit.Assert.assertEquals;

import solledor.JobTestBase;
import solledor.common.dbintegrated.CommonDao;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

@RunWith(Parameterized.class)
public class LoadPropertiesTest extends JobTestBase {
	/**
	 * Gives each test a fresh folder that JUnit deletes afterwards, so the rewritten properties
	 * never touch conf/.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Parameters(name = "{0}")
	public static List<Object[]> data() {
		return folders("kib");
	}

	private final String dir;

	public LoadPropertiesTest(String dir) {
		this.dir = dir;
	}

	@Test
	public void base64UserAndPasswordConnect() throws Exception {
		String b64 = Base64.getEncoder().encodeToString("solledor".getBytes());
		// ISO-8859-1 maps each byte to one char and back, so non-ASCII bytes in the file survive
		// the rewrite. Each replace only matches those exact text forms; any other value is left
		// as it was.
		String props = new String(Files.readAllBytes(new File("conf/" + dir + "/solledor.properties").toPath()), "ISO-8859-1")
				.replace("DBENCTYPE=N", "DBENCTYPE=Y").replace("CONUSER=solledor", "CONUSER=" + b64)
				.replace("CONPASSWD=solledor", "CONPASSWD=" + b64);
		Files.write(new File(tmp.getRoot(), "solledor.properties").toPath(), props.getBytes("ISO-8859-1"));
		// Ends with the separator, like the "conf/<dir>/" value that use() sets, since
		// LoadProperties is given a folder prefix.
		System.setProperty("curDir", tmp.getRoot() + File.separator);
		new LoadProperties().loadProperties();
		assertEquals("solledor", System.getProperty("CONPASSWD"));
		// Connects with the decoded credentials now held in the system properties.
		new CommonDao("x").chkConnection();
		// Lines the rewrite did not touch must still load as before.
		assertEquals("solledor.telgm.kib", System.getProperty("PACKAGE"));
	}
}
