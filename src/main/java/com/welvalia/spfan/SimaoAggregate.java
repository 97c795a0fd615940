/*
 * Keeps ad platforms by name and ad zones by zone name. refreshRemoteConfig fetches a JSON zone
 * list on a worker thread and posts it to the main thread. There, applyConfig turns each entry
 * into a zone through its platform's createAdapter and SimaoZone.create. registerPlatform must
 * come first: the lookup needs the platform, and the call sets the context used to read the config
 * URL. Zones whose platform is unregistered or that get no adapter are skipped.
 */
package com.welvalia.spfan;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the registered ad platforms and the ad zones that the remote config creates for them.
 * Zones are looked up by name.
 */
public class SimaoAggregate
{
	/**
	 * Config "type" strings must match these names exactly, because applyConfig uses valueOf,
	 * which throws on any other name.
	 */
	public enum ZoneType { Banner, Interstitial, Video, Splash, Native }

	public enum ErrorType { AdZoneIdEmpty, PlatformAdFailed }

	public static class Logger
	{
		public void log(String message)
		{
			Log.d("SimaoAggregate", message);
		}
	}

	private static SimaoAggregate s_instance;
	private static final Logger s_logger = new Logger();

	private final Map<String, SimaoPlatform> mPlatforms = new HashMap<>();
	private final Map<String, SimaoZone> mZones = new HashMap<>();
	/**
	 * Application context from the last registerPlatform call; refreshRemoteConfig reads the
	 * manifest through it.
	 */
	private Context mContext;

	public static synchronized SimaoAggregate instance()
	{
		if (s_instance == null)
		{
			s_instance = new SimaoAggregate();
		}
		return s_instance;
	}

	public static Logger getLogger()
	{
		return s_logger;
	}

	public void registerPlatform(SimaoPlatform platform, Activity activity)
	{
		mContext = activity.getApplicationContext();
		mPlatforms.put(platform.getName(), platform);
	}

	public SimaoZone getAdZoneByName(String zoneName)
	{
		return mZones.get(zoneName);
	}

	/**
	 * Asks the config server (manifest meta-data simao_config_url) for the zones of these types off
	 * the main thread, then creates them on the main thread. A failed request keeps the old zones.
	 */
	public void refreshRemoteConfig(ZoneType[] types)
	{
		// Example: {Interstitial, Video} gives "?types=Interstitial,Video"; an empty array leaves
		// the URL with no query.
		final StringBuilder query = new StringBuilder();
		for (ZoneType type : types)
		{
			query.append(query.length() == 0 ? "?types=" : ",").append(type.name());
		}
		// The handler is bound to the main looper, so applyConfig and the zone map change only on
		// the main thread, whatever thread called this method.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try
				{
					// Any failure from here on, from a missing manifest entry to a body that is
					// not a JSON array, lands in the catch and leaves mZones untouched.
					String url = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA).metaData.getString("simao_config_url");
					final JSONArray zones = new JSONArray(fetch(url + query));
					handler.post(new Runnable() {
						@Override
						public void run() {
							applyConfig(zones);
						}
					});
				}
				catch (Exception e)
				{
					getLogger().log("refreshRemoteConfig failed: " + e);
				}
			}
		}).start();
	}

	private static String fetch(String url) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = connection.getInputStream())
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop; the whole body is
			// buffered before it is decoded as UTF-8.
			for (int n; (n = in.read(buffer)) > 0; )
			{
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
		finally
		{
			connection.disconnect();
		}
	}

	private void applyConfig(JSONArray zones)
	{
		for (int i = 0; i < zones.length(); i++)
		{
			JSONObject entry = zones.optJSONObject(i);
			SimaoPlatform platform = mPlatforms.get(entry.optString("platform"));
			if (platform == null) continue;

			SimaoZoneConfig config = new SimaoZoneConfig();
			config.name = entry.optString("name");
			config.type = ZoneType.valueOf(entry.optString("type"));
			config.adapter = entry.optString("adapter");
			config.appId = entry.optString("appId");
			config.zoneId = entry.optString("zoneId");
			SimaoPlatformAdapter adapter = platform.createAdapter(config.type, config.adapter);
			if (adapter == null) continue;

			// A zone with the same name is replaced, so getAdZoneByName returns the new object
			// afterwards.
			mZones.put(config.name, SimaoZone.create(config, adapter));
			getLogger().log("zone " + config.name + " (" + config.type + ") ready");
		}
	}
}
