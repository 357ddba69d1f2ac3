package com.evralor.download;

/**
 * Interstitial settings read by PopUpAds. PopUpAds resets AD_COUNT after every call, so with
 * AD_COUNT_SHOW at 1 every call builds a new ad in place of the last one.
 */
public class Constant {
    static boolean isInterstitial = true;
    static int AD_COUNT = 0;
    static int AD_COUNT_SHOW = 1;
}
