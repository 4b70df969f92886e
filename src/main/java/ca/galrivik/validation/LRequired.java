/*
 * Declares a Bean Validation constraint that LStringRequiredValidator checks. The annotation only
 * carries the message, groups and payload that every javax.validation constraint must have.
 */
package ca.galrivik.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * An LString must be present with both its English and its French text non-empty.
 */
@Documented
@Constraint(validatedBy = LStringRequiredValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface LRequired {

	// Has no placeholders because this constraint has no attributes to fill them.
	String message() default "is required in English and French";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
