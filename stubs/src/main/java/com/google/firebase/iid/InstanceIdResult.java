// Plain stand-in for com.google.firebase.iid.InstanceIdResult (firebase-iid): the id and push token pair.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
