/*
 * Unchecked exception for notification data access failures; it carries no message or cause.
 */
package proto.inventa.cct.com.inventalibrary.dao;

public class NotificationDataDaoException extends RuntimeException{

    public NotificationDataDaoException(){
        super();
    }


}
