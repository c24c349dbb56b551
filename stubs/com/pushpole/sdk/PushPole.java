// Stand-in for the PushPole SDK, which can't be had here: its FCM handler claims the messages
// whose data holds "pushpole" and logs what it gets.
package com.pushpole.sdk;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

public class PushPole {
	public static FcmHandler getFcmHandler(Context context) {
		return new FcmHandler();
	}

	public static class FcmHandler {
		public boolean onMessageReceived(RemoteMessage remoteMessage) {
			if (!remoteMessage.getData().containsKey("pushpole")) {
				return false;
			}
			Log.d("PushPole", "message " + remoteMessage.getData());
			return true;
		}

		public void onNewToken(String token) {
			Log.d("PushPole", "token " + token);
		}

		public void onMessageSent(String messageId) {
			Log.d("PushPole", "sent " + messageId);
		}

		public void onSendError(String messageId, Exception exception) {
			Log.d("PushPole", "send error " + messageId + ": " + exception);
		}

		public void onDeletedMessages() {
			Log.d("PushPole", "deleted messages");
		}
	}
}
