/*
 * Unchecked exception that the chat presenter factory catches to return null.
 */
package proto.inventa.cct.com.inventalibrary.injections;

public class InventaAppModule_ProvideChatDataModelsPresenterFactoryException extends RuntimeException {
}
