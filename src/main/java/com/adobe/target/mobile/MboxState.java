/*
 * Holds per-mbox flags that threads read and write through volatile fields. enabled starts true
 * and prefetched starts false, while session and version snapshot AppMode.current() and
 * ActiveIdTracker.getCurrentId() at construction. The check methods compare those snapshots with
 * the current values, and the refresh methods take them again. The token stays null until
 * ensureToken copies VisualEditorController.activityName.
 */
package com.adobe.target.mobile;

/**
 * Shared state model for an individual mbox.
 *
 * @see MboxRegistry
 */
class MboxState {
	private volatile String token;
	private volatile boolean enabled;
	private volatile boolean prefetched;
	private volatile AppMode session;
	private volatile int version;

	private MboxState() {
	}

	MboxState(String testToken) {
		this.enabled = true;
		this.prefetched = false;
		this.session = AppMode.current();
		this.version = ActiveIdTracker.getCurrentId();
	}

	String getToken() {
		return this.token;
	}

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	boolean isEnabled() {
		return this.enabled;
	}

	boolean isPrefetched() {
		return this.prefetched;
	}

	void markPrefetched() {
		this.prefetched = true;
	}

	void clearPrefetched() {
		this.prefetched = false;
	}

	/**
	 * A version of 0 counts as valid whatever the current id is.
	 */
	boolean hasValidVersion() {
		return version == ActiveIdTracker.getCurrentId() || version == 0;
	}

	void refreshVersion() {
		this.version = ActiveIdTracker.getCurrentId();
	}

	boolean isSessionStale() {
		return this.session != AppMode.current();
	}

	void refreshSession() {
		this.session = AppMode.current();
	}

	void ensureToken() {
		if (this.token == null) {
			this.token = VisualEditorController.activityName;
		}
	}
}
