/*
 * SEED block cipher (RFC 4269) on 16-byte blocks, handed on to Bouncy Castle's SEEDEngine.
 * SeedRoundKey keeps the 16-byte user key in the first four words of the caller's round-key
 * array (big-endian); SeedEncrypt and SeedDecrypt rebuild the key from there for each block.
 */
package solledor.common.kisa;

import java.nio.ByteBuffer;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

public class Seedx {

	public static void SeedRoundKey(int[] roundKey, byte[] userKey) {
		ByteBuffer key = ByteBuffer.wrap(userKey, 0, 16);
		for (int i = 0; i < 4; i++) {
			roundKey[i] = key.getInt();
		}
	}

	public static void SeedEncrypt(byte[] in, int[] roundKey, byte[] out) {
		process(true, in, roundKey, out);
	}

	public static void SeedDecrypt(byte[] in, int[] roundKey, byte[] out) {
		process(false, in, roundKey, out);
	}

	private static void process(boolean encrypt, byte[] in, int[] roundKey, byte[] out) {
		ByteBuffer key = ByteBuffer.allocate(16);
		for (int i = 0; i < 4; i++) {
			key.putInt(roundKey[i]);
		}
		SEEDEngine engine = new SEEDEngine();
		engine.init(encrypt, new KeyParameter(key.array()));
		engine.processBlock(in, 0, out, 0);
	}
}
