/*
 * Runs the launch flow in Robolectric: the launcher activity, a tap on its latest dialog's
 * positive button, then the next started activity, printing each step and the tagged ad logs.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Stand-in for the Android device that hosts the app: with the config server stand-in running,
 * it starts the launcher activity that the manifest names, agrees to the privacy notice as a user
 * would, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost
{
	@Test
	public void start() throws Exception
	{
		ConfigServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("== Screen: " + splash.getClass().getName());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("Dialog: " + shadowOf(dialog).getTitle());
		System.out.println("  " + shadowOf(dialog).getMessage());
		System.out.println("  [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "] [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
		System.out.println("The user taps: " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("Splash finishing: " + splash.isFinishing());
		Activity game = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("== Screen: " + game.getClass().getName());
		// Polls up to 250 times with 20 ms of real sleep each, about 5 s, idling the main looper,
		// until a matching log line appears.
		for (int i = 0; i < 250 && ShadowLog.getLogsForTag("SimaoAggregate").stream().noneMatch(l -> l.msg.startsWith("zone ") || l.msg.startsWith("refreshRemoteConfig")); i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SimaoAggregate"))
		{
			System.out.println("Ad log: " + item.msg);
		}
	}
}
