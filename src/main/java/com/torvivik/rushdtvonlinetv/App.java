package com.torvivik.rushdtvonlinetv;

import android.app.Application;

import com.torvivik.rushdtvonlinetv.ads.AdConfig;
import com.torvivik.rushdtvonlinetv.channels.ChannelList;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Loads the configuration file and the channel list that ship with the app when it starts, so
 * that PlayerActivity finds them filled.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            AdConfig.getInstance().load(openRaw(R.raw.ad_config));
            ChannelList.getInstance().load(openRaw(R.raw.channels));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reader openRaw(int id) {
        return new InputStreamReader(getResources().openRawResource(id), StandardCharsets.UTF_8);
    }
}
