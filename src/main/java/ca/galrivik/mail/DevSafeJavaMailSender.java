package ca.galrivik.mail;

import ca.galrivik.Strings;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.jooq.lambda.Unchecked;
import org.springframework.mail.MailException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.JavaMailSenderImpl;

/**
 * During development you'll often want to override the destinations that certain e-mails end up in.
 * <p>
 * NOTE: CC and BCC get set to nothing; TO is replaced by the override destinations.
 * <p>
 * If you want to just dummy out the SMTP connection so that e-mails are no longer sent anywhere, use
 * {@link AbstractStubJavaMailSender}, etc.
 * <p>
 * Every overridden message is also logged through SLF4J.
 */
public class DevSafeJavaMailSender extends JavaMailSenderImpl implements JavaMailSender
{

    private final DestinationOverride destinationOverride;
    private final SLF4JavaMailSender loggingSender;
    // when set, e-mails are only logged and not sent
    private boolean onlyLog = false;

    /**
     * An empty log level falls back to "info". An unknown level fails when the logging sender is
     * built.
     */
    public DevSafeJavaMailSender(DestinationOverride destinationOverride, String logLevel)
    {
        this.destinationOverride = destinationOverride;
        loggingSender = new SLF4JavaMailSender(Strings.isEmpty(logLevel) ? "info" : logLevel);
    }

    /**
     * Stops sending e-mails; from then on they are only logged.
     */
    public void onlyLogMessages()
    {
        // NOTE: overridden destinations still apply to e-mails
        onlyLog = true;
    }

    /**
     * Order: copy and redirect every message, send them unless only logging, then log. A failing
     * send skips the logging.
     */
    @Override
    protected void doSend(MimeMessage[] mimeMessages, Object[] originalMessages) throws MailException
    {
        // replace the recipient headers with the override destinations
        List<MimeMessage> overriddenMessages = Arrays.stream(mimeMessages)
            .map(this::overrideDestinations).collect(Collectors.toList());

        if (!onlyLog)
        {
            super.doSend(overriddenMessages.toArray(new MimeMessage[overriddenMessages.size()]), originalMessages);
        }

        // The overridden copies are logged, so the log shows the override recipients and the added
        // original-recipient lines.
        overriddenMessages.forEach(loggingSender::send);
    }

    private MimeMessage overrideDestinations(MimeMessage mimeMessage)
    {
        try
        {
            // Recipients are parsed for every message. An invalid address throws unchecked, which
            // aborts the whole batch before anything is sent.
            List<Address> overrideDestinations = destinationOverride.getRecipients().stream()
                .map(Unchecked.function(recipient -> new InternetAddress(recipient))).collect(Collectors.toList());
            MimeMessage overriddenMessage = new MimeMessage(mimeMessage); // defensive copy

            // The original recipients must be read before they are replaced below, because they
            // are written into the body.
            Address[] originalTo = overriddenMessage.getRecipients(MimeMessage.RecipientType.TO);
            Address[] originalCc = overriddenMessage.getRecipients(MimeMessage.RecipientType.CC);
            Address[] originalBcc = overriddenMessage.getRecipients(MimeMessage.RecipientType.BCC);

            // can't send e-mail to anything else but the override
            List<Address> to = (originalTo != null) ? overrideDestinations : null;
            // TO is set only when the original had a TO header. A message addressed only by CC or
            // BCC ends up with no recipients.
            overriddenMessage.setRecipients(MimeMessage.RecipientType.TO,
                to != null ? to.toArray(new Address[to.size()]) : null);
            overriddenMessage.setRecipients(MimeMessage.RecipientType.CC, (Address[]) null);
            overriddenMessage.setRecipients(MimeMessage.RecipientType.BCC, (Address[]) null);

            String contentType = overriddenMessage.getContentType();
            // Substring test on the content type, e.g. "text/html; charset=UTF-8" counts as HTML.
            boolean probablyHtml = !Strings.isEmpty(contentType) && contentType.toLowerCase().contains("html");
            String newline = probablyHtml ? "<br/>" : System.getProperty("line.separator");
            Object rawContent = overriddenMessage.getContent();
            // Only String bodies get the recipient notes. Multipart bodies keep their content and
            // only lose their recipients.
            if (rawContent instanceof String)
            {
                String content = (String) rawContent;
                StringBuilder sb = new StringBuilder(200);
                sb.append(String.format("ORIGINAL TO %s %s", Arrays.toString(originalTo), newline));
                if (originalCc != null && originalCc.length > 0)
                {
                    sb.append(String.format("ORIGINAL CC %s %s", Arrays.toString(originalCc), newline));
                }
                if (originalBcc != null && originalBcc.length > 0)
                {
                    sb.append(String.format("ORIGINAL BCC %s %s %s", Arrays.toString(originalBcc), newline, newline));
                }

                String destinationInfo = sb.toString();

                // 2 scenarios - html, or plain text
                if (probablyHtml)
                {
                    // treat it as html
                    // could potentially break for some kinds of html markup
                    int bodyTagStart = content.indexOf("<body");
                    String subbedContent;
                    if (bodyTagStart < 0)
                    {
                        // With no body tag, the notes go before the whole document.
                        subbedContent = destinationInfo + content;
                    }
                    else
                    {
                        // Example: for "<html><body class='x'>Hi", bodyTagStart is 6 and the '>'
                        // is found 15 further, giving 21. The notes go in after index 21.
                        int bodyStartTagEnd = bodyTagStart + content.substring(bodyTagStart).indexOf(">");
                        subbedContent = content.substring(0, bodyStartTagEnd + 1) + destinationInfo + content.substring(bodyStartTagEnd + 1);
                    }
                    // replace the mail message's content entirely
                    overriddenMessage.setContent(subbedContent, "text/html");
                }
                else
                {
                    // treat it as plaintext
                    overriddenMessage.setText(sb.toString() + content);
                }
            }
            return overriddenMessage;
        }
        catch (MessagingException | IOException e)
        {
            // Any failure here stops the whole doSend, since every message is redirected before
            // any is sent.
            throw new RuntimeException("Error occurred overriding email destinations.", e);
        }
    }

    public DestinationOverride getDestinationOverride()
    {
        return destinationOverride;
    }
}
