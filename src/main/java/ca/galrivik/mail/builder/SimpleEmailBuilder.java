package ca.galrivik.mail.builder;

import java.util.Arrays;

import org.springframework.mail.MailPreparationException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * A basic implementation of an {@link EmailBuilder} which does not use any templates.
 */
public class SimpleEmailBuilder extends AbstractEmailBuilder<String> {
	protected String from;
	protected String[] to;
	protected String[] cc;
	protected String[] bcc;

	protected String subject;
	protected String body;
	/**
	 * Plain text unless html(true) is called.
	 */
	protected boolean useHtml = false;

	public SimpleEmailBuilder(final JavaMailSender mailSender) {
		super(mailSender);
	}

	/** {@inheritDoc} */
	@Override
	public SimpleEmailBuilder from(final String from) {
		this.from = from;
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public SimpleEmailBuilder to(final String... to) {
		this.to = to;
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public SimpleEmailBuilder cc(final String... cc) {
		this.cc = cc;
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public SimpleEmailBuilder bcc(final String... bcc) {
		this.bcc = bcc;
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public SimpleEmailBuilder subject(final String subject) {
		this.subject = subject;
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public SimpleEmailBuilder body(final String body) {
		this.body = body;
		return this;
	}

	/**
	 * Adding this method will result in the builder wrapping the email body with a simple
	 * HTML wrapper.
	 *
	 * @param useHtml the decision that, yes, you would like the email to use HTML, not plain text.
	 */
	public SimpleEmailBuilder html(final boolean useHtml) {
		this.useHtml = useHtml;
		return this;
	}

	/**
	 * With HTML on, body must be non-null. A body containing "<!doctype" or "<!DOCTYPE" is used
	 * as-is; any other case spelling, or no doctype at all, gets wrapped.
	 */
	@Override
	public PreparedEmail prepare(final MimeMessageHelper helper)
			throws MailPreparationException {
		if (this.useHtml && !this.body.contains("<!doctype") && !this.body.contains("<!DOCTYPE")) {
			final String body = SIMPLE_HTML_WRAPPER.replace("%s", this.body);
			return new PreparedEmail(this.subject, body, this.useHtml);
		}

		return new PreparedEmail(this.subject, this.body, this.useHtml);
	}

	/**
	 * Every failure, checked or not, is rethrown as MailPreparationException. Its message carries
	 * the subject, from, to and the full body text.
	 */
	@Override
	protected void build(final PreparedEmail preparedEmail, final MimeMessageHelper helper)
			throws MailPreparationException {
		try {
			helper.setSubject(preparedEmail.getSubject());
			helper.setFrom(this.from);
			helper.setTo(this.to);
			helper.setText(preparedEmail.getBody(), preparedEmail.isHtml());
			// CC and BCC are set only when the array is non-empty, so null or zero-length arrays
			// leave those headers out.
			if (this.cc != null && this.cc.length > 0) {
				helper.setCc(this.cc);
			}
			if (this.bcc != null && this.bcc.length > 0) {
				helper.setBcc(this.bcc);
			}
		} catch (final Throwable t) {
			throw new MailPreparationException(String.format("Error configuring email message for "
					+ "sending; (%s) from(%s), to(%s), text(%s).", preparedEmail.getSubject(),
							this.from, Arrays.toString(this.to), preparedEmail.getBody()),
					t);
		}
	}
}
