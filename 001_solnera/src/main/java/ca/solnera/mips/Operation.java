package ca.solnera.mips;

/**
 * The operations the instruction decoder recognises.
 */
public enum Operation {
	ADD, MULTI
}
