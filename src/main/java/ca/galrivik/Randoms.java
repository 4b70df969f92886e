/*
 * Makes random text by Base64-encoding SecureRandom bytes and cutting the result with
 * Strings.truncate.
 */
package ca.galrivik;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import org.springframework.security.crypto.codec.Base64;

public class Randoms {

	private static final int TOO_LONG = 50000;

	private Randoms() {
	}

	/**
	 * Base64 yields 4 characters per 3 bytes, so length bytes encode to at least length characters
	 * before truncation; for example, 6 bytes give 8. Lengths above 50000 throw
	 * IllegalStateException.
	 */
	public static String string(int length) {
		Preconditions.checkState(length <= TOO_LONG,
				String.format("Please choose a more sensible String length, %s is too long (%s is max).", length, TOO_LONG));
		
		SecureRandom secureRandom = new SecureRandom();
		byte[] bytes = new byte[length];
		secureRandom.nextBytes(bytes);
		try {
			return Strings.truncate(new String(Base64.encode(bytes), "UTF-8"), length);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("UTF-8 not supported on this platform!", e);
		}
	}
}
