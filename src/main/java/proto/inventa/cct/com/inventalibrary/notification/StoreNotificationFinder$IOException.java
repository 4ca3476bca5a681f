/*
 * Defines an empty unchecked exception, a RuntimeException subtype with no added state.
 */
package proto.inventa.cct.com.inventalibrary.notification;

public class StoreNotificationFinder$IOException extends RuntimeException {}
