/*
 * Maps each request parameter to the string returned by getKey. All but PROFILE_PARAMETERS, which
 * gives "profileparams", are the constant name lowercased with underscores removed, e.g.
 * IS_PREVIEW_INITIATED gives "ispreviewinitiated".
 */
package com.adobe.target.mobile;

enum ParameterKey {
	TARGET_PARAMS("targetparams"),
	CACHE_ONLY("cacheonly"),
	VIEW_NOTIFICATIONS("viewnotifications"),
	PROPERTY_TOKEN("propertytoken"),
	PREFETCH_ERROR("prefetcherror"),
	PREFETCH_VIEWS("prefetchviews"),
	MBOX_PARAMETERS("mboxparameters"),
	PROFILE_PARAMETERS("profileparams"),
	ORDER_PARAMETERS("orderparameters"),
	PRODUCT_PARAMETERS("productparameters"),
	VIEW_PARAMETERS("viewparameters"),
	ID("id"),
	TIMESTAMP("timestamp"),
	TYPE("type"),
	TOKENS("tokens"),
	SHOULD_PREFETCH_VIEWS("shouldprefetchviews"),
	IS_PREVIEW_INITIATED("ispreviewinitiated");

	private String key;

	ParameterKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
