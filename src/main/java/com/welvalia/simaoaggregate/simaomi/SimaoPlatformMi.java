package com.welvalia.simaoaggregate.simaomi;

import android.app.Activity;
import android.app.Application;

import com.welvalia.spfan.SimaoAggregate;
import com.welvalia.spfan.SimaoPlatform;
import com.welvalia.spfan.SimaoPlatformAdapter;
import com.xiaomi.ad.mediation.MMAdSdk;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;

/**
 * The Mi ad platform: it initialises the Mi ad SDK and makes the Mi adapter that a zone's config
 * names. It has no banner or native adapter.
 */
public class SimaoPlatformMi extends SimaoPlatform {

    private static SimaoPlatformMi s_instance;

    public static synchronized SimaoPlatformMi instance() {
        if (s_instance == null) {
            s_instance = new SimaoPlatformMi();
        }
        return s_instance;
    }

    @Override
    public String getName() {
        return "Mi";
    }

    public void initSdk(Activity activity, String appId, String packageName) {
        MMAdSdk.init(activity.getApplication(), appId, packageName);
    }

    public MMAdRewardVideo initRewardVideoAd(Application application, String zoneId) {
        return new MMAdRewardVideo(application, zoneId);
    }

    public MMAdFeed initAdFeed(Application application, String zoneId) {
        return new MMAdFeed(application, zoneId);
    }

    /**
     * Interstitial zones take the template adapter when their config names "template", else the
     * feed ad adapter.
     */
    @Override
    public SimaoPlatformAdapter createAdapter(SimaoAggregate.ZoneType type, String adapter) {
        switch (type) {
            case Interstitial:
                return "template".equals(adapter) ? new SimaoMiNativeTemplateInterstitialAdapter() : new SimaoMiNativeInterstitialAdapter();
            case Video:
                return new SimaoMiVideoAdapter();
            case Splash:
                return new SimaoMiSplashAdapter();
            default:
                return null;
        }
    }
}
