package ca.solnera.cs3725.a3.machine.component;

import ca.solnera.cs3725.a3.program.Operation;

/**
 * The instruction unit, which fetches each instruction before it is handed to a DUnit.
 */
public class InstructionUnit extends OperableComponent {
	/**
	 * @param cycles The number of cycles a fetch takes.
	 */
	public InstructionUnit(int cycles) {
		super(new Operation("IU"), cycles);
	}
}
