package ca.galrivik.spring.formatter;

import ca.galrivik.Locales;
import ca.galrivik.infrastructure.LString;

import java.text.ParseException;
import java.util.Locale;

import org.springframework.format.Formatter;

/**
 * A {@code Formatter<LString>} that prints an {@code LString} in the given locale, and parses
 * text into the english value when the locale is English, otherwise into the french value.
 */
public class LStringFormatter implements Formatter<LString>
{
    /**
     * Localise and Print an {@code LString} object to a {@code String}
     */
    @Override
    public String print( LString object, Locale locale )
    {
        // A null value prints as an empty string.
        return object == null ? "" : object.in(locale);
    }
    
    /**
     * Parse a {@code String} to create an {@code LString} object
     */
    @Override
    public LString parse( String text, Locale locale ) throws ParseException
    {
        if (text == null)
            return LString.empty();
        // Only the value for the given language is filled. The other side is set to "". Empty text
        // is not special-cased and gives an LString with one empty side.
        return Locales.isEnglish(locale) ? LString.with(text,"") : LString.with("",text);
    }
}
