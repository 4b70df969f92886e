/*
 * Collects named template values by chaining calls: with starts a new instance and and adds to it.
 * Backed by a LinkedHashMap, so names keep their insertion order and a repeated name overwrites
 * its earlier value.
 */
package ca.galrivik;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values for an e-mail template, for example Parameters.with("name", "Ann").and("count", 3).
 */
public class Parameters {

	private final Map<String, Object> values = new LinkedHashMap<>();

	private Parameters() {
	}

	public static Parameters with(String name, Object value) {
		return new Parameters().and(name, value);
	}

	public Parameters and(String name, Object value) {
		values.put(name, value);
		return this;
	}

	public Map<String, Object> toMap() {
		// Returns the live map, not a copy, so later and calls show through a map already handed
		// out.
		return values;
	}
}
