/*
 * showAd clears the container and adds a close strip above a clickable creative; close clears the
 * container again and reports dismissed. A show error is reported on the main looper, not inline.
 */
package com.xiaomi.ad.mediation.template;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

/**
 * Stand-in for the Mi ad SDK's template ad: see MMAdSdk. It renders a placeholder with a close
 * control, or reports a test's show error once the show has begun.
 */
public class MMTemplateAd {

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onError(MMAdError error);
    }

    private final String mZoneId;
    private final ViewGroup mContainer;

    MMTemplateAd(String zoneId, ViewGroup container) {
        mZoneId = zoneId;
        mContainer = container;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        final MMAdError error = MMAdSdk.takeShowError();
        if (error != null) {
            MMAdSdk.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error);
                }
            }, 0);
            return;
        }
        LinearLayout ad = new LinearLayout(mContainer.getContext());
        ad.setOrientation(LinearLayout.VERTICAL);
        TextView close = MMAdSdk.placeholder(mContainer.getContext(), "关闭");
        close.setMinHeight(0);
        close.setBackgroundColor(0xFF424242);
        TextView creative = MMAdSdk.placeholder(mContainer.getContext(), "Mi template ad " + mZoneId);
        ad.addView(close);
        ad.addView(creative);
        creative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContainer.removeAllViews();
                listener.onAdDismissed();
            }
        });
        mContainer.removeAllViews();
        mContainer.addView(ad);
        listener.onAdShow();
    }
}
