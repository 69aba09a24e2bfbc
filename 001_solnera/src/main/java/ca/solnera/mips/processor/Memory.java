/*
 * Byte-addressed memory holding big-endian 32-bit words: get and set join or split four
 * consecutive bytes, returning 0 or skipping the write for offsets isValidAddress rejects.
 */
package ca.solnera.mips.processor;

public class Memory {

	private byte[] memory;

	public Memory(int size) {
		memory = new byte[size];
	}

	public int get(int offset) {
		int rtn = 0;
		if (isValidAddress(offset)) {
			rtn |= (0xFF & memory[offset]);
			rtn <<= 8;
			rtn |= (0xFF & memory[offset + 1]);
			rtn <<= 8;
			rtn |= (0xFF & memory[offset + 2]);
			rtn <<= 8;
			rtn |= (0xFF & memory[offset + 3]);
			return rtn;
		} else return 0;
	}

	public void set(int offset, int value) {

		if (isValidAddress(offset)) {
			memory[offset] = (byte) ((value >>> 24) & 0xff);
			memory[offset + 1] = (byte) ((value >>> 16) & 0xff);
			memory[offset + 2] = (byte) ((value >>> 8) & 0xff);
			memory[offset + 3] = (byte) (value & 0xff);
		}
	}

	public int setRaw(int offset, byte[] bytes) {
		int i = 0;
		for (byte b : bytes) {
			memory[offset + i++] = b;
		}
		return i;
	}

	public boolean isValidAddress(int offset) {
		// Rejects offsets whose last byte would fall past the end; with size 8, offset 4 is valid
		// and 5 is not.
		if (offset < 0 || offset + 3 >= memory.length)
			return false;
		return true;
	}
}
