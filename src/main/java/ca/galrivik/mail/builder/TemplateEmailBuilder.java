/*
 * Builds an email from a template identifier. Setters gather the addresses, an optional parameter
 * map and the template id. prepare() then asks the EmailTemplateResolver for the subject and body,
 * choosing the resolver overload by whether parameters are present. build() copies the resolved
 * text and the addresses onto the MimeMessageHelper. The inherited build() runs prepare before
 * build, so templates are resolved once per build call. subject() and body() always throw, so the
 * id can only come through using(). The locale is fixed at construction.
 */
package ca.galrivik.mail.builder;

import ca.galrivik.Parameters;
import ca.galrivik.Preconditions;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import javax.mail.MessagingException;

import org.springframework.mail.MailPreparationException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * An implementation of an {@link EmailBuilder} which uses identifiable templates.
 * <p>
 * This builder assumes the casting-benefits of using {@link Serializable} template keys.
 * <p>
 * When using this type of {@link EmailBuilder} you will either:
 * <ol>
 * <li>Inject your own implementation of the {@link EmailTemplateResolver} pattern, or</li>
 * <li>Extend this class and Inject your templates as beans(e.g. with Thymeleaf?), or</li>
 * <li>Extend this class and use the {@link MessageSource} pattern to resolve template strings.
 * </ol>
 */
public class TemplateEmailBuilder extends AbstractEmailBuilder<Serializable> {

	/**
	 * Supplies both subject and body strings; the constructors require it to be non-null.
	 */
	protected final EmailTemplateResolver templateResolver;

	protected final Locale locale;

	protected String from;
	protected String[] to;
	protected String[] cc;
	protected String[] bcc;
	/**
	 * Read both by the body-wrapping checks and by setText in build, so the wrapper and the HTML
	 * content type stay in step.
	 */
	protected boolean useHtml = false;

	/**
	 * Must be set through using() before building; prepare checks it first.
	 */
	protected Serializable templateId;
	/**
	 * A null or empty map selects the resolver overloads that take no parameters.
	 */
	protected Map<String, Object> parameters;

	public TemplateEmailBuilder(final JavaMailSender mailSender,
			final EmailTemplateResolver templateResolver) {
		super(mailSender);
		Preconditions.checkNotNull(templateResolver);
		this.templateResolver = templateResolver;
		// The two-argument constructor fixes the locale to Locale.CANADA.
		this.locale = Locale.CANADA;
	}

	public TemplateEmailBuilder(final JavaMailSender mailSender,
			final EmailTemplateResolver templateResolver, final Locale locale) {
		super(mailSender);
		Preconditions.checkNotNull(templateResolver);
		Preconditions.checkNotNull(locale);
		this.templateResolver = templateResolver;
		this.locale = locale;
	}

