/*
 * Receives each event as three strings: type, name and value.
 */
package unity.garrevo.wrapper;

/**
 * Implemented on Unity's side to get the events that MyGarrevo sends back.
 */
public interface IGarrevoListener {
	void onGarrevoEvent(String varType, String varName, String varValue);
}
