/*
 * Classifies a Locale or a raw language code as English or French by a substring test against the
 * JDK's language codes. Every check goes through Preconditions, so a null argument throws
 * IllegalArgumentException.
 */
package ca.galrivik;

import java.util.Locale;

public class Locales {
	
	/**
	 * Locale.CANADA and Locale.CANADA_FRENCH carry the same languages as ENGLISH and FRENCH, so
	 * each pair holds the same code twice.
	 */
	private static final String ENGLISH = Locale.ENGLISH.getLanguage().trim();
	private static final String CANADA_ENGLISH = Locale.CANADA.getLanguage().trim();
	private static final String FRENCH = Locale.FRENCH.getLanguage().trim();
	private static final String CANADA_FRENCH = Locale.CANADA_FRENCH.getLanguage().trim();
	
	private Locales() {}
	
	public static boolean isEnglish(Locale locale) {
		Preconditions.checkNotNull(locale);
		String languageCode = locale.getLanguage().trim();
		return languageCode.contains(ENGLISH) || languageCode.contains(CANADA_ENGLISH);
	}
	
	public static boolean isEnglish(String languageCode) {
		Preconditions.checkNotNull(languageCode);
		// Lowercasing lets tags such as "EN-ca" match: the tag becomes "en-ca", which contains
		// "en".
		languageCode = languageCode.trim().toLowerCase();
		return languageCode.contains(ENGLISH) || languageCode.contains(CANADA_ENGLISH);
	}

	public static boolean isFrench(Locale locale) {
		Preconditions.checkNotNull(locale);
		String languageCode = locale.getLanguage().trim();
		return languageCode.contains(FRENCH) || languageCode.contains(CANADA_FRENCH);
	}
	
	public static boolean isFrench(String languageCode) {
		Preconditions.checkNotNull(languageCode);
		languageCode = languageCode.trim().toLowerCase();
		return languageCode.contains(FRENCH) || languageCode.contains(CANADA_FRENCH);
	}
}
