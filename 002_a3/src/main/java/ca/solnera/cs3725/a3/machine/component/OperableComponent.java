package ca.solnera.cs3725.a3.machine.component;

import ca.solnera.cs3725.a3.program.Instruction;
import ca.solnera.cs3725.a3.program.Operation;

/**
 * A machine component that performs an operation on one instruction over a number of cycles.
 */
public abstract class OperableComponent {
	/**
	 * The states a component passes through: free, ready to read its operands, busy, done.
	 */
	public enum State {
		FREE, READY, BUSY, DONE
	}
	
	public State state = State.FREE;
	protected final Operation operation;
	protected final int cycles;
	/**
	 * The cycles counted since the component turned busy.
	 */
	protected int count;
	/**
	 * The last instruction started, kept after a reset.
	 */
	protected Instruction instruction;
	
	/**
	 * @param operation The operation this component performs.
	 * @param cycles The number of cycles it takes.
	 */
	public OperableComponent(Operation operation, int cycles) {
		this.operation = operation;
		this.cycles = cycles;
	}
	
	/**
	 * Starts work on an instruction, busy from now on.
	 * 
	 * @param inst The instruction.
	 */
	public void start(Instruction inst) {
		this.instruction = inst;
		this.count = 0;
		this.state = State.BUSY;
	}
	
	/**
	 * Counts one busy cycle; after the component's number of cycles it is done.
	 */
	public void cycle() {
		if (this.state == State.BUSY && ++this.count >= this.cycles) {
			this.state = State.DONE;
		}
	}
	
	/**
	 * Frees the component.
	 */
	public void reset() {
		this.state = State.FREE;
	}
	
	public Instruction getInstruction() {
		return this.instruction;
	}
	
	public Operation getOperation() {
		return this.operation;
	}
	
	public boolean isFree() {
		return this.state == State.FREE;
	}
	
	public boolean isReady() {
		return this.state == State.READY;
	}
	
	public boolean isBusy() {
		return this.state == State.BUSY;
	}
	
	public boolean isDone() {
		return this.state == State.DONE;
	}
}
