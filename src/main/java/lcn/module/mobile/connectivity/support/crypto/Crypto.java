package lcn.module.mobile.connectivity.support.crypto;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.springframework.util.StringUtils;

/**
 * Crypto 클래스
 */
public class Crypto {
	/** 해시 알고리즘 */
	public static final String ALGORITHM_HMAC_SHA1 = "HmacSHA1";
	public static final String ALGORITHM_SHA1 = "SHA1";
	public static final String ALGORITHM_MD5 = "MD5";

	/** 암/복호 알고리즘 */
	public static final String ALGORITHM_3DES = "TripleDES";
	public static final String ALGORITHM_AES = "AES";
	public static final String ALGORITHM_KEY = "AES";

	/**
	 * 비밀키 생성
	 * @param String algorithm 
	 * @return String
	 * @exception NoSuchAlgorithmException
	 * @exception NoSuchProviderException
	 */		
	public String generateSecretKey(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator keygen = KeyGenerator.getInstance(algorithm, "SunJCE");
		keygen.init(128);
		SecretKey skey = keygen.generateKey();
		return toHex(skey.getEncoded());
	}

	/**
	 * MAC생성
	 * @param String algorithm 
	 * @param String key 
	 * @param String input 
	 * @return String
	 * @exception NoSuchAlgorithmException
	 * @exception InvalidKeyException
	 */		
	public String generateHMac(String algorithm, String key, String input) throws NoSuchAlgorithmException, InvalidKeyException {
		byte[] keyArr = toByte(key);
		SecretKeySpec skeySpec = new SecretKeySpec(keyArr, algorithm);

		Mac mac = Mac.getInstance(algorithm);
		mac.init(skeySpec);
		byte[] result = mac.doFinal(input.getBytes());

		return toHex(result);
	}

	/**
	 * 해시값 생성
	 * @param String algorithm 
	 * @param String input 
	 * @return String
	 * @exception NoSuchAlgorithmException
	 */		
	public String generateHash(String algorithm, String input) throws NoSuchAlgorithmException {
		byte[] ret = digest(algorithm, input.getBytes());
		return toHex(ret);
	}

	/**
	 * Base64 인코딩
	 * @param byte input 
	 * @return String
	 */		
	public String encodeBase64(byte[] input) {
		byte[] enc = Base64.encodeBase64(input);
		return new String(enc);

	}

	/**
	 * Base64 디코딩
	 * @param String input 
	 * @return byte[]
	 */		
	public byte[] decodeBase64(String input) {
		byte[] dec = Base64.decodeBase64(input.getBytes());
		return dec;
	}

	/**
	 * 3DES 암호화
	 * @param byte[] source
	 * @param String key 
	 * @return String
	 * @exception NoSuchAlgorithmException
	 * @exception NoSuchPaddingException 
	 * @exception InvalidKeyException  
	 * @exception IllegalBlockSizeException
	 * @exception BadPaddingException
	 */		
	public String encrypt3DES(byte[] source, String key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		if (source == null || !StringUtils.hasText(key)) {
			return null;
		}

		byte[] keyArr = toByte(key + key.substring(16)); // 3중이므로 key2개 사용
		SecretKeySpec keySpec = new SecretKeySpec(keyArr, ALGORITHM_3DES);

		// 암호화
		Cipher cipher = Cipher.getInstance(ALGORITHM_3DES);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		byte[] encBytes = cipher.doFinal(source);

		return toHex(encBytes);
	}

	/**
	 * 3DES 복호화
	 * @param String source
	 * @param String key 
	 * @return Byte[]
	 * @exception NoSuchAlgorithmException
	 * @exception NoSuchPaddingException 
	 * @exception InvalidKeyException  
	 * @exception IllegalBlockSizeException
	 * @exception BadPaddingException
	 */		
	public byte[] decrypt3DES(String source, String key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		if (!StringUtils.hasText(source) || !StringUtils.hasText(key)) {
			return null;
		}

		byte[] keyArr = toByte(key + key.substring(16));
		SecretKeySpec keySpec = new SecretKeySpec(keyArr, ALGORITHM_3DES);

		// 복호화
		Cipher cipher = Cipher.getInstance(ALGORITHM_3DES);
		cipher.init(Cipher.DECRYPT_MODE, keySpec);
		byte[] decBytes = cipher.doFinal(toByte(source));

		return decBytes;
	}

	/**
	 * AES 암호화
	 * @param byte[] source
	 * @param String key 
	 * @return String
	 * @exception NoSuchAlgorithmException
	 * @exception NoSuchPaddingException 
	 * @exception InvalidKeyException  
	 * @exception IllegalBlockSizeException
	 * @exception BadPaddingException
	 */		
	public String encryptAES(byte[] source, String key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		if (source == null || !StringUtils.hasText(key)) {
			return null;
		}

		byte[] keyArr = toByte(key);
		SecretKeySpec keySpec = new SecretKeySpec(keyArr, ALGORITHM_KEY);

		// 암호화
		Cipher cipher = Cipher.getInstance(ALGORITHM_AES);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		byte[] encBytes = cipher.doFinal(source);

		return toHex(encBytes);
	}

