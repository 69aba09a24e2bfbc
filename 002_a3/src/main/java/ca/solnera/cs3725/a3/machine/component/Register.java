package ca.solnera.cs3725.a3.machine.component;

/**
 * A machine register, Busy while a unit holds a result still to be written to it.
 */
public class Register {
	private final int number;
	private boolean free = true;
	
	/**
	 * @param number The register's number, from 1.
	 */
	public Register(int number) {
		this.number = number;
	}
	
	public int getNumber() {
		return this.number;
	}
	
	public boolean isFree() {
		return this.free;
	}
	
	public void setFree(boolean free) {
		this.free = free;
	}
}