	/** {@inheritDoc} */
	@Override
	public TemplateEmailBuilder from(final String from) {
		// The setters reject a null argument at call time rather than leaving the failure to
		// build.
		Preconditions.checkNotNull(from);
		this.from = from;
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public TemplateEmailBuilder to(final String... to) {
		Preconditions.checkNotNull(to);
		this.to = to;
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public TemplateEmailBuilder cc(final String... cc) {
		Preconditions.checkNotNull(cc);
		this.cc = cc;
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public TemplateEmailBuilder bcc(final String... bcc) {
		Preconditions.checkNotNull(bcc);
		this.bcc = bcc;
		return this;
	}

	/**
	 * Assigns the given map directly, replacing any earlier parameters instead of merging with
	 * them.
	 */
	public TemplateEmailBuilder withParameters(final Map<String, Object> parameters) {
		Preconditions.checkNotNull(parameters);
		this.parameters = parameters;
		return this;
	}

	public TemplateEmailBuilder withParameters(final Parameters parameters) {
		Preconditions.checkNotNull(parameters);
		this.parameters = parameters.toMap();
		return this;
	}

	public TemplateEmailBuilder using(final Serializable templateId) {
		Preconditions.checkNotNull(templateId);
		this.templateId = templateId;
		return this;
	}

	public TemplateEmailBuilder html(final boolean useHtml) {
		this.useHtml = useHtml;
		return this;
	}

	/** DO NOT USE DIRECTLY, use using(Serializable templateId); */
	@Override
	public EmailBuilder<Serializable> subject(final Serializable subject) {
		// Throwing keeps using() as the only way to name a template.
		throw new UnsupportedOperationException("Please specify a template ID via the "
				+ "using(Serializable templateId) method.");
	}

	/** DO NOT USE DIRECTLY, use using(Serializable templateId); */
	@Override
	public EmailBuilder<Serializable> body(final Serializable body) {
		throw new UnsupportedOperationException("Please specify a template ID via the "
				+ "using(Serializable templateId) method.");
	}

	@Override
	public PreparedEmail prepare(final MimeMessageHelper helper)
			throws MailPreparationException {

		Preconditions.checkNotNull(this.templateId, "The email template ID cannot be null"
				+ " (did you invoke using(myTemplateId)?)");

		final String subject = resolveSubject();
		String body = resolveBody();

		// When useHtml is set, resolveBody has already wrapped the body, and the wrapper itself
		// contains "<!DOCTYPE". This check therefore finds it and never wraps a second time.
		if (this.useHtml && !body.contains("<!doctype") && !body.contains("<!DOCTYPE")) {
			body = SIMPLE_HTML_WRAPPER.replace("%s", body);
		}

		return new PreparedEmail(subject, body, this.useHtml);
	}

	protected String resolveSubject() {
		String subject;
		// Example: with parameters {"count": 3} and a non-null locale, this calls
		// resolveSubject(id, parameters, locale). With an empty map, it calls resolveSubject(id,
		// locale).
		if (this.parameters != null && !this.parameters.isEmpty()) {
			// Resolve with parameters
			subject = this.locale == null ? this.templateResolver.resolveSubject(this.templateId,
					this.parameters)
					: this.templateResolver.resolveSubject(this.templateId, this.parameters,
							this.locale);
		} else {
			// Resolve without parameters
			subject = this.locale == null ? this.templateResolver.resolveSubject(this.templateId)
					: this.templateResolver.resolveSubject(this.templateId, this.locale);
		}
		return subject;
	}

	protected String resolveBody() {
		String body;
		if (this.parameters != null && !this.parameters.isEmpty()) {
			// Resolve with parameters
			body = this.locale == null ? this.templateResolver.resolveBody(this.templateId,
					this.parameters)
					: this.templateResolver.resolveBody(this.templateId, this.parameters, this.locale);
		} else {
			// Resolve without parameters
			body = this.locale == null ? this.templateResolver.resolveBody(this.templateId)
					: this.templateResolver.resolveBody(this.templateId, this.locale);
		}
		// Wrapping here as well means a subclass calling resolveBody on its own also receives the
		// HTML document form.
		if (this.useHtml && !body.contains("<!doctype") && !body.contains("<!DOCTYPE")) {
			body = SIMPLE_HTML_WRAPPER.replace("%s", body);
		}
		return body;
	}

	@Override
	protected void build(final PreparedEmail preparedEmail, final MimeMessageHelper helper)
			throws MailPreparationException {
		try {
			helper.setSubject(preparedEmail.getSubject());
			helper.setFrom(this.from);
			helper.setTo(this.to);
			// Uses the builder's useHtml rather than PreparedEmail.isHtml. The two agree for what
			// prepare returns, but not for a PreparedEmail built elsewhere.
			helper.setText(preparedEmail.getBody(), this.useHtml);
			if (this.cc != null && this.cc.length > 0) {
				helper.setCc(this.cc);
			}
			if (this.bcc != null && this.bcc.length > 0) {
				helper.setBcc(this.bcc);
			}
		} catch (final MessagingException e) {
			// Only MessagingException is wrapped; runtime exceptions thrown by the helper
			// propagate unchanged. The message includes the subject, sender, recipients and full
			// body text.
			throw new MailPreparationException(String.format("Error configuring email message for "
					+ "sending; (%s) from(%s), to(%s), text(%s).", preparedEmail.getSubject(),
					this.from, Arrays.toString(this.to), preparedEmail.getBody()), e);
		}
	}
}
