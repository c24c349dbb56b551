// Stand-in for the Garrevo SDK's push handler, which can't be had here: it shows a Garrevo
// message as a notification and keeps the FCM token in SharedPreferences "garrevo".
package me.garrevo.android.sdk.core.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import me.garrevo.android.sdk.core.Garrevo;

public class GarrevoFirebaseMessagingService {
	private static int shown;

	public boolean isGarrevoMessage(RemoteMessage remoteMessage) {
		return remoteMessage.getData().containsKey("garrevo");
	}

	public void onMessageReceived(RemoteMessage remoteMessage) {
		NotificationManager manager = Garrevo.context.getSystemService(NotificationManager.class);
		manager.createNotificationChannel(new NotificationChannel("garrevo", "Garrevo", NotificationManager.IMPORTANCE_DEFAULT));
		Map<String, String> data = remoteMessage.getData();
		manager.notify(++shown, new Notification.Builder(Garrevo.context, "garrevo")
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(data.get("title"))
				.setContentText(data.get("body"))
				.build());
	}

	public void onNewToken(String token) {
		Garrevo.context.getSharedPreferences("garrevo", Context.MODE_PRIVATE).edit().putString("token", token).apply();
	}
}
