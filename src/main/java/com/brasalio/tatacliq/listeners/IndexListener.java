/*
 * Notified with the selected position.
 */
package com.brasalio.tatacliq.listeners;

public interface IndexListener {

    void onIndexSelected(int position);
}
