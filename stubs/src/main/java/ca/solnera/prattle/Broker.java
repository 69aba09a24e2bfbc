/*
 * Stand-in for the maker's prattle event library, which no registry serves: only the members
 * this project calls.
 */
package ca.solnera.prattle;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each post of a topic to the listeners registered for it.
 */
public class Broker {
	private final Map<String, List<Listener>> listeners = new ConcurrentHashMap<>();

	/**
	 * Registers topics that may then be listened to and posted.
	 * 
	 * @param topics The topic names.
	 */
	public void registerTopic(String[] topics) {
		for (String topic : topics) {
			this.listeners.putIfAbsent(topic, new CopyOnWriteArrayList<Listener>());
		}
	}

	/**
	 * Adds a listener to a registered topic.
	 * 
	 * @param topic The topic name.
	 * @param listener The listener to notify of its posts.
	 */
	public void registerListener(String topic, Listener listener) {
		this.topic(topic).add(listener);
	}

	/**
	 * Posts a topic with an empty context.
	 * 
	 * @param topic The topic name.
	 */
	public void post(String topic) {
		this.post(topic, Collections.<String, Object>emptyMap());
	}

	/**
	 * Notifies the topic's listeners in the order they registered, on the calling thread.
	 * 
	 * @param topic The topic name.
	 * @param context The values handed to each listener.
	 */
	public void post(String topic, Map<String, Object> context) {
		for (Listener listener : this.topic(topic)) {
			listener.notify(topic, context);
		}
	}

	private List<Listener> topic(String topic) {
		List<Listener> list = this.listeners.get(topic);
		if (list == null) {
			throw new IllegalArgumentException("Unregistered topic: " + topic);
		}
		return list;
	}
}
