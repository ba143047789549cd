/*
 * Checks Seedx against a fixed key, plaintext and ciphertext triple in both directions. It also
 * checks that UtilSocket's padded encrypt and block decrypt give back a Korean telegram byte for
 * byte. The second test sets ENCKEY itself, because UtilSocket reads that property when it is
 * constructed.
 */
package solledor.common.kisa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import solledor.util.UtilSocket;

import java.util.Arrays;

import org.junit.Test;

public class SeedxTest {

	/**
	 * Reads two hex digits per byte and ignores an odd trailing digit, since the length is halved
	 * with integer division. For example "0A0B" gives {10, 11}.
	 */
	static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	@Test
	public void rfc4269FirstVector() {
		int[] roundKey = new int[32];
		Seedx.SeedRoundKey(roundKey, new byte[16]);
		byte[] cipher = new byte[16], plain = new byte[16];
		Seedx.SeedEncrypt(hex("000102030405060708090A0B0C0D0E0F"), roundKey, cipher);
		assertArrayEquals(hex("5EBAC6E0054E166819AFF1CC6D346CDB"), cipher);
		// The same roundKey array works for decryption because process only reads its first four
		// words and never changes them.
		Seedx.SeedDecrypt(cipher, roundKey, plain);
		assertArrayEquals(hex("000102030405060708090A0B0C0D0E0F"), plain);
	}

	@Test
	public void readDecUndoesSendEncOfKoreanTelegram() throws Exception {
		// Must be set before new UtilSocket(), whose field initializer reads it. The 16 characters
		// fill the 16 bytes that SeedRoundKey wraps.
		System.setProperty("ENCKEY", "SolledorSeedKey1");
		// In EUC-KR each Hangul syllable takes two bytes: 5 + 8 + 1 + 4 + 1 + 6 + 1 + 12 gives 38
		// bytes.
		byte[] telegram = "0045 가상계좌 입금 홍길동 000000030000".getBytes("EUC-KR");
		assertEquals(false, telegram.length % 16 == 0);
		byte[] cipher = new UtilSocket().sendEnc(telegram);
		// sendEnc rounds 38 up to (38 + 15) / 16 * 16 = 48, which means three blocks.
		assertEquals(48, cipher.length);
		byte[] plain = new UtilSocket().readDec(cipher);
		assertArrayEquals(telegram, Arrays.copyOf(plain, telegram.length));
		// The 10 padding bytes decrypt back to spaces, so trimming them leaves nothing.
		assertEquals("", new String(plain, telegram.length, plain.length - telegram.length).trim());
	}
}
