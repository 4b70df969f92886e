package ca.galrivik.mail.builder;

import ca.galrivik.infrastructure.model.EmailAttachmentInterface;

import java.util.List;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.springframework.mail.MailPreparationException;

/**
 * Allows building a {@link MimeMessage} for use with (e.g.) {@link JavaMailSender}.
 * <p>
 * The concept behind this is to easily describe and build emails in one shot, in a fluent way.
 * <p>
 * Generally <strong>you should not use this interface directly</strong> but rather use or extend
 * {@link SimpleEmailBuilder} or {@link TemplateEmailBuilder}.
 *
 * @param <B> A Body-type (either String or Serializable).
 *
 * @see SimpleEmailBuilder, TemplateEmailBuilder
 */
public interface EmailBuilder<B> {
	/* FROM ADDRESS */
	/**
	 * Set the 'from' email address.
	 *
	 * @param from the email address of the sender.
	 * @return This builder, for easier method-chaining.
	 */
	EmailBuilder<B> from(String from);

	/* TO ADDRESS(ES) */
	/**
	 * Specify the addresses to whom you would like to send this, the colossal email you are working
	 * on.
	 *
	 * @param to the email addresses of your intended recipients.
	 * @return This builder, for easier method-chaining.
	 */
	EmailBuilder<B> to(final String... to);

	/* CC ADDRESS(ES) */
	/**
	 * Specify optional addressees to 'CC' with this super cool message you are working on.
	 *
	 * @param cc the email addresses of your intended CC recipients.
	 * @return This builder, for easier method-chaining.
	 */
	EmailBuilder<B> cc(final String... cc);

	/* BCC ADDRESS(ES) */
	/**
	 * Specify optional addressees to 'BCC' with this other cool message you are working on.
	 *
	 * @param bcc the email addresses of your intended BCC recipients.
	 * @return This builder, for easier method-chaining.
	 */
	EmailBuilder<B> bcc(final String... bcc);

	/* EMAIL SUBJECT */
	/**
	 * Specify the subject header for this message.
	 *
	 * @param subject the body of your subject.
	 * @return This builder, for easier method-chaining.
	 */
	EmailBuilder<B> subject(final B subject);

	/* EMAIL BODY */
	/**
	 * Specify the content body for this message.
	 *
	 * @param content the main body of your message.
	 * @return This builder, for easier method-chaining.
	 */
	EmailBuilder<B> body(final B content);

	/* MESSAGE BUILDING */
	/**
	 * Prepare a {@link MimeMessage} for sending.
	 *
	 * @return a built {@link MimeMessage} based on the method invocations chained prior to this.
	 * @throws MailPreparationException if anything goes wrong while this builder is making your
	 *     message. This will wrap the underlying cause throw, so you can inspect the throwable
	 *     which triggered this.
	 */
	MimeMessage build() throws MailPreparationException;

	/**
	 * Prepare a {@link MimeMessage} with attachments for sending.
	 *
	 * @param emailAttachments a list of attachments to be added to your message.
	 * @return a built {@link MimeMessage} based on the method invocations chained prior to this.
	 * @throws MailPreparationException if anything goes wrong while this builder is making your
	 *     message. This will wrap the underlying cause throw, so you can inspect the throwable
	 *     which triggered this.
	 */
	MimeMessage build(final List<EmailAttachmentInterface> emailAttachments)
			throws MailPreparationException, MessagingException;
}
