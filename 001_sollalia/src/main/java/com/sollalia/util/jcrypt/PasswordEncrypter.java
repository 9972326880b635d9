/*
 * Passes the string to jcrypt.crypt as both arguments, dropping two leading characters.
 */
package com.sollalia.util.jcrypt;

public class PasswordEncrypter {

	
	private PasswordEncrypter () {
		
	}
	
	public static final String crypt (String str) {
		return jcrypt.crypt(str, str).substring(2);
	}
	
}
