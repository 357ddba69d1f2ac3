package com.evralor.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

/** What a user does in the tests: reach the device list after the intro, and tap its rows. */
class UserSteps {
    static Activity deviceList() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("intro", Activity.MODE_PRIVATE)
                .edit().putString("done", "done").commit();
        return AppStart.follow(AppStart.launch(), 2500);
    }

    static View row(Activity list, int position) {
        RecyclerView recyclerView = list.findViewById(R.id.devicelist);
        recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row and starts the activity that the tap asked for. */
    static Activity open(Activity list, int position) throws Exception {
        row(list, position).performClick();
        return AppStart.follow(list, 0);
    }
}
