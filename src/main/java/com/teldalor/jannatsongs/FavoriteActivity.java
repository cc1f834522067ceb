/*
 * Plays the user's favourite songs from a list read out of FavoriteStorage, with previous and
 * next, three play modes (loop the list, shuffle, repeat one), mute, a search filter and
 * swipe-to-remove. Each track change stops and releases the static MediaPlayer mp, creates a fresh
 * one and calls Play. Play builds a raw resource URI from the song's id and prepares it
 * asynchronously, while mRunnable polls the player every 10 ms to drive the seek bar and time
 * labels. Interstitial ads are timed on handler through static hooks and flags on AdsManager, and
 * a rating prompt is scheduled the same way. The current song can also be copied out and set as
 * ringtone, notification or alarm sound once the needed permissions are granted.
 */
package com.teldalor.jannatsongs;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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

public class FavoriteActivity extends AppCompatActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Static and shared: goNextSong gets the finished player as a parameter but installs the
     * replacement here, and onDestroy releases it and sets it to null.
     */
    public static MediaPlayer mp;
    ImageView RotationIcon;
    public String SongName;
    private ImageButton btn_mute, btn_loop_shuffle, btn_search, btn_pause, btn_play;
    private FrameLayout TitleAnimation;
    private String fPAth;
    public String[] titles;
    LinearLayout container;
    private RecyclerView songsRecyclerview;
    private FavoriteListAdapter favAdapter;
    private FavoriteStorage favoriteStorage;
    Context context;
    FavoriteActivity favoriteActivity;
    View fv;
    ReviewManager manager;
    ReviewInfo reviewInfo;
    RotateAnimation rotate;
    private AudioManager mAudioManager;
    private String filename;
    private String fName = "m1.ogg";
    AdsManager adsManager;
    int playModeIndex = 0;
    boolean isMute = false;
    int muteModeIndex = 0;
    int searchModeIndex = 0;
    private Handler mHandler = new Handler();
    /**
     * Delays in milliseconds before each scheduled ad attempt. adIndex cycles 0, 1, 2, so the
     * first attempt comes after 80 s, the next two after 75 s each, and then the cycle starts
     * again at 80 s.
     */
    int[] mx_ads = {80000, 75000, 75000};
    boolean isActivityVisible = true;
    TextView delayTxt,first,second;
    ValueAnimator animator;
    SeekBar seekBar;
    public TextView tv_song_current_duration, tv_song_total_duration;
    private Handler handler;
    private AdView mAdView;
    /**
     * Position in mRecyclerViewItems of the loaded track. It is a list position, not the song id
     * that Play turns into a resource name.
     */
    int Index = 0;
    /**
     * Play mode read by goNextSong and goPreviousSong. initPlayMode sets it to "off",
     * "repeat_random" or "repeat_one" for playModeIndex 0, 1 and 2.
     */
    String CheckState = "off";
    public List<songsItem> mRecyclerViewItems = new ArrayList<>();
    private int adIndex = 0;
    private Runnable T2showAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The player must exist before Play(Index) further down, which calls setDataSource on it
        // directly.
        mp = new MediaPlayer();
        Objects.requireNonNull(getSupportActionBar()).hide();
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Request audio focus for playback
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        favoriteStorage = new FavoriteStorage(this);

        handler = new Handler();
        context = this;
        favoriteActivity = this;
        mAdView = findViewById(R.id.adView);
        // Turns the disc icon once every 20 s around its own centre, repeating forever. Play and
        // play start it, while pause, stop and loss of audio focus clear it.
        rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(20000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        adsManager = new AdsManager();
        // ViewsInit has to run before the swipe helper is attached and before loadData, because
        // both use songsRecyclerview and loadData sets its adapter.
        ViewsInit();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(songsRecyclerview);
        loadData();
        // An empty favorites table, e.g. when the screen is recreated after its last row went,
        // leads home as removing the last favourite does.
        if (mRecyclerViewItems.isEmpty()) {
            StyleableToast.makeText(this, getString(R.string.favorites_empty), Toast.LENGTH_SHORT, R.style.stylableredtoast).show();
            startActivity(new Intent(this, dashboard.class));
            finish();
            return;
        }
        // Index is still 0 here, so the first favourite in storage order starts playing as soon as
        // the screen opens.
        SongName = mRecyclerViewItems.get(Index).getTitle();
        Play(Index);
        rateApp();
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        initAds();
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 0 and 1. Mode 1 shows the action bar that holds the SearchView,
                // and mode 0 hides it again.
                searchModeIndex++;
                if (searchModeIndex > 1)
                    searchModeIndex = 0;
                initsearchMode(searchModeIndex);
            }
        });

        btn_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                muteModeIndex++;
                if (muteModeIndex > 1)
                    muteModeIndex = 0;
                initMuteMode(muteModeIndex);

            }
        });

        btn_loop_shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 0 → 1 → 2 → 0, which initPlayMode maps to loop the list, shuffle and
                // repeat one.
                playModeIndex++;
                if (playModeIndex > 2) {
                    playModeIndex = 0;
                }
                initPlayMode(playModeIndex);
            }
        });
        container = findViewById(R.id.root);
        titles = getResources().getStringArray(R.array.songsNames);
        setDelayView();

    }

    /**
     * Registers the callback AdsManager runs before a delayed ad. It shows delayTxt and starts a 3
     * s countdown that ticks every second, and the timer's onFinish hides the text again.
     */
    private void setDelayView() {
        AdsManager.onShowingDelayView = () -> {
            delayTxt.setVisibility(View.VISIBLE);
            delayTxt.setText(" Show Ad After 3 Seconds ");

            new DelayCountDownTimer(this, 3000, 1000).start();
        };
    }

    /**
     * Schedules the ad cycle on handler. The interstitial is first loaded 25 s after start, and
     * T2showAd fires after mx_ads[adIndex]. If showAds cannot show an ad yet, isShowIntAfterLoad
     * is set so that onResume can force it later. After each ad, onAdFinished resets the click
     * counter, advances adIndex and reposts T2showAd only after removing any pending copy.
     * onRemoveCallBack only cancels the pending copy.
     */
    private void initAds() {
        // initialise interstitial
        handler.postDelayed(() -> AdsManager.loadInterstitialAd(this), 25000);
        T2showAd = () -> {
            if (!showAds(false)) {
                AdsManager.isShowIntAfterLoad = true;
            }
        };
        handler.postDelayed(T2showAd, mx_ads[adIndex]);
        AdsManager.onAdFinished = () -> {
            AdsManager.num_of_click = 0;
            adIndex++;
            // adIndex wraps after the third delay, going 2 → 3 → 0, so the next wait is back to 80
            // s.
            if (adIndex >= 3)
                adIndex = 0;
            // Handler.hasCallbacks exists only from API 29 (Q). Older versions therefore remove
            // the callback unconditionally inside a try.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (handler.hasCallbacks(T2showAd)) {
                    handler.removeCallbacks(T2showAd);
                    handler.removeCallbacks(null);
                }
            } else {
                try {
                    handler.removeCallbacks(T2showAd);
                    handler.removeCallbacks(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            handler.postDelayed(T2showAd, mx_ads[adIndex]);
        };
        AdsManager.onRemoveCallBack = () -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (handler.hasCallbacks(T2showAd)) {
                    handler.removeCallbacks(T2showAd);
                    handler.removeCallbacks(null);
                }
            } else {
                try {
                    handler.removeCallbacks(T2showAd);
                    handler.removeCallbacks(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Drag flags are 0 and onMove returns false, so rows can only be swiped left, never reordered.
     */
    private final ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // This is read before the removal, which the adapter does as for its favIcon. A holder that is already unbound returns NO_POSITION (-1), and
            // get(-1) would then throw.
            int pos = viewHolder.getBindingAdapterPosition();
            // The item is taken before removeItem so its key_id is still at hand for deleting the
            // stored row. The row is deleted by key, not by list position.
            songsItem item = mRecyclerViewItems.get(pos);
            if (direction == ItemTouchHelper.LEFT) {
                favAdapter.removeItem(pos);
                favoriteStorage.remove_fav(item.getKey_id());
                StyleableToast.makeText(context, getString(R.string.remove_from_favorite), Toast.LENGTH_SHORT, R.style.stylableredtoast).show();
            }
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.play_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);

        // getActionView() is used to get an instance of SearchView class
        SearchView searchView = (SearchView) menuItem.getActionView();
        // Every keystroke re-filters the adapter. Returning false from submit lets the SearchView
        // run its default handling as well.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                favAdapter.getFilter().filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Rebuilds mRecyclerViewItems from every favourite row, then creates the adapter and wires up
     * row clicks. Each row's KEY_ID text is kept as the key and also parsed into a zero-based
     * number, so key "5" gives 4. A key that does not parse leaves the number at 0.
     */
    private void loadData() {
        if (mRecyclerViewItems != null) {
            mRecyclerViewItems.clear();
        }
        SQLiteDatabase db = favoriteStorage.getReadableDatabase();
        Cursor results = favoriteStorage.select_all_favorite_list();
        while (results.moveToNext()) {
            try {
                String itemTitle = results.getString(results.getColumnIndex(FavoriteStorage.ITEM_TITLE));
                String itemkey = results.getString(results.getColumnIndex(FavoriteStorage.KEY_ID));
                int itemkeyInt = 0;
                try {
                    itemkeyInt = Integer.parseInt(itemkey) - 1;
                } catch (Exception ignored) {
                }
                mRecyclerViewItems.add(new songsItem(itemTitle, itemkey, itemkeyInt));
            } catch (Throwable e) {
                if (!results.isClosed()) {
                    results.close();
                }
                db.close();
                throw e;
            }
        }
        if (!results.isClosed()) {
            results.close();
        }
        db.close();
        // The adapter is given mRecyclerViewItems itself, the same list that Play and the skip
        // methods index by position.
        favAdapter = new FavoriteListAdapter(this, mRecyclerViewItems);
        songsRecyclerview.setAdapter(favAdapter);
        favAdapter.setOnItemClickListener(new FavoriteListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap counts as an ad click. It then discards the current player completely
                // (stop, reset, release) and plays the tapped position on a fresh MediaPlayer.
                // Pending seek-bar updates are removed first so none of them touch the released
                // player.
                ispause = false;
                RotationIcon.setImageResource(R.drawable.icon2);
                adsManager.showAdsFrmClick(favoriteActivity);
                mHandler.removeCallbacksAndMessages(null);
                mp.stop();
                mp.reset();
                mp.release();
                mp = new MediaPlayer();
                Index = position;
                SongName = mRecyclerViewItems.get(Index).getTitle();
                FavoriteActivity.this.Play(position);
            }
        });

    }

    /**
     * True between onStart and onStop and set false again in onDestroy. Being static, it is shared
     * rather than held per instance.
     */
    static boolean active = false;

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

    /**
     * Records install days and launch counts through RateApp. When its conditions hold and a
     * network is up, the prompt follows 25 s later on handler, whose callbacks onDestroy removes.
     */
    private void rateApp() {
        RateApp.with(this)
                .setInstallDays(1)
                .setLaunchTimes(2)
                .setRemindInterval(1)
                .monitor();
        // Show a dialog if meets conditions
        if (RateApp.with(this).shouldShowRateDialog() && isNetworkAvailable(getApplicationContext())) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRateMessage();
                }
            }, 25000);
        }
    }

    /**
     * Asks the Play review API for a ReviewInfo. On success it launches the in-app flow and clears
     * RateApp's failure count. On failure it adds one to that count, and once the count exceeds 3
     * (the fourth failure onward) it falls back to the local dialog. Below Lollipop the local
     * dialog is used directly.
     */
    private void showRateMessage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager = ReviewManagerFactory.create(FavoriteActivity.this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    reviewInfo = task.getResult();
                    showPlayStoreRateMessage();
                    RateApp.with(FavoriteActivity.this).clearStoreMsgTimes();
                } else {
                    RateApp.with(FavoriteActivity.this).setNotLoadedStoreMsg();
                    if (RateApp.with(FavoriteActivity.this).getNotLoadedStoreMsgTimes() > 3) {
                        showLocalRateMessage();
                    }
                }
            });

        } else {
            showLocalRateMessage();
        }
    }

    private void showPlayStoreRateMessage() {
        // The review flow and its rescheduled reminder happen only while the screen is resumed. If
        // it is paused, this attempt does nothing.
        if (isActivityVisible) {
            RateApp.with(getApplication()).setRemindInterval(3).remindMeLater();
            Task<Void> flow = manager.launchReviewFlow(FavoriteActivity.this, reviewInfo);
            flow.addOnCompleteListener(task -> {
                // Nothing to do once the review flow has finished
            });
        }
    }


    /**
     * Local rating dialog. "Rate" turns the prompt off for the future and opens the store app, or
     * the web store page when no app handles market: links. "Remind me" schedules another reminder
     * and cancels the dialog, and the close icon only cancels it.
     */
    private void showLocalRateMessage() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.rating_dialog);
        TextView yes_btn = dialog.findViewById(R.id.btn_submit);
        TextView remind_btn = dialog.findViewById(R.id.btn_remindMe);
        ImageView exit_btn=dialog.findViewById(R.id.Btn_exit_rate);
        yes_btn.setOnClickListener(v -> {
            RateApp.with(getApplication()).setAgreeShowDialog(false);
            try {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent gotoPlayStore = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(gotoPlayStore);
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                Intent gotoPlayStore = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(gotoPlayStore);
            }
        });
        remind_btn.setOnClickListener(v -> {
            RateApp.with(getApplication()).remindMeLater();
            RateApp.with(getApplication()).setAgreeShowDialog(true);
            dialog.cancel();
        });
        exit_btn.setOnClickListener(v -> {
            dialog.cancel();
        });
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Expects mp to be a new, idle MediaPlayer, because setDataSource is allowed only in the idle
     * state; each caller releases the old player and creates a fresh one first. The resource comes
     * from the song id plus one: id 4 gives currPos 5, resource raw/m5 and ringtone file name
     * ringtoness5. fPAth keeps that URI for setRingtone.
     */
    private void Play(int _index) {
        RotationIcon.startAnimation(rotate);
        int currPos = mRecyclerViewItems.get(_index).getSongID() + 1;
        fName = "ringtoness" + (currPos);// for setting the file Name when set it as a ringTone
        fPAth = "android.resource://" + getPackageName() + "/raw/m" + (currPos); // path of the resources used for setting as ringtone
        filename = "android.resource://" + getPackageName() + "/raw/m" + (currPos);
        TitleAnimation(SongName);
        // Reapplies the mute choice to the new player, since the volume set on the released player
        // does not carry over.
        isMute();
        try {
            mp.setDataSource(this, Uri.parse(filename));
            // Preparation runs asynchronously. Playback, the pause/play button swap and the
            // seek-bar loop start only in onPrepared.
            mp.prepareAsync();
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading ...");
            progressDialog.setCancelable(true);
            Objects.requireNonNull(progressDialog.getWindow()).setGravity(Gravity.CENTER);
            progressDialog.show();
            progressDialog.dismiss();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    btn_pause.setVisibility(View.VISIBLE);
                    btn_play.setVisibility(View.GONE);
                    seekBar = findViewById(R.id.seekbar);
                    mRunnable.run();
                    progressDialog.dismiss();
                }
            });
        } catch (IOException e) {
            // If the resource cannot be opened, the screen closes and a short toast is shown.
            finish();
            Toast.makeText(this, "ملف الأغنية غير موجود حالياً", Toast.LENGTH_SHORT).show();
        }
        mHandler = new Handler();
        // Recreated on every Play. Each run copies the duration and position into the seek bar and
        // labels and re-registers the completion and seek listeners. It then reposts itself every
        // 10 ms on mHandler until its callbacks are removed by a track change, pause, focus loss
        // or destroy.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (mp != null) {
                    int total_duration = mp.getDuration();
                    seekBar.setMax(total_duration);
                    int current_pos = mp.getCurrentPosition();
                    seekBar.setProgress(current_pos);
                    tv_song_current_duration.setText(getTimeString(current_pos));
                    tv_song_total_duration.setText(getTimeString(total_duration));
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // When a track ends, the next one is chosen by the current CheckState
                            // through goNextSong.
                            goNextSong(FavoriteActivity.mp);
                        }
                    });
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Only user drags seek. The loop's own setProgress calls arrive with
                            // fromUser false, so they do not trigger a seek every 10 ms.
                            if (mp != null && fromUser) {
                                mp.seekTo(progress);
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
        mRunnable.run();
    }

    private Runnable mRunnable;

    /**
     * Writes the title into both scrolling views and starts the marquee animator set up in
     * ViewsInit.
     */
    private void TitleAnimation(String title) {
        first.setText(String.valueOf(title));
        second.setText(String.valueOf(title));
        animator.start();

    }

    /**
     * Formats as mm:ss and drops whole hours. For example, 3,725,000 ms leaves 125,000 after the
     * hour remainder, which is 2 min and 5 s, giving "02:05".
     */
    public String getTimeString(long millis) {
        StringBuilder buf = new StringBuilder();
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        buf
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));
        return buf.toString();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int i) {
    }

    public void isMute() {
        // Mute Volume
        if (isMute)
            mp.setVolume(0, 0);
        else
            mp.setVolume(1, 1);
    }

    /**
     * Shared click handler for the previous and next buttons. It clears ispause so that a later
     * audio-focus gain resumes playback.
     */
    public void controlClick(View v) {
        ispause = false;
        switch (v.getId()) {
            case R.id.btn_previous:
                RotationIcon.setImageResource(R.drawable.icon2);
                TitleAnimation.setVisibility(View.VISIBLE);
                goPreviousSong();
                break;
            case R.id.btn_next:
                TitleAnimation.setVisibility(View.VISIBLE);
                RotationIcon.setImageResource(R.drawable.icon2);
                goNextSong(mp);
                break;
        }
    }

    // for the previous Button in the Music Play Activity
    public void goPreviousSong() {
        // repeat_one keeps Index and reloads the same track. In shuffle, a random pick equal to
        // the current index leaves Index as it is, so the same track restarts. In off mode the
        // index steps back one and wraps from 0 to the last item, so with 4 items 0 goes to 3.
        if (CheckState.equals("repeat_one")) {
            SongName = Set_Title(Index);
        }

        if (CheckState.equals("repeat_random")) {
            int index = new Random().nextInt(mRecyclerViewItems.size());
            if (index != Index) {
                Index = index;
                SongName = Set_Title(Index);
            }
        } else if (CheckState.equals("off")) {
            if (Index > 0) {
                Index = Index - 1;
                SongName = Set_Title(Index);
            } else {
                Index = mRecyclerViewItems.size() - 1;
                SongName = Set_Title(Index);
            }
        }
        // Pending seek-bar updates are removed before the release, and the new MediaPlayer is
        // assigned before Play uses it.
        mHandler.removeCallbacksAndMessages(null);
        mp.stop();
        mp.reset();
        mp.release();
        mp = new MediaPlayer();
        Play(Index);
    }

    // for the next Button in the Music Play Activity
    public void goNextSong(MediaPlayer mp) {
        if (CheckState.equals("repeat_one")) {
            SongName = Set_Title(Index);
        } else if (CheckState.equals("repeat_random")) {
            Index = new Random().nextInt(mRecyclerViewItems.size());
            SongName = Set_Title(Index);

        } else if (Index < (mRecyclerViewItems.size() - 1)) {
            Index = Index + 1;
            SongName = Set_Title(Index);
        } else {
            Index = 0;
            SongName = Set_Title(Index);
        }
        mHandler.removeCallbacksAndMessages(null);
        mp.stop();
        mp.reset();
        mp.release();
        FavoriteActivity.mp = new MediaPlayer();
        Play(Index);
    }

    /**
     * Sets SongName itself and also returns the same title.
     */
    private String Set_Title(int index) {
        SongName = mRecyclerViewItems.get(index).getTitle();
        return SongName;
    }

    private void ViewsInit() {
        seekBar = findViewById(R.id.seekbar);
        first = findViewById(R.id.first);
        second = findViewById(R.id.second);
        tv_song_current_duration = findViewById(R.id.tv_song_current_duration);
        tv_song_total_duration = findViewById(R.id.total_duration);
        btn_loop_shuffle = findViewById(R.id.iv_mode);
        btn_loop_shuffle.setImageLevel(0);
        btn_mute = findViewById(R.id.btn_mute);
        btn_mute.setImageLevel(0);
        btn_search = findViewById(R.id.btn_search);
        btn_search.setImageLevel(0);
        btn_pause = findViewById(R.id.btn_pause);
        btn_play = findViewById(R.id.btn_play);
        btn_play.setVisibility(View.VISIBLE);
        delayTxt = findViewById(R.id.delayTxt);
        RotationIcon = findViewById(R.id.rotatingImage);
        btn_pause.setVisibility(View.GONE);
        TitleAnimation = findViewById(R.id.TitleAnimation);
        songsRecyclerview = findViewById(R.id.news_rv);
        songsRecyclerview.setHasFixedSize(true);
        songsRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Drives the title marquee over 15 s as progress goes from 0 to 1. first moves from 0 to
        // its width, while second trails it by exactly one width. For example, at progress 0.5
        // with a width of 400 px, first sits at 200 and second at -200.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(15000L);
        animator.addUpdateListener(animation -> {
            final float progress = (float) animation.getAnimatedValue();
            final float width = first.getWidth();
            final float translationX = width * progress;
            first.setTranslationX(translationX);
            second.setTranslationX(translationX - width);
        });
    }

    /**
     * On Q and later, the active network counts as available if it has a cellular, Wi-Fi or
     * Ethernet transport. Earlier versions check NetworkInfo.isConnected instead. A null context
     * or a missing ConnectivityManager gives false, and every path that does not return true logs
     * before returning false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null)
            return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (networkCapabilities != null)
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return true;
                    }
            } else {
                try {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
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
     * Returns true when an interstitial is loaded and the main screen is visible, whether it shows
     * at once or after the countdown; otherwise it returns false. With isForce set, or with no
     * delay enabled, the ad shows now. With a delay, a call made while the countdown runs just
     * returns true. Otherwise the countdown view starts and, 3.5 s later, the ad shows if the
     * screen is still visible; if not, isShowIntAfterLoad leaves it for onResume.
     */
    public boolean showAds(boolean isForce) {
        if (AdsManager.interstitial != null) {
            if (AdsManager.isMainVisible) {
                if (isForce || !AdsManager.isDelayEn) {
                    AdsManager.isShowIntAfterLoad = false;
                    AdsManager.showInterstitialAd(this);
                    AdsManager.num_of_click = 0;
                } else {
                    if (AdsManager.isShowingDelay) {
                        return true;
                    }
                    AdsManager.isShowingDelay = true;
                    AdsManager.showDelayBeforeAd();
                    new Handler().postDelayed(() -> {
                        AdsManager.isShowingDelay = false;
                        if (AdsManager.isMainVisible) {
                            AdsManager.isShowIntAfterLoad = false;
                            AdsManager.showInterstitialAd(FavoriteActivity.this);
                            AdsManager.num_of_click = 0;

                        } else {
                            AdsManager.isShowIntAfterLoad = true;
                        }
                    }, 3500);
                }
                return true;
            }
        } else {
            // With no ad loaded, one is requested if the network is up. The next scheduled attempt
            // is pushed back to 51 s from now (1 s, then another 50 s).
            if (isNetworkAvailable(this)) {
                AdsManager.loadInterstitialAd(this);
            }
            handler.removeCallbacks(T2showAd);
            handler.removeCallbacks(null);
            handler.postDelayed(() -> handler.postDelayed(T2showAd, 50000), 1000);
        }
        return false;
    }

    /**
     * Gives up audio focus, stops and releases the shared player and sets it to null, unmutes the
     * music stream, and lets AdsManager tear down its own state.
     */
    public void onDestroy() {
        super.onDestroy();
        active = false;
        mAudioManager.abandonAudioFocus(this);
        if (mp != null) {
            if (mp.isPlaying()) mp.stop();
            mp.release();
            mp = null;
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        // The seek bar loop and the ad and rating timers end with the screen.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        AdsManager.onDestroyAdManager();
    }

    /**
     * Instead of leaving, shows an exit dialog. Its buttons are minimise (go to the launcher, with
     * playback left running), exit, back home, and a promoted app taken from BackInAds.
     */
    public void onBackPressed() {
        final Dialog myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.exit_dialog);
        final LinearLayout btn_minimise = myDialog.findViewById(R.id.btn_minimise);
        final LinearLayout btn_exit = myDialog.findViewById(R.id.btn_exit);
        final LinearLayout btn_home = myDialog.findViewById(R.id.btn_home);
        LinearLayout pub_btn = myDialog.findViewById(R.id.pub_btn);
        TextView ads_txt = myDialog.findViewById(R.id.ads_txt_id);
        ImageView ads_img = myDialog.findViewById(R.id.ads_img_id);
        songs_ads ad = new BackInAds().getAd();
        ads_txt.setText(ad.getApp_name());
        ads_img.setImageResource(ad.getApp_icon_id());

        btn_minimise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                myDialog.dismiss();
            }
        });

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StopAndExit pauses and rewinds without releasing the player. The release happens
                // in onDestroy once the activity finishes.
                StopAndExit(v);
                finishAffinity();
                myDialog.dismiss();
                finish();
            }
        });

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FavoriteActivity.this, dashboard.class);
                StopAndExit(v);
                myDialog.dismiss();
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                finish();
            }
        });

        pub_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + ad.getApp_packageName());
                    Intent gotoPlayStore = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(gotoPlayStore);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + ad.getApp_packageName());
                    Intent gotoPlayStore = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(gotoPlayStore);
                }
            }
        });
        Objects.requireNonNull(myDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * Puts the player and UI back to the start position and stops the animations; the player stays
     * prepared.
     */
    private void StopAndExit(View view) {

        btn_play.setVisibility(View.VISIBLE);
        btn_pause.setVisibility(View.GONE);
        mp.pause();
        mp.seekTo(0);
        seekBar.setProgress(0);
        animator.end();
        RotationIcon.clearAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
        AdsManager.isMainVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
        AdsManager.isMainVisible = true;
        // An ad that came due while the screen was paused is shown with isForce, which skips the
        // countdown.
        if (AdsManager.isShowIntAfterLoad) {
            showAds(true);
        }
    }

    /**
     * Maps the mode index to CheckState, confirms the choice with a toast, and sets the button's
     * image level to the same index.
     */
    private void initPlayMode(int mode) {
        switch (mode) {
            case 0:
                CheckState = "off";
                StyleableToast.makeText(this, getString(R.string.mode_loop), Toast.LENGTH_SHORT, R.style.stylablewhitetoast).show();
                break;
            case 1:
                CheckState = "repeat_random";
                StyleableToast.makeText(this, getString(R.string.mode_shuffle), Toast.LENGTH_SHORT, R.style.stylablewhitetoast).show();
                break;
            case 2:
                CheckState = "repeat_one";
                StyleableToast.makeText(this, getString(R.string.mode_one), Toast.LENGTH_SHORT, R.style.stylablewhitetoast).show();
                break;
        }
        btn_loop_shuffle.setImageLevel(mode);
    }

    /**
     * Mode 1 shows the action bar with its search menu and hides the scrolling title. Mode 0
     * reverses both.
     */
    private void initsearchMode(int mode) {
        switch (mode) {
            case 0:
                TitleAnimation.setVisibility(View.VISIBLE);
                Objects.requireNonNull(getSupportActionBar()).hide();
                btn_search.setImageResource(R.drawable.ic_search);
                StyleableToast.makeText(this, getString(R.string.mode_unsearch), Toast.LENGTH_SHORT, R.style.stylablewhitetoast).show();
                return;
            case 1:
                TitleAnimation.setVisibility(View.GONE);
                Objects.requireNonNull(getSupportActionBar()).show();
                btn_search.setImageResource(R.drawable.ic_search_fill);
                StyleableToast.makeText(this, getString(R.string.mode_search), Toast.LENGTH_SHORT, R.style.stylablewhitetoast).show();
                break;
        }
        btn_search.setImageLevel(mode);
    }

    /**
     * Sets the volume on the current player and records isMute, so that Play can reapply it to
     * every new player.
     */
    private void initMuteMode(int mode) {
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
        // Audio-focus gain values are positive, so focus coming back resumes playback unless the
        // user had paused. Loss values are negative; they pause and stop the seek-bar loop without
        // setting ispause, so a later gain resumes.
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
    public void onCompletion(MediaPlayer mp) {
        goNextSong(mp);
    }

    public boolean isClicked = false;

    /**
     * After stop, isClicked makes play show the title again and restart the marquee from its
     * beginning. It then starts the player and reschedules the seek-bar loop that pause or stop
     * removed.
     */
    public void play(View view) {

        if (isClicked) {
            TitleAnimation.setVisibility(View.VISIBLE);
            isClicked = false;
            animator.start();
        }
        animator.resume();
        RotationIcon.setImageResource(R.drawable.icon2);
        RotationIcon.startAnimation(rotate);
        btn_pause.setVisibility(View.VISIBLE);
        btn_play.setVisibility(View.GONE);
        mp.start();
        mHandler.postDelayed(mRunnable, 10);
    }

    /**
     * Set only by pause. Track changes and stop clear it, and onAudioFocusChange reads it.
     */
    public boolean ispause = false;
    public boolean iscompleted = true;

    /**
     * Pausing also counts as an ad opportunity through showAds(false).
     */
    public void pause(View view) {
        ispause = true;
        animator.pause();
        RotationIcon.clearAnimation();
        btn_play.setVisibility(View.VISIBLE);
        btn_pause.setVisibility(View.GONE);
        mp.pause();
        mHandler.removeCallbacksAndMessages(null);
        if (iscompleted) {
            showAds(false);
        }
    }

    /**
     * Pauses and rewinds to 0, hides the title and shows the stopped icon. The player stays
     * prepared, so play starts it again from the beginning.
     */
    public void stop(View view) {
        ispause = false;
        btn_play.setVisibility(View.VISIBLE);
        btn_pause.setVisibility(View.GONE);
        mp.pause();
        mp.seekTo(0);
        seekBar.setProgress(0);
        TitleAnimation.setVisibility(View.GONE);
        isClicked = true;
        RotationIcon.clearAnimation();
        animator.end();
        RotationIcon.setImageResource(R.drawable.icon2_stop);
        if (iscompleted)
            showAds(false);
    }

    /**
     * Below Marshmallow the dialog offers the three tone types straight away. From M on, storage
     * permission comes first (step 1, asked through requestPermission), then the system
     * write-settings grant (step 2, which opens its settings screen). Only with both granted are
     * the type buttons shown. Each type button writes the tone, closes the dialog and offers an
     * ad.
     */
    public void SetRingTone(View view) {
        final Dialog mdialog = new Dialog(this);
        mdialog.setContentView(R.layout.ringtone_dialog);
        TextView permissiontxt = mdialog.findViewById(R.id.txt_ringtone);
        LinearLayout ringlayout = mdialog.findViewById(R.id.tonetype);
        LinearLayout setringbtn = mdialog.findViewById(R.id.ringbtngroup2);
        LinearLayout ring_btn_ok = mdialog.findViewById(R.id.btn_permission);
        LinearLayout btn_call = mdialog.findViewById(R.id.btncall);
        LinearLayout btn_notif = mdialog.findViewById(R.id.btnnotif);
        LinearLayout btn_alarm = mdialog.findViewById(R.id.btnalarm);
        Objects.requireNonNull(mdialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.setCancelable(true);
        mdialog.findViewById(R.id.btn_undonering).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                mdialog.dismiss();
            }
        });

        mdialog.findViewById(R.id.btn_donering).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                mdialog.dismiss();
            }
        });

        // set action for Ring Tone
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissiontxt.setText("إختر نوعية النغمة التي تريد وضعها ");
            ring_btn_ok.setVisibility(View.GONE);
            mdialog.show();
            btn_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRingtone(RingtoneManager.TYPE_RINGTONE);
                    mdialog.dismiss();
                    showAds(false);
                }
            });
            btn_notif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRingtone(RingtoneManager.TYPE_NOTIFICATION);
                    mdialog.dismiss();
                    showAds(false);
                }
            });
            btn_alarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRingtone(RingtoneManager.TYPE_ALARM);
                    mdialog.dismiss();
                    showAds(false);
                }
            });
        } else {
            if (checkPermission()) {
                // Settings.System.canWrite exists only from API 23, which is why it is checked
                // inside the M-and-later branch.
                if (Settings.System.canWrite(this)) {
                    permissiontxt.setText("إختر نوعية النغمة التي تريد وضعها ");
                    ring_btn_ok.setVisibility(View.GONE);
                    mdialog.show();
                    btn_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setRingtone(RingtoneManager.TYPE_RINGTONE);
                            mdialog.dismiss();
                            showAds(false);
                        }
                    });
                    btn_notif.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setRingtone(RingtoneManager.TYPE_NOTIFICATION);
                            mdialog.dismiss();
                            showAds(false);
                        }
                    });
                    btn_alarm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setRingtone(RingtoneManager.TYPE_ALARM);
                            mdialog.dismiss();
                            showAds(false);
                        }
                    });
                } else {
                    permissiontxt.setText("الخطوة 2 من 2 : الآن يجب عليك السماح للتطبيق بتغير نغمات الهاتف");
                    ringlayout.setVisibility(View.GONE);
                    setringbtn.setVisibility(View.GONE);
                    mdialog.show();
                    ring_btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            startActivity(permissionIntent.setData(Uri.parse("package:" + getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            mdialog.dismiss();
                        }
                    });
                }
            } else {
                permissiontxt.setText("الخطوة 1 من 2 : قبل المواصلة يجب عليك الموافقة على حفظ النغمة في ذاكرة الجهاز");
                ringlayout.setVisibility(View.GONE);
                setringbtn.setVisibility(View.GONE);
                mdialog.show();
                ring_btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPermission();
                        mdialog.dismiss();
                    }
                });
            }
        }
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both branches request the same storage permission with request code 1. When the system says
     * a rationale is due, a long toast is shown as well.
     */
    public void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            StyleableToast.makeText(getBaseContext(), "الرجاء تفعيل إذن إمكانية تغيير النغمة من خلال تطبيقنا في الإعدادات التي ستظهر الآن", Toast.LENGTH_LONG, R.style.stylableredtoast).show();

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Empties the ringtoness folder on external storage so that only the newly copied tone stays
     * there. If the folder does not exist, nothing is deleted.
     */
    public static void deleteFiles() {
        File fileDir = new File(Environment.getExternalStorageDirectory() + "/ringtoness");
        if (fileDir.isDirectory())
            for (String child : fileDir.list()) {
                new File(fileDir, child).delete();
            }
    }

    /**
     * Copies the raw resource at fPAth into ringtoness/fName. It then inserts that file into
     * MediaStore, flagged as ringtone, notification and alarm, and makes it the default for the
     * given RingtoneManager type.
     */
    public void setRingtone(int type) {
        deleteFiles();
        File f = new File(Environment.getExternalStorageDirectory() + "/ringtoness", fName);
        if (!Objects.requireNonNull(f.getParentFile()).exists()) {
            f.getParentFile().mkdirs();
        }
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // fPAth stays null until Play has run once. In that case nothing is copied and a red toast
        // asks for a song to be picked.
        if (fPAth == null) {
            StyleableToast.makeText(getBaseContext(), "الرجاء الضغط على الأغنية التي تريد تفعيلها كنغمة", Toast.LENGTH_LONG, R.style.stylableredtoast).show();
        } else {
            Uri uri = Uri.parse(fPAth);
            ContentResolver mCr = getContentResolver();
            AssetFileDescriptor soundFile = null;
            try {
                soundFile = mCr.openAssetFileDescriptor(uri, "r");
            } catch (FileNotFoundException ignored) {
            }
            try (FileInputStream fis = soundFile.createInputStream();
                 FileOutputStream fos = new FileOutputStream(f)) {
                byte[] readData = new byte[1024];
                int i;
                // read returns -1 at the end of the stream. Only the i bytes actually read are
                // written, so the last partial 1 KB chunk is not padded.
                while ((i = fis.read(readData)) != -1) {
                    fos.write(readData, 0, i);
                }
            } catch (IOException io) {
                io.printStackTrace();
                // A failed copy is neither registered nor set.
                StyleableToast.makeText(getBaseContext(), "لم نتمكن من وضع النغمة . حاول مرة أخرى", Toast.LENGTH_LONG, R.style.stylableredtoast).show();
                return;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
            contentValues.put(MediaStore.MediaColumns.TITLE, SongName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
            // Taken after the copy, so SIZE matches the bytes actually written.
            contentValues.put(MediaStore.MediaColumns.SIZE, f.length());
            contentValues.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
            contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            contentValues.put(MediaStore.Audio.Media.IS_ALARM, true);
            contentValues.put(MediaStore.Audio.Media.IS_MUSIC, false);
            try {
                Uri ringtoneUri = mCr.insert(Objects.requireNonNull(MediaStore.Audio.Media.getContentUriForPath(f.getAbsolutePath())), contentValues);
                RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), type, ringtoneUri);
                StyleableToast.makeText(context, "تم وضع النغمة بنجاح", Toast.LENGTH_LONG, R.style.stylablegreentoast).show();
            } catch (Throwable t) {
                Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                StyleableToast.makeText(getBaseContext(), "لم نتمكن من وضع النغمة . حاول مرة أخرى", Toast.LENGTH_LONG, R.style.stylableredtoast).show();

            }

        }

    }

}
