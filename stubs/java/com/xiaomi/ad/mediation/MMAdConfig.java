/*
 * Plain public request settings; each setter only stores its argument, with no checks.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/** Stand-in for the Mi ad SDK's request settings: see MMAdSdk. */
public class MMAdConfig {

    public enum Orientation { ORIENTATION_VERTICAL, ORIENTATION_HORIZONTAL }

    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount;
    public boolean supportDeeplink;
    public int splashAdTimeOut;
    public int sloganColor;
    public int rewardCount;
    public String rewardName;
    public String userId;
    public Orientation videoOrientation;

    public ViewGroup templateContainer;
    public ViewGroup splashContainer;
    public Activity splashActivity;
    public Activity rewardVideoActivity;

    public void setTemplateContainer(ViewGroup container) {
        templateContainer = container;
    }

    public void setSplashContainer(ViewGroup container) {
        splashContainer = container;
    }

    public void setSplashActivity(Activity activity) {
        splashActivity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        rewardVideoActivity = activity;
    }
}
