/*
 * Converts configuration-style strings into typed values: booleans, integers, longs, decimals,
 * locales, and comma-separated lists, sets and key=value maps whose elements each go through
 * _typedValue. Every failure surfaces as DataConversionException. The canConvert methods run the
 * real conversion and turn that exception into false.
 */
package ca.galrivik.infrastructure;

import ca.galrivik.Preconditions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.LocaleUtils;

public class StringConvertUtil {

	private StringConvertUtil() {
	}

	/**
	 * List and Set types are checked with String elements, so any non-null text passes for them,
	 * while Map types still need every token to contain "=". A null rawValue passes for the other
	 * types because their converters return null.
	 */
	public static boolean canConvert(String rawValue, Class<?> type) {
		Preconditions.checkNotNull(type);
		try {
			if (List.class.isAssignableFrom(type) || Set.class.isAssignableFrom(type)) {
				return canConvertToList(rawValue, String.class);
			} else if (Map.class.isAssignableFrom(type)) {
				return canConvertToMap(rawValue, String.class);
			} else if (Boolean.class.isAssignableFrom(type)) {
				asBoolean(rawValue);
			} else {
				_typedValue(type, rawValue);
			}
		} catch (DataConversionException e) {
			return false;
		}
		return true;
	}

	public static boolean canConvertToSet(String rawValue, Class<?> setType) {
		return canConvertToList(rawValue, setType);
	}

	public static boolean canConvertToList(String rawValue, Class<?> listType) {
		try {
			asList(listType, rawValue);
		} catch (DataConversionException e) {
			return false;
		}
		return true;
	}

	public static boolean canConvertToMap(String rawValue, Class<?> mapType) {
		try {
			asMap(mapType, rawValue);
		} catch (DataConversionException e) {
			return false;
		}
		return true;
	}

	/**
	 * Case and surrounding spaces are ignored: " YES " gives true and "0" gives false, while
	 * anything else, such as "2", throws.
	 */
	public static Boolean asBoolean(String value) {
		if (value == null) return null;
		String val = value.toLowerCase().trim();
		switch (val) {
		case "1":
		case "y":
		case "yes":
		case "true":
			return true;
		case "0":
		case "n":
		case "no":
		case "false":
			return false;
		default:
			throw new DataConversionException(Boolean.class, value);
		}
	}
	
	public static Integer asInteger(String value) {
		return _typedValue(Integer.class, value);
	}
	
	public static Long asLong(String value) {
		return _typedValue(Long.class, value);
	}
	
	public static BigDecimal asBigDecimal(String value) {
		return _typedValue(BigDecimal.class, value);
	}

	public static Locale asLocale(String value) {
		return _typedValue(Locale.class, value);
	}
	
	/**
	 * Tokens are not trimmed, so "1, 2" fails as Integer on " 2". Duplicate values collapse in the
	 * set.
	 */
	public static <T> Set<T> asSet(Class<T> type, String value) {
		String[] tokens = value.split("[,]");
		Set<T> valueAsSet = new HashSet<>(tokens.length);
		for (String token : tokens) {
			valueAsSet.add(_typedValue(type, token));
		}
		return valueAsSet;
	}
	
	/**
	 * Keeps order and duplicates. As String, "a,,b" gives a, "" and b, and split drops trailing
	 * empty tokens.
	 */
	public static <T> List<T> asList(Class<T> type, String value) {
		String[] tokens = value.split("[,]");
		List<T> valueAsList = new ArrayList<>(tokens.length);
		for (String token : tokens) {
			valueAsList.add(_typedValue(type, token));
		}
		return valueAsList;
	}
	
	public static <T> Map<String,T> asMap(Class<T> type, String value) {
		String[] tokens = value.split("[,]");
		Map<String,T> map = new HashMap<>(tokens.length);
		for (String token : tokens) {
			if (!token.contains("=")) throw new DataConversionException(
					String.format("Cannot convert (%s) to a Map<String,%s>; token(%s) was not of format [key]=[value].", 
							value, type, token));
			// "a=5" gives key a and value 5. "a=" splits into one part, so its value is null, and
			// "a=b=c" keeps only b. Keys are trimmed but values are not, so "a= 5" fails for
			// Integer. A repeated key overwrites the earlier one.
			String[] kv = token.split("[=]");
			String key = kv[0].trim(); // keys must never be null
			String rawValue = kv.length > 1 ? kv[1] : null; // let _typedValue handle nulls
			map.put(key, _typedValue(type, rawValue));
		}
		return map;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T _typedValue(Class<T> type, String rawValue) {
		if (rawValue == null) return null;
		
		// Each branch tests whether type is a supertype of its candidate, so Object.class returns
		// the trimmed String and Number.class reaches the Integer branch.
		if (type.isAssignableFrom(String.class)) {
			return (T) rawValue.trim();
		}
		else if (type.isAssignableFrom(Integer.class)) {
			// The pattern rejects '+' and spaces; digits beyond the int range are rejected too.
			if (!rawValue.matches("-?\\d+")) {
				throw new DataConversionException(type, rawValue);
			}
			try {
				return (T) Integer.valueOf(rawValue);
			} catch (NumberFormatException e) {
				throw new DataConversionException(type, rawValue, e);
			}
		}
		else if (type.isAssignableFrom(Long.class)) {
			if (!rawValue.matches("-?\\d+")) {
				throw new DataConversionException(type, rawValue);
			}
			try {
				return (T) Long.valueOf(rawValue);
			} catch (NumberFormatException e) {
				throw new DataConversionException(type, rawValue, e);
			}
		}
		else if (type.isAssignableFrom(BigDecimal.class)) {
			// BigDecimal accepts forms such as "1e3" or "+2.5", but not surrounding spaces.
			try {
				return (T) new BigDecimal(rawValue);
			} catch (NumberFormatException e) {
				throw new DataConversionException(type, rawValue, e);
			}
		}
		else if (type.isAssignableFrom(Locale.class)) {
			// "en" and "fr" in any case map to the language-only constants. Other text, such as
			// "fr_CA", goes to LocaleUtils.toLocale, and if that throws IllegalArgumentException
			// the conversion error below follows.
			switch (rawValue.toLowerCase().trim()) {
				case "en": return (T) Locale.ENGLISH;
				case "fr": return (T) Locale.FRENCH;
				default:
					try {
						return (T) LocaleUtils.toLocale(rawValue);
					}
					catch (IllegalArgumentException e) {
						// falls through to the conversion error below
					}
			}
		}
		
		// Reached for unsupported target types and for locale text that LocaleUtils rejects.
		throw new DataConversionException(String.format("(%s) is not a valid type for conversion of (%s).", rawValue, type));
	}
}
