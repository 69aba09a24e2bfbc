/*
 * Exercises the processor parts directly. Calls made in the wrong state should throw
 * InvalidStateException, and the decoder should report decoded only after its required cycles.
 * Unknown words should throw InvalidInstruction, memory should hold big-endian words only where
 * they fit, and DataMemory should write only after enableWrite.
 */
package ca.solnera.mips.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProcessorTest {
	@Test
	public void decoderTakesItsCyclesAndKnowsTwoOperations() {
		InstructionDecoder decoder = new InstructionDecoder(3);
		assertThrows(InvalidStateException.class, () -> decoder.getInstruction());
		decoder.setInstruction(0x00221820, 1, 0);
		// The decoder refuses a new word until the previous one has been decoded and taken.
		assertThrows(InvalidStateException.class, () -> decoder.setInstruction(0x20, 1, 1));
		decoder.cycle();
		decoder.cycle();
		assertFalse(decoder.decoded());
		// With 3 required cycles, decoded() is still false after two cycles and turns true on the
		// third.
		decoder.cycle();
		assertTrue(decoder.decoded());
		assertTrue(decoder.getInstruction().toString().startsWith("ADD #0"));
		decoder.setInstruction(0x00430018, 4, 1);
		assertTrue(decoder.instruction.toString().startsWith("MULTI #1"));
		InstructionDecoder other = new InstructionDecoder(1);
		InvalidInstruction e = assertThrows(InvalidInstruction.class, () -> other.setInstruction(0x22, 1, 0));
		assertEquals("Unknown instruction: 22", e.getMessage());
		// After a refused word the decoder is expected to stay ready, so a failed set changes
		// nothing.
		assertTrue(other.ready());
	}

	@Test
	public void bufferHoldsOneInstruction() {
		InstructionBuffer buffer = new InstructionBuffer();
		assertThrows(InvalidStateException.class, () -> buffer.getInstruction());
		buffer.setInstruction(new ca.solnera.mips.Instruction(ca.solnera.mips.Operation.ADD));
		assertThrows(InvalidStateException.class, () -> buffer.setInstruction(null));
		buffer.getInstruction();
		assertTrue(buffer.isEmpty());
	}

	@Test
	public void memoryStoresBigEndianWordsThatFit() {
		Memory memory = new Memory(8);
		memory.set(0, 0x01020304);
		// Reading at 1 takes bytes 1 to 4: 02, 03, 04 and the still-zero byte 4.
		assertEquals(0x02030400, memory.get(1));
		// A word at 5 would run to byte 8, past the 8-byte end, so the write is expected to be
		// dropped. Reads at 4 and 5 should give 0.
		memory.set(5, 0x7F);
		assertEquals(0, memory.get(4));
		assertEquals(0, memory.get(5));
		DataMemory data = new DataMemory(memory);
		data.setAddress(4);
		// The first write comes before enableWrite and should leave the word 0.
		data.writeData(42);
		assertEquals(0, data.readData());
		data.enableWrite();
		data.writeData(42);
		assertEquals(42, data.readData());
	}
}
