/*
 * Runs a few library calls from a main method. It parses a phone number that has an extension,
 * picks the French text of a bilingual string, and converts a key=value list into a map of
 * Integers. It then builds an e-mail whose subject is the English text and passes it to the
 * console sender, which prints it.
 */
import ca.galrivik.PhoneNumberParser;
import ca.galrivik.infrastructure.LString;
import ca.galrivik.infrastructure.StringConvertUtil;
import ca.galrivik.mail.ConsoleJavaMailSender;
import ca.galrivik.mail.builder.SimpleEmailBuilder;

import java.util.Locale;

/** Calls a few of the library's classes the way an application would and prints what they computed. */
public class Example {

	public static void main(String[] args) throws Exception {
		System.out.println("Phone: " + new PhoneNumberParser().parse("(416) 555-1234 x12"));
		LString greeting = LString.with("Welcome", "Bienvenue");
		System.out.println("In French: " + greeting.in(Locale.CANADA_FRENCH));
		System.out.println("Map: " + StringConvertUtil.asMap(Integer.class, "a=1,b=2"));

		// The same sender is handed to the builder and then sends the message the builder returns.
		ConsoleJavaMailSender mailSender = new ConsoleJavaMailSender();
		mailSender.send(new SimpleEmailBuilder(mailSender).from("app@example.com").to("user@example.com")
				.subject(greeting.in(Locale.ENGLISH)).body("Your account is ready.").build());
	}
}
