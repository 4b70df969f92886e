/*
 * Stub sender that prints each intercepted message to standard output between begin and end
 * markers instead of sending it.
 */
package ca.galrivik.mail;

import java.util.Arrays;

import javax.mail.Address;

public class ConsoleJavaMailSender extends AbstractStubJavaMailSender
{
    @Override
    protected void handleMessage(String from, Address[] to, Address[] cc, Address[] bcc, String subject, Object content)
    {
        System.out.println("*** BEGIN: EMAIL NOT SENT ***");
        System.out.println(String.format("FROM %s", from));
        // TO is always printed, as "null" or "[]" when there are no recipients, while the CC and
        // BCC lines appear only when they have entries.
        System.out.println(String.format("TO %s", Arrays.toString(to)));
        if (cc != null && cc.length > 0)
        {
            System.out.println(String.format("CC %s", Arrays.toString(cc)));
        }
        if (bcc != null && bcc.length > 0)
        {
            System.out.println(String.format("BCC %s", Arrays.toString(bcc)));
        }
        System.out.println(String.format("SUBJECT [%s]", subject));

        System.out.println("========CONTENT=======");
        // String.valueOf prints "null" for absent content, and other content prints through its
        // toString.
        System.out.println(String.valueOf(content));
        System.out.println("*** END: EMAIL NOT SENT ***");
    }
}
