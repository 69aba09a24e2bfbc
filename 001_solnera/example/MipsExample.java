import ca.solnera.mips.Instruction;
import ca.solnera.mips.processor.DataMemory;
import ca.solnera.mips.processor.InstructionBuffer;
import ca.solnera.mips.processor.InstructionDecoder;
import ca.solnera.mips.processor.InvalidInstruction;
import ca.solnera.mips.processor.Memory;

/**
 * Example of the mips processor library: a word written and read back through DataMemory, an add
 * word decoded and passed through an InstructionBuffer, and an unknown word refused.
 */
public class MipsExample {
	public static void main(String[] args) {
		DataMemory data = new DataMemory(new Memory(64));
		data.setAddress(8);
		data.writeData(0xCAFEBABE);
		System.out.printf("Write disabled: word at 8 reads %08X%n", data.readData());
		data.enableWrite();
		data.writeData(0xCAFEBABE);
		System.out.printf("Write enabled: word at 8 reads %08X%n", data.readData());

		InstructionDecoder decoder = new InstructionDecoder(3);
		decoder.setInstruction(0x00221820, 1, 0); // add $3, $1, $2
		int cycles = 0;
		while (!decoder.decoded()) {
			decoder.cycle();
			cycles++;
		}
		System.out.printf("Decoded 00221820 in %d cycles%n", cycles);
		InstructionBuffer buffer = new InstructionBuffer();
		buffer.setInstruction(decoder.getInstruction());
		buffer.cycle();
		Instruction instruction = buffer.getInstruction();
		System.out.println("Taken from the buffer: " + instruction + "; buffer empty: " + buffer.isEmpty());

		try {
			decoder.setInstruction(0x00221822, 5, 1); // sub $3, $1, $2
		} catch (InvalidInstruction e) {
			System.out.println("InvalidInstruction: " + e.getMessage());
		}
	}
}
