/*
 * Lazily creates one shared instance holding a Properties table, which load fills from key=value
 * text and the getters read by fixed key names. Each ad placement has an on/off flag, read through
 * isEnabled, and a network name returned exactly as written. The dialog has a flag plus a title, a
 * message and a link.
 */
package com.torvivik.rushdtvonlinetv.ads;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Holds the advertising configuration read from the configuration file (res/raw/ad_config). A key
 * that the file leaves out gives null, or false for a flag.
 */
public class AdConfig {
    /**
     * Made on the first getInstance call and then shared by every caller, so a later load changes
     * what all of them read.
     */
    private static AdConfig instance;

    private Properties values = new Properties();

    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }

        return instance;
    }

    /**
     * Replaces the whole configuration with the one that the reader gives, and closes it.
     */
    public void load(Reader reader) throws IOException {
        // The text is parsed into a new table that is assigned only afterwards, so a read that
        // throws leaves the previous configuration in force.
        Properties loaded = new Properties();
        try {
            loaded.load(reader);
        } finally {
            reader.close();
        }
        values = loaded;
    }

    private boolean isEnabled(String key) {
        // Boolean.parseBoolean gives true only for "true" in any letter case, so "TRUE" turns a
        // flag on while "yes", "1", an empty value or a missing key give false.
        return Boolean.parseBoolean(values.getProperty(key));
    }

    public String getBannerAdUnitId() {
        return values.getProperty("bannerAdUnitId");
    }

    public String getInterstitialAdUnitId() {
        return values.getProperty("interstitialAdUnitId");
    }

    public String getInfoMessage() {
        // A line "infoMessage=" yields the empty string rather than null, which AdManagerTest
        // expects to show no toast, just like a missing key.
        return values.getProperty("infoMessage");
    }

    public String getPlayerInfoMessage() {
        return values.getProperty("playerInfoMessage");
    }

    public boolean isStartAdEnabled() {
        return isEnabled("startAdEnabled");
    }

    public String getStartAdNetwork() {
        return values.getProperty("startAdNetwork");
    }

    public boolean isMainAdEnabled() {
        return isEnabled("mainAdEnabled");
    }

    public String getMainAdNetwork() {
        return values.getProperty("mainAdNetwork");
    }

    public boolean isListAdEnabled() {
        return isEnabled("listAdEnabled");
    }

    public String getListAdNetwork() {
        return values.getProperty("listAdNetwork");
    }

    public boolean isPlayerBannerEnabled() {
        return isEnabled("playerBannerEnabled");
    }

    public String getPlayerBannerNetwork() {
        return values.getProperty("playerBannerNetwork");
    }

    public boolean isPlayerExitAdEnabled() {
        return isEnabled("playerExitAdEnabled");
    }

    public String getPlayerExitAdNetwork() {
        return values.getProperty("playerExitAdNetwork");
    }

    public boolean isDialogEnabled() {
        return isEnabled("dialogEnabled");
    }

    public String getDialogTitle() {
        return values.getProperty("dialogTitle");
    }

    public String getDialogMessage() {
        return values.getProperty("dialogMessage");
    }

    public String getDialogLink() {
        return values.getProperty("dialogLink");
    }
}
