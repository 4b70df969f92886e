/*
 * Each test covers one group of core helpers with normal input, edge input (null, blank, past a
 * limit) and failing input. Failures are expected as a named exception type, caught inside a try
 * block that ends in fail. Tests share no fields and only call static helpers or freshly created
 * objects, so they can run in any order.
 */
package ca.galrivik;

import static org.junit.Assert.*;

import ca.galrivik.collections.Lists;
import ca.galrivik.infrastructure.DataConversionException;
import ca.galrivik.infrastructure.StringConvertUtil;
import ca.galrivik.infrastructure.security.AuthenticationUtil;
import ca.galrivik.spring.security.SecurityUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.userdetails.User;

public class CoreTest {

	@Test
	public void randomStringHasTheLengthAskedForUpToTheLimit() {
		// 50000 is the largest length accepted; one more throws IllegalStateException, and its
		// message names the requested length.
		String s = Randoms.string(50000);
		assertEquals(50000, s.length());
		// Only letters, digits, plus and slash may appear, which is the Base64 alphabet without
		// the = padding character.
		assertTrue(s.matches("[A-Za-z0-9+/]+"));
		assertEquals(7, Randoms.string(7).length());
		try {
			Randoms.string(50001);
			fail();
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage().contains("50001"));
		}
	}

	@Test
	public void phoneNumbersParseAndFormat() throws ParseException {
		PhoneNumberParser parser = new PhoneNumberParser();
		// Parentheses, spaces and the x marker are accepted on input. toString prints area code,
		// exchange and line joined by dashes, then the extension after x.
		PhoneNumber phone = parser.parse("(416) 555-1234 x12");
		assertEquals("416-555-1234 x12", phone.toString());
		assertEquals(416, phone.getAreaCode());
		// The local part comes back as one number, so 555-1234 becomes 5551234.
		assertEquals(5551234, phone.getPhoneNumberWithoutAreaCode());
		// A leading country code 1 and the surrounding spaces are dropped, and with no extension
		// nothing follows the number.
		assertEquals("416-555-1234", parser.parse(" 1-416-5551234 ").toString());
		assertEquals("555-1234", parser.parse("555-1234").toString());
		// Blank and null input give null rather than a ParseException.
		assertNull(parser.parse("  "));
		assertNull(parser.parse(null));
		// Rejected inputs: an exchange or an area code starting with 0, a five-digit line part,
		// and text with no digits.
		for (String bad : Arrays.asList("416-055-1234", "(016) 555-1234", "555-12345", "phone")) {
			try {
				parser.parse(bad);
				fail(bad);
			} catch (ParseException expected) {
			}
		}
		// A parsed number equals one built from its area code, local part and extension given as
		// separate strings.
		assertEquals(phone, new PhoneNumber("416", "555-1234", "12"));
		// A null area code and an empty extension print only the local number.
		assertEquals("555-1234", new PhoneNumber(null, "5551234", "").toString());
		// Built from a single long, the leading 1 stays in toString, unlike the country code
		// dropped by the parser above.
		assertEquals("1-416-555-1234", new PhoneNumber(14165551234L, null).toString());
	}

	@Test
	public void localesTellEnglishFromFrench() {
		// String checks ignore case and surrounding spaces and accept a region such as en-CA.
		assertTrue(Locales.isEnglish("en-CA"));
		assertTrue(Locales.isEnglish(" EN "));
		assertTrue(Locales.isEnglish(Locale.CANADA));
		assertFalse(Locales.isEnglish(Locale.CANADA_FRENCH));
		assertTrue(Locales.isFrench("fr"));
		assertTrue(Locales.isFrench(" Fr "));
		assertTrue(Locales.isFrench(Locale.CANADA_FRENCH));
		assertFalse(Locales.isFrench("en"));
		// A null String or a null Locale throws IllegalArgumentException instead of returning
		// false.
		try {
			Locales.isEnglish((String) null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			Locales.isFrench((Locale) null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void datesFormatWithThePatternAndNullGivesEmpty() {
		Dates dates = new Dates();
		assertEquals("05/03/2024", dates.format(LocalDate.of(2024, 3, 5), "dd/MM/yyyy"));
		assertEquals("2024-03-05 13:05", dates.format(LocalDateTime.of(2024, 3, 5, 13, 5), "yyyy-MM-dd HH:mm"));
		// Pattern letter X prints Z for a zero UTC offset.
		assertEquals("13:05 Z", dates.format(ZonedDateTime.of(2024, 3, 5, 13, 5, 0, 0, ZoneOffset.UTC), "HH:mm X"));
		// Each overload turns a null value into an empty string.
		assertEquals("", dates.format((LocalDate) null, "yyyy"));
		assertEquals("", dates.format((LocalDateTime) null, "yyyy"));
		assertEquals("", dates.format((ZonedDateTime) null, "yyyy"));
		assertEquals(String.valueOf(LocalDate.now().getYear()), dates.now("yyyy"));
	}

	@Test
	public void preconditionsThrowTheNamedExceptions() {
		Preconditions.checkNotNull("x");
		// A single space passes checkNotEmpty; only null and "" fail it.
		Preconditions.checkNotEmpty(" ");
		Preconditions.checkState(true);
		try {
			// Without a message argument each check uses its fixed default message; a second
			// argument replaces it.
			Preconditions.checkNotNull(null);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("No nulls!", e.getMessage());
		}
		try {
			Preconditions.checkNotNull(null, "custom");
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("custom", e.getMessage());
		}
		try {
			Preconditions.checkNotEmpty("");
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("No null or empty Strings!", e.getMessage());
		}
		try {
			// checkState throws IllegalStateException, while the argument checks throw
			// IllegalArgumentException.
			Preconditions.checkState(false, "state");
			fail();
		} catch (IllegalStateException e) {
			assertEquals("state", e.getMessage());
		}
	}

	@Test
	public void listHelpers() {
		// with keeps null elements, and with no arguments it gives an empty list.
		assertEquals(Arrays.asList("a", null), Lists.with("a", null));
		assertTrue(Lists.with().isEmpty());
		// contains finds a null element when one is present, works on both lists and arrays, and
		// returns false for a null array.
		assertTrue(Lists.contains(Lists.with("a", null), null));
		assertTrue(Lists.contains(new String[] { null, "b" }, "b"));
		assertFalse(Lists.contains(Lists.with("a"), null));
		assertFalse(Lists.contains((String[]) null, "a"));
		// fromEnumeration and fromSet turn null input into an empty list.
		assertEquals(Arrays.asList(1, 2), Lists.fromEnumeration(Collections.enumeration(Arrays.asList(1, 2))));
		assertTrue(Lists.fromEnumeration(null).isEmpty());
		assertEquals(Arrays.asList("x"), Lists.fromSet(Collections.singleton("x")));
		assertTrue(Lists.fromSet(null).isEmpty());
		// filterNulls keeps element order for a list and returns a Set when given a Set.
		assertEquals(Arrays.asList("a", "b"), Lists.filterNulls(Lists.with(null, "a", null, "b")));
		assertEquals(Collections.singleton("a"), Lists.filterNulls(new HashSet<>(Arrays.asList("a", null))));
		// isEmpty treats null as empty.
		assertTrue(Lists.isEmpty(null));
		assertFalse(Lists.isEmpty(Lists.with(1)));
	}

	@Test
	public void textConvertsToValues() {
		// Booleans accept words such as YES and digits such as 0, ignoring case and surrounding
		// spaces; null gives null.
		assertTrue(StringConvertUtil.asBoolean(" YES "));
		assertFalse(StringConvertUtil.asBoolean("0"));
		assertNull(StringConvertUtil.asBoolean(null));
		// Lists and sets split on commas, and maps also split each entry at the = sign.
		assertEquals(Arrays.asList(1, 2), StringConvertUtil.asList(Integer.class, "1,2"));
		assertEquals(new HashSet<>(Arrays.asList("a", "b")), StringConvertUtil.asSet(String.class, "a, b"));
		Map<String, Long> map = new HashMap<>();
		map.put("a", 1L);
		map.put("b", 2L);
		assertEquals(map, StringConvertUtil.asMap(Long.class, "a=1, b=2"));
		// Locale parsing trims the text, ignores case in the language, and reads the region after
		// an underscore.
		assertEquals(Locale.FRENCH, StringConvertUtil.asLocale(" FR"));
		assertEquals(Locale.CANADA_FRENCH, StringConvertUtil.asLocale("fr_CA"));
		// BigDecimal keeps the written scale, so 1.50 equals new BigDecimal("1.50") but would not
		// equal 1.5.
		assertEquals(new BigDecimal("1.50"), StringConvertUtil.asBigDecimal("1.50"));
		assertEquals(Integer.valueOf(-3), StringConvertUtil.asInteger("-3"));
		// The canConvert methods answer with a boolean instead of throwing. maybe is not a
		// boolean, an entry without = breaks a map, an array target is refused, and 3000000000 is
		// past Integer.MAX_VALUE.
		assertTrue(StringConvertUtil.canConvert("1,2", java.util.List.class));
		assertTrue(StringConvertUtil.canConvert("no", Boolean.class));
		assertFalse(StringConvertUtil.canConvert("maybe", Boolean.class));
		assertFalse(StringConvertUtil.canConvert("a=1,b", Map.class));
		// One bad element makes the whole list fail.
		assertFalse(StringConvertUtil.canConvertToList("1,x", Long.class));
		assertFalse(StringConvertUtil.canConvertToSet("1, 2", Integer.class));
		assertFalse(StringConvertUtil.canConvertToMap("a", String.class));
		assertFalse(StringConvertUtil.canConvert("1", Object[].class));
		assertFalse(StringConvertUtil.canConvert("3000000000", Integer.class));
		// A value past the range of Long also fails the list check.
		assertFalse(StringConvertUtil.canConvertToList("1,99999999999999999999", Long.class));
		// Each conversion failure surfaces as DataConversionException: a leading plus on a Long, a
		// non-number for BigDecimal, and text that is not a locale.
		for (Runnable bad : Arrays.<Runnable>asList(() -> StringConvertUtil.asLong("+1"),
				() -> StringConvertUtil.asBigDecimal("x"), () -> StringConvertUtil.asLocale("not a locale"))) {
			try {
				bad.run();
				fail();
			} catch (DataConversionException expected) {
			}
		}
	}

	@Test
	public void passwordsMatchOnlyWithTheirSalt() {
		String salt = AuthenticationUtil.generateSalt();
		// Salts are 28 characters long and differ between calls.
		assertEquals(28, salt.length());
		assertNotEquals(salt, AuthenticationUtil.generateSalt());
		String hash = AuthenticationUtil.encode(salt, "secret");
		assertNotEquals("secret", hash);
		// The check needs the same salt and the same password: it is case-sensitive, and a fresh
		// salt with the right password fails.
		assertTrue(AuthenticationUtil.isPasswordCorrect(salt, hash, "secret"));
		assertFalse(AuthenticationUtil.isPasswordCorrect(salt, hash, "Secret"));
		assertFalse(AuthenticationUtil.isPasswordCorrect(AuthenticationUtil.generateSalt(), hash, "secret"));
	}

	@Test
	public void securityRolesArePrefixedAndFound() {
		// createAuthorityList adds the ROLE_ prefix only when it is missing.
		assertEquals("ROLE_ADMIN", SecurityUtils.createAuthorityList("ADMIN").get(0).getAuthority());
		assertEquals("ROLE_USER", SecurityUtils.createAuthorityList("ROLE_USER").get(0).getAuthority());
		UsernamePasswordAuthenticationToken auth = new UsernamePasswordAuthenticationToken("ann", "pw",
				SecurityUtils.createAuthorityList("ADMIN"));
		// isGranted accepts the role with or without the prefix, and returns false for a null
		// authentication.
		assertTrue(SecurityUtils.isGranted(auth, "ADMIN"));
		assertTrue(SecurityUtils.isGranted(auth, "ROLE_ADMIN"));
		assertFalse(SecurityUtils.isGranted(auth, "USER"));
		assertFalse(SecurityUtils.isGranted(null, "ADMIN"));
		User user = new User("ann", "pw", SecurityUtils.createAuthorityList("ADMIN"));
		// hasRole checks a UserDetails object's authorities the same way.
		assertTrue(SecurityUtils.hasRole(user, "ADMIN"));
		assertFalse(SecurityUtils.hasRole(user, "USER"));
	}
}
