package ca.galrivik.web;

/**
 * Values of the X-Requested-With HTTP header.
 */
public enum XRequestedWith {

	XML_HTTP_REQUEST("XMLHttpRequest");

	private final String value;

	private XRequestedWith(String value) {
		this.value = value;
	}

	/**
	 * Exact, case-sensitive comparison against the raw value; null never matches.
	 */
	public boolean is(String value) {
		return this.value.equals(value);
	}
}
