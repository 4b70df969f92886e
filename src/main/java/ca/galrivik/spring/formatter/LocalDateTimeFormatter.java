/*
 * Converts LocalDateTime values to and from text with a pattern chosen by locale: English locales
 * use englishFormat and all others frenchFormat, each falling back to its default when null.
 * Parsing tries ISO_LOCAL_DATE_TIME first and then the locale pattern. A new DateTimeFormatter is
 * built from the pattern on every call.
 */
package ca.galrivik.spring.formatter;

import ca.galrivik.Locales;

import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

import org.springframework.format.Formatter;

public class LocalDateTimeFormatter
implements Formatter<LocalDateTime>
{
    public LocalDateTimeFormatter()
    {
        this.englishFormat = null;
        this.frenchFormat = null;
    }
    

    /**
     * Either argument may be null to keep that language's default.
     */
    public LocalDateTimeFormatter( String englishFormat, String frenchFormat )
    {
        this.englishFormat = englishFormat;
        this.frenchFormat = frenchFormat;
    }

    /**
     * Applies one pattern to every locale.
     */
    public LocalDateTimeFormatter( String format )
    {
        this.englishFormat = format;
        this.frenchFormat = format;
    }

    @Override
    public String print( LocalDateTime object, Locale locale )
    {
        if (object == null)
            return "";
        return object.format(_formatter(locale));
    }

    
    @Override
    public LocalDateTime parse( String text, Locale locale ) throws ParseException
    {
        if (text == null || text.isEmpty())
            return null;

        try
        {
            // ISO needs the T between date and time, so text from the space-separated default
            // patterns always reaches the fallback.
            return LocalDateTime.from(DateTimeFormatter.ISO_LOCAL_DATE_TIME.parse(text));
        }
        catch (DateTimeParseException e)
        {
            // A second failure throws an unchecked DateTimeParseException.
            return LocalDateTime.from(
                _formatter(locale).parse(text));
        }
    }

    
    private DateTimeFormatter _formatter( Locale locale )
    {
        return DateTimeFormatter.ofPattern(_formatFor(locale));
    }

    
    private String _formatFor( Locale locale )
    {
        // Any locale for which isEnglish is false, not only French, takes the French branch.
        return Locales.isEnglish(locale)?
            (englishFormat == null?DEFAULT_ENGLISH_FORMAT:englishFormat):
            (frenchFormat == null?DEFAULT_FRENCH_FORMAT:frenchFormat);
    }
    
    
    /**
     * "hh" is the 1 to 12 clock hour and "a" the AM/PM marker, so 14:30 prints as "02:30:00 PM";
     * ofPattern takes the marker text from the JVM's default locale, not the locale argument.
     */
    public static final String DEFAULT_ENGLISH_FORMAT = "yyyy-MM-dd hh:mm:ss a";
    /**
     * "HH" counts hours 0 to 23, so 00:30 prints as "00:30:00".
     */
    public static final String DEFAULT_FRENCH_FORMAT = "yyyy-MM-dd HH:mm:ss";
    
    private String englishFormat;
    private String frenchFormat;
}
