/*
 * Tests Spring MVC helpers: a locale filter, turning binding errors into JSON responses, a
 * converter for empty strings, flash messages collected by MVCMessages into a MessageMap, and
 * AlertContext reading those maps. A StaticMessageSource with English texts is shared by the
 * tests. errors() builds a fresh BindingResult each time, holding one field error and one global
 * error. resetLocale clears the thread-bound locale that the filter sets.
 */
package ca.galrivik.spring.web;

import static org.junit.Assert.*;

import ca.galrivik.spring.web.converter.EmptyToNullStringConverter;
import ca.galrivik.spring.web.messages.AlertContext;
import ca.galrivik.spring.web.messages.AlertSourceHandler;
import ca.galrivik.spring.web.messages.MVCAlertSourceHandler;
import ca.galrivik.spring.web.messages.MVCMessages;
import ca.galrivik.spring.web.messages.MessageKeys;
import ca.galrivik.spring.web.messages.MessageMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import javax.servlet.FilterChain;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.support.BeanDefinitionValidationException;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.format.support.DefaultFormattingConversionService;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.BindingResult;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;
import org.springframework.web.servlet.mvc.support.RedirectAttributesModelMap;

import com.fasterxml.jackson.databind.ObjectMapper;

public class SpringWebTest {

    /**
     * This is the session key SessionLocaleResolver uses, and the test expects the filter to store
     * the chosen locale under it.
     */
    private static final String SESSION_LOCALE = SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME;

    /**
     * A minimal bean so BeanPropertyBindingResult has a "name" property to reject.
     */
    public static class Form {
        private String name;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    private final StaticMessageSource messages = new StaticMessageSource();

    {
        messages.addMessage("required", Locale.ENGLISH, "{0} is required");
        messages.addMessage("name", Locale.ENGLISH, "Name");
        messages.addMessage("form.bad", Locale.ENGLISH, "Form is wrong");
        messages.addMessage("saved", Locale.ENGLISH, "Saved {0} items");
    }

    private BindingResult errors() {
        BindingResult result = new BeanPropertyBindingResult(new Form(), "form");
        // The argument is itself resolvable, so "name" is looked up as "Name" before filling {0},
        // which gives "Name is required".
        result.rejectValue("name", "required", new Object[] { new org.springframework.context.support.DefaultMessageSourceResolvable("name") }, null);
        // A global error with no field, resolved to "Form is wrong".
        result.reject("form.bad");
        return result;
    }

    @After
    public void resetLocale() {
        LocaleContextHolder.resetLocaleContext();
    }

    @Test
    public void localeFilterUsesTheSessionLocaleElseTheRequestsAndKeepsIt() throws Exception {
        SpringLocaleConfigurerFilter filter = new SpringLocaleConfigurerFilter();
        AtomicReference<Locale> seen = new AtomicReference<>();
        // The chain records the locale that is visible while the request runs.
        FilterChain chain = (request, response) -> seen.set(LocaleContextHolder.getLocale());

        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/page");
        request.addPreferredLocale(Locale.CANADA_FRENCH);
        filter.doFilter(request, new MockHttpServletResponse(), chain);
        assertEquals(Locale.CANADA_FRENCH, seen.get());
        // On the first request the browser's locale is chosen and saved in the session.
        assertEquals(Locale.CANADA_FRENCH, request.getSession().getAttribute(SESSION_LOCALE));

        MockHttpServletRequest next = new MockHttpServletRequest("GET", "/page");
        next.setSession(request.getSession());
        next.addPreferredLocale(Locale.ENGLISH);
        filter.doFilter(next, new MockHttpServletResponse(), chain);
        // A later request on the same session keeps French even though it prefers English.
        assertEquals(Locale.CANADA_FRENCH, seen.get());

        seen.set(null);
        MockHttpServletRequest image = new MockHttpServletRequest("GET", "/img/logo.png");
        image.addPreferredLocale(Locale.GERMAN);
        filter.doFilter(image, new MockHttpServletResponse(), chain);
        // Image paths skip the locale handling: the chain does not see German, and no session is
        // created.
        assertNotEquals(Locale.GERMAN, seen.get());
        assertNull(image.getSession(false));
    }

