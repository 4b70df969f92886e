/*
 * Adapts a keyed text lookup to Spring's message source: subclasses supply getText by code and
 * locale, and this class returns the raw text or wraps it in a MessageFormat.
 */
package ca.galrivik.spring.i18n;

import java.text.MessageFormat;
import java.util.Locale;

import org.springframework.context.support.AbstractMessageSource;

public abstract class AbstractPersistenceBackedMessageSource extends AbstractMessageSource {

  protected MessageFormat resolveCode(String code, Locale locale) {
    String msg = getText(code, locale);
    if (msg == null) {
      return null;
    } else {
      return createMessageFormat(msg, locale);
    }
  }

  protected String resolveCodeWithoutArguments(String code, Locale locale) {
    return getText(code, locale);
  }

  protected MessageFormat createMessageFormat(String msg, Locale locale) {
    // Single quotes are doubled so MessageFormat prints them literally, and "don't" does not open
    // a quoted section; a null msg becomes an empty pattern.
    return new MessageFormat(msg != null ? msg.replace("'", "''") : "", locale);
  }
  
  protected abstract String getText(String key, Locale locale);

}
