package ca.solnera.cs3725.a3.program;

/**
 * An operation that a unit performs, such as "+", "*" or "IU". The empty operation marks an
 * instruction that waits.
 */
public class Operation {
	private final String operation;
	
	/**
	 * @param operation The operation's text, as shown in the timing graph.
	 */
	public Operation(String operation) {
		this.operation = operation;
	}
	
	@Override
	public boolean equals(Object obj) {
		return obj instanceof Operation && this.operation.equals(((Operation) obj).operation);
	}
	
	@Override
	public int hashCode() {
		return this.operation.hashCode();
	}
	
	@Override
	public String toString() {
		return this.operation;
	}
}
