package ca.solnera.cs3725.a3.machine.component;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The machine's registers, numbered from 1.
 */
public class RegisterBank {
	private final ArrayList<Register> registers = new ArrayList<Register>();
	
	/**
	 * @param count The number of registers.
	 */
	public RegisterBank(int count) {
		for (int i = 1; i <= count; i++) {
			this.registers.add(new Register(i));
		}
	}
	
	/**
	 * @param number The register's number, from 1.
	 * @return The register.
	 */
	public Register getRegister(int number) {
		return this.registers.get(number - 1);
	}
	
	/**
	 * @return The registers in number order.
	 */
	public Collection<Register> getRegisters() {
		return this.registers;
	}
	
	/**
	 * Frees every register.
	 */
	public void reset() {
		for (Register r : this.registers) {
			r.setFree(true);
		}
	}
}
