/*
 * Writes one geo-zone model to Realm as a transaction: when Realm runs execute, the model is
 * inserted, or updated if a stored row shares its primary key, and then the gid and status given
 * to the constructor are logged.
 */
package proto.inventa.cct.com.inventalibrary.dao;

import io.realm.Realm;

import proto.inventa.cct.com.inventalibrary.models.GeoZonePersistentModel;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

public class GeoZoneTransaction implements Realm.Transaction {
    private LocationFenceDataDao dao;
    private GeoZonePersistentModel model;
    private String gid;
    private boolean status;

    public GeoZoneTransaction(LocationFenceDataDao dao, GeoZonePersistentModel model, String gid, boolean status) {
        this.dao = dao;
        this.model = model;
        this.gid = gid;
        this.status = status;
    }

    @Override
    public void execute(Realm realm) {
        realm.insertOrUpdate(this.model);
        LogHelper.d(LocationFenceDataDao.getTag(), " fence for gid UPDATED "+ this.gid + "  status = " + this.status);
    }
}
