package com.shephertz.app42.paas.sdk.android.message;

import com.shephertz.app42.paas.sdk.android.App42NotFoundException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for App42's pull queues: keeps each named queue's messages in memory, oldest first,
 * until they are pulled. pendingMessages looks at them; getMessages pulls them off the queue. A
 * queue that doesn't exist throws App42NotFoundException with app error code 2400.
 */
public class QueueService {

	private final HashMap<String, ArrayList<Queue.Message>> queues = new HashMap<String, ArrayList<Queue.Message>>();
	private int lastMessageId = 0;

	/** Creating a queue that exists already keeps it as it is. */
	public synchronized Queue createPullQueue(String queueName, String queueDescription) {
		if (!queues.containsKey(queueName))
			queues.put(queueName, new ArrayList<Queue.Message>());
		return pendingMessages(queueName);
	}

	/** Messages are kept until pulled, whatever the expiry. */
	public synchronized Queue sendMessage(String queueName, String msg, long exp) {
		ArrayList<Queue.Message> messages = messages(queueName);
		Queue.Message message = new Queue.Message(String.valueOf(++lastMessageId), msg);
		messages.add(message);
		Queue queue = new Queue();
		queue.messageList.add(message);
		return queue;
	}

	public synchronized Queue pendingMessages(String queueName) {
		Queue queue = new Queue();
		queue.messageList.addAll(messages(queueName));
		return queue;
	}

	/** Pulls every message at once, so there is never a wait for the time out. */
	public synchronized Queue getMessages(String queueName, long receiveTimeOut) {
		Queue queue = pendingMessages(queueName);
		messages(queueName).clear();
		return queue;
	}

	private ArrayList<Queue.Message> messages(String queueName) {
		ArrayList<Queue.Message> messages = queues.get(queueName);
		if (messages == null)
			throw new App42NotFoundException("Queue " + queueName + " does not exist", 2400);
		return messages;
	}
}
