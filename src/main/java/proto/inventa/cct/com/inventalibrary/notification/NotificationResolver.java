package proto.inventa.cct.com.inventalibrary.notification;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import proto.inventa.cct.com.inventalibrary.dao.StoreDataDao;
import proto.inventa.cct.com.inventalibrary.models.NotificationAttributes;
import proto.inventa.cct.com.inventalibrary.models.NotificationModel;
import proto.inventa.cct.com.inventalibrary.models.StoreBrands;
import proto.inventa.cct.com.inventalibrary.models.StoreDataModel;

/**
 * Resolves the text that a notification shows and looks up the stores and brands that the
 * notification finders match notifications against.
 */
public class NotificationResolver {

    private static final NotificationResolver INSTANCE = new NotificationResolver();

    public static NotificationResolver getInstance() {
        return INSTANCE;
    }

    /** The stores stored for a geo-zone. */
    public static List<StoreDataModel> getGzoneIdStoresList(String gId) {
        return new StoreDataDao().getStoreDataModelsByGeoZoneId(gId);
    }

    /** The stores stored for an engagement zone. */
    public static List<StoreDataModel> getEzoneIdStoresList(String eId) {
        return new StoreDataDao().getStoreDataModelsByEZoneId(eId);
    }

    /**
     * Sets the resolved text and sub text of the attributes (the texts as the server sent them)
     * and returns them.
     */
    public NotificationAttributes resolveText(NotificationAttributes attributes, String ntId, String gId,
                                              String eId, String stId, String zoneLevel) {
        if (attributes == null) {
            return null;
        }
        attributes.setText_resolved(attributes.getText());
        attributes.setSub_text_resolved(attributes.getSub_text());
        return attributes;
    }

    /** Resolves the texts of each of the notification's attributes and returns the notification. */
    public NotificationModel resolveNotificationText(NotificationModel notificationModel) {
        for (NotificationAttributes attributes : notificationModel.getNotification()) {
            resolveText(attributes, notificationModel.getNt_id(), notificationModel.getG_id(), notificationModel.getE_id(),
                    notificationModel.getSt_id(), notificationModel.getNotification_zone_level());
        }
        return notificationModel;
    }

    /**
     * The brands of the stores, each once, the highest weight first (weight is numeric text; a
     * brand without a number counts as 0).
     */
    public List<StoreBrands> getTopStoreBrandsList(List<StoreDataModel> stores) {
        Map<String, StoreBrands> brands = new LinkedHashMap<>();
        if (stores != null) {
            for (StoreDataModel store : stores) {
                if (store.getAssociated_brands() != null) {
                    for (StoreBrands brand : store.getAssociated_brands()) {
                        if (!brands.containsKey(brand.getBrand_id())) {
                            brands.put(brand.getBrand_id(), brand);
                        }
                    }
                }
            }
        }
        List<StoreBrands> top = new ArrayList<>(brands.values());
        top.sort((a, b) -> Double.compare(weight(b), weight(a)));
        return top;
    }

    private static double weight(StoreBrands brand) {
        try {
            return Double.parseDouble(brand.getWeight());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
