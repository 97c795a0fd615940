/*
 * On the main looper, reports a taken load error, or puts a placeholder in config.splashContainer,
 * reports shown, and after SHOW_MILLIS removes it and reports dismissed.
 */
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

/** Stand-in for the Mi ad SDK's splash ad: see MMAdSdk. It shows a placeholder for three seconds. */
public class MMAdSplash {

    public static final long SHOW_MILLIS = 3000;

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdSkip();

        void onAdClicked();

        void onError(MMAdError error);
    }

    private final Activity mActivity;
    private final String mZoneId;

    public MMAdSplash(Activity activity, String zoneId) {
        mActivity = activity;
        mZoneId = zoneId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        final MMAdError error = MMAdSdk.takeLoadError();
        MMAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                final View ad = MMAdSdk.placeholder(mActivity, "Mi splash ad " + mZoneId);
                config.splashContainer.addView(ad);
                listener.onAdShow();
                MMAdSdk.post(new Runnable() {
                    @Override
                    public void run() {
                        config.splashContainer.removeView(ad);
                        listener.onAdDismissed();
                    }
                }, SHOW_MILLIS);
            }
        }, 0);
    }
}
