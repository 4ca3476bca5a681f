/*
 * Base type for data access objects, each of which must implement clearDatabase.
 */
package proto.inventa.cct.com.inventalibrary.dao;

public abstract class AbstractDao {
    public AbstractDao() {
    }

    public abstract void clearDatabase();
}
