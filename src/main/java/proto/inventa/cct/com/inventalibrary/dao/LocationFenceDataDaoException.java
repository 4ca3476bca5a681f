/*
 * Unchecked exception for location-fence data access failures; it carries no message or cause.
 */
package proto.inventa.cct.com.inventalibrary.dao;

public class LocationFenceDataDaoException extends RuntimeException{

    public LocationFenceDataDaoException(){
        super();
    }


}
