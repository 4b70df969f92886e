package ca.galrivik.web;

import ca.galrivik.collections.Lists;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Utility methods, in the context of a web request running in a JavaEE environment.
 */
public class JavaEE {
	
	/**
	 * Static utility class; not instantiated.
	 */
	private JavaEE() { }
	
	/**
	 * Parses the relevant Accept header into separate values that will be of the format <code>text/html</code>,
	 * for example.
	 * @param request the web request, cannot be null.
	 * @return the report Accept header into a list of independent elements, never null.
	 */
	public static List<String> parseAcceptHeader(HttpServletRequest request) {
		List<String> acceptValues = new ArrayList<String>();
		// Every Accept header line on the request is read, not only the first.
		for (String acceptValue : Lists.fromEnumeration(request.getHeaders(HttpHeaders.ACCEPT.text()))) {
			// Splits on ';' and ',', so "text/html, application/xml;q=0.9" yields
			// "text/html", "application/xml" and "q=0.9".
			String[] rawValues = acceptValue.split("[;,]");
		    for(String rawValue : rawValues) {
		    	// Trimming turns " type=ajax" into "type=ajax" so exact matches in Accept.is
		    	// succeed.
		    	acceptValues.add(rawValue.trim());
		    }
		}
		return acceptValues;
	}
	
	public static String getRealRemoteAddress(HttpServletRequest request) {
		// When present, the header is returned verbatim and may hold a comma-separated chain of
		// addresses.
		String ipAddress = request.getHeader("X-FORWARDED-FOR");
		if (ipAddress == null) {
			// Falls back to the address of the directly connected peer.
			ipAddress = request.getRemoteAddr();
		}
		return ipAddress;
	}
	
	/**
	 * Returns the requested context root from the servlet request.
	 * @param servletRequest the servlet request, cannot be null.
	 * @return the request context root, obtained from {@link javax.servlet.http.HttpServletRequest#getContextPath()}.
	 */
	public static String getRequestedContextRoot(HttpServletRequest servletRequest) {
		return servletRequest.getContextPath();
	}
	
	/**
	 * Obtains the context root from the servlet request.
	 * @param servletRequest the request, cannot be null.
	 * @return the context root, from {@link ServletContext#getContextPath()}, not null.
	 * @see javax.servlet.ServletContext#getContextPath()
	 */
	public static String getContextRoot(ServletRequest servletRequest) {
		// Resolved through the servlet context, not the request's own context path.
		return getContextRoot(servletRequest.getServletContext());
	}
	
	/**
	 * Obtains the context root from the servlet context. This is identical to {@link ServletContext#getContextPath()}.
	 * @param servletContext the servlet context, cannot be null.
	 * @return the context root, from {@link ServletContext#getContextPath()}, not null.
	 * @see javax.servlet.ServletContext#getContextPath()
	 */
	public static String getContextRoot(ServletContext servletContext) {
		return servletContext.getContextPath();
	}
}
