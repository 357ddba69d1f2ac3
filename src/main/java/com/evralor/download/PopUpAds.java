/*
 * Shows full-screen interstitial ads through one shared static InterstitialAd. While
 * Constant.isInterstitial is true, ShowInterstitialAds bumps the shared Constant.AD_COUNT. When
 * the count equals Constant.AD_COUNT_SHOW, it builds a fresh ad whose listener shows the ad as
 * soon as it loads. It then calls loadAdd and showInterstitial and resets the counter. loadAdd
 * dereferences mInterstitial directly, so an ad must already have been built by a counter hit
 * before it runs.
 */
package com.evralor.download;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class PopUpAds {

    /**
     * Holds the most recent ad between calls; in this class it is only reassigned when the counter
     * hits its target.
     */
    static InterstitialAd mInterstitial;

    public static void ShowInterstitialAds(final Context context){
        if (Constant.isInterstitial) {
            Constant.AD_COUNT++;
            // The test is equality: if AD_COUNT was 2 and AD_COUNT_SHOW is 3, this call raises it
            // to 3 and builds a new ad, while a count that has already passed the target, such as
            // 4, builds nothing.
            if (Constant.AD_COUNT == Constant.AD_COUNT_SHOW) {

                // The ad that this call replaces is released first.
                if (mInterstitial != null) {
                    mInterstitial.destroy();
                }
                // The ad unit id comes from the R.string.inter resource, read through the
                // application context.
                mInterstitial = new InterstitialAd(context, context.getApplicationContext().getString(R.string.inter));

                // Create listeners for the Interstitial Ad
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                        Log.e("FBAudienceNetwork", "Interstitial ad displayed.");

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Log.e("FBAudienceNetwork", "Interstitial ad dismissed.");

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e("FBAudienceNetwork", "Interstitial ad failed to load: " + adError.getErrorMessage());

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d("FBAudienceNetwork", "Interstitial ad is loaded and ready to be displayed!");
                        // Show the ad
                        if (mInterstitial != null && mInterstitial.isAdLoaded()) {
                            // Display failures are swallowed so that an error inside show cannot
                            // escape the listener.
                            try {
                                mInterstitial.show();
                            } catch (Throwable e) {

                            }
                        }

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.d("FBAudienceNetwork", "Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                        Log.d("FBAudienceNetwork", "Interstitial ad impression logged!");
                    }
                };

                mInterstitial.setAdListener(interstitialAdListener);
                mInterstitial.loadAd();
            }
            // These run on every enabled call, not only on a counter hit, so an ad left loaded by
            // an earlier hit is shown here.
            loadAdd();
            showInterstitial();
            // The counter is cleared after each enabled call, whether or not an ad was built or
            // shown.
            Constant.AD_COUNT = 0;
            // Starts another load whenever the current ad is not ready, so the next call has
            // something to show.
            if (!mInterstitial.isAdLoaded()) {
                try {
                    mInterstitial.loadAd();
                } catch (Throwable e) {

                }
            }
        }
    }

    /**
     * Only requests a load when nothing is loaded yet; exceptions from loadAd are discarded, and
     * load failures surface through the listener's onError log instead.
     */
    public static  void loadAdd(){
        if (!mInterstitial.isAdLoaded()) {
            try {
                mInterstitial.loadAd();
            } catch (Throwable e){

            }
        }
    }

    public static void showInterstitial() {
        // If the ad is loaded, show it; otherwise start loading one.
        if (mInterstitial != null && mInterstitial.isAdLoaded()) {
            try {
                mInterstitial.show();
            } catch (Throwable e){

            }
        } else {
            loadAdd();
        }

    }

}
