/*
 * On the main looper, reports a taken load error, or lists config.adCount ads of the config's
 * image size (zero gives an empty list).
 */
package com.xiaomi.ad.mediation.feedad;

import android.app.Application;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Mi ad SDK's feed ad loader: see MMAdSdk. */
public class MMAdFeed {

    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }

    private final String mZoneId;

    public MMAdFeed(Application application, String zoneId) {
        mZoneId = zoneId;
    }

    public void load(final MMAdConfig config, final FeedAdListener listener) {
        final MMAdError error = MMAdSdk.takeLoadError();
        MMAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onFeedAdLoadError(error);
                    return;
                }
                List<MMFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < config.adCount; i++) {
                    ads.add(new MMFeedAd(mZoneId, config.imageWidth, config.imageHeight));
                }
                listener.onFeedAdLoaded(ads);
            }
        }, 0);
    }
}
