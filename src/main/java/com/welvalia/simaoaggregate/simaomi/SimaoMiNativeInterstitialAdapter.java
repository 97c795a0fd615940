/*
 * Shows one native feed ad from the mediation SDK inside a centered modal dialog that the adapter
 * lays out itself, and reports results to the aggregator's delegate. loadAd checks the config and
 * gets a feed loader for the zone. It then builds the dialog on the UI thread and, one second
 * later, requests a single ad, which is kept in mAd while isReady turns true. showAd binds that
 * ad's text and images to the dialog's views and shows it. The close button or an ad error then
 * dismisses the dialog, clears isReady and reports completion.
 */
package com.welvalia.simaoaggregate.simaomi;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.welvalia.spfan.SimaoAggregate;
import com.welvalia.spfan.SimaoPlatformInterstitialAdapter;
import com.bumptech.glide.Glide;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;

public class SimaoMiNativeInterstitialAdapter extends SimaoPlatformInterstitialAdapter {

    /**
     * Created in loadAd's UI-thread block and read by showAd and the click and error callbacks;
     * unload sets it back to null.
     */
    private Dialog mAdDialog;
    private ViewGroup mAdViewContainer;
    private ViewGroup mAdContent;
    /**
     * Holds the single ad from the latest successful load; LiveData.setValue throws off the main
     * thread, so the load callback must arrive there.
     */
    private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<>();
    private MMAdFeed mmAdFeed;
    /**
     * True only from a successful load until a close, an ad error while shown, or unload;
     * isAdAvailable returns it.
     */
    private boolean isReady = false;

    @Override
    public void loadAd() {
        // Both the app id and the zone id must be non-empty, though only the zone id is used
        // below; otherwise the delegate hears AdZoneIdEmpty and nothing is built or requested.
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty()
        || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }

