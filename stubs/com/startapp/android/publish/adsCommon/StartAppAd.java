// Stand-in for StartApp's StartAppAd (an ad service, not served here): it shows no ad and fetches
// nothing; the exit ad is only logged.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void onPause() {
    }

    public void onBackPressed() {
        Log.i("StartAppAd", "exit ad");
    }
}
