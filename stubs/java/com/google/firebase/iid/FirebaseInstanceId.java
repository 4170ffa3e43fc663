package com.google.firebase.iid;

/** Stand-in for the FCM instance id: no Google services here, so there is no token (null). */
public class FirebaseInstanceId {

    static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