	/**
	 * AES 복호화
	 * @param String source
	 * @param String key 
	 * @return byte[]
	 * @exception NoSuchAlgorithmException
	 * @exception NoSuchPaddingException 
	 * @exception InvalidKeyException  
	 * @exception IllegalBlockSizeException
	 * @exception BadPaddingException
	 */		
	public byte[] decryptAES(String source, String key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		if (!StringUtils.hasText(source) || !StringUtils.hasText(key)) {
			return null;
		}

		byte[] keyArr = toByte(key);
		SecretKeySpec keySpec = new SecretKeySpec(keyArr, ALGORITHM_KEY);

		// 복호화
		Cipher cipher = Cipher.getInstance(ALGORITHM_AES);
		cipher.init(Cipher.DECRYPT_MODE, keySpec);
		byte[] decBytes = cipher.doFinal(toByte(source));

		return decBytes;
	}

	/**
	 * 3DES 암호화(Base64사용)
	 * @param byte[] source
	 * @param String key 
	 * @return String
	 * @exception NoSuchAlgorithmException
	 * @exception NoSuchPaddingException 
	 * @exception InvalidKeyException  
	 * @exception IllegalBlockSizeException
	 * @exception BadPaddingException
	 */		
	public String encrypt3DESWithBase64(byte[] source, String key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		if (source == null || !StringUtils.hasText(key)) {
			return null;
		}

		byte[] keyArr = toByte(key + key.substring(16)); // 3중이므로 key2개 사용
		SecretKeySpec keySpec = new SecretKeySpec(keyArr, ALGORITHM_3DES);

		// 암호화
		Cipher cipher = Cipher.getInstance(ALGORITHM_3DES);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		byte[] encBytes = cipher.doFinal(source);

		return encodeBase64(encBytes);
	}

	/**
	 * 3DES 복호화(Base64사용)
	 * @param String source
	 * @param String key 
	 * @return byte[]
	 * @exception NoSuchAlgorithmException
	 * @exception NoSuchPaddingException 
	 * @exception InvalidKeyException  
	 * @exception IllegalBlockSizeException
	 * @exception BadPaddingException
	 */		
	public byte[] decrypt3DESWithBase64(String source, String key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		if (!StringUtils.hasText(source) || !StringUtils.hasText(key)) {
			return null;
		}

		byte[] keyArr = toByte(key + key.substring(16));
		SecretKeySpec keySpec = new SecretKeySpec(keyArr, ALGORITHM_3DES);

		// 복호화
		Cipher cipher = Cipher.getInstance(ALGORITHM_3DES);
		cipher.init(Cipher.DECRYPT_MODE, keySpec);
		byte[] decBytes = cipher.doFinal(decodeBase64(source));

		return decBytes;
	}

	/**
	 * AES 암호화(Base64사용)
	 * @param byte[] source
	 * @param String key 
	 * @return String
	 * @exception NoSuchAlgorithmException
	 * @exception NoSuchPaddingException 
	 * @exception InvalidKeyException  
	 * @exception IllegalBlockSizeException
	 * @exception BadPaddingException
	 */		
	public String encryptAESWithBase64(byte[] source, String key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		if (source == null || !StringUtils.hasText(key)) {
			return null;
		}

		byte[] keyArr = toByte(key);
		SecretKeySpec keySpec = new SecretKeySpec(keyArr, ALGORITHM_KEY);

		// 암호화
		Cipher cipher = Cipher.getInstance(ALGORITHM_AES);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		byte[] encBytes = cipher.doFinal(source);

		return encodeBase64(encBytes);
	}

	/**
	 * AES 복호화 (Base64사용)
	 * @param String source
	 * @param String key 
	 * @return byte[]
	 * @exception NoSuchAlgorithmException
	 * @exception NoSuchPaddingException 
	 * @exception InvalidKeyException  
	 * @exception IllegalBlockSizeException
	 * @exception BadPaddingException
	 */		
	public byte[] decryptAESWithBase64(String source, String key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		if (!StringUtils.hasText(source) || !StringUtils.hasText(key)) {
			return null;
		}

		byte[] keyArr = toByte(key);
		SecretKeySpec keySpec = new SecretKeySpec(keyArr, ALGORITHM_KEY);

		// 복호화
		Cipher cipher = Cipher.getInstance(ALGORITHM_AES);
		cipher.init(Cipher.DECRYPT_MODE, keySpec);
		byte[] decBytes = cipher.doFinal(decodeBase64(source));

		return decBytes;
	}

	/**
	 * Hash
	 * @param String algorithm 
	 * @param byte[] input
	 * @return byte[]
	 * @exception NoSuchAlgorithmException
	 */		
	private byte[] digest(String algorithm, byte[] input) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance(algorithm);
		return md.digest(input);

	}

	/**
	 * byte[] -> hex
	 * @param byte[] ba 
	 * @return String
	 */		
	public String toHex(byte[] ba) {
		StringBuffer buf = new StringBuffer(ba.length * 2);

		for (int i = 0; i < ba.length; i++) {
			int intVal = ba[i] & 0xff;

			if (intVal < 0x10) {
				buf.append("0");
			}
			buf.append(Integer.toHexString(intVal));
		}

		return buf.toString();
	}

	/**
	 * hex -> byte[]
	 * @param String hex 
	 * @return byte[]
	 */		
	public byte[] toByte(String hex) {
		if (!StringUtils.hasText(hex)) {
			return null;
		}

		byte[] ba = new byte[hex.length() / 2];
		for (int i = 0; i < ba.length; i++) {
			ba[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}

		return ba;
	}
}
