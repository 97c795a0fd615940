/*
 * Tests ChannelAdapterXiaomi against MiCommplatform, which each test resets and scripts with
 * result codes. The tests cover login codes, payment codes and the stored order id, order status
 * queries, delivery reports, exit and the market package. Each callback appends a string to
 * answers, so a test can check the exact order of outcomes. The stored order lives under
 * "lastOrderId" in SPUtil's file.
 */
package com.telnodex.channeladapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

/** The Mi account and payment jobs, through one ChannelAdapterXiaomi as the game holds it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelAdapterXiaomiTest
{
	private final List<String> answers = new ArrayList<>();
	private Activity activity;
	private MiCommplatform sdk;
	private ChannelAdapterXiaomi channel;
	private ProductInfo product;

	/**
	 * Each test gets a fresh channel and SDK state; the amount "6" is a whole number, so pay can
	 * parse it.
	 */
	@Before
	public void setUp()
	{
		MiCommplatform.reset();
		sdk = MiCommplatform.getInstance();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		channel = new ChannelAdapterXiaomi();
		product = new ProductInfo();
		product.productId = "gold_100";
		product.amount = "6";
	}

	private final LoginCallback loginCallback = new LoginCallback() {
		@Override
		public void onSuccess() {
			answers.add("login ok");
		}

		@Override
		public void onFailure(String errorMsg) {
			answers.add(errorMsg);
		}
	};

	private final PayCallback payCallback = new PayCallback() {
		@Override
		public void onSuccess(ProductInfo productInfo) {
			answers.add("paid " + productInfo.productId);
		}

		@Override
		public void onFailure(ProductInfo productInfo, String errorMsg) {
			answers.add(errorMsg);
		}
	};

	private final ChannelAdapterXiaomi.queryOrderListener queryListener = new ChannelAdapterXiaomi.queryOrderListener() {
		@Override
		public void success() {
			answers.add("trade ok");
		}

		@Override
		public void onError(int code) {
			answers.add("error " + code);
		}
	};

	private void login(int code)
	{
		sdk.setLoginCode(code);
		channel.login(activity, loginCallback);
	}

	/**
	 * The String default makes SPUtil.get read a string; "none" means the key is absent.
	 */
	private Object storedOrder()
	{
		return SPUtil.get(activity, "lastOrderId", "none");
	}

	@Test
	public void loginFillsTheAccountOrReportsWhyNot()
	{
		// Code 0 fills the uid, session and nickname from the SDK's account.
		login(0);
		assertEquals("login ok", answers.get(0));
		assertEquals("10086", channel.getUid());
		assertEquals("session-10086", channel.getSessionId());
		assertEquals("MiPlayer", channel.getNickName());

		// Codes -12, -102 and 5 each give one failure answer, the last two with the code appended,
		// and each clears the account fields.
		login(-12);
		login(-102);
		login(5);
		assertEquals(List.of("login ok", "用戶取消登錄", "登录失败code: -102", "登录失败code: 5"), answers);
		assertNull(channel.getUid());
		assertNull(channel.getSessionId());
		assertNull(channel.getNickName());

		// Code -18006 gives no answer at all.
		login(-18006);
		assertEquals(4, answers.size());
	}

	@Test
	public void payingWhenLoggedOutOnlyStartsLogin()
	{
		// While logged out, pay only starts login and buys nothing.
		channel.pay(activity, product, payCallback);
		assertNull(sdk.lastBuyInfo);
		assertTrue(answers.isEmpty());
		assertTrue(channel.isLoginIn);
	}

	@Test
	public void purchaseKeepsTheOrderOnlyOnSuccessOrNoAnswer()
	{
		login(0);
		answers.clear();
		channel.OrderId = "order-1";
		sdk.setPayCode(0);
		channel.pay(activity, product, payCallback);
		// The buy request carries OrderId as cpOrderId, the product id and a count of 1, and
		// success stores the order id.
		assertEquals("order-1", sdk.lastBuyInfo.cpOrderId);
		assertEquals("gold_100", sdk.lastBuyInfo.productCode);
		assertEquals(1, sdk.lastBuyInfo.count);
		assertEquals("order-1", storedOrder());

		// -18006 sends no answer and keeps the stored order.
		sdk.setPayCode(-18006);
		channel.pay(activity, product, payCallback);
		assertEquals("order-1", storedOrder());

		// Each of these codes answers with a failure and removes the stored order.
		for (int code : new int[]{-18003, -18004, 7})
		{
			sdk.setPayCode(code);
			channel.pay(activity, product, payCallback);
			assertEquals("none", storedOrder());
		}
		assertEquals(List.of("paid gold_100", "支付失败", "取消购买", "购买失败"), answers);

		// amount is parsed as an integer, so a decimal string throws.
		product.amount = "6.00";
		assertThrows(NumberFormatException.class, () -> channel.pay(activity, product, payCallback));
	}

	@Test
	public void paymentIsUnpaidUnlessTheTestSaysOtherwise()
	{
		login(0);
		channel.OrderId = "order-2";
		// With no scripted pay code, the answer is the same as for -18004.
		channel.pay(activity, product, payCallback);
		assertEquals("取消购买", answers.get(1));
	}

	@Test
	public void orderQueryChecksTheStoredOrder()
	{
		// While logged out, no query reaches the SDK.
		channel.queryOrderStatus(activity, queryListener);
		assertNull(sdk.lastQueriedOrderId);

		login(0);
		answers.clear();
		channel.queryOrderStatus(activity, queryListener);
		// With nothing stored, the query uses the default "wuxiao" and answers error 999.
		assertEquals("wuxiao", sdk.lastQueriedOrderId);

		SPUtil.put(activity, "lastOrderId", "order-3");
		// A paid order answers trade ok and stays stored; unpaid or failed queries remove it, and
		// a query error code is passed on unchanged.
		sdk.markPaid("order-3");
		channel.queryOrderStatus(activity, queryListener);
		assertEquals("order-3", storedOrder());

		SPUtil.put(activity, "lastOrderId", "order-4");
		channel.queryOrderStatus(activity, queryListener);
		assertEquals("none", storedOrder());

		SPUtil.put(activity, "lastOrderId", "order-5");
		sdk.setQueryErrorCode(-1);
		channel.queryOrderStatus(activity, queryListener);
		assertEquals("none", storedOrder());
		assertEquals(List.of("error 999", "trade ok", "error 999", "error -1"), answers);
	}

	@Test
	public void reportingDeliveryForgetsTheOrder()
	{
		SPUtil.put(activity, "lastOrderId", "order-6");
		channel.OrderId = "order-6";
		// reportOrder sends OrderId as delivered and deletes the stored key.
		channel.reportOrder(activity);
		assertFalse(SPUtil.contains(activity, "lastOrderId"));
		MiReportOrder report = sdk.reportedOrders.get(0);
		assertEquals("order-6", report.cpOrderId);
		assertTrue(report.delivery);
	}

	@Test
	public void exitEndsTheProcessOnlyOnConfirmation()
	{
		int pid = Process.myPid();
		// Exit code 10002 neither runs the callback nor ends the process.
		sdk.setExitCode(10002);
		channel.exitGame(activity);
		channel.exitGame(activity, () -> answers.add("exit"));
		assertFalse(ShadowProcess.wasKilled(pid));
		assertTrue(answers.isEmpty());

		sdk.setExitCode(10001);
		// With 10001 the callback runs before the process is killed, as its recorded false shows.
		channel.exitGame(activity, () -> answers.add("exit, killed: " + ShadowProcess.wasKilled(pid)));
		assertEquals(List.of("exit, killed: false"), answers);
		assertTrue(ShadowProcess.wasKilled(pid));
		ShadowProcess.clearKilledProcesses();
		// The one-argument exitGame kills the process too.
		channel.exitGame(activity);
		assertTrue(ShadowProcess.wasKilled(pid));
	}

	@Test
	public void marketIsTheMiMarket()
	{
		assertEquals("com.xiaomi.market", channel.marketPackageName());
	}
}
