/*
 * Selects between two byte inputs; A is chosen initially, and useA or useB switch which value
 * getValue returns.
 */
package ca.solnera.mips.processor;

public class RegisterMultiplexer {

	private byte value_a = 0;
	private byte value_b = 0;

	private boolean use_a = true;

	public void setValueA(byte v) {
		value_a = v;
	}

	public void setValueB(byte v) {
		value_b = v;
	}

	public void useA() {
		use_a = true;
	}

	public void useB() {
		use_a = false;
	}

	public byte getValue() {
		if (use_a)
			return value_a;
		else return value_b;
	}
}
