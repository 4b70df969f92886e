/*
 * Converts ZonedDateTime values to and from text with a pattern chosen by locale: English locales
 * use englishFormat and all others frenchFormat, each replaced by its default when null. Parsing
 * tries ISO_ZONED_DATE_TIME first and then the locale pattern, whose "z" reads and writes a zone
 * name. Null prints as "" and null or empty text parses to null, and the formatter is rebuilt from
 * the pattern on each call.
 */
package ca.galrivik.spring.formatter;

import ca.galrivik.Locales;

import java.text.ParseException;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

import org.springframework.format.Formatter;

public class ZonedDateTimeFormatter
implements Formatter<ZonedDateTime>
{
    public ZonedDateTimeFormatter()
    {
        this.englishFormat = null;
        this.frenchFormat = null;
    }
    

    /**
     * Either argument may be null to keep that language's default.
     */
    public ZonedDateTimeFormatter( String englishFormat, String frenchFormat )
    {
        this.englishFormat = englishFormat;
        this.frenchFormat = frenchFormat;
    }

    /**
     * Applies one pattern to every locale.
     */
    public ZonedDateTimeFormatter( String format )
    {
        this.englishFormat = format;
        this.frenchFormat = format;
    }
    

    @Override
    public String print( ZonedDateTime object, Locale locale )
    {
        if (object == null)
            return "";
        return _formatter(locale).format(object);
    }

    
    @Override
    public ZonedDateTime parse( String text, Locale locale ) throws ParseException
    {
        if (text == null || text.isEmpty())
            return null;

        try
        {
            // ISO text needs a T separator and an offset such as +01:00, optionally followed by a
            // bracketed region ID.
            return ZonedDateTime.from(DateTimeFormatter.ISO_ZONED_DATE_TIME.parse(text));
        }
        catch (DateTimeParseException e)
        {
            // Output of the default patterns lands here because of its space separator and zone
            // name; a failure throws DateTimeParseException.
            return ZonedDateTime.from(
                _formatter(locale).parse(text) );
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
     * "hh" with "a" prints hour 14 as "02 PM"; "z" prints the zone's short name, in the JVM
     * default locale since ofPattern gets no locale.
     */
    public static final String DEFAULT_ENGLISH_FORMAT = "yyyy-MM-dd hh:mm:ss a z";
    /**
     * "HH" counts hours 0 to 23, so just after midnight prints hour 00.
     */
    public static final String DEFAULT_FRENCH_FORMAT = "yyyy-MM-dd HH:mm:ss z";
    
    private String englishFormat;
    private String frenchFormat;
}
