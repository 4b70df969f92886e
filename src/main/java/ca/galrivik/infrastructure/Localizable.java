/*
 * Contract for bilingual English/French text: both values, the value for a locale, and a copy.
 */
package ca.galrivik.infrastructure;

import java.io.Serializable;
import java.util.Locale;

public interface Localizable extends Serializable {
	String getEnglish();
	String getFrench();
	String in(Locale locale);
	Localizable copy();
}
