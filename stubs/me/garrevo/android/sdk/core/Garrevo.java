// Stand-in for the Garrevo SDK, which can't be had here: it keeps on the device, in
// SharedPreferences "garrevo", the id, key and tags that the Garrevo server would keep.
package me.garrevo.android.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Consumer;

import me.garrevo.android.sdk.core.network.GarrevoCallback;

public class Garrevo {
	/** The application context given to with(); the stand-in's other classes read it. */
	public static Context context;

	public static void with(Context context) {
		Garrevo.context = context.getApplicationContext();
	}

	public static void initTracker(String apiKey, GarrevoCallback callback) {
		SharedPreferences preferences = context.getSharedPreferences("garrevo", Context.MODE_PRIVATE);
		String id = preferences.contains("id") ? preferences.getString("id", null) : UUID.randomUUID().toString();
		preferences.edit().putString("id", id).putString("appKey", apiKey).apply();
		callback.onGarrevoIdReceived(id);
	}

	public static String getGarrevoID(Activity activity) {
		return activity.getSharedPreferences("garrevo", Context.MODE_PRIVATE).getString("id", null);
	}

	public static void sendTag(String tag) {
		changeTags(tags -> tags.add(tag));
	}

	public static void sendTags(List<String> tags) {
		changeTags(set -> set.addAll(tags));
	}

	public static void deleteTag(String tag) {
		changeTags(tags -> tags.remove(tag));
	}

	public static void deleteTags(List<String> tags) {
		changeTags(set -> set.removeAll(tags));
	}

	public static void deleteAllTags() {
		changeTags(Set::clear);
	}

	private static void changeTags(Consumer<Set<String>> change) {
		SharedPreferences preferences = context.getSharedPreferences("garrevo", Context.MODE_PRIVATE);
		Set<String> tags = new TreeSet<>(preferences.getStringSet("tags", new TreeSet<>()));
		change.accept(tags);
		preferences.edit().putStringSet("tags", tags).apply();
		Log.d("Garrevo", "tags " + tags);
	}
}
