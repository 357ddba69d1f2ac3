/*
 * Follows a user through the app's start: the splash and its 2.5 s timer, the intro pages and the
 * stored flag that later starts skip, then the device list built from devices.json with its item
 * rows, native-ad row and a Picasso-loaded image. Each test begins with empty preferences, so a
 * launch reaches the intro unless a test stores the flag first.
 */
package com.evralor.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    @Test
    public void firstStartShowsSplashThenIntro() throws Exception {
        Activity splash = AppStart.launch();
        assertTrue(splash instanceof SplashScreen);
        assertEquals(Build.MODEL, ((TextView) splash.findViewById(R.id.dvistxt)).getText().toString());
        // Only 2.4 s have passed, short of the splash's 2.5 s, so no next screen has been asked
        // for yet.
        assertNull(AppStart.follow(splash, 2400));

        // 100 ms more reaches 2.5 s; with no intro flag stored the splash asks for IntroActivity
        // and finishes.
        Activity intro = AppStart.follow(splash, 100);
        assertTrue(intro instanceof IntroActivity);
        assertTrue(splash.isFinishing());

        // Back before the 2.5 s destroys the splash, and no screen opens after that.
        Activity left = Robolectric.buildActivity(SplashScreen.class).setup().pause().stop().destroy().get();
        assertNull(AppStart.follow(left, 2500));
    }

    @Test
    public void lastIntroPageStoresDoneAndLaterStartsSkipTheIntro() throws Exception {
        Activity intro = AppStart.follow(AppStart.launch(), 2500);
        TextView title = intro.findViewById(R.id.introtitle);
        String first = title.getText().toString();
        intro.findViewById(R.id.intronext).performClick();
        assertNotEquals(first, title.getText().toString());
        intro.findViewById(R.id.intronext).performClick();
        // After the second click the last page is showing, but nothing has been started yet.
        assertNull(shadowOf(intro).getNextStartedActivity());

        intro.findViewById(R.id.intronext).performClick();
        assertEquals("done", intro.getSharedPreferences("intro", Activity.MODE_PRIVATE).getString("done", ""));
        assertTrue(AppStart.follow(intro, 0) instanceof AskActivity);
        assertTrue(intro.isFinishing());
        // A new launch now reads the flag and goes straight to the list.
        assertTrue(AppStart.follow(AppStart.launch(), 2500) instanceof AskActivity);
    }

    @Test
    public void deviceListShowsTheDataFileRows() throws Exception {
        Activity list = UserSteps.deviceList();
        RecyclerView recyclerView = list.findViewById(R.id.devicelist);
        // Six rows come from devices.json: device rows, a native-ad row at position 2, and rows 4
        // and 5 that open the game portal and the channel.
        assertEquals(6, recyclerView.getAdapter().getItemCount());
        assertEquals("Pixel 7", ((TextView) UserSteps.row(list, 0).findViewById(R.id.txt)).getText().toString());
        assertTrue(recyclerView.findViewHolderForAdapterPosition(0) instanceof RecyclerAdapter.ViewHolder);
        // Rows keep the full width that their layouts declare.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, UserSteps.row(list, 0).getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, UserSteps.row(list, 2).getLayoutParams().width);
        assertTrue(recyclerView.findViewHolderForAdapterPosition(2) instanceof RecyclerAdapter.NativeAdViewHolder);

        // Galaxy S10 has a blank image: Picasso puts the logo's solid colour in the card.
        ImageView image = UserSteps.row(list, 1).findViewById(R.id.img);
        // Picasso decodes off the main thread, so each pass sleeps real time and then runs the
        // main looper for the delivery; 100 passes of 20 ms allow about 2 s.
        for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Pixel (0, 0) is enough because a solid colour fills every pixel the same.
        assertEquals(0xFF00897B, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
    }
}
