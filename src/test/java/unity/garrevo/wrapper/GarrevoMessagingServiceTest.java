/*
 * Robolectric tests feed GarrevoMessagingService the Firebase callbacks and check where each one
 * lands. Notifications are read through the shadow NotificationManager. The token is read from
 * SharedPreferences "garrevo", and PushPole's work from its log tag.
 */
package unity.garrevo.wrapper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unity.garrevo.wrapper.MyGarrevoTest.logged;

import android.app.*;
import android.content.*;
import android.os.*;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GarrevoMessagingServiceTest {
	private final GarrevoMessagingService service = Robolectric.setupService(GarrevoMessagingService.class);

	/**
	 * The key, set to "1", picks the handler. GarrevoFirebaseMessagingService.isGarrevoMessage
	 * claims "garrevo", PushPole's FcmHandler claims "pushpole", and neither claims any other key.
	 * The title and body fill the Garrevo notification. UnityExample reuses this method.
	 */
	static RemoteMessage message(String key, String title) {
		Bundle data = new Bundle();
		data.putString(key, "1");
		data.putString("title", title);
		data.putString("body", "Open the game");
		return new RemoteMessage(data);
	}

	/**
	 * Returns every notification posted so far through the service's own NotificationManager.
	 */
	private List<Notification> shown() {
		return shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	@Test
	public void garrevoMessageIsShownAtOnceOthersGoToPushPoleThenGarrevoOnTheMainThread() {
		service.onMessageReceived(message("garrevo", "Hello"));
		service.onMessageReceived(message("pushpole", "Claimed"));
		service.onMessageReceived(message("other", "Unclaimed"));
		// Only the "garrevo" message is shown at once. The other two are expected to wait for the
		// main looper.
		assertEquals(1, shown().size());
		// Running the queued main-thread work lets PushPole claim the "pushpole" message, which
		// shows nothing. The unclaimed message becomes the second notification.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shown().size());
		assertEquals("Hello", shown().get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Unclaimed", shown().get(1).extras.getString(Notification.EXTRA_TITLE));
		// FcmHandler logs only the messages it claims, so one entry means it claimed just the
		// "pushpole" message.
		assertEquals(1, ShadowLog.getLogsForTag("PushPole").size());
	}

	@Test
	public void tokenAndFcmCallbacksReachGarrevoAndPushPole() {
		service.onNewToken("t1");
		service.onMessageSent("m1");
		service.onSendError("m2", new Exception("lost"));
		service.onDeletedMessages();
		// Garrevo's onNewToken is expected to store the token under "token" in SharedPreferences
		// "garrevo".
		assertEquals("t1", service.getSharedPreferences("garrevo", Context.MODE_PRIVATE).getString("token", null));
		assertTrue(logged("PushPole", "token t1") && logged("PushPole", "sent m1"));
		// The expected text comes from Exception.toString(), which gives the class name, a colon
		// and the message.
		assertTrue(logged("PushPole", "send error m2: java.lang.Exception: lost") && logged("PushPole", "deleted messages"));
	}
}
