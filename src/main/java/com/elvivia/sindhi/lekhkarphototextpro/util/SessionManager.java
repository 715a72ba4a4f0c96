package com.elvivia.sindhi.lekhkarphototextpro.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps two values in SharedPreferences, under the keys "0" and "1", so that they last across
 * screens and restarts.
 */
public class SessionManager {
    private static final String PREF_NAME = "session";
    private static final String KEY_FIRST = "0";
    private static final String KEY_SECOND = "1";
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String first, String second) {
        pref.edit().putString(KEY_FIRST, first).putString(KEY_SECOND, second).apply();
    }

    /**
     * Both values, null before any createLoginSession.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> details = new HashMap<>();
        details.put(KEY_FIRST, pref.getString(KEY_FIRST, null));
        details.put(KEY_SECOND, pref.getString(KEY_SECOND, null));
        return details;
    }
}
