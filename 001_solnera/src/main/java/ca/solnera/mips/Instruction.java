package ca.solnera.mips;

/**
 * A decoded instruction, counting the cycles it has spent since it was decoded.
 */
public class Instruction {

	private Operation operation;
	private int instruction_number;
	private int start_cycle;
	private int cycles;

	public Instruction(Operation operation) {
		this.operation = operation;
	}

	public void setStartCycle(int start_cycle) {
		this.start_cycle = start_cycle;
	}

	public void setInstructionNumber(int instruction_number) {
		this.instruction_number = instruction_number;
	}

	/**
	 * Starts the count of cycles at the decoder's required cycles.
	 */
	public void init(int required_cycles) {
		this.cycles = required_cycles;
	}

	/**
	 * Counts one more cycle spent waiting in the decoder or a buffer.
	 */
	public void cycle() {
		this.cycles++;
	}

	@Override
	public String toString() {
		return String.format("%s #%d, started at cycle %d, %d cycles", operation,
				instruction_number, start_cycle, cycles);
	}
}
