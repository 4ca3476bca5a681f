/*
 * Holds one lifecycle key, whose string value is "lifecyclecontextdata".
 */
package com.adobe.target.mobile;

enum LifecycleKey {
	LIFECYCLE_CONTEXT_DATA("lifecyclecontextdata");

	private String key;

	LifecycleKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
