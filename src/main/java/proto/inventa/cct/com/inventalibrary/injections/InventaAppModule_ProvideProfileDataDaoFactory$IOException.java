/*
 * Unchecked exception type caught by the profile DAO factory's three methods.
 */
package proto.inventa.cct.com.inventalibrary.injections;

public class InventaAppModule_ProvideProfileDataDaoFactory$IOException extends RuntimeException {
}
