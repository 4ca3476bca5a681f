/*
 * Callbacks a login screen host implements: show a screen by id with its model and texts, handle
 * back presses from screens and dialogs, and take a successful login response.
 */
package com.brasalio.tatacliq.mnl.interfaces;

import com.brasalio.tatacliq.mnl.model.IModel;
import com.brasalio.tatacliq.model.LoginResponse;

public interface MobileLoginScreenListener {

    public void displayScreen(int id, int parentId, boolean isCustom, IModel model, String title, String englishMessage, boolean isBrowsable, String email, String countryCode);

    public void backPressed(int id, boolean isRemove);

    public void onDialogBackPressed(IModel model, String action, String resourceText);

    public void onLoginSuccess(LoginResponse loginResponse, String action, String email);
}
