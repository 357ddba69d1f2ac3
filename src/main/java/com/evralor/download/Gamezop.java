/*
 * Hosts a remote games page in a WebView with zoom controls and JavaScript on, hiding the loading
 * spinner after a fixed delay. Back presses open an exit dialog instead of closing; its two
 * buttons close either the dialog or the activity shortly after their tap animation starts.
 */
package com.evralor.download;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class Gamezop extends AppCompatActivity {
    /**
     * Used by the exit dialog's buttons; onCreate posts its spinner timer through a separate local
     * Handler.
     */
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamezop);
        WebView webView=findViewById(R.id.gamezopweb);
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings=webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID");
        final ProgressBar progressBar=findViewById(R.id.gameprogress);
        Handler handler=new Handler();
        // The spinner hides 3000 ms after onCreate whether or not the page has finished loading.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        },3000);
    }
    /**
     * Shares its simple name with the platform class, so the unqualified WebViewClient in onCreate
     * means this one; deferring to super lets the WebView load each link itself instead of handing
     * it to another app.
     */
    static class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
    private void showexitdialog(){
        final ViewGroup parent = findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.exit2, parent, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        Button yes=view.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "yes" keeps the activity open; the 50 ms delay lets the tap animation start
                // before the dialog closes.
                Animation animation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.refresh_button);
                yes.startAnimation(animation);
                handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertDialog.cancel();
                    }
                },50);
            }
        });
        // Unlike yes, no ends the activity, again 50 ms after the tap.
        Button no=view.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.refresh_button);
                no.startAnimation(animation);
                handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },50);
            }
        });
    }

    /**
     * Replaces the default back behaviour, so back never closes this screen directly; only the
     * dialog's no button finishes it.
     */
    @Override
    public void onBackPressed() {
        showexitdialog();
    }
}
