/*
 * Builds each source name by prefixing its value with "com.adobe.eventSource.", so
 * RESPONSE_IDENTITY yields "com.adobe.eventSource.responseIdentity".
 */
package com.adobe.target.mobile;

enum EventSource {
	REQUEST_CONTENT("requestContent"),
	RESPONSE_CONTENT("responseContent"),
	RESPONSE_IDENTITY("responseIdentity");

	private String name;

	EventSource(String name) {
		this.name = "com.adobe.eventSource." + name;
	}

	public String getName() {
		return name;
	}
}
