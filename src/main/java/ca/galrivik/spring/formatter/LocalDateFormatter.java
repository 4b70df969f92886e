/*
 * Converts LocalDate values to and from text for Spring, ignoring the locale. Printing uses the
 * configured pattern, or DEFAULT_FORMAT when none was given. Parsing tries ISO first and only then
 * the pattern, so ISO input is accepted even with a custom pattern such as dd/MM/yyyy. Null prints
 * as "" and null or empty text parses to null.
 */
package ca.galrivik.spring.formatter;

import ca.galrivik.Preconditions;

import java.text.ParseException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

import org.springframework.format.Formatter;

public class LocalDateFormatter
implements Formatter<LocalDate>
{
    public LocalDateFormatter()
    {
        // A null format means DEFAULT_FORMAT is used for both printing and the parse fallback.
        this.format = null;
    }
    
    
    public LocalDateFormatter( String format )
    {
        Preconditions.checkNotEmpty(format);
        this.format = format;
    }
    
    
    @Override
    public String print( LocalDate object, Locale locale )
    {
        if (object == null)
            return "";
        return object.format(DateTimeFormatter.ofPattern(format == null?DEFAULT_FORMAT:format));
    }


    @Override
    public LocalDate parse( String text, Locale locale ) throws ParseException
    {
        if (text == null || text.isEmpty())
            return null;
        
        try
        {
            // Handles ISO yyyy-MM-dd text, which is also what the default pattern prints.
            return LocalDate.from(DateTimeFormatter.ISO_LOCAL_DATE.parse(text));
        }
        catch (DateTimeParseException e)
        {
            // If the pattern also fails, its DateTimeParseException propagates rather than a
            // ParseException.
            return LocalDate.from(
                DateTimeFormatter
                    .ofPattern(format == null?DEFAULT_FORMAT:format)
                    .parse(text));
        }
    }

    
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd";
    private String format;
}
