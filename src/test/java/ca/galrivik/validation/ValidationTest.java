/*
 * Runs Bean Validation over a form whose fields carry the bilingual length and required
 * constraints and the phone constraint. badFields gathers the property paths of all violations
 * into a sorted set, so the assertions do not depend on the order of violations.
 */
package ca.galrivik.validation;

import static org.junit.Assert.*;

import ca.galrivik.infrastructure.LString;

import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.validation.Validation;
import javax.validation.Validator;

import org.junit.Test;

public class ValidationTest {

	static class Form {
		/**
		 * Each language side must be 1 to 5 characters: "Bonjour", with 7, fails, and so do an
		 * empty or null English side.
		 */
		@LLength(min = 1, max = 5)
		LString title;
		@LRequired
		LString name;
		@Phone(maxExtensionLength = 3)
		String phone;

		Form(LString title, LString name, String phone) {
			this.title = title;
			this.name = name;
			this.phone = phone;
		}
	}

	private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

	private Set<String> badFields(Form form) {
		return validator.validate(form).stream().map(v -> v.getPropertyPath().toString())
				.collect(Collectors.toCollection(TreeSet::new));
	}

	@Test
	public void constraintsReportTheBadFieldsOnly() {
		assertTrue(badFields(new Form(LString.with("Hi", "Salut"), LString.with("a", "b"), "416-555-1234 x999")).isEmpty());
		// A null title, a space-only name and a blank phone all pass.
		assertTrue(badFields(new Form(null, LString.with(" ", " "), " ")).isEmpty());
		assertEquals(new TreeSet<>(java.util.Arrays.asList("name", "phone", "title")),
				badFields(new Form(LString.with("Hi", "Bonjour"), LString.with("a", ""), "555-123")));
		assertEquals(new TreeSet<>(java.util.Arrays.asList("name", "phone", "title")),
				badFields(new Form(LString.with("", "Salut"), null, "416-555-1234 x1000")));
		assertEquals(new TreeSet<>(java.util.Arrays.asList("title")),
				badFields(new Form(LString.with(null, "Salut"), LString.with("a", "b"), "416-555-1234")));
		// The required check reports this fixed message text.
		assertEquals("is required in English and French", validator.validateProperty(new Form(null, null, null), "name")
				.iterator().next().getMessage());
	}
}
