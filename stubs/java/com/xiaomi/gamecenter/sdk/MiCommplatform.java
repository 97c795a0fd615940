package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.pay.QueryOrderCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Mi game SDK (sign-in and billing, not rebuilt). It answers at once: login with
 * code 0 and an account; payment unpaid (-18004, cancelled); an order query TRADE_SUCCESS only
 * for an order marked paid; exit 10001. Only a test's own call changes these. Consent and
 * reported orders are recorded.
 */
public class MiCommplatform {

    private static MiCommplatform s_instance;

    public boolean userAgreed;
    public final List<MiReportOrder> reportedOrders = new ArrayList<>();
    /** The last purchase launched. */
    public MiBuyInfo lastBuyInfo;
    public String lastQueriedOrderId;

    private int mLoginCode = 0;
    private int mPayCode = -18004;
    private int mExitCode = 10001;
    private int mQueryErrorCode = 0;
    private final Set<String> mPaidOrders = new HashSet<>();

    public static synchronized MiCommplatform getInstance() {
        if (s_instance == null) {
            s_instance = new MiCommplatform();
        }
        return s_instance;
    }

    /** Test control: forget everything set and recorded. */
    public static synchronized void reset() {
        s_instance = null;
    }

    /** Test control. */
    public void setLoginCode(int code) {
        mLoginCode = code;
    }

    /** Test control. */
    public void setPayCode(int code) {
        mPayCode = code;
    }

    /** Test control. */
    public void setExitCode(int code) {
        mExitCode = code;
    }

    /** Test control: the next order queries fail with this code (0: they answer). */
    public void setQueryErrorCode(int code) {
        mQueryErrorCode = code;
    }

    /** Test control. */
    public void markPaid(String orderId) {
        mPaidOrders.add(orderId);
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(mLoginCode, mLoginCode == 0 ? new MiAccountInfo("10086", "session-10086", "MiPlayer") : null);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        listener.finishPayProcess(mPayCode);
    }

    public void queryOrderStatus(String orderId, QueryOrderCallback callback) {
        lastQueriedOrderId = orderId;
        if (mQueryErrorCode != 0) {
            callback.onError(mQueryErrorCode);
        } else {
            callback.queryResult(mPaidOrders.contains(orderId) ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
        }
    }

    public void miReportOrder(MiReportOrder reportOrder) {
        reportedOrders.add(reportOrder);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(mExitCode);
    }
}
