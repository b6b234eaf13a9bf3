/*
 * Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection
 * (com.google.firebase:firebase-perf), whose dependencies do not resolve here. Only the member the
 * app calls. Nothing records network timings on this host, so the connection is handed back as it
 * is; the caller casts it to HttpURLConnection.
 */
package com.google.firebase.perf.network;

import java.net.URLConnection;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(URLConnection connection) {
        return connection;
    }
}
