/*
 * Stand-in for the maker's prattle event library, which no registry serves: only the members
 * this project calls.
 */
package ca.solnera.prattle;

import java.util.Map;

/**
 * Receives the posts of the topics it is registered for with a Broker.
 */
public interface Listener {
	/**
	 * Called on the posting thread for each post of a topic this listener is registered for.
	 * 
	 * @param topic The topic posted.
	 * @param context The values posted with it, empty when none were given.
	 */
	void notify(String topic, Map<String, Object> context);
}
