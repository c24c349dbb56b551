// Stand-in for the Garrevo SDK's remote config, which can't be had here: it reads the values that
// the Garrevo server last sent, kept as strings in SharedPreferences "garrevo_config".
package me.garrevo.android.sdk.core.config;

import android.content.Context;

import java.util.function.Function;

import me.garrevo.android.sdk.core.Garrevo;

public class GarrevoConfig {
	private static <T> T get(String key, T defaultValue, Function<String, T> parse) {
		String value = Garrevo.context.getSharedPreferences("garrevo_config", Context.MODE_PRIVATE).getString(key, null);
		return value == null ? defaultValue : parse.apply(value);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return get(key, defaultValue, value -> {
			if (!value.equals("true") && !value.equals("false")) {
				throw new IllegalArgumentException("not a boolean: " + value);
			}
			return Boolean.valueOf(value);
		});
	}

	public static int getInt(String key, int defaultValue) {
		return get(key, defaultValue, Integer::valueOf);
	}

	public static long getLong(String key, long defaultValue) {
		return get(key, defaultValue, Long::valueOf);
	}

	public static String getString(String key, String defaultValue) {
		return get(key, defaultValue, value -> value);
	}

	public static double getDouble(String key, double defaultValue) {
		return get(key, defaultValue, Double::valueOf);
	}
}
