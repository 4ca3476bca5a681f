/*
 * Notified of an on/off state change and, separately, of a position change.
 */
package com.brasalio.tatacliq.listeners;

public interface ToggleListener {
    void onStateChanged(boolean flag);
    void onIndexChanged(int position);
}
