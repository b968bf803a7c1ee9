/*
 * Thin wrapper over the default SharedPreferences of the given context, reading and writing int,
 * boolean and String values by key. Each call looks the preferences up again. Each setter writes
 * with commit, which blocks the calling thread until the value is saved, and ignores commit's
 * boolean result.
 */
package com.lordatec.flynavi.common.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceHelper {

    private Context context;

    String defaultValue = "-";

    public PreferenceHelper(Context ctx) {
        this.context = ctx;
    }

    /**
     * If pref holds a value of another type, SharedPreferences throws ClassCastException instead
     * of returning defValue.
     */
    public final int getInt(String pref, int defValue) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return settings.getInt(pref, defValue);
    }

    /**
     * Returns null when the key is absent; the two-argument overload takes a caller-chosen default
     * instead.
     */
    public final String getString(String pref) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return settings.getString(pref, null);
    }

    /**
     * Has the same effect as saveString.
     */
    public final void setString(String pref, String value) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        settings.edit().putString(pref, value).commit();
    }

    public final boolean getBoolean(String pref, boolean defValue) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return settings.getBoolean(pref, defValue);
    }

    public final String getString(String pref, String defValue) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return settings.getString(pref, defValue);
    }

    public final void setInt(String pref, int value) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        settings.edit().putInt(pref, value).commit();
    }

    /**
     * 保存Boolean值
     *
     * @param pref
     * @param value
     */
    public final void setBoolean(String pref, boolean value) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        settings.edit().putBoolean(pref, value).commit();
    }

    /**
     * 保存String值
     *
     * @param pref
     * @param value
     */
    public final void saveString(String pref, String value) {
        final SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        settings.edit().putString(pref, value).commit();
    }

}
