package com.zy.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.cocos2d.KillStart.R;

/**
 * The privacy consent dialog. Consent is what SplashActivity stores on agreement: int "first" is
 * 0 in the "firstLogin" preferences.
 */
public class PrivacyAdapter
{
	private static PrivacyAdapter s_instance;

	public static synchronized PrivacyAdapter instance()
	{
		if (s_instance == null)
		{
			s_instance = new PrivacyAdapter();
		}
		return s_instance;
	}

	/**
	 * True once the user agreed on an earlier launch. Nothing stored means a first launch.
	 */
	public boolean isCheckPrivacy(Activity activity)
	{
		return activity.getApplication().getSharedPreferences("firstLogin", Context.MODE_PRIVATE).getInt("first", 1) == 0;
	}

	/**
	 * Shows the notice in a dialog that can't be cancelled; each button closes it and calls the
	 * delegate.
	 */
	public void showPrivacy(Activity activity, final IPrivacyDialogDelegate delegate)
	{
		new AlertDialog.Builder(activity)
				.setTitle(R.string.privacy_title)
				.setMessage(R.string.privacy_message)
				.setCancelable(false)
				.setNegativeButton(R.string.privacy_exit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delegate.onExitButtonClicked();
					}
				})
				.setPositiveButton(R.string.privacy_agree, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delegate.onAgreeButtonClicked();
					}
				})
				.show();
	}
}
