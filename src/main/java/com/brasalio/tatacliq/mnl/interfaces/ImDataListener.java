/*
 * Callback pair for one request: the parsed model on success, or a message with a numeric code.
 */
package com.brasalio.tatacliq.mnl.interfaces;

import com.brasalio.tatacliq.mnl.model.IModel;

public interface ImDataListener {
    public void onDataReceived(IModel object);

    public void onDataError(String reason, int resourceCode);

}
