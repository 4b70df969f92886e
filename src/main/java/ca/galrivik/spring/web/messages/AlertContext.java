/*
 * Gathers alert messages for views, for each AlertLevel and either one form or the global scope,
 * by asking the configured AlertSourceHandler list. Each public method picks a level and scope,
 * and a private helper walks the given sources in order. For each non-null source it then walks
 * the handlers in order, asking only those whose canAlertFor accepts the source's runtime class.
 * Lookups return the first non-empty collection found rather than a merge, and checks return true
 * on the first hit. initCheck, run after construction, rejects an empty handler list.
 */
package ca.galrivik.spring.web.messages;

import ca.galrivik.Strings;
import ca.galrivik.collections.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.support.BeanDefinitionValidationException;

/** Collects messages from MessageMaps and other APIs. */
public class AlertContext {
	
	/**
	 * List order matters: when several handlers accept the same source class, the earlier one's
	 * non-empty answer wins.
	 */
	protected List<AlertSourceHandler> alertSourceHandlers;
	
	public AlertContext(List<AlertSourceHandler> alertSourceHandlers) {
		this.alertSourceHandlers = alertSourceHandlers;
	}

	/**
	 * When Strings.isEmpty judges formName empty, the lookup switches to global alerts, so
	 * info("", src) gives the same result as globalInfo(src).
	 */
	public Collection<String> info(String formName, Object... alertSources) {
		return Strings.isEmpty(formName) ? _globalAlerts(AlertLevel.INFO, alertSources) : _alerts(AlertLevel.INFO, formName, alertSources);
	}
	
	public Collection<String> warnings(String formName, Object... alertSources) {
		return Strings.isEmpty(formName) ? _globalAlerts(AlertLevel.WARNING, alertSources) : _alerts(AlertLevel.WARNING, formName, alertSources);
	}
	
	public Collection<String> errors(String formName, Object... alertSources) {
		return Strings.isEmpty(formName) ? _globalAlerts(AlertLevel.ERROR, alertSources) : _alerts(AlertLevel.ERROR, formName, alertSources);
	}
	
	public Collection<String> success(String formName, Object... alertSources) {
		return Strings.isEmpty(formName) ? _globalAlerts(AlertLevel.SUCCESS, alertSources) : _alerts(AlertLevel.SUCCESS, formName, alertSources);
	}

	/**
	 * Unlike info and the other lookups, the has* checks pass formName on unchanged. An empty name
	 * therefore reaches the handler's form-level check, not the global one.
	 */
	public boolean hasInfo(String formName, Object... alertSources) {
		return _hasAlerts(AlertLevel.INFO, formName, alertSources);
	}
	
	public boolean hasWarnings(String formName, Object... alertSources) {
		return _hasAlerts(AlertLevel.WARNING, formName, alertSources);
	}

	public boolean hasErrors(String formName, Object... alertSources) {
		return _hasAlerts(AlertLevel.ERROR, formName, alertSources);
	}

	public boolean hasSuccess(String formName, Object... alertSources) {
		return _hasAlerts(AlertLevel.SUCCESS, formName, alertSources);
	}
	

	public Collection<String> globalInfo(Object... alertSources) {
		return _globalAlerts(AlertLevel.INFO, alertSources);
	}
	
	public Collection<String> globalWarnings(Object... alertSources) {
		return _globalAlerts(AlertLevel.WARNING, alertSources);
	}

	public Collection<String> globalErrors(Object... alertSources) {
		return _globalAlerts(AlertLevel.ERROR, alertSources);
	}

	public Collection<String> globalSuccess(Object... alertSources) {
		return _globalAlerts(AlertLevel.SUCCESS, alertSources);
	}
	
	public boolean hasGlobalInfo(Object... alertSources) {
		return _hasGlobalAlerts(AlertLevel.INFO, alertSources);
	}
	
	public boolean hasGlobalWarnings(Object... alertSources) {
		return _hasGlobalAlerts(AlertLevel.WARNING, alertSources);
	}
	
	public boolean hasGlobalErrors(Object... alertSources) {
		return _hasGlobalAlerts(AlertLevel.ERROR, alertSources);
	}
	
	public boolean hasGlobalSuccess(Object... alertSources) {
		return _hasGlobalAlerts(AlertLevel.SUCCESS, alertSources);
	}
	
	
	// lifecycle

	@PostConstruct
	public void initCheck() {
	  // Failing here at startup keeps the helpers from silently returning empty results for every
	  // source.
	  if (Lists.isEmpty(alertSourceHandlers)) {
	    throw new BeanDefinitionValidationException("The " + AlertSourceHandler.class.getSimpleName() + "s were not specified. At least one is required.");
	  }
	}


