/*
 * Unchecked exception thrown when buffer or decoder calls arrive out of order.
 */
package ca.solnera.mips.processor;

public class InvalidStateException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidStateException(String message) {
		super(message);
	}

}
