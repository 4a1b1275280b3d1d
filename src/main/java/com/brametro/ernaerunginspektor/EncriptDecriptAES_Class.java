package com.brametro.ernaerunginspektor;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (GCM, random IV in front of the cipher text) with the 16-character key of the caller. The
 * result is lower-case hex, so it holds none of the backup file's separators V, T, L, P, M, N, #.
 * A text that was not made with this key makes decrypt throw.
 */
public class EncriptDecriptAES_Class {

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	/**
	 * GCM takes a 12-byte IV, and each call draws a fresh random one. The same text therefore
	 * encrypts differently each time, and decrypt reads the IV back from the first 12 bytes.
	 */
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	public String encrypt(String text, String key) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, iv));
		byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		// The IV comes first as 24 hex characters, then the cipher text with its 16-byte tag. An
		// empty text gives 24 + 32 = 56 hex characters.
		return toHex(iv) + toHex(encrypted);
	}

	public String decrypt(String text, String key) throws GeneralSecurityException {
		byte[] data = fromHex(text);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
		// A changed byte or the wrong key fails the tag check here with AEADBadTagException. Data
		// shorter than 12 bytes throws IllegalArgumentException earlier, when GCMParameterSpec is
		// built.
		byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		return new String(plain, StandardCharsets.UTF_8);
	}

	private static SecretKeySpec secretKey(String key) {
		// The key's UTF-8 bytes are the AES key itself. Sixteen one-byte characters give AES-128;
		// any byte length other than 16, 24 or 32 makes init throw InvalidKeyException.
		return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// The masks keep sign extension out of the high nibble, and forDigit gives lower-case
			// digits, so byte 0xAB becomes "ab".
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	// Non-hex throws NumberFormatException; hex that this key did not make fails the GCM tag check.
	private static byte[] fromHex(String hex) {
		// An odd length drops the last character, so "abc" gives one byte.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
