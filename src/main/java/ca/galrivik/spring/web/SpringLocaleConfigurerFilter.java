package ca.galrivik.spring.web;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.core.Ordered;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;
import org.springframework.web.util.WebUtils;

/** Configures the java locale from the session locale, falling back to the request locale. */
public class SpringLocaleConfigurerFilter implements Filter, Ordered {

  /** Ignore requests for images, Javascript, CSS, etc. */
  public static final String IGNORED_REQUEST_TYPES_REGEX = "^.*(\\.css|\\.js|\\.jpg|\\.jpeg|\\.gif|\\.png|\\.svg)";

  public void init(FilterConfig filterConfig) throws ServletException {
    // empty
  }

  public void doFilter(ServletRequest rawRequest, ServletResponse rawResponse, FilterChain chain) throws IOException, ServletException {

    HttpServletRequest request = (HttpServletRequest) rawRequest;
    HttpServletResponse response = (HttpServletResponse) rawResponse;

    // Static assets skip locale handling entirely. The regex must match the whole URI, which
    // excludes the query string, so "/app.js" is skipped but "/app.js.map" is not.
    if (request.getRequestURI().matches(IGNORED_REQUEST_TYPES_REGEX)) {
      chain.doFilter(rawRequest, rawResponse);
      return;
    }

    Locale locale = rawRequest.getLocale();

    Locale sessionLocale = (Locale) WebUtils.getSessionAttribute(request, SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME);
    locale = (sessionLocale != null) ? sessionLocale : locale;

    // Set before the chain runs so downstream code sees it. false means child threads do not
    // inherit it.
    LocaleContextHolder.setLocale(locale, false);

    // it is important that the session variable present the correct locale
    // if none already exists
    if (sessionLocale == null) {
      // Storing the request locale in the session means later requests reuse it, even if the
      // browser's language changes.
      LocaleResolver localeResolver = new SessionLocaleResolver();
      localeResolver.setLocale(request, response, locale);
    }

    chain.doFilter(rawRequest, rawResponse);
  }

  public void destroy() {
    // empty
  }

  /**
   * Highest precedence so the locale is set before any other ordered filter runs.
   */
  public int getOrder() {
    // needs to be absolutely first
    return Ordered.HIGHEST_PRECEDENCE;
  }

}
