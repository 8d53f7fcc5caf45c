/*
 * Keeps one lazily created helper that owns a single Facebook interstitial. init must run first,
 * because loading needs the stored context. showInterstitialAd shows a loaded ad or runs the
 * listener at once. The ad listener's dismissal callback runs the caller's listener exactly once
 * and, if asked, starts the next load.
 */
package com.movie.free.movplayer;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Holds the one interstitial ad of the app. BeginActivity hands it the application context, which
 * loads the first ad; each screen then shows the ad that is ready, if any.
 */
public class InterstitialUtils {
    /**
     * Created on first request and never replaced.
     */
    private static InterstitialUtils shareInstance;
    /**
     * Null until init runs; loadInterstitialAd needs it to build the ad and read the placement id.
     */
    private Context context;
    private InterstitialAd interstitialAd;
    /**
     * Set only while a shown ad is open; cleared after it runs so that a later dismissal does not
     * call it again.
     */
    private AdCloseListener adCloseListener;
    /**
     * Whether the next ad is loaded once the shown one is dismissed.
     */
    private boolean reload;

    public static InterstitialUtils getShareInstance() {
        if (shareInstance == null) {
            shareInstance = new InterstitialUtils();
        }
        return shareInstance;
    }

    public void init(Context context) {
        this.context = context;
        loadInterstitialAd();
    }

    /**
     * Starts loading an ad unless one is ready. A failed load leaves no ad ready.
     */
    public void loadInterstitialAd() {
        // A loaded ad is kept as is, so repeated calls don't throw away an ad that is ready.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            return;
        }
        // The old ad, failed or still loading, is destroyed before it is replaced so it doesn't
        // keep running.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(context, context.getString(R.string.interstitial_placement_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Runs the caller's continuation, then forgets it, so each show triggers it at
                // most once.
                if (adCloseListener != null) {
                    adCloseListener.onInterstitialDismissed();
                    adCloseListener = null;
                }
                // Uses the flag from the latest showInterstitialAd call, so the caller decides
                // whether the next ad is fetched.
                if (reload) {
                    loadInterstitialAd();
                }
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            // Nothing runs on a load error, so the caller learns of the failure only by the
            // instant listener call at the next show.
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Shows the ready ad and calls listener when it is dismissed, or calls listener at once when
     * no ad is ready.
     */
    public void showInterstitialAd(AdCloseListener listener, boolean reload) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            adCloseListener = listener;
            // Stored only when an ad is actually shown, since only the dismissal callback reads
            // it.
            this.reload = reload;
            interstitialAd.show();
        } else {
            // With no loaded ad the caller is never blocked: its next step runs right away and
            // reload is ignored.
            listener.onInterstitialDismissed();
        }
    }

    /**
     * Callers put the step that must follow the ad here, such as opening the next screen.
     */
    public interface AdCloseListener {
        void onInterstitialDismissed();
    }
}