        mmAdFeed = SimaoPlatformMi.instance().initAdFeed(getContainerActivity().getApplication(), getConfig().zoneId);
        // Views must be built on the UI thread. The dialog is not cancelable, so the back key does
        // not close it, and the close button and ad errors are the only ways out.
        getContainerActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdDialog = new Dialog(getContainerActivity(), R.style.native_insert_dialog);
                mAdDialog.setCancelable(false);
                // The dialog is 290 dp wide, converted by dp2px, and as tall as its content.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dp2px(getContainerActivity(), 290), ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                mAdDialog.setContentView(View.inflate(getContainerActivity(), R.layout.zg_native_interstitial_ad_big_layout, null), layoutParams);
            }
        });
        // The no-argument Handler binds to the calling thread's Looper, so loadAd must be called
        // on a thread that has one; the request runs one second after the dialog block was posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initLoadInterstitial();
            }
        }, 1000);
    }

    /**
     * This needs a loaded ad and the dialog from loadAd. Any exception, such as a missing ad, is
     * printed and reported as a skip.
     */
    @Override
    public void showAd() {
        try {
            // The container is handed to the SDK as the ad's root view, and the content view is
            // the only clickable view registered.
            mAdViewContainer = mAdDialog.findViewById(R.id.zg_native_interstitial_ad_layout);
            mAdContent = mAdDialog.findViewById(R.id.zg_native_interstitial_ad_linearlayout_big);
            List<View> views = new ArrayList<>();
            views.add(mAdContent);
            MMFeedAd mmFeedAd = mAd.getValue();
            // An SDK error while the ad is shown ends the show the same way the close button does:
            // completion, dismissal and isReady cleared.
            mmFeedAd.registerView(getContainerActivity(), mAdViewContainer, mAdContent, views, null, new FrameLayout.LayoutParams(0, 0), new MMFeedAd.FeedAdInteractionListener() {
                @Override
                public void onAdClicked(MMFeedAd mmFeedAd) {
                    getDelegate().onClicked(SimaoMiNativeInterstitialAdapter.this);
                }

                @Override
                public void onAdShown(MMFeedAd mmFeedAd) {

                }

                @Override
                public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                    getDelegate().onComplete(SimaoMiNativeInterstitialAdapter.this);
                    mAdDialog.dismiss();
                    isReady = false;
                }
            }, null);

            TextView title = mAdDialog.findViewById(R.id.zg_native_interstitial_ad_title_big);
            TextView subtitle = mAdDialog.findViewById(R.id.zg_native_interstitial_ad_des_big);
            title.setText(mmFeedAd.getTitle());
            subtitle.setText(mmFeedAd.getDescription());
            ImageView logoView = mAdDialog.findViewById(R.id.zg_native_interstitial_ad_logo_img_big);
            // The logo, the icon and the main image are each optional; Glide loads the icon and
            // images asynchronously into their views.
            if (mmFeedAd.getAdLogo() != null) {
                logoView.setImageBitmap(mmFeedAd.getAdLogo());
            }
            ImageView icon = mAdDialog.findViewById(R.id.zg_native_interstitial_ad_icon_big);
            ImageView mainView = mAdDialog.findViewById(R.id.zg_native_interstitial_ad_img_big);
            ImageView close = mAdDialog.findViewById(R.id.zg_native_interstitial_ad_close_big);
            if (mmFeedAd.getIcon() != null) {
                Glide.with(getContainerActivity()).load(mmFeedAd.getIcon().getUrl()).into(icon);
            }
            // Only the first image of the list is shown; a null list would throw here and end in
            // the catch as a skip.
            if (mmFeedAd.getImageList().size() > 0) {
                Glide.with(getContainerActivity()).load(mmFeedAd.getImageList().get(0).getUrl()).into(mainView);
            }
            // Closing clears isReady before dismissing, so a delegate that checks isAdAvailable
            // inside onComplete already sees no ad.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isReady = false;
                    mAdDialog.dismiss();
                    getDelegate().onComplete(SimaoMiNativeInterstitialAdapter.this);
                }
            });
            ShimmerLayout shimmerLayout = mAdDialog.findViewById(R.id.zg_native_interstitial_ad_shimerlayout_big);
            // The shimmer wraps the call-to-action button, whose label is "Download now" for
            // interaction type 1 and "View details" for any other type.
            shimmerLayout.startShimmerAnimation();
            // interaction type 1: download ad
            if (mmFeedAd.getInteractionType() == 1) {
                TextView button = shimmerLayout.findViewById(R.id.zg_native_interstitial_ad_but_big);
                button.setText("立即下载");
            } else {
                TextView button = shimmerLayout.findViewById(R.id.zg_native_interstitial_ad_but_big);
                button.setText("查看详情");
            }
            // The dialog is shown last, after every view has been bound.
            mAdDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            getDelegate().onSkipped(this);
        }
    }

    @Override
    public boolean isAdAvailable() {
        return isReady;
    }

    /**
     * This dismisses and drops the dialog, and the ad is no longer ready. loadAd builds a new
     * dialog.
     */
    @Override
    public void unload() {
        if (mAdDialog != null) {
            mAdDialog.dismiss();
            mAdDialog = null;
        }
        isReady = false;
    }

    /**
     * Requests exactly one ad with a 240 by 240 image. A load error, or a null or empty list,
     * becomes PlatformAdFailed. Otherwise the first ad is stored, isReady is set and the delegate
     * is told, in that order. An exception while starting the request is only printed, and the
     * delegate then hears nothing.
     */
    private void initLoadInterstitial() {
        try {
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.imageWidth = 240;
            adConfig.imageHeight = 240;
            adConfig.adCount = 1;
            mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
                @Override public void onFeedAdLoadError(MMAdError error) {
                    getDelegate().onFailToReceiveAd(SimaoMiNativeInterstitialAdapter.this, SimaoAggregate.ErrorType.PlatformAdFailed, error.errorMessage);
                }

                @Override public void onFeedAdLoaded(List<MMFeedAd> ads) {
                    if (ads == null || ads.size() == 0) {
                        isReady = false;
                        getDelegate().onFailToReceiveAd(SimaoMiNativeInterstitialAdapter.this, SimaoAggregate.ErrorType.PlatformAdFailed, "MMAdError.LOAD_NO_AD");
                        return;
                    }

                    isReady = true;
                    mAd.setValue(ads.get(0));
                    getDelegate().onReceiveAd(SimaoMiNativeInterstitialAdapter.this);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 290 dp at density 2.75 gives 797.5 +
     * 0.5 = 798 px.
     */
    private static int dp2px(Activity activity, float dpValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
