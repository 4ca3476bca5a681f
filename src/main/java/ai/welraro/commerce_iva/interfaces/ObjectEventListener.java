/*
 * Single callback taking any object; JsBridge passes it the JavaScript string.
 */
package ai.welraro.commerce_iva.interfaces;

public interface ObjectEventListener {
     void onEvent(Object object);
}
