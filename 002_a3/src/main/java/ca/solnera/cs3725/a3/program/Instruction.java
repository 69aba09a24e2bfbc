package ca.solnera.cs3725.a3.program;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One program line of the form {@code Rd = Rs + Rt} or {@code Rd = Rs * Rt}. A line of any other
 * form has the empty operation and no registers.
 */
public class Instruction {
	private static final Pattern FORMAT = Pattern.compile("R(\\d+)\\s*=\\s*R(\\d+)\\s*([+*])\\s*R(\\d+)");
	
	private final int pc;
	private final String line;
	private Operation operation = new Operation("");
	/**
	 * The destination register's number, 0 when the line has none.
	 */
	private int destination = 0;
	private int[] sources = new int[0];
	
	/**
	 * @param pc The instruction's index in its program, from 0.
	 * @param line The program line.
	 */
	public Instruction(int pc, String line) {
		this.pc = pc;
		this.line = line;
		Matcher m = FORMAT.matcher(line.trim());
		if (m.matches()) {
			this.destination = Integer.parseInt(m.group(1));
			this.sources = new int[]{Integer.parseInt(m.group(2)), Integer.parseInt(m.group(4))};
			this.operation = new Operation(m.group(3));
		}
	}
	
	public int getPC() {
		return this.pc;
	}
	
	public String getLine() {
		return this.line;
	}
	
	public Operation getOperation() {
		return this.operation;
	}
	
	public int getDestination() {
		return this.destination;
	}
	
	public int[] getSources() {
		return this.sources;
	}
}
