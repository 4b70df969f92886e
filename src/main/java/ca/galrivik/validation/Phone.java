package ca.galrivik.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * A String must be blank or a phone number that PhoneNumberParser accepts, with an extension of at
 * most maxExtensionLength digits.
 */
@Documented
@Constraint(validatedBy = PhoneValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Phone {

	String message() default "is not a valid phone number";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

	int maxExtensionLength() default 5;
}
