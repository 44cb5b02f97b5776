package com.telsarix.v3mobilesecurity.urlscan.receivedmsgscan;

import java.nio.charset.StandardCharsets;

/**
 * Reads the headers of the MMS PDU that a WAP push delivers (OMA MMS encapsulation, WSP header
 * encoding) up to the Content-Type header, after which the body starts.
 */
public class PushMessageParser {

	private static final int HEADER_CONTENT_TYPE = 0x84;
	private static final int HEADER_DATE = 0x85;
	private static final int HEADER_MESSAGE_ID = 0x8B;
	private static final int HEADER_MESSAGE_TYPE = 0x8C;
	private static final int HEADER_TRANSACTION_ID = 0x98;

	private byte[] pdu;
	private int pos;

	/**
	 * Returns null for data that is not an MMS PDU (it must start with the message type header).
	 * The id is the Message-ID header, or the Transaction-ID when the PDU (a notification) has none.
	 */
	public PushMessageInfo parse(byte[] data) {
		if (data == null || data.length < 2 || (data[0] & 0xFF) != HEADER_MESSAGE_TYPE) {
			return null;
		}
		pdu = data;
		pos = 0;
		long time = 0;
		String messageId = null;
		String transactionId = null;
		try {
			while (pos < pdu.length) {
				int field = pdu[pos++] & 0xFF;
				if (field == HEADER_CONTENT_TYPE) {
					break;
				} else if (field == HEADER_DATE) {
					time = readLongInteger() * 1000L;
				} else if (field == HEADER_MESSAGE_ID) {
					messageId = readText();
				} else if (field == HEADER_TRANSACTION_ID) {
					transactionId = readText();
				} else if (field < 0x80) {
					// Application header: the name is a token text, already begun with field.
					pos--;
					readText();
					readText();
				} else {
					skipValue();
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
		return new PushMessageInfo(time, messageId != null ? messageId : transactionId);
	}

	/** Text-string: bytes up to NUL, a leading quote (0x7F) dropped. */
	private String readText() {
		if ((pdu[pos] & 0xFF) == 0x7F) {
			pos++;
		}
		int start = pos;
		while (pdu[pos] != 0) {
			pos++;
		}
		return new String(pdu, start, pos++ - start, StandardCharsets.UTF_8);
	}

	/** Long-integer: a short length, then that many octets, big-endian. */
	private long readLongInteger() {
		int length = pdu[pos++] & 0xFF;
		long value = 0;
		for (int i = 0; i < length; i++) {
			value = (value << 8) | (pdu[pos++] & 0xFF);
		}
		return value;
	}

	private int readUintvar() {
		int value = 0;
		int octet;
		do {
			octet = pdu[pos++] & 0xFF;
			value = (value << 7) | (octet & 0x7F);
		} while ((octet & 0x80) != 0);
		return value;
	}

	/**
	 * Skips one header value by its first octet: 0-30 a short length, 31 a uintvar length, 32-127
	 * a text string, 128-255 a short integer.
	 */
	private void skipValue() {
		int first = pdu[pos] & 0xFF;
		if (first <= 30) {
			pos += 1 + first;
		} else if (first == 31) {
			pos++;
			int length = readUintvar();
			pos += length;
		} else if (first < 0x80) {
			readText();
		} else {
			pos++;
		}
		if (pos > pdu.length) {
			throw new ArrayIndexOutOfBoundsException(pos);
		}
	}
}
