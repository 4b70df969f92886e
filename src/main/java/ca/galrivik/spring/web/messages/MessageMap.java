/*
 * Holds the messages queued during one request and carries them across a redirect as a single
 * flash attribute. getInstance looks the map up under MessageKeys.MAIN_KEY and creates and
 * registers it only when it is missing. Messages are grouped by level key in a global map and in a
 * per-form map that the first add for a form creates. Each level set is a LinkedHashSet, so
 * insertion order is kept and repeats are dropped. Readers get the live sets, or an immutable
 * empty set for a form that has no messages.
 */
package ca.galrivik.spring.web.messages;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.web.servlet.mvc.support.RedirectAttributes;

public class MessageMap implements Serializable {
    /**
     * Level key to global messages; initialize fills all four levels, so the global add methods
     * never meet a null set.
     */
    protected Map<String, Set<String>> globalMessages;
    /**
     * Form name to level key to messages; a form's entry appears only after a message was added
     * for it, and then holds all four levels.
     */
    protected Map<String, Map<String, Set<String>>> formMessages;

    private static final long serialVersionUID = 8564874915066225578L;

    public static MessageMap getInstance(RedirectAttributes redirectAttributes) {
        Map<String, ?> flashAttributes = redirectAttributes.getFlashAttributes();
        // The cast requires that anything stored under MAIN_KEY be a MessageMap; any other type
        // there makes this throw ClassCastException.
        MessageMap messages = (MessageMap) flashAttributes.get(MessageKeys.MAIN_KEY);
        if(messages == null) {
            messages = new MessageMap();
            // Registering before returning lets later calls in the same request find this
            // instance, and Spring hands flash attributes to the request after the redirect.
            redirectAttributes.addFlashAttribute(MessageKeys.MAIN_KEY, messages);
        }
        return messages;
    }

    private MessageMap() {
        initialize();
    }

    /**
     * Public, so callers can reset the map: it replaces both maps, dropping every queued message,
     * and restores four empty global sets.
     */
    public void initialize() {
        formMessages = new HashMap<>();
        globalMessages = new HashMap<>();
        globalMessages.put(MessageKeys.INFO, new LinkedHashSet<>());
        globalMessages.put(MessageKeys.WARNING, new LinkedHashSet<>());
        globalMessages.put(MessageKeys.ERROR, new LinkedHashSet<>());
        globalMessages.put(MessageKeys.SUCCESS, new LinkedHashSet<>());
    }

    public Set<String> getGlobalInfo() {
        return globalMessages.get(MessageKeys.INFO);
    }

    public Set<String> getGlobalWarnings() {
        return globalMessages.get(MessageKeys.WARNING);
    }

    public Set<String> getGlobalErrors() {
        return globalMessages.get(MessageKeys.ERROR);
    }

    public Set<String> getGlobalSuccess() {
        return globalMessages.get(MessageKeys.SUCCESS);
    }

    /**
     * Returns the live set, so adding to it changes the map; for an unknown form the immutable
     * empty set is returned instead, and it rejects adds.
     */
    public Set<String> getInfo(String formName) {
        return _getMessages(MessageKeys.INFO, formName);
    }

    public Set<String> getWarnings(String formName) {
        return _getMessages(MessageKeys.WARNING, formName);
    }

    public Set<String> getErrors(String formName) {
        return _getMessages(MessageKeys.ERROR, formName);
    }

    public Set<String> getSuccess(String formName) {
        return _getMessages(MessageKeys.SUCCESS, formName);
    }

    public boolean hasGlobalInfo() {
        return globalMessages.containsKey(MessageKeys.INFO) && !globalMessages.get(MessageKeys.INFO).isEmpty();
    }

    public boolean hasGlobalWarnings() {
        return globalMessages.containsKey(MessageKeys.WARNING) && !globalMessages.get(MessageKeys.WARNING).isEmpty();
    }

    public boolean hasGlobalErrors() {
        return globalMessages.containsKey(MessageKeys.ERROR) && !globalMessages.get(MessageKeys.ERROR).isEmpty();
    }

    public boolean hasGlobalSuccess() {
        return globalMessages.containsKey(MessageKeys.SUCCESS) && !globalMessages.get(MessageKeys.SUCCESS).isEmpty();
    }

    /**
     * The containsKey check covers the unknown-form case; a known form always has all four sets,
     * so the level lookup cannot be null.
     */
    public boolean hasInfo(String formName) {
        return formMessages.containsKey(formName) && !formMessages.get(formName).get(MessageKeys.INFO).isEmpty();
    }

    public boolean hasWarnings(String formName) {
        return formMessages.containsKey(formName) && !formMessages.get(formName).get(MessageKeys.WARNING).isEmpty();
    }

    public boolean hasErrors(String formName) {
        return formMessages.containsKey(formName) && !formMessages.get(formName).get(MessageKeys.ERROR).isEmpty();
    }

    public boolean hasSuccess(String formName) {
        return formMessages.containsKey(formName) && !formMessages.get(formName).get(MessageKeys.SUCCESS).isEmpty();
    }

    /**
     * Creates the form's four level sets on first use, e.g. addInfo("signup", "Hi") on a fresh map
     * makes a signup entry whose INFO set holds Hi and whose other three sets are empty.
     */
    public void addInfo(String formName, String message) {
        _addMessage(MessageKeys.INFO, formName, message);
    }

    public void addWarning(String formName, String message) {
        _addMessage(MessageKeys.WARNING, formName, message);
    }

    public void addError(String formName, String message) {
        _addMessage(MessageKeys.ERROR, formName, message);
    }

    public void addSuccess(String formName, String message) {
        _addMessage(MessageKeys.SUCCESS, formName, message);
    }

    /**
     * No lazy setup is needed here, because the global sets exist from construction.
     */
    public void addGlobalInfo(String message) {
        globalMessages.get(MessageKeys.INFO).add(message);
    }

    public void addGlobalWarning(String message) {
        globalMessages.get(MessageKeys.WARNING).add(message);
    }

    public void addGlobalError(String message) {
        globalMessages.get(MessageKeys.ERROR).add(message);
    }

    public void addGlobalSuccess(String message) {
        globalMessages.get(MessageKeys.SUCCESS).add(message);
    }

    private Set<String> _empty() {
        return Collections.emptySet();
    }

    private void _addMessage(String messageLevelKey, String formName, String message) {
        _initializeFormIfNeeded(formName);
        formMessages.get(formName).get(messageLevelKey).add(message);
    }

    private Set<String> _getMessages(String messageLevelKey, String formName) {
        return !_isInitialized(formName)? _empty(): formMessages.get(formName).get(messageLevelKey);
    }

    /**
     * Leaves an existing form untouched, so earlier messages for it survive later adds.
     */
    private void _initializeFormIfNeeded(String formName) {
        if(!_isInitialized(formName)) {
            formMessages.put(formName, new HashMap<String, Set<String>>());
            Map<String, Set<String>> messages = formMessages.get(formName);
            messages.put(MessageKeys.INFO, new LinkedHashSet<String>());
            messages.put(MessageKeys.WARNING, new LinkedHashSet<String>());
            messages.put(MessageKeys.ERROR, new LinkedHashSet<String>());
            messages.put(MessageKeys.SUCCESS, new LinkedHashSet<String>());
        }
    }

    private boolean _isInitialized(String formName) {
        return formMessages.containsKey(formName);
    }
}
