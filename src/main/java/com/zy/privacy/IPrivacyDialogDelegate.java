/*
 * Receives the privacy dialog's button choice; either button also closes the dialog.
 */
package com.zy.privacy;

public interface IPrivacyDialogDelegate
{
	void onExitButtonClicked();

	void onAgreeButtonClicked();
}
