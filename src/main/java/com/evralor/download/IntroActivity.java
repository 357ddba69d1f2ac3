/*
 * Steps through three fixed intro pages with one button: position indexes the items list, each
 * click advances it and redraws, and the click past the last page records completion, opens
 * AskActivity with the enter and exit animations and finishes itself so Back cannot return here.
 */
package com.evralor.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the intro pages one after another. After the last one it stores "done" in the "intro"
 * prefs, which SplashScreen reads to skip the intro on the next start.
 */
public class IntroActivity extends AppCompatActivity {
    List<FullViewItem> items = new ArrayList<>();
    /**
     * Index of the page on screen; starts at the first item and only grows.
     */
    int position = 0;
    ImageView screenImg;
    TextView title, description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        screenImg = findViewById(R.id.introimg);
        title = findViewById(R.id.introtitle);
        description = findViewById(R.id.introdesc);
        items.add(new FullViewItem("Find your device", "Pick your phone from the device list.", R.drawable.intro1));
        items.add(new FullViewItem("Get the ROM", "Choose a version and copy its download link.", R.drawable.intro2));
        items.add(new FullViewItem("Install it", "Follow the install guide step by step.", R.drawable.intro3));
        showItem();

        Button next = findViewById(R.id.intronext);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With three items, clicks one and two show pages two and three; click three makes
                // position 3, equal to the size, and leaves.
                position++;
                if (position < items.size()) {
                    showItem();
                } else {
                    // apply writes to disk asynchronously, but the in-memory preferences hold the
                    // value at once, so a later read in this process sees it.
                    getSharedPreferences("intro", Activity.MODE_PRIVATE).edit()
                            .putString("done", "done").apply();
                    startActivity(new Intent(IntroActivity.this, AskActivity.class));
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }
            }
        });
    }

    /**
     * Callers must keep position below items.size(), or get throws.
     */
    private void showItem() {
        FullViewItem item = items.get(position);
        screenImg.setImageResource(item.getScreenImg());
        title.setText(item.getTitle());
        description.setText(item.getDescription());
    }
}
