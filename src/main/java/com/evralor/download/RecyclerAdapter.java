/*
 * Binds a list of Devicemodel rows into a RecyclerView as two kinds of items. getItemViewType
 * marks a row whose image field is "ads" as a native-ad slot and every other row as a device card.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder wires each kind. Depending
 * on its name, a device card's click opens a game portal, a Telegram channel, or FileActivity with
 * the row's details, the last sometimes after an interstitial. A click on an ad slot opens a
 * dialog that loads a native ad into itself.
 */
package com.evralor.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference; size and items are read on every adapter call, so changes to the list
     * need a matching notify call.
     */
    private List<Devicemodel> devicemodels;
    /**
     * Used for fonts, intents and dialogs, and cast to Activity when a plain device card is
     * clicked.
     */
    private Context context;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int DEVICE = 0;
    private static final int NATIVE_AD = 1;

    RecyclerAdapter(Context context, List<Devicemodel> devicemodels) {
        this.devicemodels = devicemodels;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == DEVICE) {
            // The parent resolves the layout_ attributes on item_card's top view.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
            return new ViewHolder(v);
        } else if (viewType == NATIVE_AD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ads, parent, false);
            return new NativeAdViewHolder(v);
        }
        // Reached only for a view type other than the two codes, which getItemViewType does not
        // return.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Branches on holder class; this matches the row type because onCreateViewHolder makes a
        // ViewHolder only for DEVICE.
        if (holder instanceof ViewHolder) {
            ViewHolder gridViewHolder = ((ViewHolder) holder);
            final Devicemodel device = devicemodels.get(position);
            Typeface face = ResourcesCompat.getFont(context, R.font.medium);
            gridViewHolder.dvc_name.setTypeface(face);
            gridViewHolder.dvc_name.setText(device.getDvc_name());
            // One Random per bind, captured by that card's click listener.
            final Random random = new Random();

            // A blank or whitespace-only image string falls back to the bundled logo; trim is
            // called directly, so the field must be non-null.
            if (device.dvc_img.trim().equals("")) {
                Picasso.get().load(R.drawable.logo).into(gridViewHolder.dvc_img);
            } else {
                Picasso.get().load(device.getDvc_img()).into(gridViewHolder.dvc_img);
            }

            // Names are compared after trimming and case-sensitively, so " Game " opens the portal
            // but "game" takes the default branch.
            if (device.dvc_name.trim().equals("Game")) {
                gridViewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPortal();
                    }
                });

            } else if (device.dvc_name.trim().equals("Telegram")) {
                gridViewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        telegram();
                    }
                });
            } else {
                gridViewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // nextInt(100) yields 0 to 99, half of them even, so about half of the
                        // clicks reach ShowInterstitialAds, which itself builds an ad only on its
                        // counter hit.
                        if (random.nextInt(100) % 2 == 0) {
                            PopUpAds.ShowInterstitialAds(context);
                        }

                        // The row's three link and version pairs travel under the keys link1/vrsn1
                        // to link3/vrsn3, next to name and img.
                        Intent intent = new Intent(context, FileActivity.class);
                        intent.putExtra("name", device.getDvc_name());
                        intent.putExtra("img", device.getDvc_img());
                        //Sub Item 1
                        intent.putExtra("link1", device.getDvc_link1());
                        intent.putExtra("vrsn1", device.getDvc_vrsn1());
                        //Sub Item 2
                        intent.putExtra("link2", device.getDvc_link2());
                        intent.putExtra("vrsn2", device.getDvc_vrsn2());
                        //Sub Item 3
                        intent.putExtra("link3", device.getDvc_link3());
                        intent.putExtra("vrsn3", device.getDvc_vrsn3());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The slide transition needs the Activity cast, so this listener requires
                        // the adapter's context to be an Activity.
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
                    }
                });

            }
        } else if (holder instanceof NativeAdViewHolder) {
            NativeAdViewHolder adViewHolder = ((NativeAdViewHolder) holder);
            adViewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The lookup runs under the clicked item view; its result only serves as a
                    // parent for resolving layout params, since inflate is told not to attach.
                    final ViewGroup nullParent = view.findViewById(android.R.id.content);

                    final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_gift, nullParent, false);

                    AlertDialog.Builder adb = new AlertDialog.Builder(context);
                    adb.setView(dialogView);

                    final AlertDialog alertDialog = adb.create();
                    // A transparent window background leaves only dialog_gift's own drawing
                    // visible.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    // The dialog starts non-cancelable, and the close button has no listener yet,
                    // so the user cannot dismiss it until the ad either loads or fails.
                    alertDialog.setCancelable(false);
                    alertDialog.show();

                    final ImageView btnClose = dialogView.findViewById(R.id.close_dialog);
                    final AdIconView adIconView = dialogView.findViewById(R.id.adIconView);
                    final TextView tvAdTitle = dialogView.findViewById(R.id.tvAdTitle);
                    final TextView tvAdBody = dialogView.findViewById(R.id.tvAdBody);
                    final Button btnCTA = dialogView.findViewById(R.id.btnCTA);
                    final LinearLayout adChoicesContainer = dialogView.findViewById(R.id.adChoicesContainer);
                    final MediaView mediaView = dialogView.findViewById(R.id.mediaView);
                    final TextView sponsorLabel = dialogView.findViewById(R.id.sponsored_label);
                    final TextView txtAdLoading = dialogView.findViewById(R.id.txtAdLoading);
                    final LottieAnimationView confetti = dialogView.findViewById(R.id.confetti);

                    // Each click creates its own NativeAd from the R.string.natives unit id, tied
                    // to this dialog alone.
                    final NativeAd nativeAd = new NativeAd(context, context.getString(R.string.natives));
                    // However the dialog closes, its ad is released with it.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            nativeAd.destroy();
                        }
                    });
                    nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // On failure, the loading text stays visible, the button and confetti
                            // are hidden, and closing is enabled so the user is not stuck.
                            txtAdLoading.setVisibility(View.VISIBLE);
                            btnCTA.setVisibility(View.GONE);
                            confetti.setVisibility(View.GONE);
                            alertDialog.setCancelable(true);
                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.cancel();
                                }
                            });
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Ad loaded callback
                            txtAdLoading.setVisibility(View.GONE);
                            btnCTA.setVisibility(View.VISIBLE);
                            tvAdTitle.setText(nativeAd.getAdvertiserName());
                            tvAdBody.setText(nativeAd.getAdBodyText());
                            btnCTA.setText(nativeAd.getAdCallToAction());
                            sponsorLabel.setText(nativeAd.getSponsoredTranslation());
                            // Clearing first keeps exactly one AdChoicesView in the container.
                            adChoicesContainer.removeAllViews();
                            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                            adChoicesContainer.addView(adChoicesView);
                            confetti.setVisibility(View.GONE);

                            // Only the call-to-action button and the media view are registered as
                            // clickable, so the title and body do not open the ad.
                            List<View> clickableViews = new ArrayList<>();
                            clickableViews.add(btnCTA);
                            clickableViews.add(mediaView);

                            // Registers the whole dialog view for interaction tracking, with
                            // mediaView and adIconView as the ad's media and icon targets.
                            nativeAd.registerViewForInteraction(dialogView, mediaView, adIconView, clickableViews);

                            // Closing is enabled only after every field has been filled.
                            alertDialog.setCancelable(true);
                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.cancel();
                                }
                            });
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                            alertDialog.setCancelable(true);
                        }


                    });
                    // The listener is attached before this call, so the load result reaches it.
                    nativeAd.loadAd();

                }
            });
        }

    }

    /**
     * Starts Gamezop with NEW_TASK, which lets this launch work from a non-Activity context.
     */
    private void openPortal() {
        Intent intent = new Intent(context, Gamezop.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Hands the channel URI to whichever installed app handles ACTION_VIEW for it.
     */
    private void telegram() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("https://t.me/example_channel"));
        context.startActivity(intent);
    }


    @Override
    public int getItemViewType(int position) {
        // Exact, case-sensitive match: a row whose image is "ads" gives NATIVE_AD (1), while "" or
        // an image address gives DEVICE (0).
        if (devicemodels.get(position).getDvc_img().equals("ads")) {
            return NATIVE_AD;
        }
        return DEVICE;
    }

    @Override
    public int getItemCount() {
        return devicemodels.size();
    }


    /**
     * Caches the device card's views from item_card; relativeLayout is the click target set in
     * onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dvc_name;
        private ImageView dvc_img;
        LinearLayout linearLayout;
        RelativeLayout relativeLayout;

        ViewHolder(View item) {
            super(item);
            dvc_name = item.findViewById(R.id.txt);
            dvc_img = item.findViewById(R.id.img);
            relativeLayout = item.findViewById(R.id.mob_item_id);
            linearLayout = item.findViewById(R.id.backgroundlin);
        }
    }

    /**
     * Looks up the same ids as ViewHolder, but in native_ads; binding uses relativeLayout as the
     * click target that opens the ad dialog.
     */
    static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        TextView dvc_name;
        ImageView dvc_img;
        LinearLayout linearLayout;
        RelativeLayout relativeLayout;

        NativeAdViewHolder(View item) {
            super(item);
            dvc_name = item.findViewById(R.id.txt);
            dvc_img = item.findViewById(R.id.img);
            relativeLayout = item.findViewById(R.id.mob_item_id);
            linearLayout = item.findViewById(R.id.backgroundlin);
        }
    }
}
