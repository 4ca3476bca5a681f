/*
 * Declares two no-argument callbacks, one for activation and one for deactivation.
 */
package com.adobe.target.mobile;

interface StateCallback {
	void onActivate();

	void onDeactivate();
}
