/*
 * Wraps the Xiaomi game SDK's login, payment, order query, order report and exit calls behind the
 * ChannelAdapterMain interface. A code-0 login sets isLoginIn and caches uid, session and
 * nickname, and the getters return these only while that flag is true. pay and queryOrderStatus
 * act only while logged in. The public OrderId must be assigned before pay and reportOrder. pay
 * stores it in SPUtil under "lastOrderId" for queryOrderStatus to read back, and failed payments,
 * failed queries and reportOrder remove that entry.
 */
package com.telnodex.channeladapter;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.pay.QueryOrderCallback;

public class ChannelAdapterXiaomi extends ChannelAdapterMain 
{
	private String nickName;
	private String uid;
	private String sessionId;
	/**
	 * Only a code-0 login result sets this true. Every other code except -18006 sets it false, and
	 * -18006 leaves it unchanged.
	 */
	public boolean isLoginIn = false;
	
	/**
	 * Sent as the CP order id by pay and by reportOrder. This class never changes it, so each new
	 * order needs a fresh value assigned before pay.
	 */
	public String OrderId;
	
	/**
	 * The two-argument exitGame calls this just before it kills the process.
	 */
	public interface exitGameCallback
	{
		/**
		 * 退出完成时回调
		 */
		void onExit();
	}
	
