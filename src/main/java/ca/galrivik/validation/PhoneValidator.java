/*
 * Implements the Phone constraint: the string is parsed with PhoneNumberParser, and it fails when
 * parsing throws or the extension has too many digits. initialize stores the annotation's
 * extension digit limit, which both isValid overloads rely on.
 */
package ca.galrivik.validation;

import ca.galrivik.PhoneNumber;
import ca.galrivik.PhoneNumberParser;

import java.text.ParseException;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class PhoneValidator implements ConstraintValidator<Phone, String> {

        private int maxExtensionLength;

        public boolean isValid(String val) {
                PhoneNumberParser parser = new PhoneNumberParser();
                try {
                        final PhoneNumber phoneNumber = parser.parse(val);
                        // An extension is too long once it reaches 10^max: with max 4, 9999 passes
                        // and 10000 fails. A null parse result, or a number without an extension,
                        // passes.
                        if (phoneNumber != null && phoneNumber.getPhoneExtension() != null && phoneNumber.getPhoneExtension() >= Math.pow(10, maxExtensionLength)) {
                                return false;
                        }
                        return true;
                } catch (ParseException e) {
                        // An unparseable string counts as invalid instead of propagating the
                        // exception.
                        return false;
                }
        }

        @Override
        public void initialize(Phone annotation) {
                maxExtensionLength = annotation.maxExtensionLength();
        }

        @Override
        public boolean isValid(String value, ConstraintValidatorContext context) {
                return isValid(value);
        }

}
