/*
 * Unchecked exception the decoder throws for an unrecognised instruction code.
 */
package ca.solnera.mips.processor;

public class InvalidInstruction extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidInstruction(String message) {
		super(message);
	}

}
