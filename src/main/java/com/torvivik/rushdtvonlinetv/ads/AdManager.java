/*
 * A lazily created singleton that turns AdConfig values into yes/no answers about which ad
 * network, if any, each placement uses, plus helpers that toast configured info messages. Each
 * network check needs three things: the placement's enabled flag, a non-null network name, and an
 * exact match with that network's string resource. While those two resources differ, the AdMob and
 * StartApp answers for one placement can never both be true. Nothing is cached, so every call
 * reads the current AdConfig values, and the Context serves only to look up resources.
 */
package com.torvivik.rushdtvonlinetv.ads;

import android.content.Context;

import com.torvivik.rushdtvonlinetv.R;
import com.torvivik.rushdtvonlinetv.logging.Utils;

public class AdManager {
    private static AdManager instance;

    /**
     * Created on the first call. The class has no instance fields, so any instance answers the
     * same way.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }

        return instance;
    }

    public void showInfoMessage(Context context) {
        // The message is shown only when it is non-null and non-empty, and AdConfig is queried
        // again for each part of the test.
        if (AdConfig.getInstance().getInfoMessage() != null && !AdConfig.getInstance().getInfoMessage().isEmpty()) {
            Utils.getInstance().showToast(context, AdConfig.getInstance().getInfoMessage());
        }
    }

    public void showPlayerInfoMessage(Context context) {
        if (AdConfig.getInstance().getPlayerInfoMessage() != null && !AdConfig.getInstance().getPlayerInfoMessage().isEmpty()) {
            Utils.getInstance().showToast(context, AdConfig.getInstance().getPlayerInfoMessage());
        }
    }

    public boolean isStartAdStartApp(Context context) {
        // equals is called on the configured value rather than on the resource, which is why the
        // null check must come first. The match is exact and case-sensitive.
        return AdConfig.getInstance().isStartAdEnabled()
                && AdConfig.getInstance().getStartAdNetwork() != null
                && AdConfig.getInstance()
                .getStartAdNetwork()
                .equals(
                        context.getString(R.string.advertisement_startapp));
    }

    public boolean isStartAdAdMob(Context context) {
        return AdConfig.getInstance().isStartAdEnabled()
                && AdConfig.getInstance().getStartAdNetwork() != null
                && AdConfig.getInstance().getStartAdNetwork()
                .equals(context.getString(R.string.advertisement_admob));
    }

    public boolean isDialogConfigured() {
        // An empty title, message or link still counts as configured, because only null is
        // rejected.
        return AdConfig.getInstance().isDialogEnabled() && AdConfig.getInstance().getDialogTitle() != null
                && AdConfig.getInstance().getDialogMessage() != null && AdConfig.getInstance().getDialogLink() != null;
    }

    public boolean isMainAdAdMob(Context context) {
        return AdConfig.getInstance().isMainAdEnabled()
                && AdConfig.getInstance().getMainAdNetwork() != null
                && AdConfig.getInstance().getMainAdNetwork()
                .equals(context.getString(R.string.advertisement_admob));
    }

    public boolean isMainAdStartApp(Context context) {
        return AdConfig.getInstance().isMainAdEnabled()
                && AdConfig.getInstance().getMainAdNetwork() != null
                && AdConfig.getInstance()
                .getMainAdNetwork()
                .equals(
                        context.getString(R.string.advertisement_startapp));
    }

    public boolean isListAdAdMob(Context context) {
        return AdConfig.getInstance().isListAdEnabled()
                && AdConfig.getInstance().getListAdNetwork() != null
                && AdConfig.getInstance().getListAdNetwork()
                .equals(context.getString(R.string.advertisement_admob));
    }

    public boolean isListAdStartApp(Context context) {
        return AdConfig.getInstance().isListAdEnabled()
                && AdConfig.getInstance().getListAdNetwork() != null
                && AdConfig.getInstance()
                .getListAdNetwork()
                .equals(
                        context.getString(R.string.advertisement_startapp));
    }

    /**
     * PlayerActivity calls this to decide whether to create, show, hide, pause, resume and destroy
     * its AdMob banner.
     */
    public boolean isPlayerBannerAdMob(Context context) {
        return AdConfig.getInstance().isPlayerBannerEnabled()
                && AdConfig.getInstance().getPlayerBannerNetwork() != null
                && AdConfig.getInstance().getPlayerBannerNetwork()
                .equals(context.getString(R.string.advertisement_admob));
    }

    /**
     * PlayerActivity calls this to add and show or hide its StartApp banner.
     */
    public boolean isPlayerBannerStartApp(Context context) {
        return AdConfig.getInstance().isPlayerBannerEnabled()
                && AdConfig.getInstance().getPlayerBannerNetwork() != null
                && AdConfig.getInstance()
                .getPlayerBannerNetwork()
                .equals(
                        context.getString(R.string.advertisement_startapp));
    }

    /**
     * Decides whether PlayerActivity preloads an interstitial in onCreate and shows it on back
     * press.
     */
    public boolean isPlayerExitAdAdMob(Context context) {
        return AdConfig.getInstance().isPlayerExitAdEnabled()
                && AdConfig.getInstance().getPlayerExitAdNetwork() != null
                && AdConfig.getInstance().getPlayerExitAdNetwork()
                .equals(context.getString(R.string.advertisement_admob));
    }

    /**
     * PlayerActivity uses this to pass back presses to the StartApp SDK's exit ad.
     */
    public boolean isPlayerExitAdStartApp(Context context) {
        return AdConfig.getInstance().isPlayerExitAdEnabled()
                && AdConfig.getInstance().getPlayerExitAdNetwork() != null
                && AdConfig.getInstance()
                .getPlayerExitAdNetwork()
                .equals(
                        context.getString(R.string.advertisement_startapp));
    }
}
