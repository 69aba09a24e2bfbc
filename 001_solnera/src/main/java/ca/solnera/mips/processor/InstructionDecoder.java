/*
 * Models a decode stage taking a fixed number of cycles: setInstruction, accepted only when READY,
 * builds an Instruction from the word's low byte, cycle counts up to required_cycles before
 * marking it DECODED, and getInstruction hands it out and returns to READY.
 */
package ca.solnera.mips.processor;

import ca.solnera.mips.Instruction;
import ca.solnera.mips.Operation;

public class InstructionDecoder {

	private enum State {
		READY, OPERATING, DECODED
	};

	private int required_cycles;
	private int current_cycle;
	public Instruction instruction;
	private State state;

	public InstructionDecoder(int required_cycles) {
		this.required_cycles = required_cycles;
		this.current_cycle = 1;
		this.state = State.READY;
	}

	public void setInstruction(int instruction, int start_cycle,
			int instruction_number) {
		if (state == State.READY) {
			// Only the low eight bits survive the byte cast; e.g. 0x00A20020 yields 0x20, decoded
			// as ADD.
			byte ins = (byte) (instruction & 0xFFFF);
			if (ins == 0x20)
				this.instruction = new Instruction(Operation.ADD);
			else if (ins == 0x18)
				this.instruction = new Instruction(Operation.MULTI);
			else throw new InvalidInstruction(String.format(
					"Unknown instruction: %H", ins));
			this.instruction.setStartCycle(start_cycle);
			this.instruction.setInstructionNumber(instruction_number);
			this.instruction.init(required_cycles);
			this.state = State.OPERATING;
		} else throw new InvalidStateException(String.format(
				"Expecting READY state. Decoder at %s", state));
	}

	public Instruction getInstruction() {
		if (state == State.DECODED) {
			state = State.READY;
			return this.instruction;
		} else throw new InvalidStateException(String.format(
				"Expecting DECODED state. Decoder at %s", state));
	}

	public void cycle() {
		switch (state) {
			case OPERATING:
				// current_cycle starts at 1, so with required_cycles 3 the third cycle call after
				// setInstruction sets DECODED and resets the counter.
				if (current_cycle == required_cycles) {
					this.current_cycle = 1;
					this.state = State.DECODED;
				} else this.current_cycle++;
				break;
			// While waiting to be taken, the decoded instruction is still cycled.
			case DECODED:
				this.instruction.cycle();
				break;
			default:
				break;
		}
	}

	public boolean ready() {
		if (state == State.READY)
			return true;
		else return false;
	}

	public boolean decoded() {
		if (state == State.DECODED)
			return true;
		else return false;
	}
}
