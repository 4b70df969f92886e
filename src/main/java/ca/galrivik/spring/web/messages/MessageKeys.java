/*
 * Constants naming the flash attribute that holds the MessageMap and the four message levels, each
 * level key prefixed with this interface's full name.
 */
package ca.galrivik.spring.web.messages;

public interface MessageKeys {
    String MAIN_KEY = "messages";

    String GLOBAL = MessageKeys.class.getName() + ".GLOBAL_KEY";
    String INFO = MessageKeys.class.getName() + ".INFO_MESSAGES_KEY";
    String WARNING = MessageKeys.class.getName() + ".WARNING_MESSAGES_KEY";
    String ERROR = MessageKeys.class.getName() + ".ERROR_MESSAGES_KEY";
    String SUCCESS = MessageKeys.class.getName() + ".SUCCESS_MESSAGES_KEY";
}
