/*
 * Builds each type name by prefixing its value with "com.adobe.eventType.", so LIFECYCLE yields
 * "com.adobe.eventType.lifecycle".
 */
package com.adobe.target.mobile;

enum EventType {
	CONFIGURATION("configuration"),
	LIFECYCLE("lifecycle"),
	ANALYTICS("analytics"),
	TARGET("target"),
	IDENTITY("identity");

	private String name;

	EventType(String name) {
		this.name = "com.adobe.eventType." + name;
	}

	public String getName() {
		return name;
	}
}
