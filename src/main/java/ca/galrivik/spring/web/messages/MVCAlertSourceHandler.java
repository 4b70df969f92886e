/*
 * Reads alerts from MessageMap sources by casting the source and calling the matching MessageMap
 * getter or check. The collection getters go through checkAndCoerce, which rejects a null or
 * non-MessageMap source. The boolean checks instead treat null as having no alerts and cast
 * directly.
 */
package ca.galrivik.spring.web.messages;

import ca.galrivik.Preconditions;

import java.util.Collection;

public class MVCAlertSourceHandler implements AlertSourceHandler {

	@Override
	public Collection<String> info(String formName, Object alertSource) {
		// The form name goes straight to MessageMap; a null or unsupported source is rejected in
		// checkAndCoerce before any lookup.
		return checkAndCoerce(alertSource).getInfo(formName);
	}

	@Override
	public Collection<String> warnings(String formName, Object alertSource) {
		return checkAndCoerce(alertSource).getWarnings(formName);
	}

	@Override
	public Collection<String> errors(String formName, Object alertSource) {
		return checkAndCoerce(alertSource).getErrors(formName);
	}

	@Override
	public Collection<String> success(String formName, Object alertSource) {
		return checkAndCoerce(alertSource).getSuccess(formName);
	}

	@Override
	public boolean hasInfo(String formName, Object alertSource) {
		// A null source gives false. Any other non-MessageMap object fails with a
		// ClassCastException from coerce.
		return alertSource == null ? false : coerce(alertSource).hasInfo(formName);
	}

	@Override
	public boolean hasWarnings(String formName, Object alertSource) {
		return alertSource == null ? false : coerce(alertSource).hasWarnings(formName);
	}

	@Override
	public boolean hasErrors(String formName, Object alertSource) {
		return alertSource == null ? false : coerce(alertSource).hasErrors(formName);
	}

	@Override
	public boolean hasSuccess(String formName, Object alertSource) {
		return alertSource == null ? false : coerce(alertSource).hasSuccess(formName);
	}

	@Override
	public Collection<String> globalInfo(Object alertSource) {
		return checkAndCoerce(alertSource).getGlobalInfo();
	}

	@Override
	public Collection<String> globalWarnings(Object alertSource) {
		return checkAndCoerce(alertSource).getGlobalWarnings();
	}

	@Override
	public Collection<String> globalErrors(Object alertSource) {
		return checkAndCoerce(alertSource).getGlobalErrors();
	}

	@Override
	public Collection<String> globalSuccess(Object alertSource) {
		return checkAndCoerce(alertSource).getGlobalSuccess();
	}

	@Override
	public boolean hasGlobalInfo(Object alertSource) {
		return alertSource == null ? false : coerce(alertSource).hasGlobalInfo();
	}

	@Override
	public boolean hasGlobalWarnings(Object alertSource) {
		return alertSource == null ? false : coerce(alertSource).hasGlobalWarnings();
	}

	@Override
	public boolean hasGlobalErrors(Object alertSource) {
		return alertSource == null ? false : coerce(alertSource).hasGlobalErrors();
	}

	@Override
	public boolean hasGlobalSuccess(Object alertSource) {
		return alertSource == null ? false : coerce(alertSource).hasGlobalSuccess();
	}

	
	// support methods
	
	private MessageMap coerce(Object alertSource) {
		// This is a plain cast with no type check. AlertContext calls it only after canAlertFor
		// accepted the class, so the cast holds on that path.
		return (MessageMap) alertSource;
	}
	
	private MessageMap checkAndCoerce(Object alertSource) {
		// Null is rejected here, unlike in the has* checks, which is why the message points
		// callers at hasErrors first.
		Preconditions.checkNotNull(alertSource, "Message map cannot be null! Did you check hasErrors(mvcMessages) first?");
		// This catches a non-MessageMap source before the cast below.
		Preconditions.checkState(canAlertFor(alertSource.getClass()));
		return (MessageMap) alertSource;
	}

	@Override
	public boolean canAlertFor(Class<?> alertSourceClass) {
		// Accepts MessageMap itself and any subclass or implementation of it.
		return MessageMap.class.isAssignableFrom(alertSourceClass);
	}

}
