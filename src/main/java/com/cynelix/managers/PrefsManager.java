/*
 * Counts runs in the private preferences file named by SHARE_RUN_INFO, under the key
 * SHARE_RUN_COUNT. updateRunCount adds one and commits, and getRunCount reads the stored value.
 */
package com.cynelix.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynelix.helpers.StaticValues;

public class PrefsManager {

    public static void updateRunCount(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(StaticValues.SHARE_RUN_INFO, Context.MODE_PRIVATE);
            // A missing key reads as 0, so the first update stores 1.
            int runCount = pref.getInt(StaticValues.SHARE_RUN_COUNT, 0);
            pref.edit().putInt(StaticValues.SHARE_RUN_COUNT, ++runCount).commit();
        }
    }

    public static int getRunCount(Context context) {
        int result = 0;
        // A null context gives 0 without touching preferences.
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(StaticValues.SHARE_RUN_INFO, Context.MODE_PRIVATE);
            result = pref.getInt(StaticValues.SHARE_RUN_COUNT, 0);
        }
        return result;
    }
}
