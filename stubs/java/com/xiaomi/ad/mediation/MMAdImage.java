package com.xiaomi.ad.mediation;

/** Stand-in for the Mi ad SDK's ad image: see MMAdSdk. */
public class MMAdImage {

    private final String mUrl;

    public MMAdImage(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
