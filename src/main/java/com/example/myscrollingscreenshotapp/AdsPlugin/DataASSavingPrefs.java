/*
 * Wraps one SharedPreferences file named "autoClickerAS" with typed get and set methods. Each call
 * takes a Context, reopens the file through it, and stores the context, preferences and editor in
 * fields that the next call overwrites, so no state carries over between calls. Setters write with
 * commit, which writes synchronously and returns whether it succeeded. Getters fall back to
 * per-key defaults when a key is missing.
 */
package com.example.myscrollingscreenshotapp.AdsPlugin;

import android.content.Context;
import android.content.SharedPreferences;

public class DataASSavingPrefs {
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Sharedpref file name
    private String PREF_NAME = "autoClickerAS";

    /**
     * 0 is the value of Context.MODE_PRIVATE, so only this app can read the file.
     */
    int PRIVATE_MODE = 0;

    public DataASSavingPrefs() {

    }

    public boolean setStringPrefValueAS(Context context, String key, String value) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public String getStringPrefValueAS(Context context, String key) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // A missing key returns the empty string.
        return pref.getString(key, "");
    }

    public String getStringPrefValueAS(Context context, String key, String defaultValue) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return pref.getString(key, defaultValue);
    }

    public int getIntPrefValueAS(Context context, String key, int defaultValue) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return pref.getInt(key, defaultValue);
    }

    /**
     * Defaults depend on the key: "autoHistoryInterval" gives 1, "interAdForSettingsCounter" gives
     * -1, and any other key gives 0. For example, an unset "interAdForSettingsCounter" reads as
     * -1.
     */
    public int getIntPrefValueAS(Context context, String key) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        int defaultValue = 0;
        switch (key) {
            case "autoHistoryInterval":
                defaultValue = 1;
                break;
            case "interAdForSettingsCounter":
                defaultValue = -1;

                break;
        }
        return pref.getInt(key, defaultValue);
    }

    public boolean setIntPrefValueAS(Context context, String key, int value) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public long getLongPrefValueAS(Context context, String key) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Only "historyDetailLatLngInterval" has a default other than 0; unset, it reads as 5000.
        long defaultValue = 0;
        switch (key) {
            case "historyDetailLatLngInterval":
                defaultValue = 5000;
                break;
        }
        return pref.getLong(key, defaultValue);
    }

    public boolean setLongPrefValueAS(Context context, String key, long value) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public boolean setBooleanPrefValueAS(Context context, String key, boolean value) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * Three keys default to true; all others default to false, so an unset "is_in_app_purchased"
     * reads false and the user is treated as not purchased.
     */
    public boolean getBooleanPrefValueAS(Context context, String key) {
        boolean defaultValue;
        switch (key) {
            case "isFBNotificationsEnabled":
            case "prefIsFirstRun":
            case "shouldShowPurchaseDialog":
                defaultValue = true;
                break;
            default:
                defaultValue = false;
                break;
        }
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return pref.getBoolean(key, defaultValue);
    }

    /**
     * Same lookup, but the caller's default replaces the per-key table above.
     */
    public boolean getBooleanPrefValueAS(Context context, String key, boolean defaultValue) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return pref.getBoolean(key, defaultValue);
    }

}
