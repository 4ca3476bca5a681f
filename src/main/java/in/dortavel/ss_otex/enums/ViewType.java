/*
 * Gives each test view a view-type integer taken from the matching ExchangeManager.TestMethod
 * code, so the two enums share one source of numbers. The codes are read while ViewType
 * initialises, and that first triggers TestMethod's own initialisation.
 */
package in.dortavel.ss_otex.enums;

import androidx.annotation.Keep;

import in.dortavel.ss_otex.ui.fragment.ExchangeManager;

@Keep
public enum ViewType {
    VIEW_TYPE_AUTO(ExchangeManager.TestMethod.AUTO.getCode()),
    VIEW_TYPE_SEMI(ExchangeManager.TestMethod.SEMI.getCode()),
    VIEW_TYPE_MANUAL(ExchangeManager.TestMethod.MANUAL.getCode()),
    VIEW_TYPE_AUTO_CAMERA(ExchangeManager.TestMethod.AUTO_CAMERA.getCode()),
    VIEW_TYPE_VOLUME(ExchangeManager.TestMethod.VOLUME.getCode()),
    VIEW_TYPE_SPEAKER(ExchangeManager.TestMethod.SPEAKER.getCode()),
    VIEW_TYPE_TOUCH(ExchangeManager.TestMethod.TOUCH.getCode()),
    VIEW_TYPE_MIC(ExchangeManager.TestMethod.MIC.getCode()),
    VIEW_TYPE_DEAD_PIXEL(ExchangeManager.TestMethod.DEAD_PIXEL.getCode()),
    VIEW_TYPE_VIBRATION(ExchangeManager.TestMethod.VIBRATION.getCode()),
    VIEW_TYPE_FINGER_TOUCH(ExchangeManager.TestMethod.FINGER_TOUCH.getCode());

    public final int viewType;

    ViewType(int viewType) {
        this.viewType = viewType;
    }

    public final int getViewType() {
        return this.viewType;
    }
}
