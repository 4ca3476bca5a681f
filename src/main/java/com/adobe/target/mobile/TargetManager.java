package com.adobe.target.mobile;

import android.app.Application;

import java.util.Locale;

import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.TargetParameters;

public class TargetManager {

    /** Global request parameters applied to TargetPreferences by start(). */
    private static TargetParameters initialParameters;

    /** Request parameters set through setGlobalParameters. */
    private static TargetParameters globalParameters;

    /**
     * No-op hook invoked at the start of start().
     */
    private static void prepare() { }

    /**
     * Commits parameters cached before start() into persistent preferences.
     */
    private static void applyStoredParameters() {
        if (initialParameters != null) {
            TargetPreferences.getInstance().setRequestParamsGlobal(initialParameters);
        }
        if (globalParameters != null) {
            TargetPreferences.getInstance().setRequestParams(globalParameters);
        }
    }

    /**
     * Starts the Adobe Target VEC extension. Must be called after {@code MobileCore.setApplication(this)}
     * or the call is ignored.
     */
    public static void start() {
        Application app = MobileCore.getApplication();
        // Without an application, nothing is enabled and stored parameters stay pending.
        if (app == null) {
            Logger.error(Constants.TAG, "Please ensure that MobileCore.setApplication(this) is called before registering TargetVEC extension");
            return;
        }
        prepare();

        // The controller is created first and parameters applied next, so refreshDelivery runs
        // with them.
        VisualEditorController.enableVisualEditor(app);
        applyStoredParameters();
        VisualEditorController.getInstance().refreshDelivery();
    }

    /**
     * Stores the provided TargetParameters to be used in requests.
     */
    public static void setGlobalParameters(TargetParameters parameters) {
        // Kept even when applied now, so a later start() writes them again.
        globalParameters = parameters;
        // Without a VEC instance the parameters are held here and
        // promoted by start() via applyStoredParameters().
        if (VisualEditorController.getInstance() != null) {
            TargetPreferences.getInstance().setRequestParams(parameters);
        }
    }

    public static void openView(String targetView) {
        openViewWithParameters(targetView, null);
    }

    public static void openViewWithParameters(String targetView, TargetParameters parameters) {
        if (CommonUtils.isNullOrEmpty(targetView)) {
            Logger.error(Constants.TAG, "Target view name must not be null or empty");
            return;
        }
        if (parameters != null) {
            // Non-null parameters replace the global ones before the view loads.
            setGlobalParameters(parameters);
        }
        VisualEditorController controller = VisualEditorController.getInstance();
        // Before start() there is no controller and the call does nothing.
        if (controller != null) {
            // Lowercased, so "Home" and "home" load the same page.
            controller.loadPageAndNotify(targetView.toLowerCase(Locale.ROOT));
        }
    }
}
