/*
 * Holds at most one Instruction between stages as a one-slot buffer: setInstruction fills it and
 * getInstruction empties it, each throwing InvalidStateException when called in the wrong state,
 * and cycle advances the held instruction only while full.
 */
package ca.solnera.mips.processor;

import ca.solnera.mips.Instruction;

public class InstructionBuffer {

	private enum State {
		EMPTY, FULL
	};

	private Instruction instruction;
	private State state = State.EMPTY;

	public void setInstruction(Instruction ins) {
		if (state == State.EMPTY) {
			this.state = State.FULL;
			instruction = ins;
		} else throw new InvalidStateException(String.format(
				"Expecting EMPTY state. Buffer is in state %s", state));
	}

	/**
	 * Only the state flag is cleared; the old reference stays until the next set.
	 */
	public Instruction getInstruction() {
		if (state != State.EMPTY) {
			state = State.EMPTY;
			return instruction;
		} else throw new InvalidStateException(String.format(
				"Expecting FULL state. Buffer is in state %s", state));
	}

	public void cycle() {
		if (state == State.FULL) instruction.cycle();
	}

	public boolean isEmpty() {
		if (state == State.EMPTY)
			return true;
		else return false;
	}

	public boolean hasInstruction() {
		if (state == State.FULL)
			return true;
		else return false;
	}
}
