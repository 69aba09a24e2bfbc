package ca.solnera.cs3725.a3;

import ca.solnera.cs3725.a3.machine.ScoreBoard;
import ca.solnera.cs3725.a3.machine.component.DUnit;
import ca.solnera.cs3725.a3.machine.component.InstructionUnit;
import ca.solnera.cs3725.a3.machine.component.OperableComponent;
import ca.solnera.cs3725.a3.machine.component.Register;
import ca.solnera.cs3725.a3.machine.component.RegisterBank;
import ca.solnera.cs3725.a3.program.Instruction;
import ca.solnera.cs3725.a3.program.Operation;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class represents a superscalar machine .
 * Machine uses a scoreboard to emulate the issuing and execution of instructions.
 */
public class Machine {
	private static final Logger logger = LoggerFactory.getLogger(Machine.class);
	private RegisterBank registerBank;
	private InstructionUnit iu;
	private ArrayList<DUnit> dunits;
	private Program program;
	private ScoreBoard scoreBoard;
	
	/**
	 * Create a machine that will use the provided IU and RegisterBank for this machine.
	 * @param iu The instruction unit to use for this machine.
	 * @param registerBank The register bank used in this machine.
	 */
	public Machine(InstructionUnit iu, RegisterBank registerBank) {
		this.registerBank = registerBank;
		this.iu = iu;
		this.dunits = new ArrayList<DUnit>();
		this.scoreBoard = new ScoreBoard(this.registerBank);
	}
	
	/**
	 * This adds a DUnit to the machine and its scoreboard.
	 * @param operation The operation the programMachine will do.
	 * @param cycles Then number of cycle the DUnit will use.
	 */
	public void addDUnit(Operation operation, int cycles) {
		DUnit dunit = new DUnit(operation, cycles);
		this.dunits.add(dunit);
		this.scoreBoard.addDUnit(dunit);
	}

	public void clearDUnits() {
		this.dunits.clear();
		// A fresh scoreboard, because the old one still tracks the removed units.
		this.scoreBoard = new ScoreBoard(this.registerBank);
	}

	
	/**
	 * Return a free dunit that will perform the requested operation.
	 * 
	 * If no such DUnit can be found, return null
	 * 
	 * @param op The operation to find a DUnit to do
	 * @return Null if no DUnit is found of the requested operation, otherwise the first such DUnit.
	 */
	public DUnit getFreeDUnit(Operation op) {
		// Units are searched in the order added, so earlier units of the same operation are used
		// first.
		for (DUnit d:dunits) {
			if (d.isFree() && d.equals(op)) {
				return d;
			}
		}
		return null;
	}
	
	/**
	 * This method sets the current program for this machine.
	 * 
	 * @param program The program to run.
	 */
	public void loadProgram(Program program) {
		this.program = program;
	}
	
	/**
	 * Performs an instruction read in a superscalar manner.
	 * 
	 * The method performs the following:
	 * Reads the next instruction into the program unit if it is free.
	 * If there is an instruction in the IU, it will have its scoreboard entry updated
	 */
	private void issue(ArrayList<OperableComponent> operations) {
		// If a WAW hazard or no free unit stops dispatch, the IU is not reset. The instruction
		// stays there and is retried next cycle.
		if (iu.isDone()) {
			Instruction inst = iu.getInstruction();
			assert inst != null;
			// The instruction is shown for this cycle whether or not it dispatches. Each stall gets
			// its own placeholder, so two in one cycle keep their own instructions.
			DUnit noop = new DUnit(new Operation(""), 0);
			noop.start(inst);
			operations.add(noop);
			if (!scoreBoard.findWAWHazard(inst)) {
				DUnit dunit = getFreeDUnit(inst.getOperation());
				if (dunit != null) {
					dunit.start(inst);
					iu.reset();
					logger.debug("Activating: {}", dunit);
					scoreBoard.activateDUnit(dunit);
				}
			} else {
				logger.debug("WAW Hazard on: {}", inst.getLine());
			}
		}
		
		// Requires loadProgram first. A fetch only happens once the IU has been freed.
		if (iu.isFree() && program.hasNext()) {
			Instruction inst = program.next();
			scoreBoard.issueInstruction(inst);
			iu.start(inst);
		}
		
		// A newly fetched instruction spends its first IU cycle in this same machine cycle.
		if (iu.isBusy()) {
			operations.add(iu);
			iu.cycle();
		}
	}

	/**
	 * Iterate through each ready dunit.
	 * Perform a WAR Hazard check; if there is a WAR Hazard keep waiting,
	 * otherwise call cycle() on the DUnit.
	 */ 
	private void readOperands(ArrayList<OperableComponent> operations) {
		for (DUnit du: dunits) {
			if (du.isReady()) {
				// A unit with a WAR hazard stays ready and is rechecked every cycle until the
				// hazard clears.
				if (scoreBoard.findWARHazard(du)) {
					logger.debug("WAR Hazard found: {}", du);
					DUnit noop = new DUnit(new Operation(""), 0);
					noop.start(du.getInstruction());
					operations.add(noop);
					continue;
				}
				du.cycle();
			}
		}
	}
	
	
	
	/**
	 *  Call the cycle of each busy DUnit.
	 *  Add the DUnit to the operation list.
	 */
	private void execute(ArrayList<OperableComponent> operations) {
		for (DUnit du: dunits) {
			logger.debug("DUnit: {}, State: {}", du, du.state);
			if (du.isBusy()) {
				scoreBoard.executeDUnit(du);
				operations.add(du);
				
				du.cycle();
			}
		}
	}
	
	/**
	 * Each DUnit that is done is set to write to is output registers.
	 * When a RAW hazard is found, the DUnit waits and does not write this cycle.
	 */
	private void write(ArrayList<OperableComponent> operations) {
		for (DUnit du: dunits) {
			if (du.isDone()) {
				// A unit with a RAW hazard stays done and retries the write next cycle. Writes are
				// never added to the operations list.
				if (scoreBoard.findRAWHazard(du)) {
					logger.debug("RAW Hazrd Found: {}", du);
					continue;
				}
				scoreBoard.writeDUnit(du);
			}
		}
	}
	
	/**
	 * This performs one machine cycle.
	 * This will return and array with all the components do their thing this machine cycle,
	 * to be that to perform the display of the current machine state.
	 * 
	 * @return An array of all the OperationCompoent that performed some activity this machine cycle.
	 * An empty array means that the machine has no more activity.
	 */
	public ArrayList<OperableComponent> cycle() {
		ArrayList<OperableComponent> operations = new ArrayList<OperableComponent>();
		
		// The stages run in this fixed order, each seeing the state left by the ones before it.
		// The scoreboard steps only after all of them.
		this.issue(operations);
		this.readOperands(operations);
		this.execute(operations);
		this.write(operations);
		this.scoreBoard.cycle();

		return operations;
	}
	
	/**
	 * This will reset all DUnits, the IU, the program and the registers back to the initial state.
	 */
	public void reset() {
		for (DUnit du: dunits) {
			du.reset();
		}
		this.registerBank.reset();
		this.iu.reset();
		// Requires a loaded program. Only the pc rewinds; the instructions are kept.
		this.program.reset();
	}
	
	/**
	 * @return Current program being run.
	 */
	public Program getProgram() {
		return program;
	}
	
	/**
	 * @return The registers of the current RegisterBank.
	 */
	public Collection<Register> getRegisters() {
		return registerBank.getRegisters();
	}
}