    // support methods
	
	private Collection<String> _alerts(AlertLevel level, String formName, Object... alertSources) {
		// in case of no alertsources return an empty list
		Collection<String> alerts = Collections.emptyList();
		// For example, with sources (null, mapA) the null is skipped and mapA is offered to each
		// accepting handler in turn. The helper returns that handler's collection as soon as it is
		// non-empty.
		for (Object alertSource : alertSources) {
			if (alertSource != null) {
				for (AlertSourceHandler alertSourceHandler : alertSourceHandlers) {
					if (alertSourceHandler.canAlertFor(alertSource.getClass())) {
						switch (level) {
							case ERROR: alerts = alertSourceHandler.errors(formName, alertSource); break;
							case INFO: alerts = alertSourceHandler.info(formName, alertSource); break;
							case SUCCESS: alerts = alertSourceHandler.success(formName, alertSource); break;
							case WARNING: alerts = alertSourceHandler.warnings(formName, alertSource); break;
						}
					}
					// An empty result moves on to the next handler and then the next source. The
					// answer is empty only when every accepting handler gave nothing for every
					// source.
					if (!alerts.isEmpty()) return alerts;
				}
			}
		}
		// A source list with no entries, or only nulls, also ends here with an empty list.
		return Collections.emptyList();
	}
	
	/**
	 * Same search as _alerts, but it calls the handlers' global methods, which take no form name.
	 */
	private Collection<String> _globalAlerts(AlertLevel level, Object... alertSources) {
		// in case of no alertsources return an empty list
		Collection<String> alerts = Collections.emptyList();
		for (Object alertSource : alertSources) {
			if (alertSource != null) {
				for (AlertSourceHandler alertSourceHandler : alertSourceHandlers) {
					if (alertSourceHandler.canAlertFor(alertSource.getClass())) {
						switch (level) {
							case ERROR: alerts = alertSourceHandler.globalErrors(alertSource); break;
							case INFO: alerts = alertSourceHandler.globalInfo(alertSource); break;
							case SUCCESS: alerts = alertSourceHandler.globalSuccess(alertSource); break;
							case WARNING: alerts = alertSourceHandler.globalWarnings(alertSource); break;
						}
					}
					if (!alerts.isEmpty()) return alerts;
				}
			}
		}
		return Collections.emptyList();
	}
	
	/**
	 * With no sources, or only null ones, the result is false.
	 */
	private boolean _hasAlerts(AlertLevel level, String formName, Object... alertSources) {
		for (Object alertSource : alertSources) {
			if (alertSource != null) {
				for (AlertSourceHandler alertSourceHandler : alertSourceHandlers) {
					// The flag is reset for each handler, so a handler that does not accept the
					// source counts as having no alerts.
					boolean hasAlerts = false;
					if (alertSourceHandler.canAlertFor(alertSource.getClass())) {
						switch (level) {
							case ERROR: hasAlerts = alertSourceHandler.hasErrors(formName, alertSource); break;
							case INFO: hasAlerts = alertSourceHandler.hasInfo(formName, alertSource); break;
							case SUCCESS: hasAlerts = alertSourceHandler.hasSuccess(formName, alertSource); break;
							case WARNING: hasAlerts = alertSourceHandler.hasWarnings(formName, alertSource); break;
						}
					}
					// True as soon as any accepting handler reports alerts; later handlers and
					// sources are not consulted.
					if (hasAlerts) return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same search as _hasAlerts, but it calls the handlers' global checks.
	 */
	private boolean _hasGlobalAlerts(AlertLevel level, Object... alertSources) {
		for (Object alertSource : alertSources) {
			if (alertSource != null) {
				for (AlertSourceHandler alertSourceHandler : alertSourceHandlers) {
					boolean hasAlerts = false;
					if (alertSourceHandler.canAlertFor(alertSource.getClass())) {
						switch (level) {
							case ERROR: hasAlerts = alertSourceHandler.hasGlobalErrors(alertSource); break;
							case INFO: hasAlerts = alertSourceHandler.hasGlobalInfo(alertSource); break;
							case SUCCESS: hasAlerts = alertSourceHandler.hasGlobalSuccess(alertSource); break;
							case WARNING: hasAlerts = alertSourceHandler.hasGlobalWarnings(alertSource); break;
						}
					}
					if (hasAlerts) return true;
				}
			}
		}
		return false;
	}

}