	@Override
	public void login(Activity activity,final LoginCallback callback) 
	{
		// The result arrives asynchronously in finishLoginProcess. The callback may be null, and
		// each branch checks it before use.
		MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
	        
	        @Override
	        public void finishLoginProcess(int code, MiAccountInfo accountInfo) 
	        {
	            switch (code) 
	            {
	                case 0:
	                	//登陆成功
	                	isLoginIn = true;
	                    // 获取用户的登录后的 UID(即用户唯一标识)
	                    uid = accountInfo.getUid();
	                    // 获取用户的登录的 Session
	                    sessionId = accountInfo.getSessionId();
	                    nickName = accountInfo.getNikename();
	                    if (callback != null)
	                    {
	                    	callback.onSuccess();
						}
	                    break;
	                // -18006 leaves all state as it was and calls no callback, so a caller waiting
	                // on the callback gets no answer for this code.
	                case -18006:
	                    // 不做处理
	                    break;
	                case -12:
	                    //取消登录
	                	isLoginIn = false;
	                	if (callback != null)
	                    {
	                    	callback.onFailure("\u7528\u6236\u53d6\u6d88\u767b\u9304");
						}
	                    break;
	                case -102:
	                	isLoginIn = false;
	                	//登陆失败
	                	if (callback != null)
	                    {
	                    	callback.onFailure("\u767b\u5f55\u5931\u8d25code: -102");
						}
	                    break;
	                // Like -102, this passes a message with the code appended, e.g. code -5 yields
	                // a message ending in "code: -5".
	                default:
	                	isLoginIn = false;
	                	//登陆失败
	                	if (callback != null)
	                    {
	                    	callback.onFailure("\u767b\u5f55\u5931\u8d25code: " + code);
						}
	                	break;
	            }
	        }
	    });
	}
	
	@Override
	public String marketPackageName()
	{
		return "com.xiaomi.market";
	}
	
	@Override
	public void pay(final Activity activity,final ProductInfo productInfo,final PayCallback callback)
	{
		Integer.parseInt(productInfo.amount);
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(OrderId);
		miBuyInfo.setProductCode(productInfo.productId);
		// The quantity is fixed at one unit of the product code per payment.
		miBuyInfo.setCount(1);
		if (isLoginIn)
		{
			// The id is stored before the SDK call so queryOrderStatus can read it back once the
			// payment flow ends.
			SPUtil.put(activity,"lastOrderId",OrderId);
			MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {

				@Override
				public void finishPayProcess(int code) {

					// Unlike login, this path does not null-check the callback, so pay requires a
					// non-null PayCallback. Codes 0 and -18006 keep the stored id, and every other
					// code removes it after reporting failure.
					switch (code) {
					case 0:
						// 成功
						callback.onSuccess(productInfo);
						break;

					case -18003:
						// 支付失败
						callback.onFailure(productInfo,"\u652f\u4ed8\u5931\u8d25");
						if (SPUtil.contains(activity, "lastOrderId")) 
						 {
							SPUtil.remove(activity, "lastOrderId");
						 }
						break;

					case -18004:
						// 取消支付
						callback.onFailure(productInfo,"\u53d6\u6d88\u8d2d\u4e70");
						if (SPUtil.contains(activity, "lastOrderId")) 
						 {
							SPUtil.remove(activity, "lastOrderId");
						 }
						break;

					case -18006:
						// 不做处理
						break;
					default:
						// 其它错误
						callback.onFailure(productInfo,"\u8d2d\u4e70\u5931\u8d25");
						if (SPUtil.contains(activity, "lastOrderId")) 
						 {
							SPUtil.remove(activity, "lastOrderId");
						 }
						break;
					}
				}

				
			});
		}else 
		{
			// 未登录时先发起登录
			login(activity, new LoginCallback() {
				
				// Both login outcomes are ignored, so when not logged in pay only starts login and
				// never calls the PayCallback. The purchase has to be requested again after login
				// succeeds.
				@Override
				public void onSuccess() {
				}
				
				@Override
				public void onFailure(String errorMsg) 
				{
				}
			});
			
		}
	}
	
	@Override
	public void exitGame(Activity activity)
	{
		// Only exit code 10001 kills the process. Any other code returns without action and leaves
		// the game running.
		MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                if(code==10001)
                {
                    // 结束进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
		
	}
	
	public void exitGame(final Activity activity,final exitGameCallback callback)
	{
		MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // callback.onExit must run before killProcess because nothing after the kill
                // executes. The callback must be non-null whenever code 10001 arrives.
                if(code==10001)
                {
                	callback.onExit();
                    // 结束进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
		
	}
	
	/**
	 * Forwards the privacy-consent signal to the SDK. SplashActivity calls this when the user
	 * agrees.
	 */
	public void onUserAgreed(Activity activity)
	{
		MiCommplatform.getInstance().onUserAgreed(activity);
	}
	
	/**
	 * Result listener for queryOrderStatus: success for a completed trade, otherwise onError with
	 * the SDK error code, or 999 for any other trade status.
	 */
	public interface queryOrderListener
	{
		void success();
		void onError(int code);
	}
	
	public void queryOrderStatus(final Activity activity,final queryOrderListener callback)
	{
		// When not logged in nothing happens, and the listener is never called.
		if (isLoginIn)
		{
			// If no id was stored, the SDK is queried with this fixed default string instead.
			String orderId = (String) SPUtil.get(activity, "lastOrderId", "wuxiao");
			MiCommplatform.getInstance().queryOrderStatus(orderId, new QueryOrderCallback()
			{
			 
			  @Override
			  public void queryResult(String tradeStatus)
			  {
			   // Only the exact status TRADE_SUCCESS counts as success. The stored id is kept in
			   // that case and removed later by reportOrder; any other status clears it first.
			   if("TRADE_SUCCESS".equals(tradeStatus))
			   {
			    //tradeStatus == TRADE_SUCCESS表示订单交易完成
				   callback.success();
			   }else 
			   {
				   if (SPUtil.contains(activity, "lastOrderId")) 
				   {
						SPUtil.remove(activity, "lastOrderId");
				   }
				   callback.onError(999);
			   }
			  }
			 
			  @Override
			  public void onError(int errorCode)
			  {
			   if (SPUtil.contains(activity, "lastOrderId")) 
			   {
					SPUtil.remove(activity, "lastOrderId");
			   }
			   callback.onError(errorCode);
			  }
			});
		}	
	}
	
	/**
	 * Clears the stored id and reports OrderId as delivered. It uses the OrderId field, not the
	 * stored value, so OrderId must still hold the paid order.
	 */
	public void reportOrder(Activity activity)
	{
		if (SPUtil.contains(activity, "lastOrderId")) 
		{
			SPUtil.remove(activity, "lastOrderId");
		}
		MiReportOrder reportOrder = new MiReportOrder();
		reportOrder.setCpOrderId(OrderId);
		reportOrder.setDelivery(true);
		reportOrder.setErrMsg("\u53d1\u8d27\u6210\u529f");
		MiCommplatform.getInstance().miReportOrder(reportOrder);
	}
	
	/**
	 * Each getter returns null while logged out, even though values cached by an earlier login
	 * stay in the fields.
	 */
	public String getNickName() 
	{
		if (isLoginIn)
		{
			return this.nickName;
		}
		return null;
	}
	
	public String getUid()
	{
		if (isLoginIn)
		{
			return this.uid;
		}
		return null;
	}
	
	public String getSessionId()
	{
		if (isLoginIn)
		{
			return this.sessionId;
		}
		return null;
	}
}
