/*
 * Spring conversion step that maps an empty string to null and passes every other string through,
 * for String-to-String conversions only.
 */
package ca.galrivik.spring.web.converter;

import org.springframework.core.convert.TypeDescriptor;
import org.springframework.core.convert.converter.ConditionalConverter;
import org.springframework.core.convert.converter.Converter;

/** Converts an empty string to a null. */
public class EmptyToNullStringConverter implements Converter<String, String>, ConditionalConverter {

  @Override
  public boolean matches(TypeDescriptor sourceType, TypeDescriptor targetType) {
    // Both sides must be exactly String, so the converter never joins conversions to other types.
    if (sourceType.getObjectType().equals(String.class) && targetType.getObjectType().equals(String.class)) {
      return true;
    }
    return false;
  }

  public String convert(String source) {
    if (source == null) {
      return null;
    }
    // Only the zero-length string becomes null; " " with a space is returned unchanged.
    if (source.isEmpty()) {
      return null;
    } else {
      return source;
    }
  }

}
