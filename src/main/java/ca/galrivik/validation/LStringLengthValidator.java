package ca.galrivik.validation;

import ca.galrivik.infrastructure.LString;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * A validator splitting so that we can check the english and french of the LString.
 */
public class LStringLengthValidator implements ConstraintValidator<LLength, LString> {

	private int min;
	private int max;
	
	@Override
	public void initialize(LLength constraintAnnotation) {
		min = constraintAnnotation.min();
		max = constraintAnnotation.max();
	}

	@Override
	public boolean isValid(LString value, ConstraintValidatorContext context) {
		// A null LString passes here; presence is enforced separately by LRequired.
		if(value == null) {
			return true;
		}
		// A null English or French text counts as empty.
		int eLength = value.getEnglish() == null ? 0 : value.getEnglish().length();
		int fLength = value.getFrench() == null ? 0 : value.getFrench().length();
		// Both languages must fall within the inclusive range, e.g. min 1, max 5 rejects a
		// six-character English or French text.
		return eLength >= min && eLength <= max && fLength >= min && fLength <= max;
	}

}
