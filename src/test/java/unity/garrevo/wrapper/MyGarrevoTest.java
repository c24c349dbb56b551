/*
 * Robolectric builds MyGarrevo from the manifest as the application, so its onCreate has already
 * run before each test. The tests check its effects only through SharedPreferences ("garrevo",
 * "garrevo_config") and the log tags Unity, GarrevoPlus, PushPole and garrevo_unity.
 */
package unity.garrevo.wrapper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;

import com.unity3d.player.UnityPlayer;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyGarrevoTest {
	private final MyGarrevo app = (MyGarrevo) RuntimeEnvironment.getApplication();
	private final SharedPreferences garrevo = app.getSharedPreferences("garrevo", Context.MODE_PRIVATE);

	/**
	 * Returns true when any entry under the tag has exactly this message.
	 * GarrevoMessagingServiceTest reuses it.
	 */
	static boolean logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
	}

	@Test
	public void startSendsTheIdToUnityAndStartsGarrevoPlus() {
		// Garrevo.initTracker stores the id under "id" before calling back. The callback is
		// expected to pass that id to GarrevoGameObject.onGarrevoIdReceived.
		assertTrue(logged("Unity", "GarrevoGameObject.onGarrevoIdReceived(" + garrevo.getString("id", null) + ")"));
		assertTrue(logged("GarrevoPlus", "started"));
	}

	@Test
	public void startWithoutAppKeyStartsNoTracker() {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
		garrevo.edit().clear().commit();
		ShadowLog.clear();
		// Removing the manifest meta-data, clearing the prefs and the log, and then rerunning
		// onCreate imitates a start without an app key.
		app.onCreate();
		assertNull(garrevo.getString("id", null));
		assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
		// Even without a tracker, GarrevoPlus is still expected to start.
		assertTrue(logged("GarrevoPlus", "started"));
	}

	@Test
	public void eventsReachTheListenerOrAreDropped() {
		List<String> events = new ArrayList<>();
		MyGarrevo.setListener((type, name, value) -> events.add(type + name + value));
		MyGarrevo.sendBackEvent("ad", "shown", "1");
		MyGarrevo.setListener(null);
		MyGarrevo.sendBackEvent("ad", "closed", "2");
		assertEquals(List.of("adshown1"), events);
		// Once the listener is null, events are expected to be dropped and logged with their type.
		assertTrue(logged("garrevo_unity", "ad, Listener is null !"));
	}

	@Test
	public void setTestModeTurnsGarrevoPlusTestModeOn() {
		MyGarrevo.setTestMode();
		assertTrue(logged("GarrevoPlus", "test mode true"));
	}

	@Test
	public void tagsChangeTheTagSetAndOtherTypesChangeNothing() {
		MyGarrevo.sendTag("a");
		MyGarrevo.sendTags(new String[] {"b", "c", "d"});
		MyGarrevo.deleteTag("b");
		MyGarrevo.deleteTags(new String[] {"c"});
		MyGarrevo.sendTags(List.of("e"));
		MyGarrevo.deleteTags("a");
		// Traced: a gives {a}, then b, c, d gives {a, b, c, d}, removing b gives {a, c, d}, and
		// removing c gives {a, d}. The List and String arguments are expected to change nothing
		// and only log an error.
		assertEquals(Set.of("a", "d"), garrevo.getStringSet("tags", null));
		assertTrue(logged("garrevo_unity", "Error in sendTags") && logged("garrevo_unity", "Error in deleteTags"));
		MyGarrevo.deleteAllTags();
		// Garrevo.changeTags writes the cleared set back, so the key stays present and holds an
		// empty set, not null.
		assertTrue(garrevo.getStringSet("tags", null).isEmpty());
	}

	@Test
	public void garrevoIdComesThroughUnitysActivity() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
		assertEquals(garrevo.getString("id", null), MyGarrevo.getGarrevoID());
		UnityPlayer.currentActivity = null;
		// With no current activity, the id is expected as "" rather than null.
		assertEquals("", MyGarrevo.getGarrevoID());
	}

	@Test
	public void configGettersReturnTheKeptValueOrTheDefault() {
		app.getSharedPreferences("garrevo_config", Context.MODE_PRIVATE).edit().putString("on", "true").putString("n", "7")
				.putString("big", "9000000000").putString("rate", "1.5").putString("bad", "x").commit();
		assertTrue(MyGarrevo.getBoolean("on", false));
		assertEquals(7, MyGarrevo.getInt("n", 0));
		assertEquals(9000000000L, MyGarrevo.getLong("big", 0));
		assertEquals("x", MyGarrevo.getString("bad", "none"));
		assertEquals(1.5, MyGarrevo.getDouble("rate", 0), 0);
		// GarrevoConfig throws on "x" for boolean and int, so these defaults show that MyGarrevo
		// is expected to turn a failed parse into the default.
		assertFalse(MyGarrevo.getBoolean("bad", false));
		assertEquals(3, MyGarrevo.getInt("bad", 3));
		// An absent key yields the default without any parsing.
		assertEquals("none", MyGarrevo.getString("absent", "none"));
	}
}
