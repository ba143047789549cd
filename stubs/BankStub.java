/*
 * STAND-IN for the bank's (kib) or VAN's (cvs) virtual-account registration server, which cannot
 * be had here. It is not the real bank: it answers every registration telegram that SoRun's
 * REG_YN=Y thread sends by returning the same telegram with its response-code field set.
 *
 * It reads the deployment's solledor.properties (CMCTYPE, ENCYN, ENCKEY, REG_PORT) and the
 * response-code position from its xml/telgm_<CMCTYPE>.xml, listens on REG_PORT, logs each telegram it
 * gets, and answers with a 4-byte length prefix (message length + 4) before the body, SEED-encrypted
 * with ENCKEY when ENCYN=Y. A request comes with the same prefix, except cvs with ENCYN=N, which is
 * read by its own 4-byte length field (the first field of the telegram).
 * This file is kept in ASCII so that the source launcher compiles it under any file.encoding.
 *
 * Start (after the README's build command): java -Dfile.encoding=EUC-KR -cp "target/classes:$(cat target/classpath.txt)"
 *   stubs/BankStub.java conf/kib/ [responseCode]    (default 000 for kib, 0000 for cvs)
 */
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Properties;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class BankStub {
	private final boolean cvs, enc;
	private final byte[] key, code;
	private final int port;
	private int codeOffset;
	/** the layout field of the response code */
	private static final String CODE_FIELD = "\uC751\uB2F5\uCF54\uB4DC";

	public BankStub(String curDir, String responseCode) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(new File(curDir, "solledor.properties"))) {
			p.load(in);
		}
		String cmc = p.getProperty("CMCTYPE").trim().toLowerCase();
		cvs = "cvs".equals(cmc);
		enc = "Y".equalsIgnoreCase(p.getProperty("ENCYN", "N").trim());
		key = p.getProperty("ENCKEY", "").trim().getBytes();
		port = Integer.parseInt(p.getProperty("REG_PORT").trim());
		Element tcommon = null;
		Element root = new SAXBuilder().build(new File(curDir, "xml/telgm_" + cmc + ".xml")).getRootElement();
		for (Object o : root.getChildren("CONTENT"))
			if ("tcommon".equals(((Element) o).getAttributeValue("name"))) tcommon = (Element) o;
		int width = 0;
		for (Object o : tcommon.getChildren()) {
			Element el = (Element) o;
			width = Integer.parseInt(el.getAttributeValue("L"));
			if (CODE_FIELD.equals(el.getName())) break;
			codeOffset += width;
		}
		String c = responseCode != null ? responseCode : (cvs ? "0000" : "000");
		code = Arrays.copyOf(c.getBytes(), width);
		Arrays.fill(code, Math.min(c.length(), width), width, (byte) ' ');
	}

	public static void main(String[] args) throws Exception {
		BankStub stub = new BankStub(args[0], args.length > 1 ? args[1] : null);
		try (ServerSocket server = new ServerSocket(stub.port)) {
			System.out.println("BankStub listening on port " + stub.port);
			while (true) {
				try (Socket s = server.accept()) {
					stub.answer(s);
				} catch (Exception e) {
					System.out.println("BankStub: " + e);
				}
			}
		}
	}

	void answer(Socket s) throws Exception {
		DataInputStream in = new DataInputStream(s.getInputStream());
		byte[] len = new byte[4];
		in.readFully(len);
		byte[] body = new byte[Integer.parseInt(new String(len).trim()) - 4];
		in.readFully(body);
		if (cvs && !enc) body = concat(len, body);
		else if (enc) body = seed(false, body);
		System.out.println("BankStub received [" + new String(body, "EUC-KR") + "]");
		System.arraycopy(code, 0, body, codeOffset, code.length);
		if (enc) {
			int n = body.length;
			body = Arrays.copyOf(body, (n + 15) / 16 * 16);
			Arrays.fill(body, n, body.length, (byte) ' ');
			body = seed(true, body);
		}
		OutputStream out = s.getOutputStream();
		out.write(concat(String.format("%04d", body.length + 4).getBytes(), body));
		out.flush();
	}

	/** SEED with ENCKEY on each 16-byte block (Bouncy Castle's SEEDEngine). */
	private byte[] seed(boolean encrypt, byte[] data) {
		SEEDEngine engine = new SEEDEngine();
		engine.init(encrypt, new KeyParameter(key));
		byte[] out = new byte[data.length];
		for (int i = 0; i + 16 <= data.length; i += 16) engine.processBlock(data, i, out, i);
		return out;
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
