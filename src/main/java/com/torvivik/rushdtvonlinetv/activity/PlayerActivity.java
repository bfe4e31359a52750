/*
 * Plays one channel's stream full screen and lays optional banner and exit ads over it, with the
 * ad network for each placement chosen by the AdManager checks. onCreate finds the views, records
 * the music-stream volume, sets the video URI from the intent's channel index and installs the tap
 * handlers. onPrepared then applies the stored scale mode, starts playback and schedules the
 * controls to hide. Tapping the video switches the scale button, banner and system bars between
 * hideControls and showControls. The scale button cycles five scale types and saves the choice in
 * activity preferences. onStop pauses playback, writes back the saved volume and finishes the
 * activity.
 */
package com.torvivik.rushdtvonlinetv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.torvivik.rushdtvonlinetv.R;
import com.torvivik.rushdtvonlinetv.ads.AdConfig;
import com.torvivik.rushdtvonlinetv.ads.AdManager;
import com.torvivik.rushdtvonlinetv.channels.ChannelList;
import com.torvivik.rushdtvonlinetv.logging.ServiceState;
import com.torvivik.rushdtvonlinetv.logging.Utils;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Timer;
import java.util.TimerTask;

public class PlayerActivity extends Activity implements OnPreparedListener {

    // StartApp
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Created only when the player banner is configured for StartApp; otherwise it stays null.
     */
    private Banner bannerAd;

    // AdMob
    private InterstitialAd interstitialAd;

    // Additionally
    private SharedPreferences prefs;

    private EMVideoView videoView;
    private Button scaleButton;
    private RelativeLayout rootLayout;
    private ProgressBar progressBar;
    /**
     * Set in onStop only when videoView.isPlaying() returns true. Cleared in onStart right after
     * videoView.start() is called again.
     */
    private boolean resumeOnStart = false;
    private AudioManager audioManager;
    /**
     * Index passed to ChannelList.get; it is 1 when the intent carries no extra under the
     * R.string.intent key.
     */
    private int channelIndex;
    // Параметры яркости и громкости экрана до запуска программы
    private int savedBrightness = 0, savedVolume = 0;
    /*
     * Режимы растягивания видео 0: CENTER_INSIDE 1: CENTER 2: CENTER_CROP 3:
     * FIT_CENTER 4: NONE. По умолчанию - 3. Сохраняем в переменную режим
     * растягивания
     */
    private int scaleMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because the framework refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Utils.getInstance().log("PlayerActivity | blnAppIsRun = true");

        // The SDK is initialised only when loadPreferencesBoolean returns true for the "startapp"
        // key in the preferences named by str_shar_pref_key.
        if (Utils.getInstance().loadPreferencesBoolean(
                getApplicationContext(), getString(R.string.str_shar_pref_key),
                "startapp")) {
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID");
        }

        setContentView(R.layout.activity_video);

        // Must come before the listener and ad setup below, since those dereference videoView,
        // scaleButton and rootLayout.
        findViews();

