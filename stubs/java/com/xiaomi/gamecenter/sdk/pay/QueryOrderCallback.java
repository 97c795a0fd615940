package com.xiaomi.gamecenter.sdk.pay;

/** Stand-in for the Mi game SDK: see MiCommplatform. */
public interface QueryOrderCallback {
    void queryResult(String tradeStatus);

    void onError(int errorCode);
}
