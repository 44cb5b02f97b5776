package com.telsarix.v3mobilesecurity.urlscan.receivedmsgscan;

/**
 * What an MMS push tells about its message: the time it was sent and its id.
 */
public class PushMessageInfo {

	private final long time;
	private final String messageId;

	PushMessageInfo(long time, String messageId) {
		this.time = time;
		this.messageId = messageId;
	}

	/** Date header in ms, 0 when the push has none. */
	public long getTime() {
		return time;
	}

	public String getMessageId() {
		return messageId;
	}
}
