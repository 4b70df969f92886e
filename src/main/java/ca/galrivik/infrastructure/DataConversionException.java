/*
 * Unchecked exception for a failed string-to-type conversion; two of its constructors build the
 * message from the raw value and the target type.
 */
package ca.galrivik.infrastructure;

public class DataConversionException extends RuntimeException {

	private static final long serialVersionUID = 355036303404529231L;

	public DataConversionException(Class<?> type, String rawValue) {
		super(String.format("(%s) cannot be converted to (%s)", rawValue, type));
	}
	
	/**
	 * Reads cause.getClass() for the message, so cause must be non-null.
	 */
	public DataConversionException(Class<?> type, String rawValue, Throwable cause) {
		super(String.format("(%s) cannot be converted to (%s) due to (%s)", rawValue, type, cause.getClass()), cause);
	}

	public DataConversionException(String message) {
		super(message);
	}
	
	public DataConversionException(String message, Throwable cause) {
		super(message, cause);
	}
}
