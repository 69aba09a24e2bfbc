package ca.solnera.cs3725.a3.machine;

import ca.solnera.cs3725.a3.machine.component.DUnit;
import ca.solnera.cs3725.a3.machine.component.RegisterBank;
import ca.solnera.cs3725.a3.program.Instruction;

import java.util.ArrayList;

/**
 * Tracks the units and registers of a machine to find its data hazards. A unit that is not free
 * holds a result still to be written to its instruction's destination register.
 */
public class ScoreBoard {
	private final RegisterBank registerBank;
	private final ArrayList<DUnit> dunits = new ArrayList<DUnit>();
	/**
	 * Units that have read their operands, from their first execute cycle until they write.
	 */
	private final ArrayList<DUnit> operandsRead = new ArrayList<DUnit>();
	/**
	 * Units that wrote this cycle, committed by cycle().
	 */
	private final ArrayList<DUnit> writes = new ArrayList<DUnit>();
	
	/**
	 * @param registerBank The machine's registers.
	 */
	public ScoreBoard(RegisterBank registerBank) {
		this.registerBank = registerBank;
	}
	
	public void addDUnit(DUnit dunit) {
		this.dunits.add(dunit);
	}
	
	/**
	 * An instruction fetched into the IU holds nothing until it is handed to a unit.
	 * 
	 * @param inst The instruction fetched.
	 */
	public void issueInstruction(Instruction inst) {
	}
	
	/**
	 * @return True while another unit is still to write the instruction's destination register.
	 */
	public boolean findWAWHazard(Instruction inst) {
		for (DUnit d : this.dunits) {
			if (!d.isFree() && d.getInstruction().getDestination() == inst.getDestination()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Marks the destination register of the unit's instruction Busy.
	 */
	public void activateDUnit(DUnit du) {
		this.registerBank.getRegister(du.getInstruction().getDestination()).setFree(false);
	}
	
	/**
	 * @return True while a source register of the unit is still to be written by a unit holding
	 * an earlier instruction.
	 */
	public boolean findWARHazard(DUnit du) {
		Instruction inst = du.getInstruction();
		for (DUnit d : this.dunits) {
			if (!d.isFree() && d.getInstruction().getPC() < inst.getPC() && reads(inst, d.getInstruction())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Counts the unit's operands as read.
	 */
	public void executeDUnit(DUnit du) {
		if (!this.operandsRead.contains(du)) {
			this.operandsRead.add(du);
		}
	}
	
	/**
	 * @return True while an earlier instruction that has not read its operands reads the
	 * register the unit writes.
	 */
	public boolean findRAWHazard(DUnit du) {
		Instruction inst = du.getInstruction();
		for (DUnit d : this.dunits) {
			if (!d.isFree() && !this.operandsRead.contains(d) && d.getInstruction().getPC() < inst.getPC()
					&& reads(d.getInstruction(), inst)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * @return True when the reader has the writer's destination register among its sources.
	 */
	private static boolean reads(Instruction reader, Instruction writer) {
		for (int source : reader.getSources()) {
			if (source == writer.getDestination()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Records the unit's write, committed at the end of the cycle.
	 */
	public void writeDUnit(DUnit du) {
		this.writes.add(du);
	}
	
	/**
	 * Commits this cycle's writes: each register written turns Free, and its unit free.
	 */
	public void cycle() {
		for (DUnit du : this.writes) {
			this.registerBank.getRegister(du.getInstruction().getDestination()).setFree(true);
			this.operandsRead.remove(du);
			du.reset();
		}
		this.writes.clear();
	}
}
