package com.xiaomi.gamecenter.sdk;

/** Stand-in for the Mi game SDK: see MiCommplatform. */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
