/*
 * Notified with a single boolean flag.
 */
package com.brasalio.tatacliq.listeners;

public interface FlagListener {
    void onFlagChanged(boolean flag);
}
