/*
 * Runs, in one script, the calls a Unity game would make: the activity and listener, test mode,
 * tags, the id, the config reads and two pushes. It prints results instead of asserting, so it
 * fails only if something throws.
 */
package unity.garrevo.wrapper;

import static org.robolectric.Shadows.shadowOf;
import static unity.garrevo.wrapper.GarrevoMessagingServiceTest.message;

import android.app.*;
import android.content.*;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/**
 * Plays Unity's part on the app that Robolectric starts from the manifest:
 * mvn -q test -Dtest=UnityExample -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void playUnitysPart() {
		// create() makes the activity usable as a Context, and getGarrevoID reads prefs through
		// it.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).create().get();
		MyGarrevo.setListener((type, name, value) -> System.out.println("event " + type + " " + name + " " + value));
		MyGarrevo.setTestMode();
		MyGarrevo.sendTags(new String[] {"level5", "vip"});
		MyGarrevo.deleteTag("level5");
		System.out.println("getGarrevoID: " + MyGarrevo.getGarrevoID());

		// What the Garrevo server would have sent
		UnityPlayer.currentActivity.getSharedPreferences("garrevo_config", Context.MODE_PRIVATE).edit()
				.putString("music", "true").putString("lives", "3").putString("speed", "1.25").commit();
		// Prints "true 3 100 hi 1.25". music, lives and speed are parsed from the strings stored
		// above, while bonus and greeting are absent and fall back to their defaults.
		System.out.println("config: " + MyGarrevo.getBoolean("music", false) + " " + MyGarrevo.getInt("lives", 0)
				+ " " + MyGarrevo.getLong("bonus", 100) + " " + MyGarrevo.getString("greeting", "hi")
				+ " " + MyGarrevo.getDouble("speed", 1));

		// What Firebase would hand the service
		GarrevoMessagingService service = Robolectric.setupService(GarrevoMessagingService.class);
		service.onMessageReceived(message("garrevo", "Garrevo news"));
		// Neither handler claims "campaign", so, as GarrevoMessagingServiceTest expects, it is
		// shown only once the main looper idles.
		service.onMessageReceived(message("campaign", "Other news"));
		// This must come before the loop, or only "Garrevo news" would be printed.
		shadowOf(Looper.getMainLooper()).idle();
		for (Notification n : shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications()) {
			System.out.println("shown: " + n.extras.getString(Notification.EXTRA_TITLE));
		}
	}
}
