/*
 * Decides whether the installed app is older than the version published in Firebase Remote Config
 * and, if so, calls a listener with the store URL. Callers chain with(context),
 * onUpdateNeeded(listener) and check() on the Builder, which builds the checker and runs it once.
 * check runs only when the "update_required" flag is true. It compares the remote version with the
 * installed version name after letters and hyphens are stripped.
 */
package com.elberen.lit.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class UpdateChecker {
    private static final String TAG = UpdateChecker.class.getSimpleName();
    private OnUpdateNeededListener onUpdateNeededListener;
    private Context context;

    /**
     * Entry point for the Builder chain. The context is used to read the installed package's
     * version.
     */
    public static Builder with(Context context) {
        return new Builder(context);
    }

    private UpdateChecker(Context context,
                          OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }

    /**
     * Makes no callback when the flag is off, either version string is empty, or the remote
     * version is not newer.
     */
    public void check() {
        boolean updateRequired;
        String update_current_version, current_version = "", update_url;

        FirebaseRemoteConfig remoteFirebaseConfig = FirebaseRemoteConfig.getInstance();
        // Reads whatever values Remote Config currently holds; no fetch is started here.
        updateRequired = remoteFirebaseConfig.getBoolean("update_required");
        if(updateRequired) {
            update_current_version = remoteFirebaseConfig.getString("update_current_version");
            current_version = getAppVersion(context);
            update_url = remoteFirebaseConfig.getString("update_store_url");
            try {
                // Versions are compared part by part as whole numbers, so "1.10" ranks above
                // "1.9" and a missing part counts as 0. A part that is not a number throws
                // NumberFormatException, which is caught, so no callback is made.
                if (!current_version.isEmpty() && !update_current_version.isEmpty()) {
                    String[] current_version_parts = current_version.trim().split("\\.");
                    String[] update_current_version_parts = update_current_version.trim().split("\\.");
                    int compare = 0;
                    // The loop stops at the first differing part. For example, installed "1.2"
                    // against remote "1.2.1" gives equal first and second parts, then 1 against 0,
                    // so compare is 1.
                    for (int i = 0; compare == 0 && i < Math.max(current_version_parts.length, update_current_version_parts.length); i++) {
                        compare = Integer.compare(i < update_current_version_parts.length ? Integer.parseInt(update_current_version_parts[i]) : 0,
                                i < current_version_parts.length ? Integer.parseInt(current_version_parts[i]) : 0);
                    }

                    if (compare > 0) {
                        onUpdateNeededListener.onUpdateNeeded(update_url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "" when the package cannot be found, and check then skips the comparison.
     */
    private String getAppVersion(Context context) {
        String result = "";

        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Removes letters and hyphens so suffixes do not break parsing. For example,
            // "1.4.2-beta" becomes "1.4.2".
            result = result.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }

        return result;
    }

    public static class Builder {

        private Context context;
        private OnUpdateNeededListener onUpdateNeededListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
            this.onUpdateNeededListener = onUpdateNeededListener;
            return this;
        }

        public UpdateChecker build() {
            return new UpdateChecker(context, onUpdateNeededListener);
        }

        /**
         * Shortcut for build() followed by check(). It returns the checker so it can be run again
         * later.
         */
        public UpdateChecker check() {
            UpdateChecker updateChecker = build();
            updateChecker.check();

            return updateChecker;
        }
    }

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }
}
