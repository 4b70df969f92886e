/*
 * Tests message lookup from a persistence-backed message source and from a Thymeleaf resolver that
 * chains others. The anonymous source answers only the key "greeting", in French or English. The
 * first test checks that stored apostrophes survive, that {0} is filled only when arguments are
 * given, and how defaults and missing keys behave. The second test puts a custom resolver ahead of
 * Thymeleaf's standard one and renders a classpath template through them.
 */
package ca.galrivik.spring.i18n;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;
import org.springframework.context.NoSuchMessageException;
import org.thymeleaf.Arguments;
import org.thymeleaf.TemplateEngine;
import org.thymeleaf.context.Context;
import org.thymeleaf.messageresolver.AbstractMessageResolver;
import org.thymeleaf.messageresolver.MessageResolution;
import org.thymeleaf.messageresolver.StandardMessageResolver;
import org.thymeleaf.templateresolver.ClassLoaderTemplateResolver;

public class I18nTest {

  private final AbstractPersistenceBackedMessageSource source = new AbstractPersistenceBackedMessageSource() {
    @Override
    protected String getText(String key, Locale locale) {
      // Null means no text exists for the key; any locale other than French gets the English text.
      return "greeting".equals(key) ? (Locale.FRENCH.equals(locale) ? "Bonjour {0}, c'est l'heure" : "Don't wait, {0}") : null;
    }
  };

  @Test
  public void persistedMessagesKeepApostrophesAndFillArguments() {
    // The apostrophe in "Don't" is kept, although MessageFormat would read a single quote as an
    // escape.
    assertEquals("Don't wait, Ann", source.getMessage("greeting", new Object[] { "Ann" }, Locale.ENGLISH));
    assertEquals("Bonjour Luc, c'est l'heure", source.getMessage("greeting", new Object[] { "Luc" }, Locale.FRENCH));
    // With null arguments the placeholder is left as written.
    assertEquals("Don't wait, {0}", source.getMessage("greeting", null, Locale.ENGLISH));
    assertEquals("fallback", source.getMessage("missing", null, "fallback", Locale.ENGLISH));
    try {
      // A missing key with no default throws NoSuchMessageException.
      source.getMessage("missing", null, Locale.ENGLISH);
      fail();
    } catch (NoSuchMessageException expected) {
    }
  }

  @Test
  public void thymeleafAsksEachResolverInTurn() {
    DelegatingMessageResolver delegating = new DelegatingMessageResolver();
    delegating.addResolver(new AbstractMessageResolver() {
      @Override
      public MessageResolution resolveMessage(Arguments arguments, String key, Object[] parameters) {
        // Null for other keys passes them on to the next resolver.
        return "hello".equals(key) ? new MessageResolution("Hello " + parameters[0]) : null;
      }
    });
    delegating.addResolver(new StandardMessageResolver());

    ClassLoaderTemplateResolver templates = new ClassLoaderTemplateResolver();
    templates.setPrefix("ca/galrivik/spring/i18n/");
    templates.setSuffix(".html");
    templates.setTemplateMode("XHTML");
    TemplateEngine engine = new TemplateEngine();
    engine.setTemplateResolver(templates);
    engine.setMessageResolver(delegating);

    String page = engine.process("page", new Context(Locale.ENGLISH));
    // The whole page is the assertion message, so a failure shows what was rendered; "Hello Ann"
    // can only come from the first resolver.
    assertTrue(page, page.contains("<p>Hello Ann</p><p>Goodbye</p>"));
  }
}
