/*
 * Application subclass that sets up process-wide services at startup: it initializes Fresco, keeps
 * the Firebase Analytics and Remote Config instances in static fields for other code, registers
 * Remote Config defaults and then fetches and activates remote values. A nested AsyncTask reports
 * an availability result to a callback interface.
 */
package com.elberen.lit.app;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class App extends Application {

    /**
     * Assigned in onCreate, so the static getters return null if called before
     * Application.onCreate has run.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    private static FirebaseRemoteConfig firebaseRemoteConfig;

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public static FirebaseRemoteConfig getFirebaseRemoteConfig() { return firebaseRemoteConfig; }

    private static final String TAG = App.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();

        Fresco.initialize(this);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // set in-app defaults
        Map<String, Object> remoteConfigDefaults = new HashMap();
        remoteConfigDefaults.put("update_required", false);
        remoteConfigDefaults.put("update_current_version", "1.0.0");
        remoteConfigDefaults.put("update_store_url","https://play.google.com/store/apps/details?id=com.elberen.lit&hl=en&rdid=com.elberen.lit");
        // These defaults answer every read of these keys until a fetched config is activated.
        firebaseRemoteConfig.setDefaults(remoteConfigDefaults);
        firebaseRemoteConfig.fetch(1440L) // cache expiration in seconds
                .addOnCompleteListener(task -> {
                    if(task.isSuccessful()){
                        Log.d(TAG, "remote config is fetched.");
                        // Fetched values stay pending until activated, so without this call reads
                        // keep returning the defaults.
                        firebaseRemoteConfig.activateFetched();
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so secondary dex files are available before onCreate runs
        // code from them.
        MultiDex.install(this);
    }

    public interface AsyncResponse {
        void internetAvailable();
        void internetUnvailable();
    }
    public static class InternetCheck extends AsyncTask<Void, Void, Boolean> {
        AsyncResponse delegate = null;

        public InternetCheck( AsyncResponse del){
            this.delegate = del;
        }
        protected Boolean doInBackground(final Void... args) {
            return true;
        }

        /**
         * Runs on the main thread with the background result; delegate must be non-null or this
         * call throws.
         */
        protected void onPostExecute(Boolean ok) {
            if( ok ){
                delegate.internetAvailable();
            }
            else {
                delegate.internetUnvailable();
            }
        }
    }
}
