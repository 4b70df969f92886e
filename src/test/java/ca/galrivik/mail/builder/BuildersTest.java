/*
 * Checks the three e-mail builders, with a plain JavaMailSenderImpl that only creates messages and
 * never sends them. The simple builder takes literal text. The message-code builder resolves
 * subject and body from a Spring MessageSource in a locale. The template builder asks an
 * EmailTemplateResolver for them. Attachment and EchoResolver are small implementations of the
 * library's interfaces, and the echo puts the id, parameters and locale it received into the
 * subject and body.
 */
package ca.galrivik.mail.builder;

import static org.junit.Assert.*;

import ca.galrivik.Parameters;
import ca.galrivik.infrastructure.model.EmailAttachmentInterface;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import javax.mail.Message.RecipientType;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Test;
import org.springframework.context.NoSuchMessageException;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.util.StreamUtils;

public class BuildersTest {

	private final JavaMailSenderImpl sender = new JavaMailSenderImpl();

	/**
	 * Stores the content as the string's bytes in the platform default charset. The id stays null
	 * because nothing reads it.
	 */
	static class Attachment implements EmailAttachmentInterface {
		private Long id;
		private String title;
		private byte[] content;

		Attachment(String title, String content) {
			this.title = title;
			this.content = content.getBytes();
		}

		public Long getId() { return id; }
		public void setId(Long id) { this.id = id; }
		public String getTitle() { return title; }
		public void setTitle(String title) { this.title = title; }
		public byte[] getContent() { return content; }
		public void setContent(byte[] content) { this.content = content; }
	}

	/** Echoes what it was asked for, so a test sees the id, parameters and locale that reached it. */
	static class EchoResolver implements EmailTemplateResolver {
		/**
		 * Each shorter overload forwards to the full one with null for what it lacks, so a missing
		 * map or locale prints as null.
		 */
		public String resolveSubject(Serializable id) { return resolveSubject(id, null, null); }
		public String resolveSubject(Serializable id, Locale locale) { return resolveSubject(id, null, locale); }
		public String resolveSubject(Serializable id, Map<String, Object> parameters) { return resolveSubject(id, parameters, null); }
		public String resolveSubject(Serializable id, Map<String, Object> parameters, Locale locale) {
			return "subject " + id + " " + parameters + " " + locale;
		}
		public String resolveBody(Serializable id) { return resolveBody(id, null, null); }
		public String resolveBody(Serializable id, Locale locale) { return resolveBody(id, null, locale); }
		public String resolveBody(Serializable id, Map<String, Object> parameters) { return resolveBody(id, parameters, null); }
		public String resolveBody(Serializable id, Map<String, Object> parameters, Locale locale) {
			return "body " + id + " " + parameters + " " + locale;
		}
	}

	private static String to(MimeMessage message, RecipientType type) throws Exception {
		return Arrays.toString(message.getRecipients(type));
	}

	@Test
	public void simpleEmailsCarryEveryPart() throws Exception {
		// html(true) still takes effect when it is called after body.
		MimeMessage message = new SimpleEmailBuilder(sender).from("me@example.com").to("a@example.com", "b@example.com")
				.cc("c@example.com").bcc("d@example.com").subject("Hello").body("100% <b>done</b>").html(true).build();
		assertEquals("[me@example.com]", Arrays.toString(message.getFrom()));
		assertEquals("[a@example.com, b@example.com]", to(message, RecipientType.TO));
		assertEquals("[c@example.com]", to(message, RecipientType.CC));
		assertEquals("[d@example.com]", to(message, RecipientType.BCC));
		assertEquals("Hello", message.getSubject());
		// saveChanges updates the headers so that getContentType reflects the HTML body.
		message.saveChanges();
		assertTrue(message.getContentType().startsWith("text/html"));
		// A fragment is wrapped in a full HTML page with a UTF-8 meta tag, and the percent sign
		// and tags pass through unescaped.
		assertEquals("<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"
				+ "</head><body>100% <b>done</b></body></html>", message.getContent());

		// A body that is already a full page starting with DOCTYPE is used as it is.
		String page = "<!DOCTYPE html><html><body>Mine</body></html>";
		assertEquals(page, new SimpleEmailBuilder(sender).from("me@example.com").to("a@example.com").subject("S")
				.body(page).html(true).build().getContent());
		// Without html the body stays plain text, and a CC that was never set stays absent.
		MimeMessage plain = new SimpleEmailBuilder(sender).from("me@example.com").to("a@example.com").subject("S")
				.body("Plain").build();
		assertEquals("Plain", plain.getContent());
		assertNull(plain.getRecipients(RecipientType.CC));
	}

