/*
 * Base for mail senders that override every send overload so that no message goes out over SMTP.
 * Each message is reduced to its sender, TO, CC and BCC recipients, subject and content, and
 * passed to the subclass's handleMessage. A SimpleMailMessage has its string addresses parsed into
 * InternetAddress values, while a MimeMessage has its headers read directly. The varargs overloads
 * handle their messages one at a time, in array order.
 */
package ca.galrivik.mail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mail.MailException;
import org.springframework.mail.MailSendException;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSenderImpl;

/**
 * Java mail sender which does not actually send any e-mails
 */
public abstract class AbstractStubJavaMailSender extends JavaMailSenderImpl
{
    protected static final Logger logger = LoggerFactory.getLogger(AbstractStubJavaMailSender.class);

    @Override
    public void send(MimeMessage mimeMessage)
        throws MailException
    {
        _handleMessage(mimeMessage);
    }

    @Override
    public void send(MimeMessage... mimeMessages)
        throws MailException
    {
        // If one message throws, the loop stops and later messages in the array are not handled.
        for (MimeMessage message : mimeMessages)
        {
            _handleMessage(message);
        }
    }

    @Override
    public void send(SimpleMailMessage simpleMessage)
        throws MailException
    {
        _handleMessage(simpleMessage);
    }

    @Override
    public void send(SimpleMailMessage... simpleMessages)
        throws MailException
    {
        for (SimpleMailMessage message : simpleMessages)
        {
            _handleMessage(message);
        }
    }

    private void _handleMessage(SimpleMailMessage message)
    {
        handleMessage(message.getFrom(), _arrayify(message.getTo()), _arrayify(message.getCc()),
            _arrayify(message.getBcc()), message.getSubject(), message.getText());
    }

    private void _handleMessage(MimeMessage message)
    {
        try
        {
            // Arrays.toString renders the From header as bracketed text, and a null array prints
            // as "null".
            handleMessage(Arrays.toString(message.getFrom()),
                message.getRecipients(Message.RecipientType.TO),
                message.getRecipients(Message.RecipientType.CC),
                message.getRecipients(Message.RecipientType.BCC),
                message.getSubject(),
                message.getContent());
        }
        catch (IOException | MessagingException e)
        {
            // Failures reading headers or content are rethrown as Spring's unchecked mail
            // exception.
            throw new MailSendException("Could not send message:", e);
        }
    }

    /**
     * Recipient arrays can be null when a type is absent, and they can also be empty.
     */
    protected abstract void handleMessage(String from,
                                          Address[] to, Address[] cc, Address[] bcc,
                                          String subject, Object content);

    /**
     * Returns null for null input, so absent recipient lists stay absent. An address that fails to
     * parse is dropped, so the result can be shorter than the input, or empty.
     */
    private Address[] _arrayify(String[] addresses)
    {
        if (addresses == null)
        {
            return null;
        }
        List<Address> internetAddresses = new ArrayList<>(addresses.length);
        for (String address : addresses)
        {
            try
            {
                internetAddresses.add(new InternetAddress(address));
            }
            catch (AddressException e)
            {
                // invalid addresses are skipped
            }
        }
        return internetAddresses.toArray(new Address[internetAddresses.size()]);
    }

}
