package com.shephertz.app42.paas.sdk.android.message;

import java.util.ArrayList;

/**
 * Stand-in for App42's Queue: the answer of the QueueService stand-in, a queue's messages.
 */
public class Queue {

	public ArrayList<Message> messageList = new ArrayList<Message>();

	public ArrayList<Message> getMessageList() {
		return messageList;
	}

	/** One message, with the id the queue gave it. */
	public static class Message {

		private final String messageId;
		private final String payLoad;

		Message(String messageId, String payLoad) {
			this.messageId = messageId;
			this.payLoad = payLoad;
		}

		public String getMessageId() {
			return messageId;
		}

		public String getPayLoad() {
			return payLoad;
		}
	}
}
