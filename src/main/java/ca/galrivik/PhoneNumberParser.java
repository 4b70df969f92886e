/*
 * Checks a formatted phone string against one regular expression and builds a PhoneNumber from the
 * captured digit groups. Null or blank input yields null, and text that does not match throws
 * ParseException.
 */
package ca.galrivik;

import java.io.Serializable;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberParser implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The groups are: 1, an optional leading "1"; 2, an optional area code with or without
	 * parentheses; 3, the exchange; 4, the line digits; 5, an optional extension written as spaces
	 * then x and digits.
	 */
	private static final Pattern phoneRE = Pattern.compile(
			"^(1-?)?(\\([1-9]\\d{2}\\)\\s?||[1-9]\\d{2}-?)?([1-9]\\d{2}){1}-?(\\d{4}){1}( +x\\d+)?$");

	public PhoneNumber parse(String phoneNbr) throws ParseException {

		PhoneNumber phone = null;
		if (phoneNbr != null) {
			phoneNbr = phoneNbr.trim();
		}

		if (phoneNbr == null || phoneNbr.trim().length() == 0) {
			return null;
		}

		Matcher phoneMatcher = phoneRE.matcher(phoneNbr);
		if (phoneMatcher.matches()) {
			phone = new PhoneNumber(extractPhone(phoneMatcher), extractExtension(phoneMatcher));
		} else {
			throw new ParseException("parse error", 1);
		}

		return phone;
	}

	/**
	 * An extension group of " x12" is trimmed and its x removed, giving 12.
	 */
	private Long extractExtension(Matcher phoneMatcher) throws ParseException {
		String ext = phoneMatcher.group(5);
		if (ext != null) {
			ext = ext.trim();
			ext = ext.replace("x", "");
			return Long.parseLong(ext);
		}
		return null;
	}

	/**
	 * Strips dashes, parentheses and spaces from the area group, then joins area, exchange and
	 * line: "(234) 567-8901" gives 2345678901.
	 */
	private long extractPhone(Matcher phoneMatcher) {
		String one = phoneMatcher.group(1);
		if (one != null) {
			one = one.replace("-", "");
		}
		String area = phoneMatcher.group(2);
		if (area != null) {
			area = area.replace("-", "");
			area = area.replace("(", "");
			area = area.replace(")", "");
			area = area.replace(" ", "");
		}
		String three = phoneMatcher.group(3);
		String four = phoneMatcher.group(4);
		String out = three + four;
		if (area != null) {
			out = area + out;
		}
		return Long.parseLong(out);
	}
}
