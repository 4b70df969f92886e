/*
 * Turns a Spring BindingResult's errors into locale-specific strings through the injected
 * MessageSource. evaluateJSON packs them into a ValidationResponse for JSON, and resolveErrors
 * returns them as a plain list.
 */
package ca.galrivik.spring.web;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.springframework.context.MessageSource;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;

public class Validation {

    private final MessageSource messageSource;

    public Validation(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    /** If the BindingResult has errors, construct a ValidationResponse for JSON that contains the errors. Otherwise, return SUCCESS. */
    public ValidationResponse evaluateJSON(BindingResult result, Locale locale) {

        if (result.hasErrors()) {

            ValidationResponse response = new ValidationResponse();
            // With any error the status is FAIL and every error contributes one resolved message.
            response.setStatus("FAIL");

            // Global errors are added before field errors, so object-level messages lead the list.
            for (ObjectError error : result.getGlobalErrors()) {
                response.getErrorMessageList().add(messageSource.getMessage(error, locale));
            }

            for (FieldError error : result.getFieldErrors()) {
                response.getErrorMessageList().add(messageSource.getMessage(error, locale));
            }

            return response;

        }

        // With no errors the shared SUCCESS instance is returned rather than a new response.
        return ValidationResponse.SUCCESS;
    }

    public List<String> resolveErrors(BindingResult result, Locale locale) {
        // Messages follow getAllErrors order and carry no status; an error-free result gives an
        // empty list.
        return result.getAllErrors()
                     .stream()
                     .map(error -> messageSource.getMessage(error, locale))
	                 .collect(Collectors.toList());
    }

}
