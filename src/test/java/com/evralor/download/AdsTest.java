/*
 * Exercises the three ad paths (banners on the ROM and guide pages, the interstitial built by
 * PopUpAds, and the native-ad dialog behind a list row) by driving the app through UserSteps and
 * AppStart and advancing the main looper so the SDK's callbacks run.
 */
package com.evralor.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Every request ends in the SDK's onError here: each ad job must take its error branch unharmed. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Advances the main looper's clock by millis and runs every task due in that span, which is
     * how the ad callbacks get delivered.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void romPageAndGuideLoadABannerFromTheList() throws Exception {
        Activity rom = UserSteps.open(UserSteps.deviceList(), 0);
        rom.findViewById(R.id.download1).performClick();
        Activity guide = AppStart.follow(rom, 0);
        for (Activity page : new Activity[]{rom, guide}) {
            LinearLayout banner = page.findViewById(page == rom ? R.id.banner_file : R.id.banner_guide);
            assertEquals(1, banner.getChildCount());
            assertTrue(banner.getChildAt(0) instanceof AdView);
        }
        // After 2 s of looper time the failed banner requests have reported back, and the page
        // title is still the device name.
        idle(2000);
        assertEquals("Pixel 7", ((TextView) rom.findViewById(R.id.filetxt)).getText().toString());
        // A ROM page that is destroyed destroys its banner without harm.
        Robolectric.buildActivity(FileActivity.class, rom.getIntent()).setup().pause().stop().destroy();
    }

    @Test
    public void interstitialIsBuiltLoadedAndTapsStillOpenTheRomPage() throws Exception {
        Activity list = UserSteps.deviceList();
        PopUpAds.ShowInterstitialAds(list);
        InterstitialAd ad = PopUpAds.mInterstitial;
        assertNotNull(ad);
        idle(2000);
        // The request failed, so the stored ad exists but never reports loaded.
        assertFalse(ad.isAdLoaded());
        // A second call while the failed ad is still stored must not throw.
        PopUpAds.ShowInterstitialAds(list);
        idle(2000);

        // About half the taps call PopUpAds; 16 taps all missing it would be a 1 in 65536 chance.
        PopUpAds.mInterstitial = null;
        for (int i = 0; i < 16; i++) {
            assertTrue(UserSteps.open(list, 0) instanceof FileActivity);
        }
        // Non-null only if at least one of the taps went through PopUpAds.
        assertNotNull(PopUpAds.mInterstitial);
    }

    @Test
    public void nativeAdDialogClosesAfterTheSdkError() throws Exception {
        UserSteps.row(UserSteps.deviceList(), 2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // Once the error arrives, the loading text stays, the call-to-action and confetti stay
        // hidden, and only then can the dialog be cancelled.
        idle(2000);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtAdLoading).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnCTA).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.confetti).getVisibility());
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.close_dialog).performClick();
        assertFalse(dialog.isShowing());
    }
}
