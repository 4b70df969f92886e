/*
 * Severity levels that AlertContext maps onto the matching handler methods.
 */
package ca.galrivik.spring.web.messages;

public enum AlertLevel {
	INFO,
	WARNING,
	ERROR,
	SUCCESS
}
