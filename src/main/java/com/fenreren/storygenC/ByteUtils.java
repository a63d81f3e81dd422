package com.fenreren.storygenC;

/**
 * Some util methods for byte manipulation.
 */
public class ByteUtils {

    /**
     * Reads a 32 bit integer.
     * @param array the byte array.
     * @param position position in the byte array.
     * @param bigEndian true for big-endian, false for little-endian.
     * @return an integer.
     */
	public static int getInt(byte[] array, int position, boolean bigEndian) {
		// The lowest byte is masked to drop sign extension; the top byte needs no mask because its
		// extension is shifted out. Little-endian bytes 0x01,0x02,0x03,0x04 give 0x04030201.
		return !bigEndian
				? ((array[position+3] << 24) | (array[position+2] << 16) & 0x00FF0000 | (array[position+1] << 8) & 0x0000FF00 | (array[position] & 0x000000FF))
				: ((array[position] << 24) | (array[position + 1] << 16) & 0x00FF0000| (array[position + 2] << 8) & 0x0000FF00| (array[position+3] & 0x000000FF));
	}

    /**
     * Sets a 32 bit integer.
     * @param array the byte array.
     * @param value the integer to write.
     * @param position position in the byte array.
     * @param bigEndian true for big-endian, false for little-endian.
     */
	public static void setInt(byte[] array, int value, int position, boolean bigEndian) {
		if(!bigEndian) {
	        // Only the low 8 bits of each shifted value survive the byte cast, so value 0x01020304
	        // little-endian writes 04,03,02,01.
	        array[position + 3] = (byte) (value >>> 24);
	        array[position + 2] = (byte) (value >>> 16);
	        array[position + 1] = (byte) (value >>> 8);
	        array[position] = (byte) (value);
		} else {
	        array[position] = (byte) (value >>> 24);
	        array[position + 1] = (byte) (value >>> 16);
	        array[position + 2] = (byte) (value >>> 8);
	        array[position +3] = (byte) (value);
		}
	}

    /**
     * Reads a char.
     * @param array the byte array.
     * @param position position in the byte array.
     * @param bigEndian true for big-endian, false for little-endian.
     * @return a char.
     */
	public static char getChar(byte[] array, int position, boolean bigEndian) {
		// Both bytes are masked so a negative byte such as 0xFF gives 0x00FF, not a sign-extended
		// value.
		return !bigEndian
			? (char) ((array[position+1] << 8) & 0x0000FF00 | (array[position] & 0x000000FF))
			: (char) ((array[position] << 8) & 0x0000FF00| (array[position+1] & 0x000000FF));
	}

    /**
     * Sets a char.
     * @param array the byte array.
     * @param value the char to write.
     * @param position position in the byte array.
     * @param bigEndian true for big-endian, false for little-endian.
     */
	public static void setChar(byte[] array, char value, int position, boolean bigEndian) {
		// Writes the same byte order that getChar reads, so a round trip returns the original
		// char.
		if(!bigEndian) {
	        array[position + 1] = (byte) (value >>> 8);
	        array[position] = (byte) (value);
		} else {
	        array[position] = (byte) (value >>> 8);
	        array[position +1] = (byte) (value);
		}
	}

}
