package com.elvivia.sindhi.lekhkarphototextpro.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class GlobalClass {

    /**
     * The value stored under key in the app's default preferences, or defValue.
     */
    public static String getPrefrenceString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }
}