	@Test
	public void attachmentsAreAddedAfterTheText() throws Exception {
		// build with attachments gives a multipart message with the text first and each attachment
		// after it, named by its title.
		MimeMessage message = new SimpleEmailBuilder(sender).from("me@example.com").to("a@example.com").subject("Files")
				.body("See attached").build(Arrays.<EmailAttachmentInterface>asList(new Attachment("notes.txt", "file text")));
		message.saveChanges();
		MimeMultipart mixed = (MimeMultipart) message.getContent();
		assertEquals(2, mixed.getCount());
		assertEquals("notes.txt", mixed.getBodyPart(1).getFileName());
		// The attachment part returns the same bytes it was given.
		assertEquals("file text", StreamUtils.copyToString(mixed.getBodyPart(1).getInputStream(), java.nio.charset.StandardCharsets.UTF_8));
		assertEquals("Files", message.getSubject());
	}

	@Test
	public void messageCodesResolveInTheLocaleWithArguments() throws Exception {
		StaticMessageSource messages = new StaticMessageSource();
		// The codes exist only under FRENCH, so they resolve only because the builder's locale is
		// FRENCH.
		messages.addMessage("mail.subject", Locale.FRENCH, "Bonjour {0}");
		messages.addMessage("mail.body", Locale.FRENCH, "Vous avez {0} messages");
		// subject and body take message codes, not text; subjectArguments and bodyArguments fill
		// the {0} placeholders.
		MimeMessage message = new MessageCodeEmailBuilder(sender, messages, Locale.FRENCH).from("me@example.com")
				.to("a@example.com").subject("mail.subject").subjectArguments("Luc").body("mail.body").bodyArguments(3)
				.html(true).build();
		assertEquals("Bonjour Luc", message.getSubject());
		assertTrue((String) message.getContent(), ((String) message.getContent()).contains("<body>Vous avez 3 messages</body>"));

		try {
			// An unknown body code surfaces as NoSuchMessageException at build time.
			new MessageCodeEmailBuilder(sender, messages, Locale.FRENCH).from("me@example.com").to("a@example.com")
					.subject("mail.subject").body("mail.missing").build();
			fail();
		} catch (NoSuchMessageException expected) {
		}
		try {
			// Building with neither a sender address nor a recipient throws
			// IllegalArgumentException.
			new MessageCodeEmailBuilder(sender, messages, Locale.FRENCH).subject("mail.subject").build();
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void templatesResolveWithParametersAndLocale() throws Exception {
		// using sets the template id, and the Parameters map keeps insertion order, which is why
		// name prints before count.
		MimeMessage message = new TemplateEmailBuilder(sender, new EchoResolver(), Locale.FRENCH).from("me@example.com")
				.to("a@example.com").using("welcome").withParameters(Parameters.with("name", "Luc").and("count", 2)).build();
		assertEquals("subject welcome {name=Luc, count=2} fr", message.getSubject());
		assertEquals("body welcome {name=Luc, count=2} fr", message.getContent());

		// Without an explicit locale the resolver receives en_CA, and withParameters also accepts
		// a plain Map.
		MimeMessage fromMap = new TemplateEmailBuilder(sender, new EchoResolver()).from("me@example.com")
				.to("a@example.com").using(7).withParameters(Collections.<String, Object>singletonMap("k", "v")).html(true).build();
		assertEquals("subject 7 {k=v} en_CA", fromMap.getSubject());
		String body = (String) fromMap.getContent();
		assertTrue(body, body.endsWith("<body>body 7 {k=v} en_CA</body></html>"));
		// Only one DOCTYPE appears, so an HTML template body is wrapped once.
		assertEquals(body.indexOf("<!DOCTYPE"), body.lastIndexOf("<!DOCTYPE"));

		// With no parameters the resolver receives null rather than an empty map.
		assertEquals("subject 7 null en_CA", new TemplateEmailBuilder(sender, new EchoResolver()).from("me@example.com")
				.to("a@example.com").using(7).build().getSubject());
		try {
			// The template builder refuses subject with UnsupportedOperationException, because its
			// subject comes from the resolver.
			new TemplateEmailBuilder(sender, new EchoResolver()).subject("x");
			fail();
		} catch (UnsupportedOperationException expected) {
		}
	}
}
