/*
 * Loads and plays a rewarded video ad from the mediation SDK. loadAd checks the config and gets a
 * reward-video loader for the zone. It then builds a request that matches the activity's current
 * orientation and keeps the returned ad in mAd. showAd attaches a listener and plays the ad. The
 * listener tracks whether the reward was earned and, when the ad closes, reports completion or a
 * skip and clears mAd, which is what isAdAvailable checks.
 */
package com.welvalia.simaoaggregate.simaomi;

import android.content.res.Configuration;
import android.util.Log;

import com.welvalia.spfan.SimaoAggregate;
import com.welvalia.spfan.SimaoPlatformVideoAdapter;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class SimaoMiVideoAdapter extends SimaoPlatformVideoAdapter {

    private MMRewardVideoAd mAd;
    private MMAdRewardVideo mVideoAd;
    /**
     * Set by video completion or by a reward, cleared by an early leave; onAdClosed reads it and
     * then resets it.
     */
    private boolean isAdReward = false;

    @Override
    public void loadAd() {
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty()
                || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, SimaoAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }

        // The returned loader is kept in mVideoAd for the onCreate and load calls below.
        mVideoAd = SimaoPlatformMi.instance().initRewardVideoAd(getContainerActivity().getApplication(), getConfig().zoneId);
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;

        // One reward is requested, and the user id is empty.
        adConfig.rewardCount = 1;
        /**设置广告激励名称**/
        adConfig.rewardName = "激励视频";
        adConfig.userId = "";

        adConfig.setRewardVideoActivity(getContainerActivity());// 设置激励视频广告的来源Activity
        // Orientation is read once at load time: portrait gives a vertical video and any other
        // orientation gives a horizontal one.
        if (getContainerActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
        }

        // onCreate is called on the loader before load.
        mVideoAd.onCreate();
        mVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) { // 请求广告回调，获取MMRewardVideoAd广告资源
                // A null ad in the success callback is reported as a failure with the message
                // LOAD_NO_AD.
                if (mmRewardVideoAd != null) {
                    mAd = mmRewardVideoAd;
                    getDelegate().onReceiveAd(SimaoMiVideoAdapter.this);
                } else {
                    getDelegate().onFailToReceiveAd(SimaoMiVideoAdapter.this, SimaoAggregate.ErrorType.PlatformAdFailed, "LOAD_NO_AD");
                }
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) { // 广告加载失败
                getDelegate().onFailToReceiveAd(SimaoMiVideoAdapter.this, SimaoAggregate.ErrorType.PlatformAdFailed, mmAdError.errorMessage);
            }
        });
    }

    @Override
    public boolean isAdAvailable() {
        // mAd is assigned on a successful load and cleared when the ad closes.
        return mAd != null;
    }

    @Override
    public void showAd() {
        try {
            // The listener is attached before showAd so that no playback callback is missed. Any
            // exception, such as calling this before a load, is reported as a skip.
            mAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    // 广告展示了
                }

                // An error during playback ends the show like a close, so the reward flag decides
                // between complete and skip, and mAd is cleared.
                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    // 广告错误
                    onAdClosed(ad);
                }

                /**
                 * 此回调表示激励视频播放完毕
                 */
                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    isAdReward = true; // 广告播放完成
                    Log.d("🍐", "onAdVideoComplete: ");
                }

                /**
                 * 此回调表示激励视频广告被关闭
                 */
                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    // Example: a reward callback followed by a close gives onComplete, while an
                    // early leave after the reward clears the flag, so the close gives onSkipped.
                    // The flag is reset so the next show starts unrewarded.
                    if (isAdReward) {
                        getDelegate().onComplete(SimaoMiVideoAdapter.this);
                    } else {
                        getDelegate().onSkipped(SimaoMiVideoAdapter.this);
                    }
                    isAdReward = false;
                    // Clearing mAd makes isAdAvailable false until the next successful load.
                    mAd = null;
                }

                /**
                 * 此回调表示用户点击了激励视频广告
                 */
                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    getDelegate().onClicked(SimaoMiVideoAdapter.this);
                }

                /**
                 * 此回调表示用户获取了奖励
                 */
                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward mmAdReward) {
                    isAdReward = true;
                    Log.d("🍐", "onAdReward: ");
                }

                /**
                 * 此回调表示用户提前离开了激励视频广告
                 */
                @Override public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    isAdReward = false;
                    Log.d("🍐", "onSkipped: ");
                }
            });
            mAd.showAd(getContainerActivity());
        } catch (Exception ex) {
            ex.printStackTrace();
            getDelegate().onSkipped(this);
        }
    }

    /**
     * Nothing is released here; a loaded but unshown ad stays in mAd.
     */
    @Override
    public void unload() {

    }
}