    @Test
    public void bindingErrorsBecomeJsonResponses() throws Exception {
        Validation validation = new Validation(messages);
        ValidationResponse response = validation.evaluateJSON(errors(), Locale.ENGLISH);
        // The JSON lists the global error before the field error, while resolveErrors returns them
        // the other way round.
        assertEquals("{\"status\":\"FAIL\",\"errorMessageList\":[\"Form is wrong\",\"Name is required\"]}",
            new ObjectMapper().writeValueAsString(response));
        assertEquals(Arrays.asList("Name is required", "Form is wrong"), validation.resolveErrors(errors(), Locale.ENGLISH));

        ValidationResponse success = validation.evaluateJSON(new BeanPropertyBindingResult(new Form(), "form"), Locale.ENGLISH);
        // No errors yields the shared SUCCESS constant, not a new object.
        assertSame(ValidationResponse.SUCCESS, success);
        assertEquals("SUCCESS", success.getStatus());
        assertTrue(success.getErrorMessageList().isEmpty());
    }

    @Test
    public void emptyFormTextBecomesNull() {
        DefaultFormattingConversionService conversion = new DefaultFormattingConversionService();
        conversion.addConverter(new EmptyToNullStringConverter());
        assertNull(conversion.convert("", String.class));
        // Only an exactly empty string becomes null; whitespace is kept.
        assertEquals(" ", conversion.convert(" ", String.class));
        assertEquals("a", conversion.convert("a", String.class));
        // Other String-source conversions still work with the converter added.
        assertEquals(Integer.valueOf(5), conversion.convert("5", Integer.class));
    }

    @Test
    public void flashMessagesAreFiledPerFormAndGlobally() {
        RedirectAttributesModelMap redirect = new RedirectAttributesModelMap();
        MVCMessages.info("form", "Hello", redirect);
        // The key "saved" with argument 3 resolves to "Saved 3 items".
        MVCMessages.info("form", "saved", messages, redirect, Locale.ENGLISH, 3);
        MVCMessages.warnGlobal("Careful", redirect);
        // The key "name" is resolved through the source to "Name" and filed as a global success.
        MVCMessages.successGlobal("name", messages, redirect, Locale.ENGLISH);
        MVCMessages.saveErrors("form", messages, errors(), redirect, Locale.ENGLISH);
        // Even after saving with an empty form name, the test expects no global errors.
        MVCMessages.saveErrors("", messages, errors(), redirect, Locale.ENGLISH);

        // The map is kept as a flash attribute under MAIN_KEY, and getInstance returns that same
        // map, so every MVCMessages call adds to one map.
        MessageMap map = (MessageMap) redirect.getFlashAttributes().get(MessageKeys.MAIN_KEY);
        assertSame(map, MessageMap.getInstance(redirect));
        // Info messages keep the order they were added in.
        assertEquals(Arrays.asList("Hello", "Saved 3 items"), Arrays.asList(map.getInfo("form").toArray()));
        assertEquals(Arrays.asList("Name is required", "Form is wrong"), Arrays.asList(map.getErrors("form").toArray()));
        assertEquals(Collections.singleton("Careful"), map.getGlobalWarnings());
        assertEquals(Collections.singleton("Name"), map.getGlobalSuccess());
        assertTrue(map.hasErrors("form"));
        assertFalse(map.hasWarnings("form"));
        assertFalse(map.hasGlobalErrors());
        // An unknown form gives an empty collection, not null.
        assertTrue(map.getInfo("other").isEmpty());
    }

    @Test
    public void alertContextReadsMessageMaps() {
        RedirectAttributesModelMap redirect = new RedirectAttributesModelMap();
        MVCMessages.error("form", "Bad name", redirect);
        MVCMessages.infoGlobal("Welcome", redirect);
        MessageMap map = MessageMap.getInstance(redirect);

        // initCheck rejects an empty handler list with BeanDefinitionValidationException.
        AlertContext alerts = new AlertContext(Arrays.<AlertSourceHandler>asList(new MVCAlertSourceHandler()));
        alerts.initCheck();
        // Sources are varargs; the null and the non-map string are passed over and the map
        // answers.
        assertEquals(Collections.singleton("Bad name"), alerts.errors("form", null, "not a map", map));
        // With an empty form name, info returns the global info.
        assertEquals(Collections.singleton("Welcome"), alerts.info("", map));
        assertEquals(Collections.singleton("Welcome"), alerts.globalInfo(map));
        assertTrue(alerts.hasErrors("form", map));
        assertFalse(alerts.hasErrors("other", map));
        assertTrue(alerts.hasGlobalInfo(map));
        assertFalse(alerts.hasGlobalErrors(map));
        assertTrue(alerts.warnings("form", map).isEmpty());
        // With no sources given the result is empty.
        assertTrue(alerts.success("form").isEmpty());

        try {
            new AlertContext(Collections.<AlertSourceHandler>emptyList()).initCheck();
            fail();
        } catch (BeanDefinitionValidationException expected) {
        }
    }
}
