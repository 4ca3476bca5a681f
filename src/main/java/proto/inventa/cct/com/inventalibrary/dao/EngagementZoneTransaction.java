/*
 * Writes one engagement-zone model to Realm as a transaction: when Realm runs execute, the model
 * is inserted, or updated if a stored row shares its primary key, and then the eid and status
 * given to the constructor are logged.
 */
package proto.inventa.cct.com.inventalibrary.dao;

import io.realm.Realm;

import proto.inventa.cct.com.inventalibrary.models.EZonePersistentModel;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

public class EngagementZoneTransaction implements Realm.Transaction {
    private LocationFenceDataDao dao;
    private EZonePersistentModel model;
    private String eid;
    private boolean status;

    public EngagementZoneTransaction(LocationFenceDataDao dao, EZonePersistentModel model, String eid, boolean status) {
        this.dao = dao;
        this.model = model;
        this.eid = eid;
        this.status = status;
    }

    @Override
    public void execute(Realm realm) {
        realm.insertOrUpdate(this.model);
        LogHelper.d(LocationFenceDataDao.getTag(), "Ezone fence for Eid UPDATED " + this.eid + "  status = "+ this.status);
    }
}
