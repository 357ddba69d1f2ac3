/*
 * Shows one downloadable item described by the launching intent's extras: its name, image and up
 * to three version buttons, each tied to a link. onCreate first checks for a connected network;
 * with one it fills the screen through runcode and loads a randomly chosen banner, otherwise it
 * shows a blocking dialog whose Refresh button calls runcode once a network connects. The first
 * two buttons copy their link and pass it to GuideActivity, while the third opens its link in an
 * outside app. A static counter shared by every instance rotates the background drawables from
 * visit to visit.
 */
package com.evralor.download;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.squareup.picasso.Picasso;

import java.util.Objects;
import java.util.Random;

public class FileActivity extends AppCompatActivity {
    /**
     * Shared by every FileActivity instance for the life of the process; each runcode call reads
     * and advances it twice, so its value picks the drawable used next.
     */
    static int backgroundIndex=0;
    Drawable background1, background2, background3;
    ImageView fileImage,infoIcon;
    private AdView adView;
    /**
     * Filled from the intent extras in runcode; a download button is shown only when both its LINK
     * and VRSN value are non-blank.
     */
    String NAME,IMG,LINK1,VRSN1,LINK2,VRSN2,LINK3,VRSN3;
    Intent i1,i2,i3;
    /**
     * Set only by shownetworkdialog, so the Refresh handler's delayed close can reach the dialog.
     */
    AlertDialog alertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 on, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_file);
        // The banner is only built in this branch; the dialog's retry calls runcode alone, so an
        // activity that started offline shows its content without a banner.
        if (isWorkingInternetPersent()){
            runcode();
            // nextInt(length) returns 0 to length-1, so with three ids each is picked one time in
            // three; the array needs at least one id, as nextInt(0) throws.
            String[] bannerarray = getResources().getStringArray(R.array.bannerads_random);
            Random random = new Random();
            int index = random.nextInt(bannerarray.length);
            String bannerid = bannerarray[index];
            adView = new AdView(this, bannerid, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_file);
            adContainer.addView(adView);
            // All four callbacks are empty, so load errors and clicks get no handling here.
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
        }else{
            shownetworkdialog();
        }
    }

    /**
     * Binds the views and fills them from the extras; it runs from onCreate and again from the
     * Refresh handler, and each call advances backgroundIndex and may write the first-show flag.
     */
    private void runcode(){
        fileImage=findViewById(R.id.fileimg);
        TextView nameText=findViewById(R.id.filetxt);
        Button Download1=findViewById(R.id.download1);
        Button Download2=findViewById(R.id.download2);
        Button Download3=findViewById(R.id.download3);
        TextView noUpdateText=findViewById(R.id.noupdate);
        TextView downloadHeading=findViewById(R.id.downloadrom);
        background1 = ResourcesCompat.getDrawable(this.getResources(), R.drawable.background1, null);
        background2 = ResourcesCompat.getDrawable(this.getResources(), R.drawable.background2, null);
        background3 = ResourcesCompat.getDrawable(this.getResources(), R.drawable.background3, null);
        LinearLayout linearLayout = findViewById(R.id.linfileback);
        // Rotate through the three backgrounds, advancing the shared counter each time
        switch (backgroundIndex) {
            case 0:
                Download1.setBackground(background1);
                Download2.setBackground(background1);
                Download3.setBackground(background1);
                backgroundIndex = 1;
                break;
            case 1:
                Download1.setBackground(background2);
                Download2.setBackground(background2);
                Download3.setBackground(background2);
                backgroundIndex = 2;
                break;
            default:
                Download1.setBackground(background3);
                Download2.setBackground(background3);
                Download3.setBackground(background3);
                backgroundIndex = 0;
                break;
        }
        // Runs after the first switch has already advanced the counter, so the layout gets the
        // drawable after the buttons' one: from 0, buttons get background1 and the layout
        // background2, leaving 2; the next visit gives buttons background3 and the layout
        // background1, leaving 1.
        switch (backgroundIndex) {
            case 0:
                linearLayout.setBackground(background1);
                backgroundIndex = 1;
                break;
            case 1:
                linearLayout.setBackground(background2);
                backgroundIndex = 2;
                break;
            default:
                linearLayout.setBackground(background3);
                backgroundIndex = 0;
                break;
        }


        infoIcon=findViewById(R.id.infoimg);
        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showinfodialog();
            }
        });

        // Without a bundle the fields keep whatever values they already held.
        Bundle b=getIntent().getExtras();
        if(b!=null){
            NAME=b.getString("name");
            IMG=b.getString("img");
            LINK1=b.getString("link1");
            VRSN1=b.getString("vrsn1");
            LINK2=b.getString("link2");
            VRSN2=b.getString("vrsn2");
            LINK3=b.getString("link3");
            VRSN3=b.getString("vrsn3");
        }
        nameText.setText(NAME);
        // A blank image string, after trimming, loads the bundled logo instead of a remote image.
        if(IMG.trim().equals("")){
            Picasso.get().load(R.drawable.logo).into(fileImage);
        }
        else {
            Picasso.get().load(IMG).into(fileImage);
        }
        // The version string becomes the button label, so a link without a version, or a version
        // without a link, hides this button.
        if(!LINK1.trim().equals("")&&!VRSN1.trim().equals("")){
            Download1.setText(VRSN1);
            Download1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link goes onto the clipboard before GuideActivity opens, and also
                    // travels in the url extra that GuideActivity reads.
                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("Copied Link", LINK1);
                    myClipboard.setPrimaryClip(myClip);
                    i1 = new Intent(FileActivity.this, GuideActivity.class);
                    i1.putExtra("url", LINK1);
                    startActivity(i1);
                    overridePendingTransition(R.anim.enter,R.anim.exit);
                }
            });
        }
        else {
            Download1.setVisibility(View.GONE);
        }
        if(!LINK2.trim().equals("")&&!VRSN2.trim().equals("")){
            Download2.setText(VRSN2);
            Download2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("Copied Link", LINK2);
                    myClipboard.setPrimaryClip(myClip);
                    i2 = new Intent(FileActivity.this, GuideActivity.class);
                    i2.putExtra("url", LINK2);
                    startActivity(i2);
                    overridePendingTransition(R.anim.enter,R.anim.exit);
                }
            });
        }
        else {
            Download2.setVisibility(View.GONE);
        }
        // Unlike the first two, this button skips the clipboard and GuideActivity and hands its
        // URI to whatever app handles ACTION_VIEW.
        if(!LINK3.trim().equals("")&&!VRSN3.trim().equals("")){
            Download3.setText(VRSN3);
            Download3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    i3=new Intent(Intent.ACTION_VIEW);
                    i3.setData(Uri.parse(LINK3));
                    startActivity(i3);
                    overridePendingTransition(R.anim.enter,R.anim.exit);
                }
            });
        }else {
            Download3.setVisibility(View.GONE);
        }

        // Only links are tested, so the no-update text appears just when all three are blank;
        // links that lack a version hide their buttons while the heading stays visible.
        if(LINK1.trim().equals("")&&LINK2.trim().equals("")&&LINK3.trim().equals("")){
            Download1.setVisibility(View.GONE);
            Download2.setVisibility(View.GONE);
            Download3.setVisibility(View.GONE);
            noUpdateText.setVisibility(View.VISIBLE);
            downloadHeading.setVisibility(View.GONE);
        }


        // The hint shows only while the flag is still at its default true; it is written false
        // right after the hint is shown, not when the user taps it.
        if (getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                .getBoolean("firstshow", true)) {
            TargetView();
            getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit()
                    .putBoolean("firstshow", false).apply();
        }
    }
    /**
     * cancelable(false) keeps a tap outside from dismissing the overlay, so the user has to tap
     * the highlighted info icon.
     */
    private void TargetView(){
        TapTargetView.showFor(this, TapTarget.forView(infoIcon, "Information about ROM Installation", "Click here, and check about installation.")

                .outerCircleColor(R.color.colorAccent)
                .outerCircleAlpha(0.90f)

                .targetCircleColor(R.color.white)

                .titleTextSize(30)
                .titleTextColor(R.color.white)

                .descriptionTextSize(20)
                .descriptionTextColor(R.color.red)

                .textColor(R.color.white)

                .dimColor(R.color.white)
                .textTypeface(Typeface.defaultFromStyle(Typeface.BOLD))

                .drawShadow(true)
                .cancelable(false)

                .tintTarget(false)
                .transparentTarget(true)
                .targetRadius(26), new TapTargetView.Listener() {
            // The default handler dismisses the overlay once the target is tapped.
            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);
            }
        });
    }
    /**
     * Opens a dialog whose WebView shows the bundled info.html from assets with JavaScript on;
     * this dialog is a local, separate from the alertDialog field.
     */
    private void showinfodialog() {
        final ViewGroup parent = findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.info, parent, false);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setView(view);
        final android.app.AlertDialog alertDialog = builder.create();
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();

        WebView webView = view.findViewById(R.id.infoweb);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("file:///android_asset/info.html");
    }
    /**
     * Returns true as soon as any listed network is CONNECTED, and false when the manager is
     * unavailable or none is; it checks link state, not whether a remote host answers.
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
    /**
     * The dialog is not cancelable, so back cannot close it and only a successful Refresh gets
     * past it.
     */
    private void shownetworkdialog(){
        final ViewGroup parent = findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.networkconnection, parent, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        alertDialog = builder.create();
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
                // With still no connection the button only replays its animation and the dialog
                // stays open for another try.
                if(!isWorkingInternetPersent()){
                    refresh.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.refresh_button);
                    refresh.startAnimation(animation);
                }else {
                    // On success the spinner replaces the button, runcode fills the screen behind
                    // the dialog, and the dialog is cancelled 1000 ms later.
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
    /**
     * super finishes the activity; overridePendingTransition then swaps in the back animations for
     * that exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    protected void onDestroy() {
        // adView is null when onCreate took the offline path, since only the online branch creates
        // it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
