/*
 * Static helpers that let a controller queue info, warning, error and success messages to show
 * after a redirect. Each helper fetches the request's shared MessageMap through
 * MessageMap.getInstance, which creates it and registers it as a flash attribute on first use, so
 * several calls in one handler add to the same map. A message goes either under a form name or
 * into the global sets. It is passed as literal text or resolved from a MessageSource code, with
 * optional arguments, for a locale. saveErrors copies all errors of a BindingResult into one
 * form's error set in a single call.
 */
package ca.galrivik.spring.web.messages;

import ca.galrivik.Strings;

import java.util.Locale;

import org.springframework.context.MessageSource;
import org.springframework.validation.BindingResult;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

public class MVCMessages {
    private static final String UNSUPPORTED_ERROR_MESSAGES = "Only GLOBAL level error "
                    + "messages are supported by this class - use " + BindingResult.class.getSimpleName()
                    + " directly and saveErrors(...) instead.";

    /**
     * Every member is static, so the private constructor only prevents instances.
     */
    private MVCMessages() {
        // just a utility class
    }

    /**
     * Stores the literal text as given, without any MessageSource lookup; an equal string already
     * in the form's info set is not added twice, because the sets are LinkedHashSets.
     */
    public static void info(String formName, String message, RedirectAttributes redirectAttributes) {
        MessageMap.getInstance(redirectAttributes)
                .addInfo(formName, message);
    }

    /**
     * Resolves code with no arguments before storing it; MessageSource.getMessage throws
     * NoSuchMessageException when the code has no message for the locale, and then nothing is
     * added.
     */
    public static void info(String formName, String code, MessageSource source, RedirectAttributes redirectAttributes, Locale locale) {
        MessageMap.getInstance(redirectAttributes)
                .addInfo(formName, source.getMessage(code, null, locale));
    }

    /**
     * Same as the overload above, but fills the code's placeholders from args, e.g. a message
     * "Saved {0} items" with args 3 becomes "Saved 3 items".
     */
    public static void info(String formName, String code, MessageSource source, RedirectAttributes redirectAttributes, Locale locale, Object... args) {
        MessageMap.getInstance(redirectAttributes)
                .addInfo(formName, source.getMessage(code, args, locale));
    }

    /**
     * Global messages belong to no form and land in the map's global sets, which exist from the
     * moment the map is created.
     */
    public static void infoGlobal(String message, RedirectAttributes redirectAttributes) {
        MessageMap.getInstance(redirectAttributes)
                .addGlobalInfo(message);
    }

    public static void infoGlobal(String code, MessageSource source, RedirectAttributes redirectAttributes, Locale locale) {
        MessageMap.getInstance(redirectAttributes)
                .addGlobalInfo(source.getMessage(code, null, locale));
    }

    public static void infoGlobal(String code, MessageSource source, RedirectAttributes redirectAttributes, Locale locale, Object... args) {
        MessageMap.getInstance(redirectAttributes)
                .addGlobalInfo(source.getMessage(code, args, locale));
    }

    /**
     * Warnings follow the same three overloads as info: literal text, resolved code, and resolved
     * code with arguments.
     */
    public static void warn(String formName, String message, RedirectAttributes redirectAttributes) {
        MessageMap.getInstance(redirectAttributes)
                .addWarning(formName, message);
    }

    public static void warn(String formName, String code, MessageSource source, RedirectAttributes redirectAttributes, Locale locale) {
        MessageMap.getInstance(redirectAttributes)
                .addWarning(formName, source.getMessage(code, null, locale));
    }

    public static void warn(String formName, String code, MessageSource source, RedirectAttributes redirectAttributes, Locale locale, Object... args) {
        MessageMap.getInstance(redirectAttributes)
                .addWarning(formName, source.getMessage(code, args, locale));
    }

    public static void warnGlobal(String message, RedirectAttributes redirectAttributes) {
        MessageMap.getInstance(redirectAttributes)
                .addGlobalWarning(message);
    }

    public static void warnGlobal(String code, MessageSource source, RedirectAttributes redirectAttributes, Locale locale) {
        MessageMap.getInstance(redirectAttributes)
                .addGlobalWarning(source.getMessage(code, null, locale));
    }

