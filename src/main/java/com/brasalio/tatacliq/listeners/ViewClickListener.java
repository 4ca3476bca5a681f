/*
 * Receives a click on an item view, with its position.
 */
package com.brasalio.tatacliq.listeners;

import android.view.View;

public interface ViewClickListener {
    void onItemClick(View v, int position);
}
