/*
 * Reads or writes a word of the backing Memory at a latched address; writeData has effect only
 * after enableWrite.
 */
package ca.solnera.mips.processor;

public class DataMemory {

	private Memory memory;
	private int address;
	private boolean write_enabled = false;

	public DataMemory(Memory memory) {
		this.memory = memory;
	}

	public void setAddress(int address) {
		this.address = address;
	}

	public void writeData(int data) {
		if (write_enabled) {
			memory.set(address, data);
		}
	}

	/**
	 * Bypasses the write flag; returns the next free address, e.g. 8 bytes at 100 give 108.
	 */
	public int writeRawData(int address, byte[] data) {
		int i = memory.setRaw(address, data);
		return i + address;
	}

	public int readData() {
		return memory.get(address);
	}

	public void enableWrite() {
		this.write_enabled = true;
	}

	public void disableWrite() {
		this.write_enabled = false;
	}
}
