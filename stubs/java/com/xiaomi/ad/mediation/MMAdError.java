package com.xiaomi.ad.mediation;

/** Stand-in for the Mi ad SDK's error: see MMAdSdk. */
public class MMAdError {

    public final int externalErrorCode;
    public final String errorMessage;

    public MMAdError(int externalErrorCode, String errorMessage) {
        this.externalErrorCode = externalErrorCode;
        this.errorMessage = errorMessage;
    }
}
