/*
 * Checks the ROM page that a device row opens and the guide page behind its buttons: the extras
 * handed over from the list, which of the three download buttons appear, what each one does, the
 * one-time tour, and the retry dialog that holds both pages while the device is offline. Pages are
 * reached through UserSteps and AppStart, and offline state is faked by replacing the shadow
 * connectivity manager's network infos.
 */
package com.evralor.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.getkeepsafe.taptargetview.TapTargetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RomPageTest {
    /**
     * First download link of the Pixel 7 row, reused wherever the copy flow is checked.
     */
    private static final String STABLE = "https://roms.example.com/pixel7/stable.zip";

    private static String clipboard(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Returns the view only when VISIBLE, so a null result means hidden by either GONE or
     * INVISIBLE.
     */
    private static View shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view : null;
    }

    @Test
    public void tappingADeviceOpensItsRomPage() throws Exception {
        Activity rom = UserSteps.open(UserSteps.deviceList(), 0);
        assertTrue(rom instanceof FileActivity);
        Intent intent = rom.getIntent();
        assertEquals("Pixel 7", intent.getStringExtra("name"));
        // The image extra is an android.resource URI to a drawable rather than a web address.
        assertEquals("android.resource://com.evralor.download/drawable/device", intent.getStringExtra("img"));
        assertEquals(STABLE, intent.getStringExtra("link1"));
        assertEquals("Android 15 beta", intent.getStringExtra("vrsn2"));
        assertEquals("https://roms.example.com/pixel7/mirror.zip", intent.getStringExtra("link3"));
        assertEquals("Pixel 7", ((TextView) rom.findViewById(R.id.filetxt)).getText().toString());
    }

    @Test
    public void gameAndTelegramRowsOpenThePortalAndTheChannel() throws Exception {
        Activity list = UserSteps.deviceList();
        // Row 4 starts an activity of the app; row 5 instead asks for an ACTION_VIEW of a web
        // link, so only its intent is inspected, not started.
        assertTrue(UserSteps.open(list, 4) instanceof Gamezop);
        UserSteps.row(list, 5).performClick();
        Intent telegram = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("https://t.me/example_channel", telegram.getDataString());
    }

    @Test
    public void romPageButtonsCopyAndOpenTheirLinks() throws Exception {
        Activity list = UserSteps.deviceList();
        Activity rom = UserSteps.open(list, 0);
        // Buttons are labelled with the version of their link, not the link itself.
        assertEquals("Android 14 stable", ((Button) shown(rom, R.id.download1)).getText().toString());
        assertEquals("Mirror", ((Button) shown(rom, R.id.download3)).getText().toString());
        // With at least one button shown, the downloadrom section is visible and the noupdate view
        // hidden.
        assertTrue(shown(rom, R.id.downloadrom) != null && shown(rom, R.id.noupdate) == null);

        // download1 both copies its link and asks for the guide page, which receives the same link
        // as its url extra.
        rom.findViewById(R.id.download1).performClick();
        assertEquals(STABLE, clipboard(rom));
        Activity guide = AppStart.follow(rom, 0);
        assertEquals(STABLE, guide.getIntent().getStringExtra("url"));

        // download3 opens its link directly through ACTION_VIEW instead of the guide.
        rom.findViewById(R.id.download3).performClick();
        Intent view = shadowOf(rom).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://roms.example.com/pixel7/mirror.zip", view.getDataString());

        // The info icon opens a dialog whose web view shows a bundled asset page.
        rom.findViewById(R.id.infoimg).performClick();
        WebView info = ShadowDialog.getLatestDialog().findViewById(R.id.infoweb);
        assertEquals("file:///android_asset/info.html", shadowOf(info).getLastLoadedUrl());

        rom.onBackPressed();
        assertTrue(rom.isFinishing());
        assertEquals(R.anim.back_enter, shadowOf(rom).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void tourShowsOnTheFirstRomPageOnlyAndBackgroundsRotate() throws Exception {
        Activity list = UserSteps.deviceList();
        Activity first = UserSteps.open(list, 0);
        // Opening row 0 twice gives two separate page instances, the second one after the tour has
        // run once.
        Activity second = UserSteps.open(list, 0);
        assertTrue(hasTour(first.getWindow().getDecorView()));
        assertFalse(hasTour(second.getWindow().getDecorView()));
        // Comparing constant states checks that the two pages use different background drawables,
        // not merely different drawable objects.
        assertNotEquals(first.findViewById(R.id.download1).getBackground().getConstantState(),
                second.findViewById(R.id.download1).getBackground().getConstantState());
    }

    /**
     * Depth-first search of the view tree for a TapTargetView, stopping at the first hit.
     */
    private static boolean hasTour(View view) {
        if (view instanceof TapTargetView) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasTour(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void buttonsShowOnlyForALinkWithAVersion() throws Exception {
        Activity list = UserSteps.deviceList();
        // Galaxy S10: link 2 has no version, link 3 is blank.
        Activity partial = UserSteps.open(list, 1);
        assertEquals("Android 12", ((Button) shown(partial, R.id.download1)).getText().toString());
        // The version-less second link and the blank third link both leave their buttons hidden,
        // yet noupdate stays hidden because one button shows.
        assertTrue(shown(partial, R.id.download2) == null && shown(partial, R.id.download3) == null);
        assertTrue(shown(partial, R.id.noupdate) == null);
        // Redmi Note 8: all links blank though a version is given.
        Activity none = UserSteps.open(list, 3);
        assertTrue(shown(none, R.id.download1) == null && shown(none, R.id.downloadrom) == null);
        // A version alone is not enough: with every link blank no button or downloadrom section
        // shows and noupdate appears.
        assertTrue(shown(none, R.id.noupdate) != null);
    }

    /**
     * Replaces each network info the manager reports with a connected or disconnected one of the
     * same type, so code that checks connectivity sees the chosen state.
     */
    private static void setOnline(Context context, boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            shadowOf(connectivity).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(
                    online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0,
                    true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
    }

    /** Taps refresh offline, then online, and checks the retry dialog at each step. */
    private static void retry(Activity page) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is not cancellable, so Back cannot skip the wait.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.refresh).performClick();
        // Offline, a refresh plus two seconds of looper time leaves the dialog up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(dialog.isShowing());

        setOnline(page, true);
        dialog.findViewById(R.id.refresh).performClick();
        // Online, the dialog does not close at the click itself but within the following second.
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offlinePagesWaitInTheRetryDialogUntilOnline() throws Exception {
        Activity list = UserSteps.deviceList();
        // Going offline before the page opens leaves its title unfilled until the retry succeeds.
        setOnline(list, false);
        Activity rom = UserSteps.open(list, 0);
        assertEquals("", ((TextView) rom.findViewById(R.id.filetxt)).getText().toString());
        retry(rom);
        assertEquals("Pixel 7", ((TextView) rom.findViewById(R.id.filetxt)).getText().toString());
        // The ROM page fills its title after the retry but adds no banner, unlike the guide below.
        assertEquals(0, ((ViewGroup) rom.findViewById(R.id.banner_file)).getChildCount());

        // Offline again, so the guide opened next also starts in the retry dialog.
        setOnline(list, false);
        rom.findViewById(R.id.download1).performClick();
        Activity guide = AppStart.follow(rom, 0);
        WebView steps = guide.findViewById(R.id.instuction);
        // Null means the guide's web view loaded nothing while offline.
        assertEquals(null, shadowOf(steps).getLastLoadedUrl());
        assertEquals(0, ((ViewGroup) guide.findViewById(R.id.banner_guide)).getChildCount());
        retry(guide);
        assertEquals(1, ((ViewGroup) guide.findViewById(R.id.banner_guide)).getChildCount());
        assertEquals("file:///android_asset/instraction.html", shadowOf(steps).getLastLoadedUrl());
    }

    @Test
    public void guideShowsTheStepsAndCopiesTheLink() throws Exception {
        Activity rom = UserSteps.open(UserSteps.deviceList(), 0);
        rom.findViewById(R.id.download2).performClick();
        Activity guide = AppStart.follow(rom, 0);
        assertEquals("file:///android_asset/instraction.html",
                shadowOf((WebView) guide.findViewById(R.id.instuction)).getLastLoadedUrl());
        ((ClipboardManager) guide.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
        guide.findViewById(R.id.copylink).performClick();
        // The toast shows the copied link itself; download2 gives the beta link.
        assertEquals("https://roms.example.com/pixel7/beta.zip", ShadowToast.getTextOfLatestToast());
        assertEquals("https://roms.example.com/pixel7/beta.zip", clipboard(guide));
    }
}
