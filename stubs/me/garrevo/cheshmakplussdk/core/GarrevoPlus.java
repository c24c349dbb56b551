// Stand-in for GarrevoPlus, which can't be had here: it logs its start and its test mode.
package me.garrevo.cheshmakplussdk.core;

import android.content.Context;
import android.util.Log;

public class GarrevoPlus {
	public static void with(Context context) {
		Log.d("GarrevoPlus", "started");
	}

	public static void setTestMode(boolean testMode) {
		Log.d("GarrevoPlus", "test mode " + testMode);
	}
}
