/*
 * Checks Crypto: AES and 3DES round trips with a generated key in hex and Base64 forms, digests
 * and HMAC against known values, Base64 and hex conversions, and null results for a blank or null
 * key.
 */
package lcn.module.mobile.connectivity.support.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CryptoTest {

	private Crypto	crypto	= new Crypto();
	/**
	 * Uses the platform default charset; the tests only compare bytes, so any charset works.
	 */
	private byte[]	plain	= "모바일 message".getBytes();

	@Test
	public void aesAnd3desRoundTripWithGeneratedKey() throws Exception {
		String key = crypto.generateSecretKey(Crypto.ALGORITHM_KEY);
		// The generated key is a 32-character string, and both AES and 3DES accept it below.
		assertEquals(32, key.length());

		String aesHex = crypto.encryptAES(plain, key);
		// The cipher hex must differ from the plain hex, which shows that encryptAES changed the
		// bytes.
		assertNotEquals(crypto.toHex(plain), aesHex);
		assertArrayEquals(plain, crypto.decryptAES(aesHex, key));
		assertArrayEquals(plain, crypto.decryptAESWithBase64(crypto.encryptAESWithBase64(plain, key), key));

		assertArrayEquals(plain, crypto.decrypt3DES(crypto.encrypt3DES(plain, key), key));
		assertArrayEquals(plain, crypto.decrypt3DESWithBase64(crypto.encrypt3DESWithBase64(plain, key), key));
	}

	@Test
	public void knownDigestsAndEncodings() throws Exception {
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", crypto.generateHash(Crypto.ALGORITHM_SHA1, "abc"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", crypto.generateHash(Crypto.ALGORITHM_MD5, "abc"));
		// RFC 2202, HMAC-SHA1 test case 1
		assertEquals("b617318655057264e28bc0b6fb378c8ef146be00",
				crypto.generateHMac(Crypto.ALGORITHM_HMAC_SHA1, "0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b0b", "Hi There"));

		assertEquals("YWJj", crypto.encodeBase64("abc".getBytes()));
		assertArrayEquals("abc".getBytes(), crypto.decodeBase64("YWJj"));
		// -1 becomes ff, so bytes are read as unsigned, each as two lowercase hex digits.
		assertEquals("00ff10", crypto.toHex(new byte[] { 0, -1, 16 }));
		assertArrayEquals(new byte[] { 0, -1, 16 }, crypto.toByte("00ff10"));
	}

	@Test
	public void blankKeyGivesNull() throws Exception {
		// An empty, whitespace-only or null key returns null instead of throwing.
		assertNull(crypto.encryptAES(plain, ""));
		assertNull(crypto.decryptAESWithBase64("YWJj", " "));
		assertNull(crypto.encrypt3DES(plain, null));
		assertNull(crypto.decrypt3DESWithBase64("YWJj", ""));
	}
}
