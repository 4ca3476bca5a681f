/*
 * Maps identity fields to lowercase string keys, e.g. VISITOR_IDS_LIST to "visitoridslist".
 */
package com.adobe.target.mobile;

enum IdentityKey {
	MID("mid"),
	LOCATION_HINE("locationhint"),
	BLOB("blob"),
	VISITOR_IDS_LIST("visitoridslist");

	private String key;

	IdentityKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
