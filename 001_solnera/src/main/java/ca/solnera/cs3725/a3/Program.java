/*
 * Keeps a program's instructions in load order and hands them out one at a time through a cursor
 * that reset rewinds.
 */
package ca.solnera.cs3725.a3;

import ca.solnera.cs3725.a3.program.Instruction;

import java.util.ArrayList;

public class Program extends ArrayList<Instruction> {
	private static final long serialVersionUID = -3117703962421028035L;
	
	private int pc = 0;

    public void add(String line) {
		// Each instruction is numbered by its position, so the first one added gets 0.
		super.add(new Instruction(this.size(), line));
	}

    public Instruction next() {
        if (pc >= this.size()) {
        	return null;
		} else {
			return this.get(pc++);
		}
    }

    public boolean hasNext() {
		if (pc < this.size()) {
			return true;
		}
		return false;
    }

    public void reset() {
        this.pc = 0;
    }

}
