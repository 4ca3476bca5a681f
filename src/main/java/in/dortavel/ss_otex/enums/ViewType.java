package in.dortavel.ss_otex.enums;

import androidx.annotation.Keep;

import in.dortavel.ss_otex.ui.fragment.ExchangeManager;

@Keep
public enum ViewType {
    /**
     * Each id is read from ExchangeManager.ItemType when this enum initializes, so changing a type
     * id there changes the matching viewType here.
     */
    VIEW_TYPE_AUTO(ExchangeManager.ItemType.AUTO.getTypeId()),
    VIEW_TYPE_SEMI(ExchangeManager.ItemType.SEMI.getTypeId()),
    VIEW_TYPE_MANUAL(ExchangeManager.ItemType.MANUAL.getTypeId()),
    VIEW_TYPE_AUTO_CAMERA(ExchangeManager.ItemType.AUTO_CAMERA.getTypeId()),
    VIEW_TYPE_VOLUME(ExchangeManager.ItemType.VOLUME.getTypeId()),
    VIEW_TYPE_SPEAKER(ExchangeManager.ItemType.SPEAKER.getTypeId()),
    VIEW_TYPE_TOUCH(ExchangeManager.ItemType.TOUCH.getTypeId()),
    VIEW_TYPE_MIC(ExchangeManager.ItemType.MIC.getTypeId()),
    VIEW_TYPE_DEAD_PIXEL(ExchangeManager.ItemType.DEAD_PIXEL.getTypeId()),
    VIEW_TYPE_VIBRATION(ExchangeManager.ItemType.VIBRATION.getTypeId()),
    VIEW_TYPE_FINGER_TOUCH(ExchangeManager.ItemType.FINGER_TOUCH.getTypeId());

    public final int viewType;

    ViewType(int viewType) {
        this.viewType = viewType;
    }

    public final int getViewType() {
        return this.viewType;
    }
}
