/*
 * Two-input int selector; getValue returns A until useB is called, then B until useA switches
 * back.
 */
package ca.solnera.mips.processor;

public class Multiplexer {

	private int value_a = 0;
	private int value_b = 0;

	private boolean use_a = true;

	public void setValueA(int v) {
		value_a = v;
	}

	public void setValueB(int v) {
		value_b = v;
	}

	public void useA() {
		use_a = true;
	}

	public void useB() {
		use_a = false;
	}

	public int getValue() {
		if (use_a)
			return value_a;
		else return value_b;
	}
}
