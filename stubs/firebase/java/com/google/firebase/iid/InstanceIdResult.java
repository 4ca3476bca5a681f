/* Stand-in for Firebase (see FirebaseApp): the instance id and its push token. */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
