package com.torvivik.rushdtvonlinetv.logging;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.torvivik.rushdtvonlinetv.R;

/**
 * Logging, toasts and the values that the app keeps in its preferences.
 */
public class Utils {
    private static final String TAG = "TvOnline";

    private static Utils instance;

    /**
     * ACTIVE while the player is in the foreground, NOT_ACTIVE once it has stopped.
     */
    public ServiceState state = ServiceState.NOT_ACTIVE;

    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }

        return instance;
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * Reads a flag from the preferences file named prefsName; false when it is absent.
     */
    public boolean loadPreferencesBoolean(Context context, String prefsName, String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Stores under "activityState" in the app's preferences whether the activity is in front.
     */
    public void saveActivityState(Context context, boolean active) {
        context.getSharedPreferences(context.getString(R.string.str_shar_pref_key),
                Context.MODE_PRIVATE).edit().putBoolean("activityState", active).commit();
    }
}
