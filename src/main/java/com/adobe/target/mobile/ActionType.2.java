package com.adobe.target.mobile;

/**
 * Each constant carries the lowercase wire string that getValue returns.
 */
enum ActionType {
	ACTION("action"),
	TRACK_INTERNAL("trackinternal"),
	CONTEXT_DATA("contextdata");

	private String value;

	ActionType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
