/*
 * Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging), which is
 * not served. Only the members the app calls. There are no campaigns on this host, so no message
 * is ever shown and the two settings change nothing.
 */
package com.google.firebase.inappmessaging;

public class FirebaseInAppMessaging {

    private static FirebaseInAppMessaging instance;

    private FirebaseInAppMessaging() {
    }

    public static synchronized FirebaseInAppMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseInAppMessaging();
        }
        return instance;
    }

    public void setAutomaticDataCollectionEnabled(boolean enabled) {
    }

    public void setMessagesSuppressed(Boolean suppressed) {
    }
}
