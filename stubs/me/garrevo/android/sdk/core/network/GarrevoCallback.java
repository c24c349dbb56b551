// Stand-in for the Garrevo SDK's callback, which can't be had here.
package me.garrevo.android.sdk.core.network;

public interface GarrevoCallback {
	void onGarrevoIdReceived(String garrevoId);
}
