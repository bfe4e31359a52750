// Stand-in for StartApp's StartAppSDK (an ad service, not served here): initialising is only
// logged.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

    public static void init(Context context, String appId) {
        Log.i("StartAppSDK", "init " + appId);
    }
}
