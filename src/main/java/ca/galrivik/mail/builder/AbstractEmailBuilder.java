package ca.galrivik.mail.builder;

import ca.galrivik.Preconditions;
import ca.galrivik.infrastructure.model.EmailAttachmentInterface;

import java.util.List;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.springframework.core.io.ByteArrayResource;
import org.springframework.mail.MailPreparationException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * Abstract support for building {@link MimeMessage} objects.
 *
 * @param <B> A Body-type (either String or Serializable).
 *
 */
public abstract class AbstractEmailBuilder<B> implements EmailBuilder<B> {
	protected final JavaMailSender mailSender;

	/**
	 * Filled with String.replace rather than String.format, so a '%' in the body is copied as-is
	 * rather than read as a format specifier. The wrapper's own DOCTYPE also keeps the subclasses'
	 * full-document check from wrapping it a second time.
	 */
	protected static final String SIMPLE_HTML_WRAPPER =
			"<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /></head><body>%s</body></html>";

	public AbstractEmailBuilder(final JavaMailSender mailSender) {
		Preconditions.checkNotNull(mailSender);
		this.mailSender = mailSender;
	}

	/** {@inheritDoc} */
	@Override
	public MimeMessage build() throws MailPreparationException {
		final MimeMessage message = this.mailSender.createMimeMessage();
		// Plain helper with no multipart mode and no explicit encoding, so a message built this
		// way cannot take attachments.
		final MimeMessageHelper helper = new MimeMessageHelper(message);

		// prepare runs first, so subject and body are resolved before any header is written.
		this.build(prepare(helper), helper);

		return message;
	}

	/** {@inheritDoc} */
	@Override
	public MimeMessage build(final List<EmailAttachmentInterface> emailAttachments)
			throws MailPreparationException, MessagingException {
		final MimeMessage message = this.mailSender.createMimeMessage();

		// Multipart mode is required before addAttachment can be used. Attachments are added after
		// build has set the text. A null list throws when iterated; an empty list gives a
		// multipart message with no attachments.
		final MimeMessageHelper helper = new MimeMessageHelper(message, true, "UTF-8");

		this.build(prepare(helper), helper);

		for (final EmailAttachmentInterface emailAttachment : emailAttachments) {
			helper.addAttachment(emailAttachment.getTitle(), new ByteArrayResource(emailAttachment.getContent()));
		}

		return message;
	}

	/**
	 *
	 * @param helper the Spring {@link MimeMessageHelper} for this {@link EmailBuilder}.
	 * @return the {@link PreparedEmail} with all way huge messaging nonsense sorted out.
	 */
	protected abstract PreparedEmail prepare(final MimeMessageHelper helper)
			throws MailPreparationException;

	/**
	 * @param preparedEmail the email information with which to prepare the email for sending.
	 * @param helper the Spring {@link MimeMessageHelper} for this {@link EmailBuilder}.
	 */
	protected abstract void build(final PreparedEmail preparedEmail, final MimeMessageHelper helper)
			throws MailPreparationException;

	public static class PreparedEmail {
		final String subject;
		final String body;
		final boolean html;

		public PreparedEmail(final String subject, final String body, final boolean html) {
			this.subject = subject;
			this.body = body;
			this.html = html;
		}

		public String getSubject() {
			return subject;
		}

		public String getBody() {
			return body;
		}

		public boolean isHtml() {
			return html;
		}
	}
}
