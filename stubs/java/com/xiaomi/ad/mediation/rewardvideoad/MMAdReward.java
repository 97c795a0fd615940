package com.xiaomi.ad.mediation.rewardvideoad;

/** Stand-in for the Mi ad SDK's reward: see MMAdSdk. */
public class MMAdReward {
}
