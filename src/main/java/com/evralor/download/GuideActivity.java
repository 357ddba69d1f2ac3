/*
 * Shows bundled installation instructions with a Copy Link button for the URL passed in by the
 * caller, plus a randomly chosen banner. onCreate fills the screen through runcode only when some
 * network reports CONNECTED; otherwise it shows a blocking dialog whose Refresh button runs
 * runcode once a connection appears and closes the dialog a second later.
 */
package com.evralor.download;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.Objects;
import java.util.Random;

public class GuideActivity extends AppCompatActivity {
    Button copylink;
    WebView instructions;
    /**
     * Taken from the url extra; stays null when the activity starts without extras.
     */
    String URL;
    private AdView adView;
    /**
     * Assigned only by shownetworkdialog so the delayed close in its Refresh handler can reach it.
     */
    AlertDialog alertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        if(isWorkingInternetPersent()){
            runcode();
        }else{
            shownetworkdialog();
        }
    }

    /**
     * Builds the banner before reading the extras and loading the instructions, so each call, the
     * Refresh one included, creates and loads an AdView into the banner_guide container.
     */
    private void runcode(){
        String[] bannerarray = getResources().getStringArray(R.array.bannerads_random);
        Random random = new Random();
        // nextInt(length) yields 0 to length-1, so the array needs at least one id or the call
        // throws.
        int index = random.nextInt(bannerarray.length);
        String bannerid = bannerarray[index];
        adView = new AdView(this, bannerid, AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_guide);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();

        Bundle b=getIntent().getExtras();
        if(b!=null){
            URL=b.getString("url");
        }
        copylink=findViewById(R.id.copylink);
        instructions=findViewById(R.id.instuction);
        WebSettings webSettings=instructions.getSettings();
        webSettings.setBuiltInZoomControls(false);
        // With a WebViewClient set, links in the instruction page open inside this WebView;
        // JavaScript stays at the WebView default, off.
        instructions.setWebViewClient(new WebViewClient());
        instructions.loadUrl("file:///android_asset/instraction.html");
        // A tap both shows the URL in a short toast and puts it on the clipboard under the label
        // Copied Link.
        copylink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(GuideActivity.this, URL, Toast.LENGTH_SHORT).show();
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("Copied Link", URL);
                myClipboard.setPrimaryClip(myClip);
            }
        });
    }
    /**
     * True once any listed network is CONNECTED, false if the manager is missing or none is; a
     * connected link does not prove a remote host is reachable.
     */
    public boolean isWorkingInternetPersent() {
        ConnectivityManager conectivityManager = (ConnectivityManager)
                getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conectivityManager != null) {
            NetworkInfo[] netInfoArray = conectivityManager.getAllNetworkInfo();
            for (NetworkInfo netInfo : netInfoArray) {
                if (netInfo.getState() == NetworkInfo.State.CONNECTED)
                    return true;
            }
        }
        return false;
    }
    private void shownetworkdialog(){
        final ViewGroup parent = findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.networkconnection, parent, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        alertDialog = builder.create();
        // Not cancelable, so back cannot close it; only a successful Refresh does.
        alertDialog.setCancelable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        final Button refresh = view.findViewById(R.id.refresh);
        final ProgressBar progressBar = view.findViewById(R.id.progress_circular);

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection the button just replays its animation and the dialog stays;
                // with one, the spinner replaces the button, runcode fills the screen and the
                // dialog closes after 1000 ms.
                if(!isWorkingInternetPersent()){
                    refresh.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.refresh_button);
                    refresh.startAnimation(animation);
                }else {
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.refresh_button);
                    refresh.startAnimation(animation);
                    progressBar.setVisibility(View.VISIBLE);
                    refresh.setVisibility(View.INVISIBLE);
                    runcode();
                    if (alertDialog != null) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                alertDialog.cancel();
                            }
                        }, 1000);
                    }
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.back_enter,R.anim.back_exit);
    }
    /**
     * adView is only created inside runcode, so it is null when the offline dialog was never
     * passed.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
