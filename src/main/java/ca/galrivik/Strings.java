package ca.galrivik;

public class Strings {

	private Strings() {
	}

	/**
	 * Null or "" only; a string of spaces is not empty.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	/**
	 * Keeps at most length characters; a null value stays null.
	 */
	public static String truncate(String value, int length) {
		return value == null || value.length() <= length ? value : value.substring(0, length);
	}
}
