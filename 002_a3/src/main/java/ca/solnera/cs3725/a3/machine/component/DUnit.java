package ca.solnera.cs3725.a3.machine.component;

import ca.solnera.cs3725.a3.program.Instruction;
import ca.solnera.cs3725.a3.program.Operation;

/**
 * A functional unit, such as an adder or a multiplier. A started unit is ready; its first cycle
 * reads its operands and makes it busy, and each further cycle counts one.
 */
public class DUnit extends OperableComponent {
	/**
	 * @param operation The operation this unit performs.
	 * @param cycles The number of cycles it executes for.
	 */
	public DUnit(Operation operation, int cycles) {
		super(operation, cycles);
	}
	
	@Override
	public void start(Instruction inst) {
		super.start(inst);
		this.state = State.READY;
	}
	
	@Override
	public void cycle() {
		if (this.state == State.READY) {
			this.state = State.BUSY;
		} else {
			super.cycle();
		}
	}
	
	/**
	 * @return True for an Operation this unit performs; otherwise only for this same unit.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof Operation ? this.operation.equals(obj) : super.equals(obj);
	}
	
	@Override
	public String toString() {
		return String.format("DUnit(%s, %s, %s)", this.operation, this.state,
				this.instruction == null ? "" : this.instruction.getLine());
	}
}
