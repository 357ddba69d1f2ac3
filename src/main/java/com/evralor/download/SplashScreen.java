/*
 * Shows a full-screen splash with the device model, then after 2500 ms opens IntroActivity or
 * AskActivity and finishes. The choice rests on the "done" string in the private "intro"
 * preferences: an empty or absent value leads to the intro, and any other value leads to
 * AskActivity. The handler is kept in a field so that onDestroy can cancel the pending launch.
 */
package com.evralor.download;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, which fixes the
        // order of these calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        TextView text = findViewById(R.id.dvistxt);
        text.setText(Build.MODEL);

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                SharedPreferences introSharedPreferences  = getSharedPreferences("intro", Activity.MODE_PRIVATE);
                // A missing key returns the "" default, so a first launch is treated like an empty
                // value.
                String introDone = introSharedPreferences.getString("done","");

                if (introDone.equals(""))
                {
                    Intent intent = new Intent(SplashScreen.this, IntroActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);

                }
                else {
                    Intent intent = new Intent(SplashScreen.this, AskActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }

                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return to it.
                finish();
            }
        }, 2500);



    }

    @Override
    protected void onDestroy() {
        // A splash that is left before the 2500 ms opens no screen afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
