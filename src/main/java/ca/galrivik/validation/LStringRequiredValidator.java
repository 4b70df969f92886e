/*
 * Implements the LRequired constraint: an LString passes only when it and both its English and
 * French texts are non-null and non-empty.
 */
package ca.galrivik.validation;

import ca.galrivik.infrastructure.LString;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class LStringRequiredValidator implements ConstraintValidator<LRequired, LString> {

	@Override
	public void initialize(LRequired constraintAnnotation) {
		// No initialization required.
	}

	@Override
	public boolean isValid(LString value, ConstraintValidatorContext context) {
		// Either language being empty fails, so English "Yes" with French "" is rejected.
		return value != null && 
				value.getEnglish() != null && 
				!value.getEnglish().isEmpty() &&
				value.getFrench() != null && 
				!value.getFrench().isEmpty();
	}

}
