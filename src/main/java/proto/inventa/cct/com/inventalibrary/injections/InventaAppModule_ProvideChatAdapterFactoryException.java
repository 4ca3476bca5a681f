/*
 * Unchecked exception that the chat adapter factory catches to return null.
 */
package proto.inventa.cct.com.inventalibrary.injections;

public class InventaAppModule_ProvideChatAdapterFactoryException extends RuntimeException {
}
