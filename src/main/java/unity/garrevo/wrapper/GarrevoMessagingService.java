package unity.garrevo.wrapper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pushpole.sdk.PushPole;

import me.garrevo.android.sdk.core.Garrevo;
import me.garrevo.android.sdk.core.push.GarrevoFirebaseMessagingService;

public class GarrevoMessagingService extends FirebaseMessagingService {
	private String tag = "garrevo_unity";
	private GarrevoFirebaseMessagingService garrevoService = new GarrevoFirebaseMessagingService();
	/**
	 * Resolved once per service instance. When PushPole is absent, every PushPole call below is
	 * skipped.
	 */
	private Boolean isPusheExist = isPusheExists();


	@Override
	public void onMessageReceived(final RemoteMessage remoteMessage) {
		try {
			Log.d(tag, "onMessageReceived: ");
			if (garrevoService.isGarrevoMessage(remoteMessage)) {
				try {
					garrevoService.onMessageReceived(remoteMessage);
				} catch (Exception e) {
					Log.d(tag, e.toString());
				}
			} else {

				// Messages that are not Garrevo's go to PushPole first. Garrevo gets them on the
				// main thread only when PushPole is missing or returns false.
				if (!isPusheExist || !PushPole.getFcmHandler(this).onMessageReceived(remoteMessage)) {
					final GarrevoMessagingService serviceContext = this;
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								// Garrevo is set up with the application context before the
								// message is delivered.
								Garrevo.with(serviceContext.getApplicationContext());
								garrevoService.onMessageReceived(remoteMessage);
							} catch (Exception e1) {
								Log.d(tag, e1.toString());
							}

						}
					});

				}

			}
		} catch (Exception e) {
			Log.d(tag, "error ############ ");
			Log.d(tag, e.toString());
		}

	}


	@Override
	public void onNewToken(String token) {
		try {
			Log.d(tag, "onNewToken");
			// The order is super, then Garrevo, then PushPole. An exception in an earlier step is
			// only logged and skips the later ones.
			super.onNewToken(token);
			garrevoService.onNewToken(token);
			if (isPusheExist) {
				PushPole.getFcmHandler(this).onNewToken(token);
			}
		} catch (Exception e) {
			Log.d(tag, e.toString());
		}

	}

	@Override
	public void onSendError(String s, Exception e) {
		try {
			super.onSendError(s, e);
			if (isPusheExist) {
				PushPole.getFcmHandler(this).onSendError(s, e);
			}
		} catch (Exception e1) {
			Log.d(tag, e1.toString());
		}

	}

	@Override
	public void onMessageSent(String s) {
		try {
			super.onMessageSent(s);

			if (isPusheExist) {
				PushPole.getFcmHandler(this).onMessageSent(s);
			}
		} catch (Exception e) {
			Log.d(tag, e.toString());
		}

	}

	@Override
	public void onDeletedMessages() {
		try {
			super.onDeletedMessages();
			if (isPusheExist) {
				PushPole.getFcmHandler(this).onDeletedMessages();
			}
		} catch (Exception e) {
			Log.d(tag, e.toString());
		}

	}

	private boolean isPusheExists() {
		try {
			// Any exception from the lookup counts as PushPole being absent.
			Class.forName("com.pushpole.sdk.PushPole");
			return true;
		} catch (Exception e) {
			return false;
		}


	}


}
