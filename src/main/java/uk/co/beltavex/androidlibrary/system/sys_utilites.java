/*
 * generateUniqueString draws each character from 62 letters and digits using one shared
 * SecureRandom.
 */
package uk.co.beltavex.androidlibrary.system;

import java.security.SecureRandom;

/**
 * Small general helpers for the library.
 */
public class sys_utilites {

	static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Returns a random string of letters and digits, length characters long.
	 */
	public String generateUniqueString(int length){
		// A length of 0 gives ""; a negative length throws from the StringBuilder constructor.
		StringBuilder result = new StringBuilder(length);
		for(int i = 0; i < length; i++){
			result.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
		}
		return result.toString();
	}
}
