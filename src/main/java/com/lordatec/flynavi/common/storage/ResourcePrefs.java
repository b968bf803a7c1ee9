/*
 * Reads and stores override strings for message templates and configuration items, falling back to
 * built-in defaults for any key not stored yet. Each save method writes a version number along
 * with its data. Each commits at once and returns whether the write reached storage.
 */
package com.lordatec.flynavi.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordatec.flynavi.provider.ConfigItem;
import com.lordatec.flynavi.provider.MessageTemplate;

import java.util.Map;
import java.util.Set;

/**
 * All resources share the "lordatec_res_2_0" preferences file, opened with mode 0 (MODE_PRIVATE).
 * Keys are enum names, so a MessageTemplate and a ConfigItem with the same name overwrite each
 * other.
 */
public final class ResourcePrefs {

    private Context context;

    public ResourcePrefs(Context context) {
        this.context = null;
        this.context = context;
    }

    public final String getContentResString(MessageTemplate msgCode) {
        SharedPreferences prefs = context.getSharedPreferences("lordatec_res_2_0", 0);
        // The fallback string resource is looked up on every call, even when a stored value
        // exists, because the default argument is evaluated first.
        return prefs.getString(msgCode.name(), context.getText(msgCode.getStringResId()).toString());
    }

    public final String getSystemResString(ConfigItem configItem) {
        SharedPreferences prefs = context.getSharedPreferences("lordatec_res_2_0", 0);
        return prefs.getString(configItem.name(), configItem.getValue());
    }

    public final boolean clearResources() {
        SharedPreferences prefs = context.getSharedPreferences("lordatec_res_2_0", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // This also removes contentResVer and systemResVer.
        editor.clear();
        return editor.commit();
    }

    public final boolean saveContentRes(int version, Map data) {
        SharedPreferences prefs = context.getSharedPreferences("lordatec_res_2_0", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("contentResVer", version);
        if (data != null) {
            // Only the given keys are overwritten, and keys absent from the map keep their old
            // values. A key that is not a MessageTemplate throws ClassCastException.
            for (Map.Entry<MessageTemplate, String> entry : (Set<Map.Entry<MessageTemplate, String>>) data.entrySet()) {
                editor.putString(entry.getKey().name(), (String) entry.getValue());
            }
        } else {
            // A null map wipes every other stored value, including systemResVer. The new
            // contentResVer survives because the editor applies clear before its puts on commit.
            editor.clear();
        }
        return editor.commit();
    }

    public final boolean saveSystemRes(int version, Map data) {
        SharedPreferences prefs = context.getSharedPreferences("lordatec_res_2_0", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("systemResVer", version);
        if (data != null) {
            for (Map.Entry<ConfigItem, String> entry : (Set<Map.Entry<ConfigItem, String>>) data.entrySet()) {
                editor.putString(entry.getKey().name(), (String) entry.getValue());
            }
        } else {
            // As above, everything except the new systemResVer is removed.
            editor.clear();
        }
        return editor.commit();
    }
}
