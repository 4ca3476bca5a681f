/*
 * Unchecked exception that the chat list source factory catches to return null.
 */
package proto.inventa.cct.com.inventalibrary.injections;

public class InventaAppModule_ProvideChatDataModelsListDataSourceFactoryException extends RuntimeException {
}
