/*
 * Shows a splash ad from the mediation SDK over the current activity. loadAd adds a full-screen
 * layout on top of the activity content and, 100 ms later, loads the splash ad into that layout's
 * container, where the SDK displays it as part of loading. The show is therefore reported through
 * onReceiveAd when the ad appears, and showAd does nothing. Completion is gated by canJump
 * together with the activity's onPause and onResume, so that onComplete is not sent while the
 * activity is in the background.
 */
package com.welvalia.simaoaggregate.simaomi;

import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welvalia.spfan.SimaoAggregate;
import com.welvalia.spfan.SimaoPlatformSplashAdapter;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class SimaoMiSplashAdapter extends SimaoPlatformSplashAdapter {

    private MMAdSplash mAdSplash;
    /**
     * False while the activity is paused, and until the first onResume, dismiss or skip; a dismiss
     * or skip that arrives while it is false is deferred to the next onResume.
     */
    private boolean canJump = false;

    @Override
    public void loadAd() {
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty()
                || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }
        // The layout is added over the existing content at full width and height.
        View rootView = LayoutInflater.from(getContainerActivity()).inflate(R.layout.splashad, null);
        getContainerActivity().addContentView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup splashContainer = rootView.findViewById(R.id.splash_ad_container);
        mAdSplash = new MMAdSplash(getContainerActivity(), getConfig().zoneId);
        mAdSplash.onCreate();
        // The request runs on the calling thread's Looper, 100 ms after the view is added.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 广告请求配置
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                adConfig.imageHeight = 1080;
                adConfig.imageWidth = 1920;
                adConfig.viewWidth = 1920;
                adConfig.viewHeight = 1080;
                adConfig.splashAdTimeOut = 1000;
                adConfig.setSplashActivity(getContainerActivity()); // 设置开屏广告的来源Activity
                adConfig.setSplashContainer(splashContainer);  // 设置开屏广告的父布局容器
                adConfig.sloganColor = Color.TRANSPARENT;
                // 请求加载广告
                mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {

                    // Receipt is reported only once the ad is on screen, since loading and showing
                    // are one step here.
                    @Override
                    public void onAdShow() {
                        getDelegate().onReceiveAd(SimaoMiSplashAdapter.this);
                    }

                    @Override
                    public void onAdDismissed() {
                        // Example: the user clicks the ad, the activity pauses (canJump false),
                        // then the ad dismisses, so canJump becomes true and the next onResume
                        // completes. If canJump is already true, completion is immediate.
                        if (canJump) {
                            getDelegate().onComplete(SimaoMiSplashAdapter.this);
                        } else {
                            canJump = true;
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        // Skips pass through the same gate as dismissals.
                        if (canJump) {
                            getDelegate().onComplete(SimaoMiSplashAdapter.this);
                        } else {
                            canJump = true;
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        getDelegate().onClicked(SimaoMiSplashAdapter.this);
                    }

                    @Override
                    public void onError(MMAdError mmAdError) {
                        // 广告加载失败
                        getDelegate().onFailToReceiveAd(SimaoMiSplashAdapter.this, SimaoAggregate.ErrorType.PlatformAdFailed, mmAdError.errorMessage);
                    }
                });
            }
        }, 100);
    }

    /**
     * Always true because the ad shows itself during loadAd, and there is nothing separate to wait
     * for.
     */
    @Override
    public boolean isAdAvailable() {
        return true;
    }

    @Override
    public void showAd() {
        // splash ad is shown on load
    }

    @Override
    public void unload() {

    }

    /**
     * Completes when a dismiss or skip was deferred while paused; either way canJump becomes true,
     * so a later dismiss completes immediately.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (canJump) {
            getDelegate().onComplete(this);
        }
        canJump = true;
    }

    /**
     * Pausing closes the gate, so a dismiss while in the background waits for onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        canJump = false;
    }
}
