/*
 * Stand-in for the hosted instant-messaging service the app chats through (its accounts are the
 * users' mobile numbers), written for this project: an in-process message service that carries
 * text messages between ids on this machine and keeps every conversation in order. A test delivers
 * a message from the peer by sending it from the peer's id.
 */
package im;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageService {

	public static class Message {
		public final String from;
		public final String to;
		public final String text;

		Message(String from, String to, String text) {
			this.from = from;
			this.to = to;
			this.text = text;
		}
	}

	/** Hears the messages sent to one id; called on the sender's thread. */
	public interface Listener {
		void onMessage(Message message);
	}

	private static final List<Message> messages = new ArrayList<Message>();
	private static final Map<String, List<Listener>> listeners = new HashMap<String, List<Listener>>();

	/** Sends a text from one id to another and tells the receiver's listeners. */
	public static Message send(String from, String to, String text) {
		Message message = new Message(from, to, text);
		List<Listener> receivers;
		synchronized (MessageService.class) {
			messages.add(message);
			receivers = listeners.containsKey(to) ? new ArrayList<Listener>(listeners.get(to)) : new ArrayList<Listener>();
		}
		for (Listener listener : receivers) {
			listener.onMessage(message);
		}
		return message;
	}

	/** The messages between two ids, in the order they were sent. */
	public static synchronized List<Message> conversation(String id, String peer) {
		List<Message> result = new ArrayList<Message>();
		for (Message m : messages) {
			if ((m.from.equals(id) && m.to.equals(peer)) || (m.from.equals(peer) && m.to.equals(id))) {
				result.add(m);
			}
		}
		return result;
	}

	public static synchronized void addListener(String id, Listener listener) {
		if (!listeners.containsKey(id)) {
			listeners.put(id, new ArrayList<Listener>());
		}
		listeners.get(id).add(listener);
	}

	public static synchronized void removeListener(String id, Listener listener) {
		if (listeners.containsKey(id)) {
			listeners.get(id).remove(listener);
		}
	}
}
