package ca.galrivik.web;

import javax.servlet.http.HttpServletRequest;

/**
 * HTTP request headers, with helpers to read them from a web request.
 */
public enum HttpHeaders {
	
	ACCEPT("Accept"),
	
	X_REQUESTED_WITH("X-Requested-With");
	
	private final String header;
	
	private HttpHeaders(String header) {
		this.header = header;
	}

	public String get(HttpServletRequest request) {
		// A null request yields null instead of throwing.
		return request == null ? null : request.getHeader(header);
	}
	
	public String text() {
		return header;
	}
	
	public boolean is(String header) {
		// Comparison is case-sensitive on the header name.
		return this.header.equals(header);
	}

}
