/*
 * Contract for reading alert messages from one kind of source object. Each level has a form-scoped
 * lookup, a global lookup and matching boolean checks. AlertContext calls these only with a
 * non-null source whose class this handler's canAlertFor accepted.
 */
package ca.galrivik.spring.web.messages;

import java.util.Collection;

/** Gets messages about a given alert source. */
public interface AlertSourceHandler {
	
	public Collection<String> info(String formName, Object alertSource);
	public Collection<String> globalInfo(Object alertSource);
	
	public Collection<String> warnings(String formName, Object alertSource);
	public Collection<String> globalWarnings(Object alertSource);
	
	public Collection<String> errors(String formName, Object alertSource);
	public Collection<String> globalErrors(Object alertSource);
	
	public Collection<String> success(String formName, Object alertSource);
	public Collection<String> globalSuccess(Object alertSource);
	
	
	public boolean hasInfo(String formName, Object alertSource);
	public boolean hasGlobalInfo(Object alertSource);
	
	public boolean hasWarnings(String formName, Object alertSource);
	public boolean hasGlobalWarnings(Object alertSource);
	
	public boolean hasErrors(String formName, Object alertSource);
	public boolean hasGlobalErrors(Object alertSource);
	
	public boolean hasSuccess(String formName, Object alertSource);
	public boolean hasGlobalSuccess(Object alertSource);


	/**
	 * Receives the source's runtime class, so an implementation may accept subclasses, as
	 * MVCAlertSourceHandler does with MessageMap.
	 */
	public boolean canAlertFor(Class<?> alertSourceClass);

}
