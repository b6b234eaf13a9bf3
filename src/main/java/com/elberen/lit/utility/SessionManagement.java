/*
 * Small wrapper over Android shared preferences for app settings and session state. The static
 * helpers read and write the default shared preferences through apply(), and absent keys come back
 * as "", 0 or false. The instance method logoutUser clears the login values and restarts at the
 * login screen.
 */
package com.elberen.lit.utility;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elberen.lit.activity.LoginActivity;

public class SessionManagement {
    private static final String LOGIN_SAVE_FLAG = "LOGIN_SAVE_FLAG";

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Context _context;
    private int PRIVATE_MODE = Context.MODE_PRIVATE;

    /**
     * Opens the private preferences file named "lit". The static helpers below use the default
     * preferences instead.
     */
    public SessionManagement(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences("lit", PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Marks the user as logged out and blanks the username in the default preferences, then
     * launches LoginActivity.
     */
    public void logoutUser() {
        savePreference(_context, "IsLoggedIn", "false");
        savePreference(_context, "username", "");

        Intent i = new Intent(_context, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK lets the stored context start the activity even when it is not an Activity, and
        // CLEAR_TOP drops the screens above an existing login screen.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(i);
    }

    public static void savePreference(Context c, String TITLE, String STATUS) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putString(TITLE, STATUS);
        // apply() updates memory at once and writes to disk in the background, so a following read
        // sees the new value.
        editor.apply();
    }

    /**
     * Uses the same key space as the string variant. Reading a key with the getter of the other
     * type throws ClassCastException.
     */
    public static void savePreference(Context c, String TITLE, int STATUS) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putInt(TITLE, STATUS);
        editor.apply();
    }

    public static String getPreferenceString(Context c, String TITLE) {
        SharedPreferences editor = PreferenceManager.getDefaultSharedPreferences(c);
        // Returns "" when the key was never saved.
        return editor.getString(TITLE, "");
    }

    public static int getPreferenceInt(Context c, String TITLE) {
        SharedPreferences editor = PreferenceManager.getDefaultSharedPreferences(c);
        // Returns 0 when the key was never saved.
        return editor.getInt(TITLE, 0);
    }

    public static void setLoginSave(Context c, boolean status) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putBoolean(LOGIN_SAVE_FLAG, status);
        editor.apply();
    }

    public static boolean getLoginSaveFlag(Context c) {
        SharedPreferences editor = PreferenceManager.getDefaultSharedPreferences(c);
        // Returns false until setLoginSave has stored a value.
        return editor.getBoolean(LOGIN_SAVE_FLAG, false);
    }
}
