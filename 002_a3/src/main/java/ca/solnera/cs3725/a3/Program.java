package ca.solnera.cs3725.a3;

import ca.solnera.cs3725.a3.program.Instruction;

import java.util.ArrayList;

/**
 * This class manages a program that can be loaded.  It will keep track of the current program counter and returns the next instruction.
 */
public class Program extends ArrayList<Instruction> {
	private static final long serialVersionUID = -3117703962421028035L;
	private int pc = 0;
	
	/**
	 * Writes the following string to the instruction bank, and initialize an instruction with it.
	 * @param line A string of a program instruction.
	 */
	public void add(String line) {
		// The index is the size before adding, so instructions are numbered 0, 1, 2 in order.
		super.add(new Instruction(this.size(), line));
	}
	
	/**
	 * Returns the next instruction in the program.  
	 * If there are no more instructions (pc >= size), then null is returned, and the pc will not advance.
	 * 
	 * @return The next machine code in the current program.
	 */
	public Instruction next() {
		if (this.pc >= size())
			return null;
		// Post-increment returns the current instruction, then advances. pc never passes size().
		return this.get(this.pc++);
	}
	
	/**
	 * @return True if the program has more instructions.
	 */
	public boolean hasNext() {
		return this.pc < this.size();
	}
	
	/**
	 * This will reset the pc.
	 */
	public void reset() {
		// Only rewinds; the loaded instructions stay.
		this.pc = 0;
	}
}
