/*
 * Feed ad whose title and description are built from its zone and image size and whose images
 * point at bundled resources; registerView wires each click view and reports shown before it
 * returns.
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

/** Stand-in for the Mi ad SDK's feed ad: see MMAdSdk. Its images are placeholders in stubs/res. */
public class MMFeedAd {

    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdShown(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    private final String mZoneId;
    private final int mImageWidth;
    private final int mImageHeight;

    MMFeedAd(String zoneId, int imageWidth, int imageHeight) {
        mZoneId = zoneId;
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    public String getTitle() {
        return "Mi feed ad " + mZoneId;
    }

    public String getDescription() {
        return "Placeholder creative, " + mImageWidth + "x" + mImageHeight;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public MMAdImage getIcon() {
        return new MMAdImage(MMFeedAd.class.getResource("/mi_feed_icon.png").toString());
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage(MMFeedAd.class.getResource("/mi_feed_image.png").toString()));
    }

    /** 1: a download ad. */
    public int getInteractionType() {
        return 1;
    }

    /** Reports a click for each click view, then that the ad was shown. */
    public void registerView(Context context, ViewGroup container, View content, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams logoParams,
                             final FeedAdInteractionListener listener, Object videoListener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(MMFeedAd.this);
                }
            });
        }
        listener.onAdShown(this);
    }
}
