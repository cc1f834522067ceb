/*
 * Keeps interstitial and native ad state for the whole app in static fields, so every activity
 * shares one cached interstitial, one native list and the same flags. Loading goes through
 * loadInterstitialAd and loadNtvAds. Showing goes through showInterstitialAd, showAdsFrmClick or
 * showInterstitialAdForSp, and each of them clears the cached interstitial once the ad closes or
 * fails, so a new load can start. Screens hook in through the public static listener fields, which
 * are called around shows and when native results arrive. onDestroyAdManager resets most of this
 * state and destroys the native ads.
 */
package com.teldalor.jannatsongs;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {
    /**
     * Number of ads asked of AdLoader per native batch, both on the first load and on each retry.
     */
    private static final int NUMBER_OF_ADS = 4;
    /**
     * Static, so it is shared by every instance: each loadNtvAds call replaces it, and
     * onDestroyAdManager sets it to null.
     */
    private static List<NativeAd> mNativeAds;

    private AdLoader adLoader;

    /**
     * Show throttle: false for 30 seconds after each interstitial show, and showInterstitialAd
     * does nothing while it is false.
     */
    public static boolean isShowAd = true;
    public static InterstitialAd interstitial;
    public static boolean isMainVisible = true;
    /**
     * When true, a load that finishes while isMainVisible is true is shown at once; every show
     * path sets it back to false.
     */
    public static boolean isShowIntAfterLoad;
    /**
     * True while the 4-second wait in showAdsFrmClick runs, so further taps in that window are
     * dropped.
     */
    public static boolean isShowingDelay;
    public static boolean isBnrLoaded;
    public static boolean isDelayEn;
    public static int num_of_click;
    /**
     * Stops a second interstitial load from starting while one is still in flight.
     */
    public static boolean isIntLoading;

    /**
     * Native retries used since the last onDestroyAdManager; the retry check stops them at 2.
     */
    private static int loadNativeFailed;
    /**
     * A first failure sets it to 1 and retries, and a second sets it to 2, which stops the retries
     * and resets it to 0, so each failure streak gets one retry; a success also resets it.
     */
    private static int numOfTrialInt;

    //初始化事件监听
    public static OnShowingDelayView onShowingDelayView;
    public static OnNtvAdFinishLoaded onNtvAdFinishLoaded;
    public static OnAdFinished onAdFinished;
    public static OnRemoveCallBack onRemoveCallBack;

    //监听本机Ad加载的接口
    public interface OnNtvAdFinishLoaded {
        void onNtvAdFinishLoadedListener(List<NativeAd> mNativeAdList);
    }

    //界面延迟监听
    public interface OnShowingDelayView {
        void onShowingDelayViewListener();
    }

    //关闭广告监听
    public interface OnAdFinished {
        void onAdFinishListener();
    }

    //删除回调侦听器
    public interface OnRemoveCallBack {
        void onRemoveCallBackListener();
    }

    //传递列表通知侦听器
    private static void notifyListNtvLoaded() {
        if (onNtvAdFinishLoaded != null) onNtvAdFinishLoaded.onNtvAdFinishLoadedListener(mNativeAds);
    }

    //调用OnAdFinish侦听器
    private static void makeOnAdFinishListener() {
        if (onAdFinished != null) onAdFinished.onAdFinishListener();
    }

    //调用OnRemoveCallBack侦听器
    private static void makeOnRemoveCallBackListener() {
        if (onRemoveCallBack != null) onRemoveCallBack.onRemoveCallBackListener();
    }

    //加载插页式广告方法
    public static void loadInterstitialAd(Activity activity) {
        // At most one cached ad and one pending load at a time; a call while either exists does
        // nothing.
        if (interstitial == null && !isIntLoading) {
            isIntLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, activity.getString(R.string.admob_interstitial), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    isIntLoading = false;
                    interstitial = interstitialAd;
                    numOfTrialInt = 0;
                    // Lets a show request that found no ad, and so only started this load, take
                    // effect once the load ends.
                    if (isShowIntAfterLoad && isMainVisible) {
                        Log.d("isShowIntAfterLoadADSMG", "isMainVisible true");
                        showInterstitialAd(activity);
                    }else {
                        Log.d("isShowIntAfterLoadAP", "false");
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    isIntLoading = false;
                    interstitial = null;
                    // The retry waits 5 seconds on a Handler for the calling thread's looper, and
                    // it is skipped when MainActivity.isNetworkAvailable reports no network.
                    if (MainActivity.isNetworkAvailable(activity)) {
                        new Handler().postDelayed(() -> {
                            numOfTrialInt++;
                            if (numOfTrialInt < 2) {
                                loadInterstitialAd(activity);
                            } else {
                                numOfTrialInt = 0;
                            }
                        }, 5000);
                    }
                }
            });
        }
    }

    //展示插页广告的方法：来自活动可以出现插页
    public static void showInterstitialAd(Activity activity) {
        // With no ad this only starts a load, and the ad is shown later only if isShowIntAfterLoad
        // is set.
        if (interstitial == null) {
            loadInterstitialAd(activity);
        } else if (isShowAd) {
            // Set before show, so both dismissal and failure drop the used ad, start the next load
            // and fire onAdFinished.
            interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    isIntLoading = false;
                    interstitial = null;
                    isShowIntAfterLoad = false;
                    loadInterstitialAd(activity);
                    makeOnAdFinishListener();
                    Log.d("isShowIntAfterLoadAP", "true");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    isIntLoading = false;
                    interstitial = null;
                    isShowIntAfterLoad = false;
                    loadInterstitialAd(activity);
                    makeOnAdFinishListener();
                }
            });
            isShowIntAfterLoad = false;
            isShowAd = false;
            // Any show request in the next 30 seconds is skipped, because isShowAd stays false
            // until this runs.
            new Handler().postDelayed(() -> isShowAd = true, 30000);
            interstitial.show(activity);
        }
    }

    //在BtnClick上显示Ad的方法
    public static void showAdsFrmClick(Activity activity) {
        // Nothing happens unless an ad is already cached and the main screen is visible; this path
        // never starts a load.
        if (interstitial != null && isMainVisible) {
            if (!isDelayEn) {
                makeOnRemoveCallBackListener();
                num_of_click = 0;
                isShowIntAfterLoad = false;
                showInterstitialAd(activity);
            } else {
                if (isShowingDelay) {
                    return;
                }
                // Shows the delay view first; 4 seconds later the ad is shown only if the main
                // screen is still visible.
                isShowingDelay = true;
                showDelayBeforeAd();
                new Handler().postDelayed(() -> {
                    isShowingDelay = false;
                    if (isMainVisible) {
                        makeOnRemoveCallBackListener();
                        num_of_click = 0;
                        isShowIntAfterLoad = false;
                        showInterstitialAd(activity);
                    }
                }, 4000);
            }
        }
    }

    //展示延迟视图的方法
    public static void showDelayBeforeAd() {
        if (onShowingDelayView != null) onShowingDelayView.onShowingDelayViewListener();
    }

    //本机Ads方法
    public void loadNtvAds(Activity activity) {
        mNativeAds = new ArrayList<>();
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.ad_unit_id));
        // Runs once per delivered ad; adLoader is read inside, and build has assigned it by the
        // time ads arrive.
        adLoader = builder.forNativeAd(ad -> {
            if (activity.isDestroyed()) {
                ad.destroy();
                return;
            }
            mNativeAds.add(ad);
            // The list is passed on only when the loader is no longer loading, that is after the
            // last ad of the batch.
            if (!adLoader.isLoading()) {
                notifyListNtvLoaded();
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // An answer after onDestroyAdManager dropped the list is ignored.
                if (mNativeAds == null) {
                    return;
                }
                // A batch that ends with at least one ad still notifies; an empty one is retried
                // only when the network is up and fewer than 2 retries have been used.
                if (!adLoader.isLoading() && mNativeAds.size() > 0) {
                    notifyListNtvLoaded();
                } else {
                    if (MainActivity.isNetworkAvailable(activity)) {
                        if (!adLoader.isLoading() && mNativeAds.size() <= 0) {
                            if (loadNativeFailed < 2) {
                                loadNativeFailed++;
                                adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
                            }
                        }
                    }
                }
            }
        }).build();
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }

    public static void onDestroyAdManager() {
        // Drops the cached interstitial without showing it and destroys every native ad; isShowAd,
        // isShowingDelay and isDelayEn keep their values.
        isIntLoading = false;
        numOfTrialInt = 0;
        isShowIntAfterLoad = false;
        num_of_click = 0;
        interstitial = null;
        if (mNativeAds != null) {
            for (NativeAd ad : mNativeAds) {
                ad.destroy();
            }
            mNativeAds.clear();
            mNativeAds = null;
        }
        loadNativeFailed = 0;
        isBnrLoaded = false;
    }

    //展示插页式广告，结束后回调
    public static void showInterstitialAdForSp(Activity activity, AdDismissSp adDismissSp) {
        // Unlike showInterstitialAd, this ignores the isShowAd throttle and starts no new load;
        // adDismissSp runs at once when no ad is cached, otherwise when the ad closes or fails to
        // show.
        if (interstitial == null) {
            adDismissSp.onAdDismissSp();
        } else {
            interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    isIntLoading = false;
                    interstitial = null;
                    isShowIntAfterLoad = false;
                    Log.d("isShowIntAfterLoadSP", "true");
                    adDismissSp.onAdDismissSp();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    isIntLoading = false;
                    interstitial = null;
                    isShowIntAfterLoad = false;
                    adDismissSp.onAdDismissSp();
                }
            });
            interstitial.show(activity);
        }
    }

    /**
     * Callback for showInterstitialAdForSp, run when the ad step is over, whether or not an ad was
     * shown.
     */
    public interface AdDismissSp {
        void onAdDismissSp();
    }
}
