/*
 * Turns strings into upper-case hex AES ciphertext and back. cipher hashes the seed with SHA-256,
 * keeps the first 16 bytes as a 128-bit key and builds a fresh Cipher for each call. encrypt and
 * decrypt use the fixed seed and pass empty strings through untouched; the _withSeed methods
 * accept any seed.
 */
package uk.co.beltavex.androidlibrary.system;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encoding of stored values. The key is derived from a seed; the result is upper-case hex, at
 * least 32 characters long for any input, the empty string included.
 */
public class sys_simpleCrypto {

	static final String DEFAULT_SEED = "uk.co.beltavex.androidlibrary.preferences";

	/**
	 * Encodes a preference value; "" stays "".
	 */
	public String encrypt(String value) throws Exception {
		if(value.length() == 0) return "";
		return encrypt_withSeed(DEFAULT_SEED, value);
	}

	/**
	 * Undoes encrypt; "" stays "".
	 */
	public String decrypt(String value) throws Exception {
		if(value.length() == 0) return "";
		return decrypt_withSeed(DEFAULT_SEED, value);
	}

	public String encrypt_withSeed(String seed, String value) throws Exception {
		// PKCS5 padding fills out whole 16-byte blocks, so a 1-byte input becomes 16 bytes, which
		// is 32 hex characters.
		byte[] result = cipher(Cipher.ENCRYPT_MODE, seed).doFinal(value.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for(byte b : result){
			// %02X keeps leading zeros, so every byte is exactly two characters, which
			// decrypt_withSeed relies on when it splits the string.
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	public String decrypt_withSeed(String seed, String value) throws Exception {
		// Each byte comes from two hex characters; the integer division drops a trailing odd
		// character.
		byte[] bytes = new byte[value.length() / 2];
		for(int i = 0; i < bytes.length; i++){
			bytes[i] = (byte) Integer.parseInt(value.substring(i * 2, i * 2 + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE, seed).doFinal(bytes), StandardCharsets.UTF_8);
	}

	private Cipher cipher(int mode, String seed) throws Exception {
		// String.valueOf turns a null seed into the text "null" rather than throwing.
		byte[] key = MessageDigest.getInstance("SHA-256").digest(String.valueOf(seed).getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
		return cipher;
	}
}