    public static void warnGlobal(String code, MessageSource source, RedirectAttributes redirectAttributes, Locale locale, Object... args) {
        MessageMap.getInstance(redirectAttributes)
                .addGlobalWarning(source.getMessage(code, args, locale));
    }

    /**
     * Unlike the other helpers, this one takes a whole BindingResult and resolves each error
     * itself rather than taking a code.
     */
    public static void saveErrors(String formName, MessageSource messageSource, BindingResult result, RedirectAttributes redirectAttributes, Locale locale) {
        // Returns before touching the flash attributes when there is no form name, result,
        // redirect target or error, so no empty MessageMap is registered in those cases.
        if(Strings.isEmpty(formName) || result == null || redirectAttributes == null || !result.hasErrors()) {
            return;
        }
        // The map is fetched once, so every resolved error lands in the same instance.
        MessageMap map = MessageMap.getInstance(redirectAttributes);
        // getAllErrors covers field and object-level errors; each is a MessageSourceResolvable, so
        // its codes, arguments and default message are resolved for the locale, and equal texts
        // collapse, e.g. two fields both resolving to "Required" store it once.
        result.getAllErrors().stream()
            .map(error -> messageSource.getMessage(error, locale))
            .forEach((message) -> map.addError(formName, message));
    }

    /**
     * Adds one error directly, without a BindingResult, in the same three overloads as info.
     */
    public static void error(String formName, String message, RedirectAttributes redirectAttributes) {
        MessageMap.getInstance(redirectAttributes)
                .addError(formName, message);
    }

    public static void error(String formName, String code, MessageSource source, RedirectAttributes redirectAttributes, Locale locale) {
        MessageMap.getInstance(redirectAttributes)
                .addError(formName, source.getMessage(code, null, locale));
    }

    public static void error(String formName, String code, MessageSource source, RedirectAttributes redirectAttributes, Locale locale, Object... args) {
        MessageMap.getInstance(redirectAttributes)
                .addError(formName, source.getMessage(code, args, locale));
    }

    public static void errorGlobal(String message, RedirectAttributes redirectAttributes) {
        MessageMap.getInstance(redirectAttributes)
                .addGlobalError(message);
    }

    public static void errorGlobal(String code, MessageSource source, RedirectAttributes redirectAttributes, Locale locale) {
        MessageMap.getInstance(redirectAttributes)
                .addGlobalError(source.getMessage(code, null, locale));
    }

    public static void errorGlobal(String code, MessageSource source, RedirectAttributes redirectAttributes, Locale locale, Object... args) {
        MessageMap.getInstance(redirectAttributes)
                .addGlobalError(source.getMessage(code, args, locale));
    }

    /**
     * Success messages follow the same overloads and per-form versus global split as the other
     * levels.
     */
    public static void success(String formName, String message, RedirectAttributes redirectAttributes) {
        MessageMap.getInstance(redirectAttributes)
                .addSuccess(formName, message);
    }

    public static void success(String formName, String code, MessageSource source, RedirectAttributes redirectAttributes, Locale locale) {
        MessageMap.getInstance(redirectAttributes)
                .addSuccess(formName, source.getMessage(code, null, locale));
    }

    public static void success(String formName, String code, MessageSource source, RedirectAttributes redirectAttributes, Locale locale, Object... args) {
        MessageMap.getInstance(redirectAttributes)
                .addSuccess(formName, source.getMessage(code, args, locale));
    }

    public static void successGlobal(String message, RedirectAttributes redirectAttributes) {
        MessageMap.getInstance(redirectAttributes)
                .addGlobalSuccess(message);
    }

    public static void successGlobal(String code, MessageSource source, RedirectAttributes redirectAttributes, Locale locale) {
        MessageMap.getInstance(redirectAttributes)
                .addGlobalSuccess(source.getMessage(code, null, locale));
    }

    public static void successGlobal(String code, MessageSource source, RedirectAttributes redirectAttributes, Locale locale, Object... args) {
        MessageMap.getInstance(redirectAttributes)
                .addGlobalSuccess(source.getMessage(code, args, locale));
    }
}
