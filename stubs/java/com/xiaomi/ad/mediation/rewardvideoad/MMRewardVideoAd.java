/*
 * showAd needs setInteractionListener first; after shown, a taken show error ends it without
 * close, else skipped or complete-then-reward, then closed.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

/** Stand-in for the Mi ad SDK's reward video: see MMAdSdk. showAd plays it through at once. */
public class MMRewardVideoAd {

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    private RewardVideoAdInteractionListener mListener;

    MMRewardVideoAd() {
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        mListener.onAdShown(this);
        MMAdError error = MMAdSdk.takeShowError();
        if (error != null) {
            mListener.onAdError(this, error);
            return;
        }
        if (MMAdSdk.takeSkip()) {
            mListener.onAdVideoSkipped(this);
        } else {
            mListener.onAdVideoComplete(this);
            mListener.onAdReward(this, new MMAdReward());
        }
        mListener.onAdClosed(this);
    }
}
