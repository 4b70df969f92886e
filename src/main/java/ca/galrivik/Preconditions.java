/*
 * Static guard helpers: the argument checks throw IllegalArgumentException, with a fixed message
 * unless one is passed, and the state checks throw IllegalStateException.
 */
package ca.galrivik;

public class Preconditions {
	
	private Preconditions() {}

	public static void checkNotNull(Object argument) {
		if (argument == null) throw new IllegalArgumentException("No nulls!");
	}
	
	public static void checkNotNull(Object argument, String message) {
		if (argument == null) throw new IllegalArgumentException(message);
	}
	
	/**
	 * Only a null or zero-length string fails; whitespace such as " " passes.
	 */
	public static void checkNotEmpty(String argument) {
		if (argument == null || argument.isEmpty()) throw new IllegalArgumentException("No null or empty Strings!");
	}
	
	public static void checkState(boolean result, String message) {
		if (!result) throw new IllegalStateException(message);
	}

	public static void checkState(boolean result) {
		if (!result) throw new IllegalStateException();
	}
}
