/*
 * Shows one template ad from the mediation SDK, which renders its own layout into a container
 * inside a centered modal dialog built here. loadAd checks the config, creates the template loader
 * and calls its onCreate, and builds the dialog on the UI thread. One second later it requests an
 * ad rendered into the dialog's template_container. A successful load stores the first ad and sets
 * isReady, and showAd then asks the ad to render and shows the dialog. A dismissal, a render
 * failure and an error all route through onAdDismissed, which hides the dialog, clears isReady and
 * reports completion.
 */
package com.welvalia.simaoaggregate.simaomi;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.MutableLiveData;

import com.welvalia.spfan.SimaoAggregate;
import com.welvalia.spfan.SimaoPlatformInterstitialAdapter;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

public class SimaoMiNativeTemplateInterstitialAdapter extends SimaoPlatformInterstitialAdapter {

    /**
     * Holds the first ad of the latest successful load, set through LiveData.setValue, so the load
     * callback must run on the main thread.
     */
    private final MutableLiveData<MMTemplateAd> mAd = new MutableLiveData<>();
    private Dialog mAdDialog;
    private ViewGroup mAdViewContainer;
    private MMAdTemplate mAdTemplate;
    private boolean isReady = false;

    @Override
    public void loadAd() {
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty()
                || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }

        // onCreate is called right after construction and before any load.
        mAdTemplate = new MMAdTemplate(getContainerActivity().getApplication(), getConfig().zoneId);
        mAdTemplate.onCreate();
        getContainerActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdDialog = new Dialog(getContainerActivity(), R.style.native_insert_dialog);
                mAdDialog.setCancelable(false);
                // The dialog is 384 dp wide, centered, and as tall as its content.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dp2px(getContainerActivity(), 384), ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                mAdDialog.setContentView(View.inflate(getContainerActivity(), R.layout.native_template_interstitial_ad_layout, null), layoutParams);
                // This container is the render target passed to the SDK, so this block must have
                // run before the delayed load reads the field.
                mAdViewContainer = mAdDialog.findViewById(R.id.template_container);
            }
        });
        // The no-argument Handler needs a Looper on the calling thread; the load starts one second
        // after the dialog block was posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initLoadInterstitial(mAdViewContainer);
            }
        }, 1000);
    }

    @Override
    public void showAd() {
        try {
            MMTemplateAd ad = mAd.getValue();
            // Without a loaded ad the show is reported as skipped at once and no dialog appears.
            if (ad == null) {
                getDelegate().onSkipped(this);
                return;
            }

            // The listener is passed with the render request, so render callbacks are routed from
            // the start.
            ad.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdRenderFailed() {
                    onAdDismissed();
                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClicked() {
                    getDelegate().onClicked(SimaoMiNativeTemplateInterstitialAdapter.this);
                }

                @Override
                public void onAdDismissed() {
                    // Render failures and errors end the show here too, as a completion.
                    mAdDialog.dismiss();
                    isReady = false;
                    getDelegate().onComplete(SimaoMiNativeTemplateInterstitialAdapter.this);
                }

                @Override
                public void onError(MMAdError mmAdError) {
                    onAdDismissed();
                }
            });
            // The dialog is shown after the render request; any exception from here or above,
            // including a dialog dropped by unload, is reported as a skip.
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
     * Dismisses and drops the dialog and clears isReady; the stored ad stays in mAd.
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
     * Sizes the request at 1080 by 1920 and hands over the render container. A load error is
     * reported as the external code followed directly by the message text, with no separator, and
     * a null or empty list becomes PlatformAdFailed. An exception while starting the load is only
     * printed.
     */
    private void initLoadInterstitial(ViewGroup container) {
        try {
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.setTemplateContainer(container);
            mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
                @Override public void onTemplateAdLoadError(MMAdError error) {
                    getDelegate().onFailToReceiveAd(SimaoMiNativeTemplateInterstitialAdapter.this, SimaoAggregate.ErrorType.PlatformAdFailed, error.externalErrorCode + error.errorMessage);
                }

                @Override public void onTemplateAdLoaded(List<MMTemplateAd> ads) {
                    if (ads != null && !ads.isEmpty()) {
                        mAd.setValue(ads.get(0));
                        getDelegate().onReceiveAd(SimaoMiNativeTemplateInterstitialAdapter.this);
                        isReady = true;
                    } else {
                        getDelegate().onFailToReceiveAd(SimaoMiNativeTemplateInterstitialAdapter.this, SimaoAggregate.ErrorType.PlatformAdFailed, "MMAdError.LOAD_NO_AD");
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same dp conversion as in the other interstitial adapter: 384 dp at density 3 is 1152 + 0.5,
     * truncated to 1152 px.
     */
    private static int dp2px(Activity activity, float dpValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
