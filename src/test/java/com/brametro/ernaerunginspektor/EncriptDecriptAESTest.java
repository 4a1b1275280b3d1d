/*
 * Plain JUnit without Robolectric, since EncriptDecriptAES_Class uses only the Java crypto API.
 * One test checks round trips and the hex-only output; the other feeds changed, cut, non-hex and
 * empty texts and a second 16-character key, and expects every decrypt to throw.
 */
package com.brametro.ernaerunginspektor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class EncriptDecriptAESTest {

	private static final String KEY = "REPLACE_WITH_KEY";
	private final EncriptDecriptAES_Class aes = new EncriptDecriptAES_Class();

	@Test
	public void decryptGivesTheTextBackAndTheCipherTextHoldsNoSeparator() throws Exception {
		for (String text : new String[] {"", "Käse 74.5#VTLPMN"}) {
			String encrypted = aes.encrypt(text, KEY);
			assertTrue(encrypted, encrypted.matches("[0-9a-f]+"));
			assertEquals(text, aes.decrypt(encrypted, KEY));
		}
	}

	@Test
	public void aWrongTextIsRejected() throws Exception {
		String encrypted = aes.encrypt("Koerpergewicht", KEY);
		// Changes hex digit 30, which lies in the cipher text after the 24-digit IV, so only the
		// GCM tag check can reject it.
		String changed = encrypted.substring(0, 30) + (encrypted.charAt(30) == '0' ? '1' : '0') + encrypted.substring(31);
		// Odd length, non-hex, empty, and a 20-digit prefix shorter than the IV: each must end in
		// an exception.
		for (String wrong : new String[] {changed, encrypted.substring(1), "zz", "", encrypted.substring(0, 20)}) {
			try {
				aes.decrypt(wrong, KEY);
				fail("accepted " + wrong);
			} catch (Exception expected) {
			}
		}
		try {
			aes.decrypt(encrypted, "ANOTHER_KEY_0123");
			fail("accepted another key");
		} catch (Exception expected) {
		}
	}
}
