/*
 * Serializable callback contract with three JSONObject hooks, for start, update and completion of
 * an event.
 */
package ai.welraro.commerce_iva.interfaces;

import java.io.Serializable;

import org.json.JSONObject;

public interface JsonEventListener extends Serializable {

     void onStart(JSONObject jsonObject);
     void onComplete(JSONObject jsonObject);
     void onUpdate(JSONObject jsonObject);
}
