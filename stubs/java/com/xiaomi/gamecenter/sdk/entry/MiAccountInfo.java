/*
 * Holds three account strings, each returned unchanged by its getter.
 */
package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the Mi game SDK's signed-in account: see MiCommplatform. */
public class MiAccountInfo {

    private final String mUid;
    private final String mSessionId;
    private final String mNikename;

    public MiAccountInfo(String uid, String sessionId, String nikename) {
        mUid = uid;
        mSessionId = sessionId;
        mNikename = nikename;
    }

    public String getUid() {
        return mUid;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getNikename() {
        return mNikename;
    }
}
