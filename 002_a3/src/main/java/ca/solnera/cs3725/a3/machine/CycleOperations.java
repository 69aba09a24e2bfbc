package ca.solnera.cs3725.a3.machine;

import ca.solnera.cs3725.a3.machine.component.OperableComponent;
import ca.solnera.cs3725.a3.program.Instruction;
import ca.solnera.cs3725.a3.program.Operation;

import java.util.ArrayList;

/**
 * The operations that the machine's components performed in one cycle.
 */
public class CycleOperations extends ArrayList<CycleOperations.Entry> {
	private static final long serialVersionUID = 2203361453934472018L;
	
	/**
	 * One component's instruction and operation.
	 */
	public static class Entry {
		public final Instruction instruction;
		public final Operation operation;
		
		public Entry(Instruction instruction, Operation operation) {
			this.instruction = instruction;
			this.operation = operation;
		}
	}
	
	/**
	 * Records the component's instruction and operation as they are now.
	 * 
	 * @param component The component.
	 */
	public void addOperation(OperableComponent component) {
		this.add(new Entry(component.getInstruction(), component.getOperation()));
	}
}
