/*
 * JPA embeddable pair of English and French strings, stored in columns edesc and fdesc of up to
 * 200 characters. The factories and the copy constructor copy both fields into a new instance. The
 * with(LString) factory turns null into two empty strings, while the copy constructor leaves both
 * fields null.
 */
package ca.galrivik.infrastructure;

import ca.galrivik.Locales;

import java.util.Locale;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class LString implements Localizable {

	@Column(name = "edesc", length = 200)
	private String english;

	@Column(name = "fdesc", length = 200)
	private String french;

	private static final long serialVersionUID = -4770688051756150231L;

	public LString() {
	}

	public LString(LString base) {
		if (base != null) {
			this.english = base.english;
			this.french = base.french;
		}
	}

	public LString(String english, String french) {
		this.english = english;
		this.french = french;
	}

	@Override
	public String getEnglish() {
		return english;
	}

	public void setEnglish(String english) {
		this.english = english;
	}

	@Override
	public String getFrench() {
		return french;
	}

	public void setFrench(String french) {
		this.french = french;
	}

	@Override
	public String in(Locale locale) {
		// Any language that is not English, such as German, gets the French text. A null locale
		// throws NullPointerException.
		return Locales.isEnglish(locale.getLanguage()) ? english : french;
	}

	@Override
	public LString copy() {
		return with(english, french);
	}

	/**
	 * Shows only the English text, for example LS{'Hello'}.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("LS{'");
		sb.append(english);
		sb.append("'}");
		return sb.toString();
	}

	// factory methods //

	public static LString with(LString lString) {
		return lString == null ? empty() : with(lString.english, lString.french);
	}

	public static LString with(String english, String french) {
		return new LString(english, french);
	}

	public static LString empty() {
		return new LString("", "");
	}
}
