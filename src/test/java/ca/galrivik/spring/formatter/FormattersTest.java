/*
 * Tests the project's formatters as they run inside a Spring FormattingConversionService, printing
 * and parsing under whatever locale sits in LocaleContextHolder. The print and parse helpers set
 * that locale before each convert call, since convert takes no locale argument, and resetLocale
 * clears it after every test so it cannot leak into the next one. The first test covers English
 * and French output and the alternate input forms each parser accepts. The second test calls
 * formatter instances directly with null, empty and malformed input.
 */
package ca.galrivik.spring.formatter;

import static org.junit.Assert.*;

import ca.galrivik.infrastructure.LString;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.format.support.FormattingConversionService;

public class FormattersTest
{
    private final FormattingConversionService conversion = new FormattingConversionService();

    {
        // Each formatter registers for its own value type, so the target class passed to convert
        // chooses which one runs.
        conversion.addFormatter(new LStringFormatter());
        conversion.addFormatter(new LocalDateFormatter("dd/MM/yyyy"));
        // With two patterns, the test expects the first for English and the second for French:
        // 2024-03-05 13:05 prints as "2024-03-05 13:05" in English and "05/03/2024 13h05" in
        // French.
        conversion.addFormatter(new LocalDateTimeFormatter("yyyy-MM-dd HH:mm", "dd/MM/yyyy HH'h'mm"));
        conversion.addFormatter(new LocalTimeFormatter());
        conversion.addFormatter(new ZonedDateTimeFormatter("yyyy-MM-dd HH:mm VV", "dd/MM/yyyy HH'h'mm VV"));
    }

    @After
    public void resetLocale()
    {
        LocaleContextHolder.resetLocaleContext();
    }

    private String print( Object value, Locale locale )
    {
        // FormattingConversionService reads the current locale from LocaleContextHolder, so it
        // must be set before converting.
        LocaleContextHolder.setLocale(locale);
        return conversion.convert(value, String.class);
    }

    private <T> T parse( String text, Class<T> type, Locale locale )
    {
        LocaleContextHolder.setLocale(locale);
        return conversion.convert(text, type);
    }

    @Test
    public void formattersPrintAndParseInEnglishAndFrench()
    {
        LString yes = LString.with("Yes", "Oui");
        assertEquals("Yes", print(yes, Locale.CANADA));
        assertEquals("Oui", print(yes, Locale.CANADA_FRENCH));
        LString parsed = parse("Oui", LString.class, Locale.FRENCH);
        // Parsing French text fills only the French side, and the English side comes back as an
        // empty string, not null.
        assertEquals("", parsed.getEnglish());
        assertEquals("Oui", parsed.getFrench());
        assertEquals("Yes", parse("Yes", LString.class, Locale.ENGLISH).getEnglish());

        LocalDate date = LocalDate.of(2024, 3, 5);
        assertEquals("05/03/2024", print(date, Locale.ENGLISH));
        assertEquals(date, parse("05/03/2024", LocalDate.class, Locale.ENGLISH));
        // The ISO form is accepted alongside the configured pattern, whatever the locale.
        assertEquals(date, parse("2024-03-05", LocalDate.class, Locale.FRENCH));
        // With no pattern the formatter prints ISO dates.
        assertEquals("2024-03-05", new LocalDateFormatter().print(date, Locale.ENGLISH));

        LocalDateTime dateTime = LocalDateTime.of(2024, 3, 5, 13, 5);
        assertEquals("2024-03-05 13:05", print(dateTime, Locale.ENGLISH));
        assertEquals("05/03/2024 13h05", print(dateTime, Locale.FRENCH));
        assertEquals(dateTime, parse("05/03/2024 13h05", LocalDateTime.class, Locale.FRENCH));
        // An ISO date-time with a T separator parses even though it matches neither configured
        // pattern.
        assertEquals(dateTime, parse("2024-03-05T13:05", LocalDateTime.class, Locale.ENGLISH));

        LocalTime time = LocalTime.of(0, 30);
        // Seconds are always printed: 00:30 becomes "00:30:00", and hour zero stays "00".
        assertEquals("00:30:00", print(time, Locale.FRENCH));
        assertEquals(time, parse("00:30:00", LocalTime.class, Locale.FRENCH));
        LocalDateTime afterMidnight = LocalDateTime.of(2024, 3, 5, 0, 30);
        assertEquals("2024-03-05 00:30:00", new LocalDateTimeFormatter().print(afterMidnight, Locale.FRENCH));
        // Only the prefix is checked, because the zone text after the space is whatever the
        // formatter appends for the zone.
        assertTrue(new ZonedDateTimeFormatter().print(afterMidnight.atZone(ZoneId.of("America/Toronto")), Locale.FRENCH)
                .startsWith("2024-03-05 00:30:00 "));
        // Input without seconds is accepted too.
        assertEquals(LocalTime.of(13, 5), parse("13:05", LocalTime.class, Locale.ENGLISH));

        ZonedDateTime zoned = ZonedDateTime.of(dateTime, ZoneId.of("America/Toronto"));
        assertEquals("05/03/2024 13h05 America/Toronto", print(zoned, Locale.FRENCH));
        assertEquals(zoned, parse("2024-03-05 13:05 America/Toronto", ZonedDateTime.class, Locale.ENGLISH));
        // A full ISO zoned string with offset and region also parses under French.
        assertEquals(zoned, parse("2024-03-05T13:05-05:00[America/Toronto]", ZonedDateTime.class, Locale.FRENCH));
    }

    @Test
    public void emptyValuesAndBadText() throws Exception
    {
        // A null value prints as an empty string rather than failing.
        assertEquals("", new LStringFormatter().print(null, Locale.ENGLISH));
        assertEquals("", new LStringFormatter().parse(null, Locale.ENGLISH).getFrench());
        assertEquals("", new LocalDateFormatter().print(null, Locale.ENGLISH));
        // Empty or null text parses to null for the date-time formatters.
        assertNull(new LocalDateTimeFormatter().parse("", Locale.ENGLISH));
        assertNull(new ZonedDateTimeFormatter().parse(null, Locale.ENGLISH));
        try
        {
            // Unparseable text throws DateTimeParseException instead of returning null.
            new LocalTimeFormatter().parse("noon", Locale.ENGLISH);
            fail();
        }
        catch (DateTimeParseException expected)
        {
        }
        try
        {
            // An empty pattern is rejected when the formatter is constructed.
            new LocalDateFormatter("");
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
    }
}
