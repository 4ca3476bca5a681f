/* Stand-in for Google Play services Tasks (see Task): a task listener. */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
