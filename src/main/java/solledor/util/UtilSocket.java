/*
 * SEED encryption of a whole telegram body with the ENCKEY property: sendEnc pads with spaces to a
 * multiple of 16 bytes and encrypts block by block; readDec decrypts block by block.
 */
package solledor.util;

import solledor.common.kisa.Seedx;

import java.util.Arrays;

public class UtilSocket {

	private byte[] pbUserKey = System.getProperty("ENCKEY").getBytes();
	private int[] pdwRoundKey = new int[32];

	public byte[] sendEnc(byte[] plain) {
		int padded = (plain.length + 15) / 16 * 16;
		byte[] src = Arrays.copyOf(plain, padded);
		Arrays.fill(src, plain.length, padded, (byte) ' ');
		return blocks(true, src);
	}

	public byte[] readDec(byte[] cipher) {
		return blocks(false, cipher);
	}

	private byte[] blocks(boolean encrypt, byte[] src) {
		Seedx.SeedRoundKey(pdwRoundKey, pbUserKey);
		byte[] ret = new byte[src.length];
		byte[] in = new byte[16];
		byte[] out = new byte[16];
		for (int i = 0; i + 16 <= src.length; i += 16) {
			System.arraycopy(src, i, in, 0, 16);
			if (encrypt) Seedx.SeedEncrypt(in, pdwRoundKey, out);
			else Seedx.SeedDecrypt(in, pdwRoundKey, out);
			System.arraycopy(out, 0, ret, i, 16);
		}
		return ret;
	}
}
