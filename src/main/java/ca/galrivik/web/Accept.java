package ca.galrivik.web;

import ca.galrivik.collections.Lists;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Enumeration of allowed HTTP Accept values.
 */
public enum Accept {
	
	/**
	 * This is supported as a de-facto standard for identifying AJAX requests. It is not in the
	 * official spec.
	 */
	TYPE_AJAX("type=ajax"), 
	
	TEXT_HTML("text/html"),
	
	APPLICATION_XHTML("application/xhtml+xml"),
	
	APPLICATION_XML("application/xml");
	
	
	private final String value;
	
	private Accept(String value) {
		this.value = value;
	}

	/**
	 * Exact, case-sensitive comparison against the raw value.
	 */
	public boolean is(String value) {
		return this.value.equals(value);
	}
	
	public boolean is(HttpServletRequest request) {
		List<String> acceptValues = JavaEE.parseAcceptHeader(request);
		// Matches whole ';'- or ','-separated segments only, so "text/html; type=ajax" matches TYPE_AJAX
		// while "type=ajaxy" does not.
		return Lists.contains(acceptValues, this.value);
	}

	/**
	 * Returns the raw HTTP header value for this object.
	 * @return the raw HTTP header value for this object, i.e. application/xhtml+xml.
	 */
	public String value() {
		return this.value;
	}
}
