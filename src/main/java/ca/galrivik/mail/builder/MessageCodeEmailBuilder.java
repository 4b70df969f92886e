/*
 * Builds an email whose subject and body come from looking up message codes, with optional format
 * arguments, in a Spring MessageSource for one fixed locale. The text is then handed to the
 * inherited SimpleEmailBuilder build step, which writes the addresses and text onto the
 * MimeMessageHelper. Callers pass codes, not literal text, to subject() and body(), may add
 * arguments, and then call build(). prepare() rejects missing codes before any lookup happens.
 */
package ca.galrivik.mail.builder;

import ca.galrivik.Preconditions;

import java.util.Locale;

import org.springframework.context.MessageSource;
import org.springframework.mail.MailPreparationException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * An implementation of an {@link EmailBuilder} which uses message codes to resolve templates.
 * <p>
 * This builder assumes the casting-benefits of using codes.
 */
public class MessageCodeEmailBuilder extends SimpleEmailBuilder {

	/**
	 * Source of both subject and body text; the constructor requires it to be non-null.
	 */
	protected MessageSource messageSource;

	/**
	 * Every lookup uses this locale; the constructor requires it to be non-null.
	 */
	protected Locale locale;

	/**
	 * subject() and body() store codes here, and prepare() reads these rather than the inherited
	 * subject and body fields.
	 */
	private String subjectCode;
	/**
	 * The argument arrays may stay null if never set; they are passed to getMessage unchanged.
	 */
	private Object[] subjectArgs;
	private String bodyCode;
	private Object[] bodyArgs;

	public MessageCodeEmailBuilder(final JavaMailSender mailSender,
			final MessageSource messageSource, final Locale locale) {
		super(mailSender);
		Preconditions.checkNotNull(messageSource);
		Preconditions.checkNotNull(locale);
		this.messageSource = messageSource;
		this.locale = locale;
	}

	@Override
	public MessageCodeEmailBuilder from(final String from) {
		this.from = from;
		return this;
	}

	@Override
	public MessageCodeEmailBuilder to(final String... to) {
		this.to = to;
		return this;
	}

	@Override
	public MessageCodeEmailBuilder cc(final String... cc) {
		this.cc = cc;
		return this;
	}

	@Override
	public MessageCodeEmailBuilder bcc(final String... bcc) {
		this.bcc = bcc;
		return this;
	}

	@Override
	public MessageCodeEmailBuilder subject(final String code) {
		this.subjectCode = code;
		return this;
	}

	@Override
	public MessageCodeEmailBuilder body(final String code) {
		this.bodyCode = code;
		return this;
	}

	public MessageCodeEmailBuilder subjectArguments(final Object... args) {
		this.subjectArgs = args;
		return this;
	}

	public MessageCodeEmailBuilder bodyArguments(final Object... args) {
		this.bodyArgs = args;
		return this;
	}

	@Override
	public PreparedEmail prepare(final MimeMessageHelper helper)
			throws MailPreparationException {

		// Failing here means a missing code surfaces as a precondition failure instead of a lookup
		// error from the MessageSource.
		Preconditions.checkNotNull(this.subjectCode, "The subject message code cannot be null"
				+ " (did you invoke subjectCode(\"my.subject.code\"?)");

		Preconditions.checkNotNull(this.bodyCode, "The body message code cannot be null"
				+ " (did you invoke subjectCode(\"my.subject.code\"?)");

		final String subject = this.messageSource.getMessage(this.subjectCode, subjectArgs,
				this.locale);
		String body = this.messageSource.getMessage(this.bodyCode, this.bodyArgs, this.locale);

		// A body that already holds "<!doctype" or "<!DOCTYPE" is left as is. Otherwise
		// String.replace, not format, inserts it into the wrapper, so a literal percent sign in
		// the body, such as "50% off", survives.
		if (this.useHtml && !body.contains("<!doctype") && !body.contains("<!DOCTYPE")) {
			body = SIMPLE_HTML_WRAPPER.replace("%s", body);
		}

		return new PreparedEmail(subject, body, this.useHtml);
	}
}
