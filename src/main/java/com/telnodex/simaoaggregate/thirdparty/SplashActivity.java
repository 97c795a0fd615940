/*
 * Startup screen that gates entry to the game on privacy consent. If PrivacyAdapter reports the
 * check as passed, it waits 1800 ms and opens AppActivity. Otherwise it shows the privacy dialog.
 * Agreeing notifies the Xiaomi adapter, stores the first-login flag as 0, initializes the Mi SDK
 * and opens the game after 300 ms, while exiting just closes the splash. Back and Home key events
 * are consumed here.
 */
package com.telnodex.simaoaggregate.thirdparty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.welvalia.simaoaggregate.simaomi.SimaoPlatformMi;
import com.telnodex.channeladapter.ChannelAdapterXiaomi;
import com.zy.privacy.IPrivacyDialogDelegate;
import com.zy.privacy.PrivacyAdapter;

import org.cocos2d.KillStart.R;
import org.cocos2dx.javascript.AppActivity;

public class SplashActivity extends Activity
{

	/**
	 * Used only to forward the consent call; this screen starts no login or payment.
	 */
	private ChannelAdapterXiaomi _channelAdapterXiaomi;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//去除标题和状态栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 透明导航栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		// 账号登录管理类
		_channelAdapterXiaomi = new ChannelAdapterXiaomi();
		
		// setContentView must come after requestWindowFeature, because Android rejects window
		// features requested once content has been added.
		setContentView(R.layout.activity_splash);

		// 检查隐私协议弹窗
		if (PrivacyAdapter.instance().isCheckPrivacy(this)){
			// This branch calls neither onUserAgreed nor initSdk. The 1800 ms delay keeps the
			// splash layout on screen before the game opens.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					startGame();
				}
			}, 1800);
		} else {
			PrivacyAdapter.instance().showPrivacy(this, new IPrivacyDialogDelegate()
			{
				@Override
				public void onExitButtonClicked() 
				{
					
					// Declining closes the splash without starting the game.
					finish();
				}

				@Override
				public void onAgreeButtonClicked()
				{
					// Consent reaches the SDK before initSdk is called below.
					_channelAdapterXiaomi.onUserAgreed(SplashActivity.this);
					//将第一次启动标记为false
					setIsFirstLogin(false);
					
					SimaoPlatformMi.instance().initSdk(SplashActivity.this,"YOUR_MI_APP_ID",getPackageName());
					
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							startGame();
						}
					}, 300);
				}
				
			});
		}

		
	}

	// 跳转到游戏主界面
	private void startGame() {
		// This opens the game and finishes the splash so Back cannot return here.
		Intent intent = new Intent(SplashActivity.this, AppActivity.class);
		startActivity(intent);
		finish();
	}

	private void setIsFirstLogin(boolean isFirstLogin)
	{
		SharedPreferences pref = getApplication().getSharedPreferences("firstLogin",MODE_PRIVATE); // 实例化SharedPreferences对象
		SharedPreferences.Editor editor = pref.edit(); // 实例化SharedPreferences.Editor对象
		int first = 0;
		// true is stored as 1 and false as 0 under the key "first". apply writes asynchronously.
		if (isFirstLogin) 
		{
			first = 1;			
		}
		editor.putInt("first", first);
		editor.apply();	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the event, so it does not reach the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
