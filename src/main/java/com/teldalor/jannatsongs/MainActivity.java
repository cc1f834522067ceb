/*
 * Runs a single-screen player for songs bundled as raw resources "m1", "m2", and so on, with names
 * taken from the songsNames string array. Song list taps, the previous/next buttons and track
 * completion all choose an Index, tear down the current MediaPlayer and call Play, which builds a
 * fresh player and starts a 10 ms loop that drives the seek bar and time labels. Timers on a
 * second handler schedule interstitial ads and a rating prompt through static AdsManager and
 * RateApp state, gated by visibility flags that onPause and onResume keep. A separate dialog
 * copies the current song to external storage, registers it in MediaStore and sets it as a system
 * ringtone, notification or alarm sound.
 */
package com.teldalor.jannatsongs;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import io.github.muddz.styleabletoast.StyleableToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {
    /**
     * Title of the current song, used for the scrolling title text and as the MediaStore TITLE
     * when a ringtone is saved.
     */
    public String SongName;
    /**
     * Current player; each song change releases it and replaces it, so other code must not keep
     * references to an older instance.
     */
    public MediaPlayer mp;
    public TextView tv_song_current_duration, tv_song_total_duration;
    public String[] titles;
    ReviewInfo reviewInfo;
    ReviewManager manager;
    /**
     * Each counter cycles through the modes of its button: playModeIndex takes 0..2,
     * searchModeIndex takes 0..1.
     */
    int playModeIndex = 0, searchModeIndex = 0;
    /**
     * Mute flag kept apart from the player so that isMute() can reapply it to each newly created
     * MediaPlayer.
     */
    boolean isMute = false;
    int muteModeIndex = 0;
    FrameLayout TitleAnimation;
    TextView first, second, delayTxt;
    View fv;
    Context context;
    private ImageButton btn_pause, btn_play, btn_loop_shuffle, btn_mute, btn_search;
    private String filename, fName = "m1.ogg", FPAth;
    private AudioManager mAudioManager;
    RecyclerView news_rv;
    LinearLayout root;
    /**
     * Drives the scrolling title by moving two copies of the title text; it is set up in
     * ViewsInit.
     */
    private ValueAnimator animator;
    /**
     * mHandler runs only the seek bar update loop, so clearing it stops the loop without touching
     * the ad and rating timers posted on handler.
     */
    private Handler mHandler = new Handler(), handler;

    /**
     * Adapter over mRecyclerViewItems, which holds songsItem rows mixed with NativeAd objects.
     */
    PlaylistAdapter newsAdapter;
    private AdView mAdView;
    ImageView RotationIcon;

    /**
     * True between onStart and onStop; onDestroy also clears it.
     */
    static boolean active = false;
    RotateAnimation rotate;
    private Runnable mRunnable;
    // Nombre des secondes pour générer une pub
    private int[] mx_ads = {80000, 75000, 75000};
    /**
     * Index into mx_ads for the delay before the next scheduled interstitial; it cycles 0, 1, 2.
     */
    private int ad_j = 0;
    // on declare le runnable t2
    private Runnable t2showAd ;

    /**
     * Cleared in onPause and set in onResume; the Play Store review flow is only launched while it
     * is true.
     */
    boolean isActivityVisible = true;
    /**
     * One-based number of the current song: 1 maps to raw resource m1 and to titles[0].
     */
    int Index = 1;
    /**
     * Whether SongService has been started by this screen; it makes startService and stopService
     * act only once per state change.
     */
    boolean serviceState = false;
    /**
     * Play mode read by the track-change methods: "off" steps in order, "repeat_random" shuffles,
     * "repeat_one" replays the current song.
     */
    String CheckState = "off";

    /**
     * Element type is Object because native ads are inserted between song items once they load.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();

    /**
     * Set by stop() to mark the stopped state; play() and a list tap clear it and restore the
     * title strip.
     */
    public boolean isClicked = false;
    /**
     * Gates the interstitial attempt made after pause() and stop(); it starts true and nothing in
     * this class changes it.
     */
    public boolean iscompleted = true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before ViewsInit runs, because every findViewById there reads this
        // layout.
        setContentView(com.teldalor.jannatsongs.R.layout.activity_main);

        // This placeholder player is not playing, so the first Play call releases it and creates
        // the real one.
        mp = new MediaPlayer();
        Objects.requireNonNull(getSupportActionBar()).hide();
        handler = new Handler();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Requests lasting focus on the music stream; later gains and losses arrive in
        // onAudioFocusChange.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        context = this;
        mAdView = findViewById(R.id.adView);
        // Rotates the disc image a full turn around its own centre; at 20 s per turn, linear and
        // endless, it spins at a steady slow speed.
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(20000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        titles = getResources().getStringArray(com.teldalor.jannatsongs.R.array.songsNames);
        // Must run before Play, because Play uses the rotating image, the title animator and the
        // seek bar that ViewsInit looks up.
        ViewsInit();
        // The first song is titles[0], which matches Index 1 passed to Play on the next line.
        SongName = SetTitle(titles[0]);
        Play(Index);
        rateApp();
        // Registers the native ad callback before loading starts, so ads that finish loading are
        // inserted into the song list.
        setOnNativeAdsLoaded();

            adsManager = new AdsManager();
            adsManager.loadNtvAds(this);


        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Sets up interstitial loading and the rotating schedule of delayed ad attempts.
        initAds();

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increment and wrap give the sequence 0, 1, 0, so each tap toggles search mode.
                searchModeIndex++;
                if (searchModeIndex > 1) {
                    searchModeIndex = 0;
                }
                initsearchMode(searchModeIndex);
            }
        });

        btn_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                muteModeIndex++;
                if (muteModeIndex > 1) {
                    muteModeIndex = 0;
                }
                initMuteMode(muteModeIndex);

            }
        });

        btn_loop_shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wrapping after 2 gives the sequence 0, 1, 2, 0: in order, shuffle, repeat one.
                playModeIndex++;
                if (playModeIndex > 2) {
                    playModeIndex = 0;
                }
                initPlayMode(playModeIndex);
            }
        });

        news_rv = findViewById(R.id.news_rv);
        root = findViewById(R.id.root);


        mRecyclerViewItems = new ArrayList<>();

        for (int i = 0; i < titles.length; i++) {
            // Each row gets a one-based display number and a zero-based id; the click handler adds
            // 1 to the id to get the song number.
            mRecyclerViewItems.add(new songsItem(titles[i], String.valueOf(i + 1), i));
        }


        newsAdapter = new PlaylistAdapter(this, mRecyclerViewItems, item -> {
            // A chosen song is treated as a user-started track, so focus regain is allowed to
            // resume it.
            ispause = false;
            // If the player was stopped, stop() hid the title strip and set the stop icon; both
            // are restored here.
            if (isClicked) {
                isClicked = false;
                RotationIcon.setImageResource(R.drawable.icon2);

                TitleAnimation.setVisibility(View.VISIBLE);
            }

            AdsManager.showAdsFrmClick(this);

            // songID is zero-based, so row 0 plays raw resource m1.
            Index = (item.getSongID() + 1);
            SongName = item.getTitle();
            // Stops the seek bar loop before the old player is released, so the loop never reads a
            // released instance.
            mHandler.removeCallbacksAndMessages(null);
            mp.stop();
            mp.reset();
            mp.release();
            // The new player is not playing, which makes Play take its branch that loads the
            // chosen resource.
            mp = new MediaPlayer();

            Play(Index);
        });

        news_rv.setAdapter(newsAdapter);
        news_rv.setLayoutManager(new LinearLayoutManager(this));




        // Installs the callback AdsManager uses to show a short countdown before an interstitial.
        setDelayView();

    }



    private void setDelayView() {
        // Shows a three-second countdown label; onFinish hides it and clears the isShowingDelay
        // flag that showAds checks.
        AdsManager.onShowingDelayView = () -> {
            delayTxt.setVisibility(View.VISIBLE);
            delayTxt.setText(" Show Ad After 3 Seconds ");
            new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division turns the remaining milliseconds into whole seconds; for
                    // example 2990 ms shows as 2.
                    String str_time  =  " Show Ad After "+(millisUntilFinished /= 1000)+"seconds";
                    delayTxt.setText(str_time);

                }
                @Override
                public void onFinish() {
                    delayTxt.setVisibility(View.GONE);
                    AdsManager.isShowingDelay = false;
                }
            }.start();
        };
    }

    AdsManager adsManager;

    private void initAds() {
        // The first interstitial load starts 25 s after launch, well before the first attempt to
        // show at mx_ads[0] = 80 s.
        handler.postDelayed(() -> AdsManager.loadInterstitialAd(this), 25000);

        // Tries to show an ad; if showAds returns false, the flag marks the ad as pending so
        // onResume can show it when the screen returns.
        t2showAd= () -> {

            if(!showAds(false))
            {
                AdsManager.isShowIntAfterLoad = true;
            }
        };

        handler.postDelayed(t2showAd, mx_ads[ad_j]);


                // Runs after an ad is shown: it resets the click counter, moves to the next delay
                // (80 s, 75 s, 75 s, then back to 80 s) and replaces any pending attempt with one
                // timed from now.
                AdsManager.onAdFinished = () -> {

                    AdsManager.num_of_click = 0;    // reset the counter of clicks
                    ad_j++;
                    if (ad_j >= 3) ad_j = 0;
                    // once the first ad showing is finished  setup the new ad with different time
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // hasCallbacks exists only from API 29, so older versions remove the
                        // callbacks directly inside a try block.
                        if (handler.hasCallbacks(t2showAd)) {
                            handler.removeCallbacks(t2showAd);
                            handler.removeCallbacks(null);
                        }
                    } else {
                        try {
                            handler.removeCallbacks(t2showAd);
                            handler.removeCallbacks(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    handler.postDelayed(t2showAd, mx_ads[ad_j]);
                };


        // Lets AdsManager cancel the pending scheduled ad attempt without starting a new one.
        AdsManager.onRemoveCallBack = () -> {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (handler.hasCallbacks(t2showAd)) {
                    handler.removeCallbacks(t2showAd);
                    handler.removeCallbacks(null);
                }
            } else {
                try {
                    handler.removeCallbacks(t2showAd);
                    handler.removeCallbacks(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.teldalor.jannatsongs.R.menu.play_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search item exists only in this menu, and the action bar holding it is shown only in
        // search mode.
        SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters the adapter on each keystroke; returning false leaves the SearchView's
                // default handling in place.
                newsAdapter.getFilter().filter(newText);
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Updates SongName and also returns the title, so callers can assign the result as well.
     */
    public String SetTitle(String Title) {
        SongName = Title;
        return Title;
    }

    private void setOnNativeAdsLoaded() {
        AdsManager.onNtvAdFinishLoaded = (ntvAds) -> {
            // An empty list would make the division below divide by zero, so the method returns
            // here first.
            if (ntvAds.size() <= 0) return;

            int i_nt = 0;
            // Spreads ads evenly through the list; for example, 20 songs and 3 ads give an offset
            // of 20/3+1 = 7, so ads land at positions 0, 7 and 14 of the growing list.
            int offset = (mRecyclerViewItems.size() / ntvAds.size()) + 1;

            for (int i = 0; i < ntvAds.size(); i++) {
                NativeAd ad = ntvAds.get(i);

                // Each insert shifts the items after it, so positions count in the list that
                // already includes earlier ads.
                mRecyclerViewItems.add(i_nt, ad);
                i_nt = i_nt + offset;
            }
            newsAdapter.notifyDataSetChanged();
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    private void rateApp() {

        // Sets the thresholds (1 install day, 2 launches, reminder interval 1) that RateApp uses
        // to decide whether the prompt is due.
        RateApp.with(this)
                .setInstallDays(1)
                .setLaunchTimes(2)
                .setRemindInterval(1)
                .monitor();

        // The prompt is only scheduled when RateApp says it is due and a network is present, since
        // the store review flow needs one.
        if (RateApp.with(this).shouldShowRateDialog() && isNetworkAvailable(getApplicationContext())) {
            // The 25 s delay lets the user settle into the screen before the prompt appears.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRateMessage();
                }
            }, 25000);
        }
    }

    private void showRateMessage() {
        // The in-app review flow is used from Lollipop on; older versions go straight to the local
        // dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    reviewInfo = task.getResult();
                    showPlayStoreRateMessage();

                    // A successful request clears the count of failed store requests.
                    RateApp.with(this).clearStoreMsgTimes();

                } else {
                    // There was some problem; fall back to the local dialog after repeated failures
                    RateApp.with(this).setNotLoadedStoreMsg();
                    // Only after more than three failed store requests, that is on the fourth,
                    // does the local dialog replace the store flow.
                    if (RateApp.with(MainActivity.this).getNotLoadedStoreMsgTimes() > 3){
                        showLocalRateMessage();
                    }

                }
            });
        } else {
            showLocalRateMessage();
        }
    }

    private void showPlayStoreRateMessage() {
        // Launching the review flow needs a visible activity, so an already paused screen skips
        // it.
        if (isActivityVisible)
        {
            // Postpones the next prompt before launching, since the flow gives no result saying
            // whether the user rated.
            RateApp.with(getApplication())
                    .setRemindInterval(3)
                    .remindMeLater();
            manager.launchReviewFlow(MainActivity.this, reviewInfo).addOnCompleteListener(task -> {

            });
        }

    }

    private void showLocalRateMessage() {
        final Dialog dialog  = new Dialog(this);
        dialog.setContentView(R.layout.rating_dialog);
        TextView btn_submit = dialog.findViewById(R.id.btn_submit);
        TextView btn_remindMe = dialog.findViewById(R.id.btn_remindMe);
        ImageView Btn_exit_rate = dialog.findViewById(R.id.Btn_exit_rate);

        // Submitting turns off further prompts, then opens the store page for this package.
        btn_submit.setOnClickListener(v -> {
            // Open Market page
            RateApp.with(getApplication())
                    .setAgreeShowDialog(false);
            try {
                // The market: scheme needs a store app; without one, startActivity throws
                // ActivityNotFoundException and the web URL is used instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
        // Remind later resets the reminder timer and keeps prompts enabled, then closes the
        // dialog.
        btn_remindMe.setOnClickListener(v -> {
            RateApp.with(getApplication())
                    .remindMeLater();
            RateApp.with(getApplication())
                    .setAgreeShowDialog(true);
            dialog.cancel();
        });

        Btn_exit_rate.setOnClickListener(v -> dialog.cancel());

        // The transparent window background lets the rounded shapes of the custom layout show
        // without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    private void Play(int songNumber) {


        // Every song start restarts the disc rotation, which stop() or a focus loss may have
        // cleared.
        RotationIcon.startAnimation(rotate);

        // The copy made by setRingtone is named after the song number, for example "ringtoness3"
        // for song 3.
        fName = "ringtoness" + songNumber;
        FPAth = "android.resource://" + getPackageName() + "/raw/m" + songNumber;
        filename = "android.resource://" + getPackageName() + "/raw/m" + songNumber;
        TitleAnimation(SongName);
        // Callers hand in a player that is not playing, so this branch releases it and creates one
        // from the raw resource; MediaPlayer.create prepares it, so start can follow at once.
        if (mp != null && !mp.isPlaying()) {
            mp.release();
            mp = MediaPlayer.create(getApplicationContext(), Uri.parse(filename));
            // A fresh player starts at full volume, so the stored mute state is applied before
            // playback.
            isMute();
            mp.start();
        }
        btn_pause.setVisibility(View.VISIBLE);
        btn_play.setVisibility(View.GONE);
        mHandler = new Handler();
        // Each run copies duration and position into the seek bar and labels, then reposts itself
        // 10 ms later; the loop ends only when mHandler is cleared.
        mRunnable = new Runnable() {
            @Override
            public void run() {

                if (mp != null) {
                    int mDuration = mp.getDuration();
                    seekBar.setMax(mDuration);
                    int mCurrentPosition = mp.getCurrentPosition();
                    seekBar.setProgress(mCurrentPosition);
                    tv_song_current_duration.setText(getTimeString(mCurrentPosition));
                    tv_song_total_duration.setText(getTimeString(mDuration));

                    // The completion listener is attached again on every tick, so the newest
                    // player always moves on to the next song when it ends.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            goNextSong(mp);
                        }
                    });

                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                            // Only user drags (b true) seek the player, so the loop's own
                            // setProgress calls do not cause seeks.
                            if (mp != null && b) {
                                mp.seekTo(i);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });
                }
                mHandler.postDelayed(this, 10);
            }
        };
        // Runs the first update at once so the labels show the new song's times without waiting 10
        // ms.
        mRunnable.run();
        // Posts the loop and starts the service only if the service is not already marked as
        // running.
        startService();

    }

    private void TitleAnimation(String title) {

        // Both scrolling views carry the same title so that the second copy fills the gap the
        // first leaves.
        first.setText(String.valueOf(title));
        second.setText(String.valueOf(title));

        animator.start();

    }

    /**
     * Formats milliseconds as mm:ss; hours are dropped by the modulo. For example 125000 ms gives
     * 2 minutes and 5 seconds, "02:05", and 3725000 ms (1 h 2 min 5 s) also gives "02:05".
     */
    public String getTimeString(long millis) {
        StringBuffer buf = new StringBuffer();

        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        buf
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));


        return buf.toString();
    }

    public void isMute() {
        if (isMute) {
            mp.setVolume(0, 0);
        } else {
            mp.setVolume(1, 1);
        }
    }

    SeekBar seekBar;

    /**
     * Flips serviceState before starting, so repeated calls start the foreground service and post
     * the loop only once until stopService runs.
     */
    public void startService() {
        if (!serviceState) {

            serviceState = !serviceState;
            mHandler.postDelayed(mRunnable, 10);

            Intent serviceIntent = new Intent(this, SongService.class);
            ContextCompat.startForegroundService(this, serviceIntent);

        }
    }

    /**
     * Stopping also clears mHandler, which ends the seek bar loop.
     */
    public void stopService() {
        if (serviceState) {

            serviceState = !serviceState;

            Intent serviceIntent = new Intent(this, SongService.class);
            mHandler.removeCallbacksAndMessages(null);
            stopService(serviceIntent);
        }
    }

    public void goPreviousSong() {
        // Shuffle here draws from 1 to titles.length; if the draw equals the current Index, that
        // song plays again.
        if (CheckState.equals("repeat_random")) {
            int r = new Random().nextInt((titles.length - 1) + 1) + 1;
            if (r != Index) {
                Index = r;
            }
        } else if (CheckState.equals("off")) {

            // Stepping back from song 1 wraps to the last song. In "repeat_one" mode Index is
            // unchanged, so the current song restarts.
            if (--Index < 1) {
                Index = titles.length;
            }

        }
        // The same teardown as a list tap: stop the loop, stop and release the player, then hand
        // Play a new player that is not playing.
        mHandler.removeCallbacksAndMessages(null);
        mp.stop();
        mp.reset();
        mp.release();
        mp = new MediaPlayer();
        SongName = Set_Title(Index);
        Play(Index);
    }

    /**
     * The parameter shadows the field: the player passed in is stopped and released, and the field
     * receives the replacement.
     */
    public void goNextSong(MediaPlayer mp) {

        if (CheckState.equals("repeat_random")) {
            // Shuffle picks from 1 to titles.length and never repeats the current Index.
            Index = random(1, titles.length, Index);
        } else if (CheckState.equals("off")) {
            Index++;
            // Wraps after the last song; for example, with 10 titles Index 11 becomes 1.
            if (Index == (titles.length + 1)) {
                Index = 1;
            }
        } else if (CheckState.equals("repeat_one")) {
        }
        mHandler.removeCallbacksAndMessages(null);
        mp.stop();
        mp.reset();
        mp.release();
        this.mp = new MediaPlayer();


        SongName = Set_Title(Index);
        Play(Index);

    }

    /**
     * Converts the one-based song number into the zero-based titles index.
     */
    private String Set_Title(int i) {
        SongName = titles[i - 1];
        return SongName;
    }

    /**
     * Redraws until the value differs from current; with a range of only one value (one title
     * equal to current) the loop would never end.
     */
    private int random(int min, int max, int current) {
        int r;
        boolean flag = true;
        do {
            // Maps Math.random() in [0, 1) onto min..max inclusive; for example min 1 and max 10
            // give (int)(x*10)+1.
            r = (int) (Math.random() * (max - min + 1)) + min;
            if (r != current) {
                flag = false;
            }
        }
        while (flag);
        return r;
    }

    private void ViewsInit() {
        seekBar = findViewById(R.id.seekbar);
        first = findViewById(R.id.first);
        second = findViewById(R.id.second);
        delayTxt = findViewById(R.id.delayTxt);
        tv_song_current_duration = findViewById(R.id.tv_song_current_duration);
        tv_song_total_duration = findViewById(R.id.total_duration);
        btn_loop_shuffle = findViewById(R.id.iv_mode);
        // Image levels pick the initial state icon for each toggle button.
        btn_loop_shuffle.setImageLevel(0);
        btn_mute = findViewById(R.id.btn_mute);
        btn_mute.setImageLevel(0);
        btn_search = findViewById(R.id.btn_search);
        btn_search.setImageLevel(0);
        btn_pause = findViewById(R.id.btn_pause);
        btn_play = findViewById(R.id.btn_play);
        // Starts with play showing and pause hidden; Play swaps them when playback begins.
        btn_play.setVisibility(View.VISIBLE);
        RotationIcon = findViewById(R.id.rotatingImage);
        btn_pause.setVisibility(View.GONE);
        TitleAnimation = findViewById(R.id.TitleAnimation);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(15000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                float width = first.getWidth();
                // Moves the first copy right by a fraction of its width and keeps the second
                // exactly one width behind, so the title scrolls without a gap; for width 300 and
                // progress 0.5, first sits at 150 and second at -150.
                float translationX = width * progress;
                first.setTranslationX(translationX);
                second.setTranslationX(translationX - width);
            }
        });
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context counts as no network.
        if (context == null) return false;


        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            // From API 29 the check uses NetworkCapabilities of the active network; a network with
            // none of the three transports checked counts as unavailable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (capabilities != null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {

                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return true;
                    }
                }


            } else {
                try {
                    // Below API 29 the deprecated NetworkInfo is used; any exception is logged and
                    // treated as no network.
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        // connected to the internet

                        Log.i("update_statut", "Network is available : true");
                        return true;

                    }
                } catch (Exception e) {
                    Log.i("update_statut", "" + e.getMessage());
                }
            }
        }
        Log.i("update_statut", "Network is available : FALSE ");
        return false;
    }

    /**
     * Returns true when an ad was shown or a delayed show is already running, and false when no ad
     * is loaded or the main screen is hidden; n true skips the countdown and shows at once.
     */
    public boolean showAds(boolean n)
    {
        boolean state = true;
        if(AdsManager.interstitial != null)
        {
            if (AdsManager.isMainVisible) {
                // With the delay option on, the countdown runs first and the ad is shown 3.5 s
                // later, just after the 3 s countdown ends.
                if ((!n)&&(AdsManager.isDelayEn))
                {
                    if(!AdsManager.isShowingDelay)
                    {
                        AdsManager.isShowingDelay = true;
                        AdsManager.showDelayBeforeAd();
                        new Handler().postDelayed(() ->
                        {
                            AdsManager.isShowingDelay = false;
                            // If the screen went to the background during the countdown, the ad is
                            // marked pending for onResume instead of being shown.
                            if (AdsManager.isMainVisible)
                            {
                                AdsManager.isShowIntAfterLoad = false;
                                AdsManager.showInterstitialAd(this);
                                AdsManager.num_of_click = 0;
                            }
                            else
                            {
                                AdsManager.isShowIntAfterLoad = true;
                            }

                        }, 3500);
                    }
                    else
                    {
                        // A delayed show is already pending, so this counts as handled and the
                        // caller does not mark the ad as pending.
                        return state;
                    }

                } else {
                    AdsManager.isShowIntAfterLoad = false;
                    AdsManager.showInterstitialAd(this);
                    AdsManager.num_of_click = 0;
                }
            }
            else
            {
                state = false;
            }
        }
        else
        {


            // With no interstitial loaded, a load is started if a network is present.
            if(isNetworkAvailable(this))
            {
                AdsManager.loadInterstitialAd(this);
            }


            // Replaces any pending attempt with a retry: after 1 s a new attempt is posted 50 s
            // later, about 51 s from now.
            handler.removeCallbacks(t2showAd);
            handler.removeCallbacks(null);
            handler.postDelayed( () ->{

                handler.postDelayed(t2showAd, 50000);
            } , 1000);

            state = false;
        }
        return state;
    }


    public void controlClick(View v) {
        // Track changes count as user-started playback, so focus regain may resume them.
        ispause = false;
        switch (v.getId()) {
            case R.id.btn_previous:
                // Restores the playing icon and title strip that stop() may have hidden before
                // switching tracks.
                RotationIcon.setImageResource(R.drawable.icon2);
                TitleAnimation.setVisibility(View.VISIBLE);
                goPreviousSong();


                break;
            case R.id.btn_next:
                RotationIcon.setImageResource(R.drawable.icon2);
                TitleAnimation.setVisibility(View.VISIBLE);
                goNextSong(mp);
                break;

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the service as stopped and stops it, which also clears the seek bar loop.
        stopService();
        active = false;
        mAudioManager.abandonAudioFocus(this);
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
            mp = null;
        }

        AudioManager audioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
        // Ensures the music stream is not left muted system-wide when the screen is destroyed.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        // The seek bar loop and the ad and rating timers end with the screen.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        // Called last so AdsManager can release its own ad state after this screen's timers are
        // gone.
        AdsManager.onDestroyAdManager();
    }

    @Override
    public void onBackPressed() {
        final Dialog myDialog = new Dialog(this);
        myDialog.setContentView(com.teldalor.jannatsongs.R.layout.exit_dialog);

        LinearLayout btn_minimise = myDialog.findViewById(com.teldalor.jannatsongs.R.id.btn_minimise);
        LinearLayout btn_exit = myDialog.findViewById(com.teldalor.jannatsongs.R.id.btn_exit);
        LinearLayout btn_home = myDialog.findViewById(R.id.btn_home);
        LinearLayout pub_btn = myDialog.findViewById(R.id.pub_btn);

        TextView ads_txt_id = myDialog.findViewById(R.id.ads_txt_id);
        ImageView ads_img_id = myDialog.findViewById(R.id.ads_img_id);


        // The exit dialog promotes one app, chosen by BackInAds; its name, icon and package fill
        // the promo button.
        songs_ads ads = new BackInAds().getAd();

        ads_txt_id.setText(ads.getApp_name());
        ads_img_id.setImageResource(ads.getApp_icon_id());


        btn_minimise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Minimise goes to the home screen without stopping anything, so playback and the
                // service keep running.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
                myDialog.dismiss();
            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Exit stops playback and the service, then closes every activity in this task.
                StopAndExit(view);
                finishAffinity();
                myDialog.dismiss();
                finish();


            }
        });
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, dashboard.class);
                // Home stops playback, then replaces this screen with the dashboard using a fade.
                StopAndExit(view);
                myDialog.dismiss();
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                finish();
            }
        });
        pub_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Opens the promoted app in the store app, falling back to the web page when
                    // no app handles market: links.
                    Uri uri = Uri.parse("market://details?id=" + ads.getApp_packageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + ads.getApp_packageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }

            }
        });

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }


    /**
     * Resets the player to the start and stops the animations and service without releasing the
     * player.
     */
    private void StopAndExit(View view) {

        btn_play.setVisibility(View.VISIBLE);
        btn_pause.setVisibility(View.GONE);
        mp.pause();
        mp.seekTo(0);
        seekBar.setProgress(0);
        animator.end();
        RotationIcon.clearAnimation();
        stopService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible=false;
        // The ad code reads this flag so it never tries to show an interstitial while this screen
        // is in the background.
        AdsManager.isMainVisible = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsManager.isMainVisible = true;
        isActivityVisible=true;
        // Shows an ad that was postponed while the screen was hidden, skipping the countdown since
        // n is true.
        if (AdsManager.isShowIntAfterLoad)
        {
            showAds(true);
        }

    }


    private void initsearchMode(int mode) {
        // Mode 1 hides the title strip and shows the action bar that holds the search field; mode
        // 0 reverses this.
        switch (mode) {
            case 0:
                TitleAnimation.setVisibility(View.VISIBLE);
                Objects.requireNonNull(getSupportActionBar()).hide();
                btn_search.setImageResource(R.drawable.ic_search);
                StyleableToast.makeText(context, context.getString(R.string.mode_unsearch), Toast.LENGTH_SHORT, R.style.stylablewhitetoast).show();
                return;
            case 1:
                TitleAnimation.setVisibility(View.GONE);
                Objects.requireNonNull(getSupportActionBar()).show();
                btn_search.setImageResource(R.drawable.ic_search_fill);
                StyleableToast.makeText(context, context.getString(R.string.mode_search), Toast.LENGTH_SHORT, R.style.stylablewhitetoast).show();
                break;
        }
        btn_search.setImageLevel(mode);
    }

    private void initPlayMode(int mode) {
        switch (mode) {
            case 0:
                // These strings are the values compared in goNextSong and goPreviousSong.
                CheckState = "off";
                StyleableToast.makeText(context, context.getString(R.string.mode_loop), Toast.LENGTH_SHORT, R.style.stylablewhitetoast).show();
                break;
            case 1:
                CheckState = "repeat_random";
                StyleableToast.makeText(context, context.getString(R.string.mode_shuffle), Toast.LENGTH_SHORT, R.style.stylablewhitetoast).show();
                break;
            case 2:
                CheckState = "repeat_one";
                StyleableToast.makeText(context, context.getString(R.string.mode_one), Toast.LENGTH_SHORT, R.style.stylablewhitetoast).show();
                break;
        }
        btn_loop_shuffle.setImageLevel(mode);
    }

    private void initMuteMode(int mode) {
        // Updates both the current player's volume and the isMute flag that isMute() applies to
        // later players.
        switch (mode) {
            case 0:
                mp.setVolume(1, 1);
                btn_mute.setImageResource(R.drawable.ic_unmute);
                isMute = false;
                return;
            case 1:
                mp.setVolume(0, 0);
                btn_mute.setImageResource(R.drawable.ic_mute);
                isMute = true;
                break;
        }
        btn_mute.setImageLevel(mode);

    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Positive values mean focus was gained; playback resumes unless the user paused by hand.
        // Every other value pauses and stops the seek bar loop.
        if (focusChange > 0 && !ispause) {

            play(fv);
        } else {

            animator.pause();
            RotationIcon.clearAnimation();
            btn_play.setVisibility(View.VISIBLE);
            btn_pause.setVisibility(View.GONE);
            mp.pause();
            mHandler.removeCallbacksAndMessages(null);


        }
    }
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        goNextSong(mediaPlayer);
    }
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {}

    /**
     * Resumes playback: after stop() it restarts the title scroll from the beginning, otherwise it
     * continues the paused animation.
     */
    public void play(View view) {
        ispause = false;
        if (isClicked) {
            isClicked = false;
            TitleAnimation.setVisibility(View.VISIBLE);
            animator.start();

        }
        animator.resume();
        RotationIcon.setImageResource(R.drawable.icon2);
        RotationIcon.startAnimation(rotate);
        btn_pause.setVisibility(View.VISIBLE);
        btn_play.setVisibility(View.GONE);
        mp.start();
        // Restarts the seek bar loop that pause or a focus loss cleared.
        mHandler.postDelayed(mRunnable, 10);
        startService();
    }
    /**
     * Set only by pause(), so a later audio focus gain does not override the user's choice.
     */
    public boolean ispause = false;
    public void pause(View view) {
        // Stopping the loop also keeps the seek bar from following the paused player.
        ispause = true;
        animator.pause();
        RotationIcon.clearAnimation();
        btn_play.setVisibility(View.VISIBLE);
        btn_pause.setVisibility(View.GONE);
        mp.pause();
        mHandler.removeCallbacksAndMessages(null);
        if (iscompleted) showAds(false);

    }
    /**
     * Rewinds to the start rather than releasing the player, so play() can start it again at once.
     */
    public void stop(View view) {
        ispause = false;
        btn_play.setVisibility(View.VISIBLE);
        btn_pause.setVisibility(View.GONE);
        mp.pause();
        mp.seekTo(0);
        seekBar.setProgress(0);
        TitleAnimation.setVisibility(View.GONE);
        // Marks the stopped state that play() and a list tap undo by showing the title strip
        // again.
        isClicked = true;
        RotationIcon.clearAnimation();
        animator.end();
        RotationIcon.setImageResource(R.drawable.icon2_stop);
        if (iscompleted) showAds(false);
        stopService();

    }
    public void SetRingTone(View view) {
        final Dialog ringtoneDialog = new Dialog(this);
        ringtoneDialog.setContentView(com.teldalor.jannatsongs.R.layout.ringtone_dialog);
        TextView txt_ringtone = ringtoneDialog.findViewById(R.id.txt_ringtone);
        LinearLayout tonetype = ringtoneDialog.findViewById(R.id.tonetype);
        LinearLayout ringbtngroup2 = ringtoneDialog.findViewById(R.id.ringbtngroup2);
        LinearLayout btn_permission = ringtoneDialog.findViewById(R.id.btn_permission);
        LinearLayout btncall = ringtoneDialog.findViewById(R.id.btncall);
        LinearLayout btnnotif = ringtoneDialog.findViewById(R.id.btnnotif);
        LinearLayout btnalarm = ringtoneDialog.findViewById(R.id.btnalarm);

        Objects.requireNonNull(ringtoneDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        ringtoneDialog.setCanceledOnTouchOutside(false);
        ringtoneDialog.setCancelable(true);

        ringtoneDialog.findViewById(R.id.btn_undonering).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ringtoneDialog.dismiss();
            }
        });
        ringtoneDialog.findViewById(R.id.btn_donering).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ringtoneDialog.dismiss();
            }
        });

        // Below API 23 no runtime permission is needed, so the tone type buttons are shown at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            txt_ringtone.setText("إختر نوعية النغمة التي تريد وضعها ");
            btn_permission.setVisibility(View.GONE);
            ringtoneDialog.show();
            btncall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each type button saves the current song under the matching RingtoneManager
                    // type, closes the dialog and tries to show an ad.
                    setRingtone(RingtoneManager.TYPE_RINGTONE);
                    ringtoneDialog.dismiss();
                    showAds(false);
                }
            });
            btnnotif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRingtone(RingtoneManager.TYPE_NOTIFICATION);
                    ringtoneDialog.dismiss();
                    showAds(false);
                }
            });
            btnalarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRingtone(RingtoneManager.TYPE_ALARM);
                    ringtoneDialog.dismiss();
                    showAds(false);
                }
            });
        } else {
            // From API 23 two grants are needed: storage write (step 1) and the system settings
            // write access checked by Settings.System.canWrite (step 2).
            if (checkPermission()) {

                if (Settings.System.canWrite(this)) {
                    txt_ringtone.setText("إختر نوعية النغمة التي تريد وضعها ");
                    btn_permission.setVisibility(View.GONE);
                    ringtoneDialog.show();
                    btncall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setRingtone(RingtoneManager.TYPE_RINGTONE);
                            ringtoneDialog.dismiss();
                            showAds(false);
                        }
                    });
                    btnnotif.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setRingtone(RingtoneManager.TYPE_NOTIFICATION);
                            ringtoneDialog.dismiss();
                            showAds(false);
                        }
                    });
                    btnalarm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setRingtone(RingtoneManager.TYPE_ALARM);
                            ringtoneDialog.dismiss();
                            showAds(false);
                        }
                    });

                } else {
                    // Step 2 hides the type buttons and offers only the button that opens this
                    // app's system settings page.
                    txt_ringtone.setText("الخطوة 2 من 2 : الآن يجب عليك السماح للتطبيق بتغير نغمات الهاتف");
                    tonetype.setVisibility(View.GONE);
                    ringbtngroup2.setVisibility(View.GONE);
                    ringtoneDialog.show();
                    btn_permission.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            // The user grants access there and has to open this dialog again,
                            // since it is dismissed here.
                            startActivity(intent.setData(Uri.parse("package:" + getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            ringtoneDialog.dismiss();
                        }
                    });
                }
            } else {
                // Step 1 hides the type buttons; the button requests the storage permission and
                // closes the dialog.
                txt_ringtone.setText("الخطوة 1 من 2 : قبل المواصلة يجب عليك الموافقة على حفظ النغمة في ذاكرة الجهاز");
                tonetype.setVisibility(View.GONE);
                ringbtngroup2.setVisibility(View.GONE);
                ringtoneDialog.show();
                btn_permission.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPermission();
                        ringtoneDialog.dismiss();
                    }
                });
            }
        }
    }
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    //Request for the permission
    public void requestPermission() {
        // Both branches request the permission with code 1; when Android says a rationale should
        // be shown, a toast is shown as well.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            StyleableToast.makeText(getBaseContext(), "الرجاء تفعيل إذن إمكانية تغيير النغمة من خلال تطبيقنا في الإعدادات التي ستظهر الآن", Toast.LENGTH_LONG, R.style.stylableredtoast).show();

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        }
    }

    public static void deleteFiles() {
        // Empties the ringtone folder so that only the most recent copy stays there.
        File fileDir = new File(Environment.getExternalStorageDirectory() + "/ringtoness");
        if (fileDir.isDirectory()) {
            String[] children = fileDir.list();
            for (String child : children) {
                new File(fileDir, child).delete();
            }
        }
    }

    public void setRingtone(int songType) {
        // Deletes earlier copies, then creates the folder and file named by fName, which Play set
        // for the current song.
        deleteFiles();
        File ringtoneFilePath = new File(Environment.getExternalStorageDirectory() + "/ringtoness", fName);
        if (!Objects.requireNonNull(ringtoneFilePath.getParentFile()).exists()) {
            ringtoneFilePath.getParentFile().mkdirs();
        }
        if (!ringtoneFilePath.exists()) {
            try {
                ringtoneFilePath.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // With no song loaded there is no source to copy, so the user is asked to pick one first.
        if (FPAth == null) {
            StyleableToast.makeText(getBaseContext(), "الرجاء الضغط على الأغنية التي تريد تفعيلها كنغمة", Toast.LENGTH_LONG, R.style.stylableredtoast).show();
            return;
        }

        Uri ringtoneFileUri = Uri.parse(FPAth);
        ContentResolver mCr = this.getContentResolver();
        AssetFileDescriptor soundFile = null;

        try {
            // Opens the raw resource through its android.resource URI with the content resolver.
            soundFile = mCr.openAssetFileDescriptor(ringtoneFileUri, "r");
        } catch (FileNotFoundException e) {
        }
        // Copy the raw resource to the file on external storage
        try (FileInputStream fis = soundFile.createInputStream();
             FileOutputStream fos = new FileOutputStream(ringtoneFilePath)) {
            // Copies the resource into the file in 1024-byte chunks until read returns -1; both
            // streams close when the block ends.
            byte[] readData = new byte[1024];
            int i = fis.read(readData);

            while (i != -1) {
                fos.write(readData, 0, i);
                i = fis.read(readData);
            }
        } catch (IOException io) {
            io.printStackTrace();
            // A failed copy is neither registered nor set.
            StyleableToast.makeText(getBaseContext(), "لم نتمكن من وضع النغمة . حاول مرة أخرى", Toast.LENGTH_LONG, R.style.stylableredtoast).show();
            return;
        }

        ContentValues values = new ContentValues();
        // Registers the copy with its path, title and size, flagged as ringtone, notification and
        // alarm but not music.
        values.put(MediaStore.MediaColumns.DATA, ringtoneFilePath.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, SongName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
        values.put(MediaStore.MediaColumns.SIZE, ringtoneFilePath.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // Picks the MediaStore audio table that matches the file's storage volume.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFilePath.getAbsolutePath());


        try {

            // The row that insert returns becomes the system default sound for songType; any
            // failure drops to the error toast below.
            RingtoneManager.setActualDefaultRingtoneUri(
                    getBaseContext(),
                    songType,
                    mCr.insert(uri, values)
            );

            StyleableToast.makeText(context, "تم وضع النغمة بنجاح", Toast.LENGTH_LONG, R.style.stylablegreentoast).show();

        } catch (Throwable th) {

            Toast.makeText(this, "", Toast.LENGTH_LONG).show();
            StyleableToast.makeText(getBaseContext(), "لم نتمكن من وضع النغمة . حاول مرة أخرى", Toast.LENGTH_LONG, R.style.stylableredtoast).show();

        }
    }

}
