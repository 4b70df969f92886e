/*
 * Converts LocalTime values to and from text with a pattern chosen by locale: English locales use
 * englishFormat, every other locale uses frenchFormat, and a null pattern means that language's
 * default. Parsing tries ISO_LOCAL_TIME first, so "14:30" or "14:30:15" always parse, then falls
 * back to the locale pattern. Null prints as "" and null or empty text parses to null.
 */
package ca.galrivik.spring.formatter;

import ca.galrivik.Locales;

import java.text.ParseException;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

import org.springframework.format.Formatter;

public class LocalTimeFormatter
implements Formatter<LocalTime>
{
    public LocalTimeFormatter()
    {
        this.englishFormat = null;
        this.frenchFormat = null;
    }
    

    /**
     * Either argument may be null to keep that language's default.
     */
    public LocalTimeFormatter( String englishFormat, String frenchFormat )
    {
        this.englishFormat = englishFormat;
        this.frenchFormat = frenchFormat;
    }

    /**
     * Applies one pattern to every locale.
     */
    public LocalTimeFormatter( String format )
    {
        this.englishFormat = format;
        this.frenchFormat = format;
    }
    

    @Override
    public String print( LocalTime object, Locale locale )
    {
        if (object == null)
            return "";
        return object.format(_formatter(locale));
    }

    
    @Override
    public LocalTime parse( String text, Locale locale ) throws ParseException
    {
        if (text == null || text.isEmpty())
            return null;

        try
        {
            return LocalTime.from(DateTimeFormatter.ISO_LOCAL_TIME.parse(text));
        }
        catch (DateTimeParseException e)
        {
            // With the English default, "02:30:00 PM" fails ISO and is read here as 14:30; a
            // further failure throws DateTimeParseException.
            return LocalTime.from(
                _formatter(locale).parse(text) );
        }
    }

    
    private DateTimeFormatter _formatter( Locale locale )
    {
        return DateTimeFormatter.ofPattern(_formatFor(locale));
    }

    
    private String _formatFor( Locale locale )
    {
        // Any locale for which isEnglish is false takes the French branch.
        return Locales.isEnglish(locale)?
            (englishFormat == null?DEFAULT_ENGLISH_FORMAT:englishFormat):
            (frenchFormat == null?DEFAULT_FRENCH_FORMAT:frenchFormat);
    }
    
    
    /**
     * "hh" with "a" gives a 12-hour clock, so 14:30 prints as "02:30:00 PM"; the marker text comes
     * from the JVM default locale, since ofPattern is given no locale.
     */
    public static final String DEFAULT_ENGLISH_FORMAT = "hh:mm:ss a";
    /**
     * "HH" is the 0 to 23 hour of day, so 00:30 prints as "00:30:00".
     */
    public static final String DEFAULT_FRENCH_FORMAT = "HH:mm:ss";
    
    private String englishFormat;
    private String frenchFormat;
}
