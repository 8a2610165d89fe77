/*
 * Reads the signed-in user's id from the default shared preferences, giving -1 when none was
 * stored.
 */
package com.meltenia.urpopup.Utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class ApplicationPreferences {
    public static final String KEY_USER_ID="user_id";

    public static int getUserID(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(KEY_USER_ID, -1);
    }
}
