package ca.galrivik.web;

import javax.servlet.http.HttpServletRequest;

/**
 * Utility methods, in the context of a web request and assuming the use of the Spring framework.
 */
public class SpringWeb {

	/**
	 * Static utility class; not instantiated.
	 */
	private SpringWeb() { }
	
	/**
	 * True when X-Requested-With equals XRequestedWith.XML_HTTP_REQUEST or the Accept header
	 * carries a "type=ajax" segment.
	 */
	public static boolean isAjax(HttpServletRequest request){
		// Check for an X-Requested-With header
		String requestedWith = HttpHeaders.X_REQUESTED_WITH.get(request);
		
		// Or, check for specific "type" parameter in the Accept header
		return XRequestedWith.XML_HTTP_REQUEST.is(requestedWith) || Accept.TYPE_AJAX.is(request);
	}
}
