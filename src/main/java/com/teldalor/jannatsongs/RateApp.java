/*
 * Decides whether a rating prompt is due, from a launch count, an install time and a remind time
 * kept in the "rate_app" preferences. The caller sets the three thresholds with the chained
 * setters, calls monitor() once per launch, and then asks shouldShowRateDialog(). remindMeLater()
 * restarts the waiting interval and setAgreeShowDialog(false) turns the prompt off for good. The
 * thresholds live only in memory on the single instance, while all counts and times live in the
 * preferences. A second counter tracks store messages and can be increased, read or cleared.
 */
package com.teldalor.jannatsongs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Decides when to ask for a rating. Its state lives in the app's SharedPreferences, so it lasts
 * across launches; the rules are set by the caller on every launch.
 */
public class RateApp {
    private static final String PREFS = "rate_app";
    private static final String INSTALL_DATE = "install_date";
    private static final String LAUNCH_TIMES = "launch_times";
    private static final String REMIND_DATE = "remind_date";
    private static final String AGREE_SHOW_DIALOG = "agree_show_dialog";
    private static final String STORE_MSG_TIMES = "store_msg_times";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static RateApp singleton;
    private final Context context;
    private int installDays;
    private int launchTimes;
    /**
     * The thresholds start at 0, and a threshold of 0 lets its condition pass at once.
     */
    private int remindInterval;

    private RateApp(Context context) {
        this.context = context;
    }

    public static synchronized RateApp with(Context context) {
        Context app = context.getApplicationContext();
        // Holding the application context keeps no screen alive; a new instance starts with
        // thresholds of 0 until the setters run again.
        if (singleton == null || singleton.context != app) {
            singleton = new RateApp(app);
        }
        return singleton;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public RateApp setInstallDays(int installDays) {
        this.installDays = installDays;
        return this;
    }

    public RateApp setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    public RateApp setRemindInterval(int remindInterval) {
        this.remindInterval = remindInterval;
        return this;
    }

    /**
     * Records the install date on the first launch and counts this launch.
     */
    public void monitor() {
        SharedPreferences.Editor editor = prefs().edit();
        // The install time is written only when absent, so later launches keep the first one.
        if (!prefs().contains(INSTALL_DATE)) {
            editor.putLong(INSTALL_DATE, System.currentTimeMillis());
        }
        // The install time and the new count go out together in one asynchronous apply.
        editor.putInt(LAUNCH_TIMES, prefs().getInt(LAUNCH_TIMES, 0) + 1).apply();
    }

    public boolean shouldShowRateDialog() {
        // All four conditions must hold. With launchTimes 5, installDays 3 and remindInterval 2,
        // the fifth launch on day 3 passes when no remind time is stored, since the default of 0
        // is long past.
        return prefs().getBoolean(AGREE_SHOW_DIALOG, true)
                && prefs().getInt(LAUNCH_TIMES, 0) >= launchTimes
                && isOverDays(prefs().getLong(INSTALL_DATE, 0), installDays)
                && isOverDays(prefs().getLong(REMIND_DATE, 0), remindInterval);
    }

    private static boolean isOverDays(long since, int days) {
        // DAY_MILLIS is a long, so days is widened before multiplying and the product does not
        // overflow int; 3 days gives 259200000 ms.
        return System.currentTimeMillis() - since >= days * DAY_MILLIS;
    }

    public void remindMeLater() {
        prefs().edit().putLong(REMIND_DATE, System.currentTimeMillis()).apply();
    }

    public void setAgreeShowDialog(boolean agree) {
        prefs().edit().putBoolean(AGREE_SHOW_DIALOG, agree).apply();
    }

    public void setNotLoadedStoreMsg() {
        // Adds one to the stored count each call; clearStoreMsgTimes puts it back to 0.
        prefs().edit().putInt(STORE_MSG_TIMES, getNotLoadedStoreMsgTimes() + 1).apply();
    }

    public int getNotLoadedStoreMsgTimes() {
        return prefs().getInt(STORE_MSG_TIMES, 0);
    }

    public void clearStoreMsgTimes() {
        prefs().edit().putInt(STORE_MSG_TIMES, 0).apply();
    }
}
