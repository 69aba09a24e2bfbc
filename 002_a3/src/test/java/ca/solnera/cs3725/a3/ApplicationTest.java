package ca.solnera.cs3725.a3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import ca.solnera.cs3725.a3.machine.CycleOperations;
import ca.solnera.cs3725.a3.machine.component.Register;
import ca.solnera.cs3725.a3.program.Instruction;
import ca.solnera.prattle.Broker;
import ca.solnera.prattle.Listener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.junit.Test;

public class ApplicationTest {
	/**
	 * Runs a program through Application with the default options, one next() at a time until
	 * the reset, and records each cycle's graph column and Busy registers.
	 */
	static class Run implements Listener {
		final ArrayList<String> topics = new ArrayList<String>();
		final ArrayList<String[]> columns = new ArrayList<String[]>();
		final ArrayList<String> busy = new ArrayList<String>();

		Run(String program) throws IOException {
			Broker broker = new Broker();
			Application application = new Application(broker);
			broker.registerListener(Topics.Application.cycleComplete, this);
			broker.registerListener(Topics.Application.reset, this);
			application.createMachine(1, 20);
			application.loadProgram(program);
			application.addDUnits("+", 4, 4);
			application.addDUnits("*", 6, 2);
			application.start();
			while (!this.topics.contains(Topics.Application.reset) && this.columns.size() < 40) {
				application.next();
			}
		}

		@SuppressWarnings("unchecked")
		public void notify(String topic, Map<String, Object> context) {
			this.topics.add(topic);
			if (!topic.equals(Topics.Application.cycleComplete)) {
				return;
			}
			String[] column = new String[4];
			Arrays.fill(column, ".");
			for (CycleOperations.Entry e : (CycleOperations) context.get("cycle")) {
				String op = e.operation.toString();
				column[e.instruction.getPC()] = op.isEmpty() ? "." : op;
			}
			this.columns.add(column);
			String registers = "";
			for (Register r : (Collection<Register>) context.get("registers")) {
				registers += r.isFree() ? "" : " R" + r.getNumber();
			}
			this.busy.add(registers.trim());
		}

		/** The graph row of instruction pc, a cell a cycle from C1. */
		String row(int pc) {
			String row = "";
			for (String[] column : this.columns) {
				row += column[pc] + " ";
			}
			return row.trim();
		}
	}

	@Test
	public void runsProgramCycleByCycleAndResetsAtItsEnd() throws IOException {
		Run run = new Run("R1 = R2 + R3\nR4 = R1 * R5\nR2 = R6 + R7\n");
		assertEquals("IU + + + + . . . . . .", run.row(0));
		assertEquals(". IU . . . * * * * * *", run.row(1));
		assertEquals(". . IU + + + + . . . .", run.row(2));
		assertEquals("R1 R4", run.busy.get(2));
		assertEquals(12, run.topics.size());
		assertEquals(Topics.Application.reset, run.topics.get(11));
	}

	@Test
	public void hazardsHoldInstructionsBack() throws IOException {
		// RAW on write: I2 ends in C7 but writes R5 in C8, once I1 has read it.
		Run run = new Run("R1 = R2 * R3\nR4 = R1 + R5\nR5 = R6 + R7");
		assertEquals(". IU . . . . . + + + +", run.row(1));
		assertEquals(". . IU + + + + . . . .", run.row(2));
		assertEquals("R4 R5", run.busy.get(6));
		assertEquals("R4", run.busy.get(7));
		// WAW: the second waits in the IU until R1 is written.
		run = new Run("R1 = R2 * R3\nR1 = R4 + R5");
		assertEquals(". IU . . . . . + + + +", run.row(1));
		// No free multiplier: the third waits in the IU.
		run = new Run("R1 = R2 * R3\nR4 = R5 * R6\nR7 = R8 * R9");
		assertEquals(". . IU . . . . * * * * * *", run.row(2));
	}

	@Test
	public void instructionParsesRegistersAndOperation() {
		Instruction inst = new Instruction(3, "R12=R2 *R7");
		assertEquals(3, inst.getPC());
		assertEquals("*", inst.getOperation().toString());
		assertEquals(12, inst.getDestination());
		assertArrayEquals(new int[]{2, 7}, inst.getSources());
		Instruction blank = new Instruction(0, "");
		assertEquals("", blank.getOperation().toString());
		assertEquals(0, blank.getSources().length);
	}
}
