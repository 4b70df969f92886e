/*
 * Formats java.time values with a caller-given pattern, returning an empty string for a null value
 * so that callers can render a missing date directly.
 */
package ca.galrivik;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public class Dates {
	
	public String format(LocalDate date, String format) {
		if (date == null) return "";
		return date.format(DateTimeFormatter.ofPattern(format));
	}
	
	public String format(LocalDateTime dateTime, String format) {
		if (dateTime == null) return "";
		return dateTime.format(DateTimeFormatter.ofPattern(format));
	}

	public String format(ZonedDateTime zonedDateTime, String format) {
		if (zonedDateTime == null) return "";
		return zonedDateTime.format(DateTimeFormatter.ofPattern(format));
	}
	
	/**
	 * Uses the system clock in the default zone. An invalid pattern makes ofPattern throw
	 * IllegalArgumentException, in this method and in the format methods.
	 */
	public String now(String format) {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern(format));
	}
}
