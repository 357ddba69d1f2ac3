/*
 * Opens the game portal from list row 4 and checks its web view setup, the progress view that is
 * hidden after loading time passes, and the Back prompt in which yes keeps the portal open and no
 * lets it finish.
 */
package com.evralor.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GamezopTest {
    @Test
    public void portalLoadsAndBackAsksBeforeLeaving() throws Exception {
        Activity portal = UserSteps.open(UserSteps.deviceList(), 4);
        WebView web = portal.findViewById(R.id.gamezopweb);
        assertEquals("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, portal.findViewById(R.id.gameprogress).getVisibility());
        // The progress view must be gone after three seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, portal.findViewById(R.id.gameprogress).getVisibility());

        portal.onBackPressed();
        Dialog stay = ShadowDialog.getLatestDialog();
        stay.findViewById(R.id.yes).performClick();
        // 100 ms lets the dismiss and anything posted by the click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(stay.isShowing());
        assertFalse(portal.isFinishing());

        portal.onBackPressed();
        // A second Back shows a new dialog, so the latest one is fetched again.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(portal.isFinishing());
    }
}
