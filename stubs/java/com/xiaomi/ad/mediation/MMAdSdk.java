package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Mi ad SDK (an ad service, not rebuilt): it records init, answers loads on the
 * main thread with ads made from the request, and never touches the network. A test may make the
 * next load or show fail, or the next reward video be skipped.
 */
public class MMAdSdk {

    public static String appId;
    public static String packageName;
    /** Test control: runs inside init, so a test can see what had happened by then. */
    public static Runnable initListener;

    private static MMAdError s_nextLoadError;
    private static MMAdError s_nextShowError;
    private static boolean s_skipNextVideo;

    public static void init(Context context, String appId, String packageName) {
        MMAdSdk.appId = appId;
        MMAdSdk.packageName = packageName;
        if (initListener != null) initListener.run();
    }

    /** Test control: the next load of any ad type reports this error. */
    public static void failNextLoad(int code, String message) {
        s_nextLoadError = new MMAdError(code, message);
    }

    /** Test control: the next template or reward video ad shown reports this error. */
    public static void failNextShow(int code, String message) {
        s_nextShowError = new MMAdError(code, message);
    }

    /** Test control: the next reward video shown is left early. */
    public static void skipNextVideo() {
        s_skipNextVideo = true;
    }

    public static MMAdError takeLoadError() {
        MMAdError error = s_nextLoadError;
        s_nextLoadError = null;
        return error;
    }

    public static MMAdError takeShowError() {
        MMAdError error = s_nextShowError;
        s_nextShowError = null;
        return error;
    }

    public static boolean takeSkip() {
        boolean skip = s_skipNextVideo;
        s_skipNextVideo = false;
        return skip;
    }

    public static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /** The placeholder creative that template and splash ads show. */
    public static TextView placeholder(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF6A1B9A);
        view.setMinHeight(300);
        return view;
    }
}
