/*
 * Unchecked exception with no message, named by ProfileDataDao's catch clauses.
 */
package proto.inventa.cct.com.inventalibrary.dao;

public class ProfileDataDaoException extends RuntimeException {
    public ProfileDataDaoException() {}
}
