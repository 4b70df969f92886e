/*
 * Tests request helpers: Ajax detection from X-Requested-With or Accept, Accept matching and
 * splitting, the remote address with X-Forwarded-For, context roots, and the JSON shape of two
 * DataTables page responses.
 */
package ca.galrivik.web;

import static org.junit.Assert.*;

import ca.galrivik.web.jquery.datatables.DataTablesPageResponse;
import ca.galrivik.web.jquery.datatables.PageResponse;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

import com.fasterxml.jackson.databind.ObjectMapper;

public class WebTest {

	@Test
	public void ajaxRequestsAreRecognised() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		assertFalse(SpringWeb.isAjax(request));
		request.addHeader("X-Requested-With", "XMLHttpRequest");
		assertTrue(SpringWeb.isAjax(request));
		assertEquals("XMLHttpRequest", HttpHeaders.X_REQUESTED_WITH.get(request));
		// A null request gives null rather than throwing.
		assertNull(HttpHeaders.ACCEPT.get(null));

		MockHttpServletRequest accept = new MockHttpServletRequest();
		accept.addHeader("Accept", "text/html; type=ajax");
		assertTrue(SpringWeb.isAjax(accept));
		assertTrue(Accept.TEXT_HTML.is(accept));
		assertFalse(Accept.APPLICATION_XML.is(accept));
		// The Accept value is split at the semicolon, with the space trimmed.
		assertEquals(Arrays.asList("text/html", "type=ajax"), JavaEE.parseAcceptHeader(accept));

		MockHttpServletRequest browser = new MockHttpServletRequest();
		browser.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		assertTrue(Accept.TEXT_HTML.is(browser));
		// A type is matched anywhere in a comma-separated list that carries q parameters.
		assertTrue(Accept.APPLICATION_XML.is(browser));

		MockHttpServletRequest other = new MockHttpServletRequest();
		other.addHeader("X-Requested-With", "xmlhttprequest");
		other.addHeader("Accept", "type=ajaxy");
		// The lowercase header value and "type=ajaxy" are not enough for the request to count as
		// Ajax.
		assertFalse(SpringWeb.isAjax(other));
	}

	@Test
	public void remoteAddressAndContextRoots() {
		MockServletContext context = new MockServletContext();
		context.setContextPath("/app");
		MockHttpServletRequest request = new MockHttpServletRequest(context);
		request.setContextPath("/requested");
		request.setRemoteAddr("127.0.0.2");
		assertEquals("127.0.0.2", JavaEE.getRealRemoteAddress(request));
		request.addHeader("X-Forwarded-For", "127.0.0.3, 127.0.0.4");
		// The forwarded header is returned whole, not just its first address.
		assertEquals("127.0.0.3, 127.0.0.4", JavaEE.getRealRemoteAddress(request));
		assertEquals("/requested", JavaEE.getRequestedContextRoot(request));
		// The requested root comes from the request, while the context root comes from the servlet
		// context.
		assertEquals("/app", JavaEE.getContextRoot(request));
	}

	@Test
	public void pageResponsesSerialiseWithTheirAnnotatedNames() throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		PageResponse legacy = new PageResponse();
		legacy.addRow(1, "a");
		// finalizeMetaData(1, 10) yields a display/filtered count of 1 and a total of 10, as the
		// expected JSON shows.
		legacy.finalizeMetaData(1, 10);
		assertEquals("{\"iTotalRecords\":10,\"iTotalDisplayRecords\":1,\"aaData\":[[1,\"a\"]]}",
				mapper.writeValueAsString(legacy));
		DataTablesPageResponse current = new DataTablesPageResponse();
		// Null cells are written as JSON null.
		current.addRow("b", null);
		current.finalizeMetaData(1, 10);
		assertEquals("{\"recordsTotal\":10,\"recordsFiltered\":1,\"data\":[[\"b\",null]]}",
				mapper.writeValueAsString(current));
	}
}
