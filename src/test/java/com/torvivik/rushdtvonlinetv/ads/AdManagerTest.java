/*
 * Checks AdManager's decisions against whatever text configure loads into the shared AdConfig. A
 * placement counts for a network only when its flag is on and its network name matches exactly.
 * The dialog counts as configured only when it is enabled and has all three strings. The info
 * toast appears only for a non-empty message.
 */
package com.torvivik.rushdtvonlinetv.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AdManager ads = AdManager.getInstance();

    private static void configure(String text) throws Exception {
        AdConfig.getInstance().load(new StringReader(text));
    }

    @Test
    public void placementNeedsItsFlagAndAnExactNetworkName() throws Exception {
        // Each placement tests one condition. listAd is off despite naming admob, "AdMob" fails
        // because the letter case differs, and "other" matches neither network.
        configure("startAdEnabled=true\nstartAdNetwork=startapp\n"
                + "mainAdEnabled=true\nmainAdNetwork=admob\n"
                + "listAdEnabled=false\nlistAdNetwork=admob\n"
                + "playerBannerEnabled=true\nplayerBannerNetwork=AdMob\n"
                + "playerExitAdEnabled=true\nplayerExitAdNetwork=other\n");

        assertTrue(ads.isStartAdStartApp(context));
        assertFalse(ads.isStartAdAdMob(context));
        assertTrue(ads.isMainAdAdMob(context));
        assertFalse(ads.isMainAdStartApp(context));
        assertFalse(ads.isListAdAdMob(context));
        assertFalse(ads.isPlayerBannerAdMob(context));
        assertFalse(ads.isPlayerBannerStartApp(context));
        assertFalse(ads.isPlayerExitAdAdMob(context));
        assertFalse(ads.isPlayerExitAdStartApp(context));
    }

    @Test
    public void dialogIsConfiguredOnlyWhenEnabledWithAllThreeStrings() throws Exception {
        // An empty dialogMessage still counts as present, so the dialog is configured. Leaving
        // dialogLink out entirely, as in the next case, makes it not configured.
        String strings = "dialogTitle=Title\ndialogMessage=\ndialogLink=http://localhost/\n";
        configure("dialogEnabled=true\n" + strings);
        assertTrue(ads.isDialogConfigured());

        configure("dialogEnabled=true\ndialogTitle=Title\ndialogMessage=\n");
        assertFalse(ads.isDialogConfigured());

        configure("dialogEnabled=false\n" + strings);
        assertFalse(ads.isDialogConfigured());
    }

    @Test
    public void infoMessageToastOnlyForANonEmptyMessage() throws Exception {
        configure("infoMessage=\n");
        ads.showInfoMessage(context);
        // Empty text leaves infoMessage missing (null). Neither this nor the empty value above may
        // show a toast, so the count stays 0.
        configure("");
        ads.showInfoMessage(context);
        assertEquals(0, ShadowToast.shownToastCount());

        configure("infoMessage=Hello\n");
        ads.showInfoMessage(context);
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
    }
}
