/*
 * Checks the three mail senders by what they print, log or deliver. The console sender prints
 * messages, the SLF4J sender logs them at a level chosen by name, and the dev-safe sender rewrites
 * the recipients to an override list before delivering to a local GreenMail SMTP server. Standard
 * out and standard error go into one buffer before each test and are restored after it, so the
 * text can be searched. The SMTP server starts only inside devSafeSender and is stopped in
 * restore.
 */
package ca.galrivik.mail;

import static org.junit.Assert.*;

import ca.galrivik.mail.builder.SimpleEmailBuilder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSenderImpl;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

public class MailTest
{
    /**
     * A new buffer for each test, since JUnit creates a new instance for each test method.
     */
    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
    private PrintStream out;
    private PrintStream err;
    private GreenMail smtp;

    @Before
    public void capture()
    {
        out = System.out;
        err = System.err;
        // Autoflush makes each println reach the buffer at once.
        System.setOut(new PrintStream(captured, true));
        System.setErr(new PrintStream(captured, true));
    }

    @After
    public void restore()
    {
        System.setOut(out);
        System.setErr(err);
        // Only tests that called devSafeSender have a server to stop.
        if (smtp != null)
        {
            smtp.stop();
        }
    }

    private static SimpleMailMessage simpleMessage()
    {
        SimpleMailMessage message = new SimpleMailMessage();
        message.setFrom("me@example.com");
        // The second address is malformed; the console output checked below lists only the first
        // one in TO.
        message.setTo(new String[] { "good@example.com", "bad@@x y" });
        message.setCc("cc@example.com");
        message.setSubject("Hi");
        message.setText("Body text");
        return message;
    }

    private static SimpleEmailBuilder builder( JavaMailSenderImpl sender )
    {
        // Fills TO, CC and BCC so each sender's handling of all three can be checked; callers add
        // the body.
        return new SimpleEmailBuilder(sender).from("me@example.com").to("user@example.com")
            .cc("boss@example.com").bcc("audit@example.com").subject("Report");
    }

    @Test
    public void consoleSenderPrintsInsteadOfSending()
    {
        ConsoleJavaMailSender console = new ConsoleJavaMailSender();
        console.send(simpleMessage());
        console.send(builder(console).body("Mime body").build());
        String printed = captured.toString();
        // FROM has no brackets for the SimpleMailMessage but has them for the MimeMessage below,
        // and the content section ends with a line saying the e-mail was not sent.
        assertTrue(printed, printed.contains("FROM me@example.com\n"));
        assertTrue(printed, printed.contains("TO [good@example.com]\nCC [cc@example.com]\nSUBJECT [Hi]"));
        assertTrue(printed, printed.contains("========CONTENT=======\nBody text\n*** END: EMAIL NOT SENT ***"));
        assertTrue(printed, printed.contains("FROM [me@example.com]\nTO [user@example.com]\nCC [boss@example.com]\n"
            + "BCC [audit@example.com]\nSUBJECT [Report]"));
        assertTrue(printed, printed.contains("Mime body"));
    }

    @Test
    public void logSenderLogsAtTheChosenLevel()
    {
        // Level names are matched regardless of case, and nothing appears at INFO when another
        // level is chosen.
        new SLF4JavaMailSender("WARN").send(simpleMessage());
        new SLF4JavaMailSender("error").send(builder(new JavaMailSenderImpl()).body("Mime body").build());
        String logged = captured.toString();
        assertTrue(logged, logged.contains("WARN ca.galrivik.mail.SLF4JavaMailSender - TO [good@example.com]"));
        assertTrue(logged, logged.contains("ERROR ca.galrivik.mail.SLF4JavaMailSender - BCC [audit@example.com]"));
        assertFalse(logged, logged.contains("INFO"));
        try
        {
            // An unknown level name fails in the constructor, and the message quotes that name.
            new SLF4JavaMailSender("loud");
            fail();
        }
        catch (IllegalStateException e)
        {
            assertTrue(e.getMessage().contains("'loud'"));
        }
    }

    private DevSafeJavaMailSender devSafeSender()
    {
        // dynamicPort lets the server take a free port, which is read back below for the sender.
        smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        DevSafeJavaMailSender sender = new DevSafeJavaMailSender(
            new SimpleDestinationOverride("dev@example.com", "qa@example.com"), null);
        sender.setHost("127.0.0.1");
        sender.setPort(smtp.getSmtp().getPort());
        return sender;
    }

    @Test
    public void devSafeSenderDeliversToTheOverrideAddressesOnly() throws Exception
    {
        DevSafeJavaMailSender sender = devSafeSender();
        sender.send(builder(sender).body("Plain body").build());
        sender.send(builder(sender).html(true).body("<p>Html body</p>").build());

        MimeMessage[] received = smtp.getReceivedMessages();
        // Two sends to two override addresses give four received copies. CC is empty on each copy
        // because the original recipients move into the body.
        assertEquals(4, received.length);
        String plain = null;
        String html = null;
        for (MimeMessage message : received)
        {
            assertEquals("[dev@example.com, qa@example.com]", Arrays.toString(message.getAllRecipients()));
            assertNull(message.getRecipients(Message.RecipientType.CC));
            if (message.getContentType().contains("html"))
                html = (String) message.getContent();
            else
                plain = (String) message.getContent();
        }
        // The plain body arrives with CRLF line endings; turning them into the platform separator
        // lets the expected text use nl.
        String nl = System.getProperty("line.separator");
        plain = plain.replace("\r\n", nl);
        // The original recipients come first, one line each followed by a space, then a line
        // holding a single space, then the body.
        assertEquals("ORIGINAL TO [user@example.com] " + nl + "ORIGINAL CC [boss@example.com] " + nl
            + "ORIGINAL BCC [audit@example.com] " + nl + " " + nl + "Plain body", plain.trim());
        // For HTML the same lines are joined with br tags inside the body element.
        assertTrue(html, html.contains("<body>ORIGINAL TO [user@example.com] <br/>ORIGINAL CC [boss@example.com] <br/>"
            + "ORIGINAL BCC [audit@example.com] <br/> <br/><p>Html body</p></body>"));
        // The dev-safe sender also logs at INFO through the SLF4J sender, showing the override
        // recipients.
        assertTrue(captured.toString().contains("INFO ca.galrivik.mail.SLF4JavaMailSender - TO [dev@example.com, qa@example.com]"));
    }

    @Test
    public void devSafeSenderOnlyLogsWhenAsked() throws Exception
    {
        DevSafeJavaMailSender sender = devSafeSender();
        // After onlyLogMessages nothing reaches the server and the message keeps its own
        // recipients; only the log shows the override addresses and the original TO.
        sender.onlyLogMessages();
        MimeMessage message = builder(sender).body("Plain body").build();
        sender.send(message);
        assertEquals(0, smtp.getReceivedMessages().length);
        assertEquals("[user@example.com, boss@example.com, audit@example.com]", Arrays.toString(message.getAllRecipients()));
        String logged = captured.toString();
        assertTrue(logged, logged.contains("TO [dev@example.com, qa@example.com]"));
        assertTrue(logged, logged.contains("ORIGINAL TO [user@example.com]"));
    }
}
