package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.telnodex.simaoaggregate.thirdparty.ZYAGInitializer;

/**
 * The game's screen. The game engine is not part of this project, so this is a plain Activity
 * that sets up the ads the game calls through ZYAGInitializer.
 */
public class AppActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ZYAGInitializer.registerPlatforms(this);
		ZYAGInitializer.refreshRemoteConfigs();
	}
}
