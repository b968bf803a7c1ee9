/*
 * Keeps one persisted boolean under a fixed preference key, saying whether first-run contact sync
 * is still pending. It reads true until clearFirstRunSync stores false.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.common.storage.PreferenceHelper;

public final class FirstRunContactFlag {

    private final String key = "first_run_syn_contact"; //$NON-NLS-1$

    private PreferenceHelper settings = null;

    public FirstRunContactFlag(Context c) {
        settings = new PreferenceHelper(c);
    }

    public final boolean isFirstRunSync() {
        return settings.getBoolean(key, true);
    }

    public final void clearFirstRunSync() {
        settings.setBoolean(key, false);
    }
}
