/*
 * Checks ByteUtils reading and writing 32-bit ints and 16-bit chars at an offset, in both byte
 * orders. The expected values show that true selects big-endian.
 */
package com.fenreren.storygenC;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ByteUtilsTest {

	@Test
	void readsAndWritesIntsAndCharsInBothByteOrders() {
		byte[] bytes = { 0, (byte) 0x81, 0x02, (byte) 0xF3, (byte) 0x84, 0 };
		assertEquals(0x84F30281, ByteUtils.getInt(bytes, 1, false));
		assertEquals(0x8102F384, ByteUtils.getInt(bytes, 1, true));
		assertEquals('\u0281', ByteUtils.getChar(bytes, 1, false));
		assertEquals('\uF384', ByteUtils.getChar(bytes, 3, true));

		byte[] written = new byte[6];
		ByteUtils.setInt(written, 0x84F30281, 1, false);
		assertArrayEquals(bytes, written);
		// The big-endian form of this value is the same four bytes, so this write leaves the array
		// unchanged.
		ByteUtils.setInt(written, 0x8102F384, 1, true);
		assertArrayEquals(bytes, written);
		// Writes 81 FF into bytes 0 and 1 in big-endian order and F3 00 into bytes 4 and 5 in
		// little-endian order; bytes 2 and 3 keep their values.
		ByteUtils.setChar(written, '\u81FF', 0, true);
		ByteUtils.setChar(written, '\u00F3', 4, false);
		assertArrayEquals(new byte[] { (byte) 0x81, (byte) 0xFF, 0x02, (byte) 0xF3, (byte) 0xF3, 0 }, written);
	}
}
