/*
 * Holds a North American phone number packed into one decimal long, plus an optional extension.
 * The string constructor and PhoneNumberParser build the long, and the getters and toString slice
 * it back into digit groups. Equality and hashing both compare the toString text.
 */
package ca.galrivik;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class PhoneNumber implements Serializable {

	private static final long serialVersionUID = 1L;
	private long phoneNumber;
	private Long phoneExtension;

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (obj.getClass() != getClass()) {
			return false;
		}
		PhoneNumber rhs = (PhoneNumber) obj;
		return new EqualsBuilder().append(toString(), rhs.toString()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 31).append(toString()).toHashCode();
	}

	public PhoneNumber(long number, Long extension) {
		phoneNumber = number;
		phoneExtension = extension;
	}

	public PhoneNumber(String areaCodeS, String numberS, String extensionS) {
		// With a null number, the object keeps phoneNumber 0 and no extension.
		if (numberS == null) { return; }

		Long area = areaCodeS == null ? 0 : Long.parseLong(areaCodeS.trim());
		Long number = Long.parseLong(numberS.trim().replaceAll("-", ""));
		Long extension = null;
		// An empty extension is skipped, but a whitespace-only one reaches parseLong as "" and
		// throws NumberFormatException.
		if (extensionS != null && extensionS.length() > 0) {
			extension = Long.parseLong(extensionS.trim());
		}

		// Shifts the area code past the seven local digits: "234" and "567-8901" give 5678901 +
		// 234 × 10000000 = 2345678901.
		phoneNumber = number + area * 10000000;
		phoneExtension = extension;
	}

	public long getPhoneNumberWithoutAreaCode() {
		return phoneNumber % 10000000;
	}

	public long getAreaCode() {
		return phoneNumber / 10000000 % 1000;
	}

	@Override
	public String toString() {
		NumberFormat threeDigits = new DecimalFormat("000");
		NumberFormat fourDigits = new DecimalFormat("0000");

		if (phoneNumber < 0) return "";

		long four = phoneNumber % 10000;
		long three = phoneNumber / 10000 % 1000;
		long area = phoneNumber / 10000000 % 1000;
		long one = phoneNumber / 10000000000L % 10;

		String s = "";
		if (one > 0) {
			s = "1-";
		}
		// A zero area code or leading digit is left out, so 5678901 prints as "567-8901".
		if (area > 0) {
			s = s + threeDigits.format(area) + "-";
		}

		s = s + threeDigits.format(three) + "-" + fourDigits.format(four);
		if (phoneExtension != null) {
			s = s + " x" + phoneExtension;
		}

		return s;
	}

	public Long getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(long phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public Long getPhoneExtension() {
		return phoneExtension;
	}

	public void setPhoneExtension(Long phoneExtension) {
		this.phoneExtension = phoneExtension;
	}
}
