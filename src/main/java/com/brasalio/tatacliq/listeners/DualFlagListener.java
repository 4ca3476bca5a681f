/*
 * Notified with two boolean flags together in one call.
 */
package com.brasalio.tatacliq.listeners;

public interface DualFlagListener {
    void onFlagsChanged(boolean flag1, boolean flag2);
}
