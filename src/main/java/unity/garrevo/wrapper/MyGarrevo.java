/*
 * Initializes Garrevo when the app process starts, using the "appKey" manifest meta-data, and
 * passes the ID it receives to Unity. It also initializes GarrevoPlus when that class is on the
 * classpath. Static methods give Unity-side code tag operations, config lookups with fallbacks and
 * the ID lookup. Events reach Unity through the static listener that setListener stores and
 * sendBackEvent calls. The config getters and the array-based tag methods catch exceptions and
 * only log them.
 */
package unity.garrevo.wrapper;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import me.garrevo.android.sdk.core.Garrevo;
import me.garrevo.android.sdk.core.config.GarrevoConfig;
import me.garrevo.android.sdk.core.network.GarrevoCallback;
import me.garrevo.cheshmakplussdk.core.GarrevoPlus;

public class MyGarrevo extends Application {

	private final static String DEBUG_TAG = "garrevo_unity";
	protected static IGarrevoListener listener;
	private static MyGarrevo instance;
	private static Activity activity;


	@Override
	public void onCreate() {
		super.onCreate();
		try {

			// Init Garrevo
			Garrevo.with(this);
			// metaData is null when the application element declares no meta-data, and the tracker
			// is not started then, nor when "appKey" is absent.
			ApplicationInfo app = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			if (bundle != null) {
				String myApiKey = bundle.getString("appKey");
				if (myApiKey != null) {
					Garrevo.initTracker(myApiKey, new GarrevoCallback() {


						@Override
						public void onGarrevoIdReceived(String garrevoId) {
							if (garrevoId != null) {
								Log.d(DEBUG_TAG, garrevoId);
								// Unity delivers this string to the onGarrevoIdReceived method of
								// the scene object named "GarrevoGameObject".
								UnityPlayer.UnitySendMessage("GarrevoGameObject", "onGarrevoIdReceived", garrevoId);
							} else {
								Log.d(DEBUG_TAG, "garrevoId is null");
							}

						}
					});
				}
			}

			// check if plus dependecy is running
			try {
				// When GarrevoPlus is not packaged, this throws ClassNotFoundException before
				// GarrevoPlus.with runs, and the catch below logs it without aborting onCreate.
				Class.forName("me.garrevo.cheshmakplussdk.core.GarrevoPlus");
				// initialise cheshmakplus
				GarrevoPlus.with(this);
				Log.d(DEBUG_TAG, "GarrevoPlus is running");
			} catch (Exception e) {
				Log.d(DEBUG_TAG, "GarrevoPlus not included! ");
			}

		} catch (Exception e) {
			Log.d(DEBUG_TAG, e.toString());
		}

	}

	public static void setListener(IGarrevoListener listener) {
		MyGarrevo.listener = listener;
	}

	/**
	 * The listener is called on the caller's thread; before setListener is called, the event is
	 * only logged with its type.
	 */
	protected static void sendBackEvent(String varType, String varName, String varValue) {
		try {
			if (listener != null) {
				listener.onGarrevoEvent(varType, varName, varValue);
			} else {
				Log.d(DEBUG_TAG, varType + ", Listener is null !");
			}
		} catch (Exception e) {
			Log.d(DEBUG_TAG, e.toString());
		}

	}


	public static void setTestMode() {
		Log.d(DEBUG_TAG, "try setTestMode()");
		try {
			Class.forName("me.garrevo.cheshmakplussdk.core.GarrevoPlus");
			GarrevoPlus.setTestMode(true);
			Log.d(DEBUG_TAG, "GarrevoPlus testMode is running");
		} catch (Exception e) {
			Log.d(DEBUG_TAG, "setTestMode GarrevoPlus not included! ");
		}
	}


	public static void sendTag(String tag) {
		Garrevo.sendTag(tag);
	}

	public static void deleteTag(String tag) {
		Garrevo.deleteTag(tag);
	}

	public static void deleteAllTags() {
		Garrevo.deleteAllTags();
	}

	public static String getGarrevoID() {
		try {
			Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
			// Reads UnityPlayer's currentActivity through reflection and keeps it in the static
			// activity field; because that field is static, the Activity passed to f.get is
			// ignored. Any failure returns an empty string.
			Field f = classtype.getDeclaredField("currentActivity");
			activity = (Activity) f.get(new Activity());
			return Garrevo.getGarrevoID(activity);
		} catch (Exception e) {
			Log.d(DEBUG_TAG, e.toString());
			return "";
		}


	}

	public static void sendTags(Object tags) {
		try {
			// The argument must be a String[]; any other type makes the cast throw, and the tags
			// are then only logged as an error.
			List<String> allTags = Arrays.asList((String[]) tags);
			Garrevo.sendTags(allTags);
		} catch (Exception e) {
			Log.d(DEBUG_TAG, "Error in sendTags");
			Log.d(DEBUG_TAG, e.toString());
		}
	}

	public static void deleteTags(Object tags) {
		try {
			List<String> allTags = Arrays.asList((String[]) tags);
			Garrevo.deleteTags(allTags);
		} catch (Exception e) {
			Log.d(DEBUG_TAG, "Error in deleteTags");
			Log.d(DEBUG_TAG, e.toString());
		}

	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		try {
			// On any exception the caller's default comes back, e.g. getInt("level", 3) yields 3.
			return GarrevoConfig.getBoolean(key, defaultValue);
		} catch (Exception e) {
			Log.d(DEBUG_TAG, e.toString());
			return defaultValue;
		}
	}

	public static int getInt(String key, int defaultValue) {
		try {
			return GarrevoConfig.getInt(key, defaultValue);
		} catch (Exception e) {
			Log.d(DEBUG_TAG, e.toString());
			return defaultValue;
		}

	}


	public static long getLong(String key, long defaultValue) {

		try {
			return GarrevoConfig.getLong(key, defaultValue);
		} catch (Exception e) {
			Log.d(DEBUG_TAG, e.toString());
			return defaultValue;
		}

	}

	public static String getString(String key, String defaultValue) {

		try {
			return GarrevoConfig.getString(key, defaultValue);
		} catch (Exception e) {
			Log.d(DEBUG_TAG, e.toString());
			return defaultValue;
		}

	}


	public static double getDouble(String key, double defaultValue) {

		try {
			return GarrevoConfig.getDouble(key, defaultValue);
		} catch (Exception e) {
			Log.d(DEBUG_TAG, e.toString());
			return defaultValue;
		}

	}


}
