/*
 * Callback with no arguments for a single action.
 */
package com.brasalio.tatacliq.listeners;

public interface ActionListener {
    void onAction();
}
