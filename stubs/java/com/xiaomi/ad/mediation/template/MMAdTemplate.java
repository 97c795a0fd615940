/*
 * On the main looper, reports a taken load error, or one ad bound to config.templateContainer and
 * this zone.
 */
package com.xiaomi.ad.mediation.template;

import android.app.Application;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

import java.util.Collections;
import java.util.List;

/** Stand-in for the Mi ad SDK's template ad loader: see MMAdSdk. */
public class MMAdTemplate {

    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> ads);
    }

    private final String mZoneId;

    public MMAdTemplate(Application application, String zoneId) {
        mZoneId = zoneId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        final MMAdError error = MMAdSdk.takeLoadError();
        MMAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onTemplateAdLoadError(error);
                } else {
                    listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(mZoneId, config.templateContainer)));
                }
            }
        }, 0);
    }
}
