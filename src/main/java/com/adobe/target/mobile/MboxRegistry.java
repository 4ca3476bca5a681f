package com.adobe.target.mobile;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Central registry for mbox state, keyed by mbox name (case-insensitive).
 */
class MboxRegistry {
	private static final ConcurrentMap<String, MboxState> states = new ConcurrentHashMap<>();

	/**
	 * Retrieves or creates the state for an mbox name. Returns the same instance
	 * for all callers sharing the same mbox name.
	 */
	static MboxState getOrCreate(String mboxName) {
		// Null or empty names give null, so callers must check.
		if (CommonUtils.isNullOrEmpty(mboxName)) {
			return null;
		}

		// Keys are lowercased, so "Home" and "HOME" share one state.
		final String key = mboxName.toLowerCase(Locale.ROOT);
		// putIfAbsent makes creation atomic, so concurrent callers get one instance. A state built
		// by a thread that loses the race is discarded.
		final MboxState existing = states.putIfAbsent(key, new MboxState(key));
		// existing is null only when this call inserted, so the lookup returns the new entry.
		return (existing != null) ? existing : states.get(key);
	}

	/**
	 * Returns enabled mbox names that share the given token.
	 */
	static Set<String> getEnabledNames(String token) {
		if (CommonUtils.isNullOrEmpty(token)) {
			return new HashSet<>();
		}

		final Set<String> enabledNames = new HashSet<>();
		// Iteration is weakly consistent: states added at the same time may or may not be seen.
		for (final Map.Entry<String, MboxState> entry : states.entrySet()) {
			if (token.equals(entry.getValue().getToken()) && entry.getValue().isEnabled()) {
				enabledNames.add(entry.getKey());
			}
		}
		return enabledNames;
	}

	/**
	 * Disables all mboxes sharing the given token.
	 */
	static void disableByToken(String token) {
		if (CommonUtils.isNullOrEmpty(token)) {
			return;
		}

		for (final MboxState state : states.values()) {
			if (token.equals(state.getToken())) {
				state.setEnabled(false);
			}
		}
	}
}
