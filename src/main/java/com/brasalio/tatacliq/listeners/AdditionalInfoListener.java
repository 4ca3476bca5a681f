/*
 * Receives AdditionalInfo once it has been loaded.
 */
package com.brasalio.tatacliq.listeners;

import com.brasalio.tatacliq.model.selfServe.AdditionalInfo;

public interface AdditionalInfoListener {
    void onInfoLoaded(AdditionalInfo additionalInfo);
}
