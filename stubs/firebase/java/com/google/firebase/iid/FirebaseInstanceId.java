// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), which the registry does
// not serve. There is no push service here, so no token can be issued: getToken fails the way the
// real call does when the service cannot be reached, and the caller falls back to its device id.
package com.google.firebase.iid;

import java.io.IOException;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
