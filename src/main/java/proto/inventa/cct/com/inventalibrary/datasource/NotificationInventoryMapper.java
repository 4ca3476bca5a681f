/*
 * Rx Func1 for inventory loads: each item is cast to InventoryModel, written into the stored
 * notification through the source's updateInventoryModel, and returned unchanged, so later steps
 * receive the same inventory object. An item of another type fails the cast.
 */
package proto.inventa.cct.com.inventalibrary.datasource;

import proto.inventa.cct.com.inventalibrary.models.InventoryModel;
import proto.inventa.cct.com.inventalibrary.models.NotificationModel;

import rx.functions.Func1;

public final class NotificationInventoryMapper implements Func1 {
	public final NotificationDataListSource source;
	public final NotificationModel model;
	
	public NotificationInventoryMapper(final NotificationDataListSource source, final NotificationModel model) {
		this.source = source;
		this.model = model;
	}
	
	@Override
	public final Object call(final Object o) {
		InventoryModel inventoryModel = (InventoryModel) o;
		source.updateInventoryModel(model, inventoryModel);
		return inventoryModel;
	}
}
