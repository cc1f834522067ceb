package com.teldalor.jannatsongs;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.github.muddz.styleabletoast.StyleableToast;

/**
 * The home screen: opens the song list or the favourites, each after a cached interstitial.
 */
public class dashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Loaded on creation so that an ad may already be cached when a button is tapped.
        AdsManager.loadInterstitialAd(this);
        findViewById(R.id.btn_songs).setOnClickListener(v -> open(MainActivity.class));
        findViewById(R.id.btn_favorites).setOnClickListener(v -> {
            // FavoriteActivity plays its first song at once, so it can't open on an empty list.
            Cursor favorites = new FavoriteStorage(this).select_all_favorite_list();
            boolean empty = favorites.getCount() == 0;
            // Closed before branching, so neither path leaves the cursor open.
            favorites.close();
            if (empty) {
                StyleableToast.makeText(this, getString(R.string.favorites_empty), Toast.LENGTH_SHORT, R.style.stylableredtoast).show();
            } else {
                open(FavoriteActivity.class);
            }
        });
    }

    private void open(Class<?> screen) {
        // The screen opens inside the callback, only once the interstitial has been dealt with.
        AdsManager.showInterstitialAdForSp(this, () -> {
            startActivity(new Intent(this, screen));
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            // Finished, so back from the opened screen doesn't return here.
            finish();
        });
    }
}
