/*
 * Application subclass whose onCreate runs before any activity. It stores itself for getInstance,
 * starts the Mobile Ads SDK with an empty completion callback, registers a low-importance
 * notification channel with vibration off, and initialises OneSignal with the app id from string
 * resources.
 */
package com.teldalor.jannatsongs;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

public class Coordinator extends Application {
    public static final String TAG = Coordinator.class.getSimpleName();

    /**
     * Id the channel is registered under; code that posts notifications to this channel must use
     * the same string.
     */
    public static final String CHANNEL_ID = "exampleServiceChannel";
    private static Coordinator mInstance;
    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        MobileAds.initialize(this, initializationStatus -> {
        });
        createNotificationChannel();
        initialOneSignal();

    }

    private void createNotificationChannel() {
        // Notification channels exist only from Android O on; older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Example Service Channel",
                    NotificationManager.IMPORTANCE_LOW
            );
            serviceChannel.enableVibration(false);

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }
    private void initialOneSignal() {
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.ONESIGNAL_APP_ID));
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized Coordinator getInstance() {
        return mInstance;
    }
}
