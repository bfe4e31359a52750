/*
 * Drives PlayerActivity under Robolectric and checks what it plays, how taps and the scale button
 * change the view, and which ad views, toasts, logs and preference values it produces. Each test
 * starts the activity through launch, which also stores the controller that later lifecycle steps
 * such as pause and stop act on. Tests that never call configure see the ad_config that App loads
 * at startup. The ad configuration and the Utils state are process-wide singletons, so what one
 * step sets is seen by the next launch.
 */
package com.torvivik.rushdtvonlinetv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.torvivik.rushdtvonlinetv.R;
import com.torvivik.rushdtvonlinetv.ads.AdConfig;
import com.torvivik.rushdtvonlinetv.logging.ServiceState;
import com.torvivik.rushdtvonlinetv.logging.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.StringReader;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Always the controller of the latest launch, so a test that launches twice sends later pause
     * and stop calls to the second activity.
     */
    private ActivityController<PlayerActivity> controller;

    /** Starts the player as the launcher does: no channel extra. */
    private PlayerActivity launch() {
        // This intent carries no channel extra, so the activity must choose its default stream by
        // itself.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, PlayerActivity.class);
        // setup runs create, start and resume, so the activity is already in the foreground when
        // the test gets it.
        controller = Robolectric.buildActivity(PlayerActivity.class, launcher).setup();
        return controller.get();
    }

    /**
     * load replaces the whole table, so every key left out of text becomes null or false. For
     * example, "playerInfoMessage=\n" also switches every ad flag off.
     */
    private static void configure(String text) throws Exception {
        AdConfig.getInstance().load(new StringReader(text));
    }

    private static EMVideoView video(PlayerActivity activity) {
        return activity.findViewById(R.id.video_view);
    }

    private static void prepare(PlayerActivity activity) {
        // Invokes the listener that the activity registered. EMVideoView's wrapper ignores the
        // MediaPlayer argument, so passing null works.
        shadowOf(video(activity)).getOnPreparedListener().onPrepared(null);
    }

    /**
     * Searches only the direct children of the root layout and returns the first view of the type,
     * or null when there is none.
     */
    private static <T extends View> T child(PlayerActivity activity, Class<T> type) {
        RelativeLayout root = activity.findViewById(R.id.relative_layout);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i))) {
                return type.cast(root.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void launcherPlaysChannelOneOfTheShippedList() {
        PlayerActivity activity = launch();

        assertEquals("http://localhost:8080/channels/1.m3u8",
                shadowOf(video(activity)).getVideoURIString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

        // The channel number travels under the key held in R.string.intent. With 2 the expected
        // stream ends in 2.m3u8, while the launcher case above ends in 1.m3u8.
        Intent pick = new Intent(app, PlayerActivity.class).putExtra(app.getString(R.string.intent), 2);
        PlayerActivity picked = Robolectric.buildActivity(PlayerActivity.class, pick).setup().get();
        assertEquals("http://localhost:8080/channels/2.m3u8",
                shadowOf(video(picked)).getVideoURIString());
    }

    @Test
    public void preparedAppliesFitCenterStartsAndHidesControlsAfterThreeSeconds() throws Exception {
        PlayerActivity activity = launch();
        // Snapshot of the existing threads, so that only Timer threads started by prepare are
        // checked below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        prepare(activity);

        assertEquals(ScaleType.FIT_CENTER, video(activity).getScaleType());
        assertTrue(video(activity).isPlaying());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        View button = activity.findViewById(R.id.button);
        assertEquals(View.VISIBLE, button.getVisibility());

        // Polls for at most 60 × 100 ms = 6 s of real time, idling the main looper after each
        // sleep so that work queued for the main thread runs. This gives the three-second hide
        // enough time to happen.
        for (int i = 0; i < 60 && button.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.INVISIBLE, button.getVisibility());
        assertEquals(app.getString(R.string.str_touch_on_screen), ShadowToast.getTextOfLatestToast());
        // The timer's thread ends once its task has run.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" plus a number. Each new one gets up to
            // one second to finish before it must be dead.
            if (thread.getName().startsWith("Timer-") && !before.contains(thread)) {
                thread.join(1000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void tapOnVideoTogglesControls() {
        PlayerActivity activity = launch();
        View button = activity.findViewById(R.id.button);
        View root = activity.findViewById(R.id.relative_layout);

        // The first tap hides the button and the AdView and puts the layout into fullscreen with
        // navigation hidden. The second tap restores both views and the visible system UI.
        video(activity).performClick();
        assertEquals(View.INVISIBLE, button.getVisibility());
        // The AdView exists here only because the shipped configuration turns on an AdMob player
        // banner.
        assertEquals(View.INVISIBLE, child(activity, AdView.class).getVisibility());
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
                root.getSystemUiVisibility());

        video(activity).performClick();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.VISIBLE, child(activity, AdView.class).getVisibility());
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, root.getSystemUiVisibility());
    }

    @Test
    public void scaleButtonWrapsFromNoneToCenterInsideAndNextPreparedRestoresIt() {
        PlayerActivity activity = launch();
        prepare(activity);
        View button = activity.findViewById(R.id.button);

        // Starting from FIT_CENTER, one press gives NONE, the last ScaleType constant, and the
        // next press wraps to CENTER_INSIDE, the first.
        button.performClick();
        assertEquals(ScaleType.NONE, video(activity).getScaleType());
        button.performClick();
        assertEquals(ScaleType.CENTER_INSIDE, video(activity).getScaleType());

        // A fresh activity's prepared step applies CENTER_INSIDE, not FIT_CENTER, so the chosen
        // scale outlives the activity that set it.
        PlayerActivity next = launch();
        prepare(next);
        assertEquals(ScaleType.CENTER_INSIDE, video(next).getScaleType());
    }

    @Test
    public void playerInfoMessageShowsOnlyWhenSet() throws Exception {
        launch();
        assertEquals("Enjoy watching!", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // An empty value counts as unset. With every other key also gone, the launch must show no
        // toast at all.
        configure("playerInfoMessage=\n");
        launch();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void playerBannerFollowsTheConfiguration() throws Exception {
        AdView adView = child(launch(), AdView.class);
        assertEquals("YOUR_ADMOB_BANNER_AD_UNIT_ID", adView.getAdUnitId());

        // With a StartApp banner, no AdView is added, and the Banner sits centred horizontally at
        // the top of the layout.
        configure("playerBannerEnabled=true\nplayerBannerNetwork=startapp\n");
        PlayerActivity startApp = launch();
        assertNull(child(startApp, AdView.class));
        int[] rules = ((RelativeLayout.LayoutParams) child(startApp, Banner.class).getLayoutParams())
                .getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);

        // With the flag off, neither kind of banner appears, even though a network is named.
        configure("playerBannerEnabled=false\nplayerBannerNetwork=admob\n");
        PlayerActivity off = launch();
        assertNull(child(off, AdView.class));
        assertNull(child(off, Banner.class));
    }

    @Test
    public void backShowsStartAppExitAdThenFinishes() throws Exception {
        configure("playerExitAdEnabled=true\nplayerExitAdNetwork=startapp\n");
        PlayerActivity activity = launch();
        activity.onBackPressed();
        // StartAppAd.onBackPressed writes exactly one log line under this tag, which shows that
        // the exit ad was requested once.
        assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithAdMobInterstitialNotLoadedJustFinishes() {
        // Under the shipped configuration, the AdMob interstitial never loads here, so back must
        // finish without starting any other activity.
        PlayerActivity activity = launch();
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stopPausesPlayingVideoRestoresVolumeAndFinishes() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The volume set before launch is the one the activity must write back on stop. The change
        // to 2 after prepare checks that stop restores 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        PlayerActivity activity = launch();
        assertEquals(ServiceState.ACTIVE, Utils.getInstance().state);
        prepare(activity);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);

        controller.pause().stop();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video(activity)).getCurrentVideoState());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(ServiceState.NOT_ACTIVE, Utils.getInstance().state);
        assertTrue(activity.isFinishing());

        // This activity is never prepared, so its video is not playing and stop must leave it
        // unpaused.
        PlayerActivity notPlaying = launch();
        controller.pause().stop();
        assertNotEquals(ShadowVideoView.PAUSE, shadowOf(video(notPlaying)).getCurrentVideoState());
    }

    @Test
    public void activityStateIsSavedFalseOnPauseAndTrueOnResume() {
        launch();
        android.content.SharedPreferences prefs = app.getSharedPreferences(
                app.getString(R.string.str_shar_pref_key), Context.MODE_PRIVATE);
        // Each read passes the opposite value as its default, so a missing key fails the check
        // instead of passing by chance.
        assertTrue(prefs.getBoolean("activityState", false));
        controller.pause();
        assertFalse(prefs.getBoolean("activityState", true));
        controller.resume();
        assertTrue(prefs.getBoolean("activityState", false));
    }

    @Test
    public void startAppSdkIsInitialisedOnlyWhenTheStoredFlagIsTrue() {
        // With no "startapp" flag stored, launching must not initialise the SDK. After true is
        // stored in the same preferences file, one launch logs exactly one init.
        launch();
        assertTrue(ShadowLog.getLogsForTag("StartAppSDK").isEmpty());

        app.getSharedPreferences(app.getString(R.string.str_shar_pref_key), Context.MODE_PRIVATE)
                .edit().putBoolean("startapp", true).commit();
        launch();
        assertEquals(1, ShadowLog.getLogsForTag("StartAppSDK").size());
    }
}
