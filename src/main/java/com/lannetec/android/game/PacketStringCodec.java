/*
 * Decodes a string from a packet byte array: decodeString copies the bytes into a Netty buffer,
 * skips a short header, reads a one-byte presence flag, then reads an int-length-prefixed byte run
 * as the string.
 */
package com.lannetec.android.game;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class PacketStringCodec {
	static String readString(ByteBuf buffer) {
		String ret = null;
		int length = buffer.readInt();
		// A length of zero or below returns null, not an empty string, and reads nothing more.
		if (length > 0) {
			if (length > buffer.readableBytes()) {
				throw new IndexOutOfBoundsException("length(" + length
						+ ") exceeds readableBytes(" + buffer.readableBytes() + ")");
			}
			byte[] arr = new byte[length];
			buffer.readBytes(arr);
			ret = new String(arr);
		}
		return ret;
	}

	public static String decodeString(byte[] bytes) {
		ByteBuf buffer = toByteBuf(bytes);
		// The leading short is the message id and is skipped
		int mgsId = buffer.readShort();
		boolean nullableString = buffer.readByte() == 0 ? false : true;
		if (!nullableString) {
			return null;
		}
		return readString(buffer);
	}
	
	static ByteBuf toByteBuf(byte[] bytes) {
		ByteBuf buf = Unpooled.buffer(bytes.length);
		buf.writeBytes(bytes);
		return buf;
	}

}
