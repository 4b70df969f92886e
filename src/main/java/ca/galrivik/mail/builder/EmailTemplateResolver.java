package ca.galrivik.mail.builder;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

/**
 * An interface for resolving an email template.
 */
public interface EmailTemplateResolver {
	/**
	 * Resolve the email Subject given a particular ID and no parameters.
	 *
	 * @param id The ID of the template to resolve.
	 */
	String resolveSubject(final Serializable id);

	/**
	 * Resolve the email Subject given a particular ID and locale.
	 *
	 * @param id The ID of the template to resolve.
	 * @param locale The locale to use to apply translations to the template.
	 */
	String resolveSubject(final Serializable id, final Locale locale);

	/**
	 * Resolve the email Subject given a particular ID and set of string tokens to replace in the
	 * template.
	 *
	 * @param id The ID of the template to resolve.
	 * @param parameters The tokens and replacement values.
	 */
	String resolveSubject(final Serializable id, final Map<String, Object> parameters);

	/**
	 * Resolve the email Subject given a particular ID and set of string tokens to replace in the
	 * template.
	 *
	 * @param id The ID of the template to resolve.
	 * @param parameters The tokens and replacement values.
	 * @param locale The locale to use to apply translations to the template.
	 */
	String resolveSubject(final Serializable id, final Map<String, Object> parameters,
			final Locale locale);

	/**
	 * Resolve the email Body given a particular ID and no parameters.
	 *
	 * @param id The ID of the template to resolve.
	 */
	String resolveBody(final Serializable id);

	/**
	 * Resolve the email Body given a particular ID and Locale.
	 *
	 * @param id The ID of the template to resolve.
	 * @param locale The locale to use to apply translations to the template.
	 */
	String resolveBody(final Serializable id, final Locale locale);

	/**
	 * Resolve the email Body given a particular ID and set of string tokens to replace in the
	 * template.
	 *
	 * @param id The ID of the template to resolve.
	 * @param parameters The tokens and replacement values.
	 */
	String resolveBody(final Serializable id, final Map<String, Object> parameters);

	/**
	 * Resolve the email Body given a particular ID and set of string tokens to replace in the
	 * template.
	 *
	 * @param id The ID of the template to resolve.
	 * @param parameters The tokens and replacement values.
	 * @param locale The locale to use to apply translations to the template.
	 */
	String resolveBody(final Serializable id, final Map<String, Object> parameters,
			final Locale locale);
}