        // Получаем объект для настройки звука
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Сохраняем значения яркости и звука
        savedBrightness = getScreenBrightness();
        // This value is written back in onStop, so volume changes made while watching are undone
        // when the activity stops.
        savedVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);

        // The listener is registered before setVideoURI below, so it is already in place when
        // preparation finishes.
        videoView.setOnPreparedListener(this);

        // Показываем информационное сообщение, если оно задано в файле
        // конфигурации
        AdManager.getInstance().showPlayerInfoMessage(
                getApplicationContext());

        channelIndex = getIntent().getIntExtra(getString(R.string.intent), 1);
        videoView.setVideoURI(Uri.parse(ChannelList.getInstance()
                .get(channelIndex).getUrl()));

        // The scale button's visibility serves as the record of whether the controls are shown,
        // because hideControls and showControls both set it.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scaleButton.getVisibility() == View.VISIBLE) {
                    // Прячем управляющие элементы
                    hideControls();
                } else {
                    // Показываем управляющие элементы
                    showControls();
                }
            }
        });

        scaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Переключаем режим растягивания по кругу от 0 до 4
                scaleMode++;

                // Wraps the cycle, so starting from the default 3 the sequence is 4, 0, 1, 2, 3. A
                // tap before onPrepared starts from the field default 0 and gives 1.
                if (scaleMode == 5) {
                    scaleMode = 0;
                }

                // This mapping from number to scale type must stay the same as the one in
                // loadScaleMode, or a saved mode would reload as a different type.
                switch (scaleMode) {
                    case 0: {
                        videoView.setScaleType(ScaleType.CENTER_INSIDE);
                        break;
                    }

                    case 1: {
                        videoView.setScaleType(ScaleType.CENTER);
                        break;
                    }

                    case 2: {
                        videoView.setScaleType(ScaleType.CENTER_CROP);
                        break;
                    }

                    case 3: {
                        videoView.setScaleType(ScaleType.FIT_CENTER);
                        break;
                    }

                    case 4: {
                        videoView.setScaleType(ScaleType.NONE);
                        break;
                    }

                }

                // Saved on every tap, so the next prepared stream starts in this mode.
                saveScaleMode();
            }
        });

        // The AdMob banner is added without layout params. adView stays null unless this placement
        // uses AdMob, and the later null checks rely on that.
        if (AdManager.getInstance()
                .isPlayerBannerAdMob(
                        getApplicationContext())) {
            adView = new AdView(this);
            adView.setAdUnitId(AdConfig.getInstance().getBannerAdUnitId());
            adView.setAdSize(AdSize.BANNER);
            rootLayout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }

        if (AdManager.getInstance().isPlayerBannerStartApp(
                getApplicationContext())) {
            // Uses the application context and is pinned to the top centre of rootLayout.
            bannerAd = new Banner(getApplicationContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            rootLayout.addView(bannerAd, lp);
        }

        // Loaded up front so that it can be ready by the time back is pressed; onBackPressed shows
        // it only if isLoaded is true.
        if (AdManager.getInstance().isPlayerExitAdAdMob(
                getApplicationContext())) {
            interstitialAd = new InterstitialAd(
                    getApplicationContext());
            interstitialAd.setAdUnitId(AdConfig.getInstance().getInterstitialAdUnitId());
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

    }

    private void findViews() {
        videoView = findViewById(R.id.video_view);
        scaleButton = findViewById(R.id.button);
        rootLayout = findViewById(R.id.relative_layout);
        progressBar = findViewById(R.id.progressBar);
    }

    /**
     * Метод getScreenBrightness() возвращает текущее значение яркости
     * экрана, используемое устройством.
     *
     * @return текущее значение яркости или 0, если его не удалось получить.
     */
    private int getScreenBrightness() {
        // Stays 0 if reading the setting throws. The Settings default of 0 also covers a missing
        // value.
        int brightness = 0;
        try {
            brightness = android.provider.Settings.System.getInt(
                    getApplicationContext().getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS, 0);
        } catch (Exception e) {
            Utils.getInstance().showToast(getApplicationContext(),
                    getString(R.string.exeption));
        }

        return brightness;
    }

    private void restoreBrightness(int savedBrightness) {
        // Яркость не восстанавливается
    }

    @Override
    public void onPrepared() {

        // Runs before start so that playback begins in the saved scale mode.
        loadScaleMode();

        // Начинаем воспроизведение
        videoView.start();
        // Скрываем ProgressBar
        progressBar.setVisibility(View.INVISIBLE);

        // Информационное сообщение
        final Timer timer = new Timer();
        // TimerTask runs on the Timer's background thread, while views may only be touched on the
        // UI thread, hence runOnUiThread. Controls hide 3000 ms after preparation; the timer is
        // then cancelled so that its thread ends.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Прячем управляющие элементы
                        hideControls();
                        Utils.getInstance().showToast(getApplicationContext(),
                                getString(R.string.str_touch_on_screen));
                    }
                });
            }
        }, 3000L);
    }

    private void hideControls() {
        // API 14 and 15 can only hide the navigation bar; from API 16 the status bar is also
        // hidden with FULLSCREEN. Below API 14 neither branch runs and the controls stay visible.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Because this is an if/else-if, at most one banner is hidden, and AdMob is checked
            // first.
            if (AdManager.getInstance().isPlayerBannerAdMob(
                    getApplicationContext())
                    && adView != null) {
                adView.setVisibility(View.INVISIBLE);
            } else if (AdManager.getInstance().isPlayerBannerStartApp(
                            getApplicationContext())
                            && startAppAd != null) {
                    bannerAd.setVisibility(View.INVISIBLE);
                }
            rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            scaleButton.setVisibility(View.INVISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (AdManager.getInstance().isPlayerBannerAdMob(
                    getApplicationContext())
                    && adView != null) {
                adView.setVisibility(View.INVISIBLE);
            } else if (AdManager.getInstance().isPlayerBannerStartApp(
                        getApplicationContext())
                        && bannerAd != null) {
                    bannerAd.setVisibility(View.INVISIBLE);
                }
            rootLayout
                    .setSystemUiVisibility(
                            // Bottom navigation bar
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    // No top status bar
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    );
            scaleButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs on every API level; SYSTEM_UI_FLAG_VISIBLE is zero, which clears the hide flags set by
     * hideControls.
     */
    private void showControls() {
        if (AdManager.getInstance().isPlayerBannerAdMob(
                getApplicationContext())
                && adView != null) {
            adView.setVisibility(View.VISIBLE);
        } else if (AdManager.getInstance().isPlayerBannerStartApp(getApplicationContext())
                    && startAppAd != null) {
                bannerAd.setVisibility(View.VISIBLE);
            }
        rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        scaleButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        // Marks the activity as not in the foreground before the AdMob banner is paused and the
        // superclass is called.
        Utils.getInstance().saveActivityState(getApplicationContext(), false);

        if (AdManager.getInstance().isPlayerBannerAdMob(
                getApplicationContext())
                && adView != null) {
            adView.pause();
        }
        super.onPause();
        if (AdManager.getInstance().isPlayerBannerStartApp(
                getApplicationContext())
                && startAppAd != null) {
            startAppAd.onPause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Counterpart of onPause: the foreground flag is set first, and the service state becomes
        // ACTIVE after the banner resumes.
        Utils.getInstance().saveActivityState(getApplicationContext(), true);

        super.onResume();
        if (AdManager.getInstance().isPlayerBannerAdMob(
                getApplicationContext())
                && adView != null) {
            adView.resume();
        }
        if (AdManager.getInstance().isPlayerBannerStartApp(
                getApplicationContext())) {
        }
        Utils.getInstance().state = ServiceState.ACTIVE;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // resumeOnStart records whether playback was running, so that onStart restarts only a
        // stream this method paused.
        if (videoView.isPlaying()) {
            resumeOnStart = true;
            videoView.pause();
        }

        // Any exception from writing back the volume is shown as a toast instead of escaping the
        // lifecycle callback.
        try {
            restoreBrightness(savedBrightness);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    savedVolume, 0);
        } catch (Exception e) {
            Utils.getInstance().showToast(getApplicationContext(),
                    getString(R.string.exeption));
        }

        Utils.getInstance().state = ServiceState.NOT_ACTIVE;
        // Ending the activity here means that leaving the screen closes the player, so coming back
        // needs a new launch with the channel extra.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (resumeOnStart) {
            videoView.start();
            resumeOnStart = false;
        }
    }

    @Override
    public void onBackPressed() {
        // The StartApp exit ad is handed to the SDK's own back handling, and the AdMob
        // interstitial is shown only once loaded. super.onBackPressed then runs in every case.
        if (AdManager.getInstance()
                .isPlayerExitAdStartApp(
                        getApplicationContext())
                && startAppAd != null) {
            startAppAd.onBackPressed();
        }
        if (AdManager.getInstance().isPlayerExitAdAdMob(
                getApplicationContext())
                && interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        Utils.getInstance().log("PlayerActivity | blnAppIsRun = false");
        if (AdManager.getInstance().isPlayerBannerAdMob(
                getApplicationContext())
                && adView != null) {
            // The banner is destroyed before the superclass tears the activity down.
            adView.destroy();
        }
        super.onDestroy();
    }

    private void saveScaleMode() {
        // getPreferences uses a file named after this activity class, so the key is not shared with
        // other activities.
        prefs = getPreferences(MODE_PRIVATE);
        // commit writes synchronously on the calling UI thread before returning.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("saveState", scaleMode);
        edit.commit();
    }

    private void loadScaleMode() {
        prefs = getPreferences(MODE_PRIVATE);
        // Defaults to 3, FIT_CENTER, when nothing has been saved yet. A stored number outside 0 to
        // 4 matches no case and leaves the view's scale type as it was.
        scaleMode = prefs.getInt("saveState", 3);

        switch (scaleMode) {
            case 0: {
                videoView.setScaleType(ScaleType.CENTER_INSIDE);
                break;
            }

            case 1: {
                videoView.setScaleType(ScaleType.CENTER);
                break;
            }

            case 2: {
                videoView.setScaleType(ScaleType.CENTER_CROP);
                break;
            }

            case 3: {
                videoView.setScaleType(ScaleType.FIT_CENTER);
                break;
            }

            case 4: {
                videoView.setScaleType(ScaleType.NONE);
                break;
            }

        }
    }

    /**
     * Stays null unless onCreate finds the player banner configured for AdMob, which is why each
     * use checks it.
     */
    private AdView adView;
}
