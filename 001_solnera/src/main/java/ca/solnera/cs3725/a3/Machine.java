/*
 * Simulates scoreboard-scheduled execution of a loaded program on an instruction unit and a set of
 * functional units. Each cycle runs four stages in order (issue, operand read, execute, write),
 * and each stage consults the shared scoreboard for hazards. The scoreboard then closes the cycle.
 * Units live both in the list and in the scoreboard, so they are added through addDUnit.
 * loadProgram must come before cycle or reset, which use the program.
 */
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

public class Machine {
    private static final Logger logger = LoggerFactory.getLogger(Machine.class);
    private RegisterBank registerBank;
    private InstructionUnit iu;
    /**
     * Scan order for every stage and for getFreeDUnit, so units added earlier are picked first.
     */
    private ArrayList<DUnit> dunits;
    private Program program;
    private ScoreBoard scoreBoard;

    public Machine(InstructionUnit iu, RegisterBank registerBank) {
        this.registerBank = registerBank;
        this.iu = iu;
        this.dunits = new ArrayList<>();
        this.scoreBoard = new ScoreBoard(this.registerBank);
    }

    public void addDUnit(Operation operation, int cycles) {
        DUnit dunit = new DUnit(operation, cycles);
        this.dunits.add(dunit);
        this.scoreBoard.addDUnit(dunit);
    }


    public void clearDUnits() {
        this.dunits.clear();
        // A fresh scoreboard over the same registers forgets the removed units.
        this.scoreBoard = new ScoreBoard(registerBank);
    }

    /**
     * Returns the first unit in added order that is free and whose equals accepts the operation,
     * or null when none does.
     */
    public DUnit getFreeDUnit(Operation op) {
        for(DUnit d: this.dunits) {
            if(d.isFree() && d.equals(op)) {
                return d;
            }
        }
        return null;
    }

    public void loadProgram(Program program) {
        this.program = program;
    }

    private void issue(ArrayList<OperableComponent> operations) {
        // An instruction the IU has finished stays in it, shown by the placeholder, until it has
        // no WAW hazard and a matching unit is free.
        if (iu.isDone()) {
            Instruction inst = iu.getInstruction();
            assert inst != null;
            // A placeholder with an empty operation and zero cycles shows the stalled instruction
            // in the cycle's operations.
            DUnit noop = new DUnit(new Operation(""), 0);
            noop.start(inst);
            operations.add(noop);

            if(this.scoreBoard.findWAWHazard(inst)) {
                logger.debug("WAW Hazard on: {}", inst.getLine());
                // Returning here also skips the fetch below, so a stalled IU takes no new
                // instruction this cycle.
                return;
            }
            DUnit dunit = getFreeDUnit(inst.getOperation());
            if(dunit == null) {
                return;
            }
            dunit.start(inst);
            // Freeing the IU lets the fetch below start the next instruction in the same cycle.
            iu.reset();

            logger.debug("Activating: {}", dunit);
            this.scoreBoard.activateDUnit(dunit);
        }
        // The scoreboard records the instruction before the IU starts on it.
        if (iu.isFree() && this.program.hasNext()) {
            Instruction inst = this.program.next();
            this.scoreBoard.issueInstruction(inst);
            iu.start(inst);
        }
        if(iu.isBusy()) {
            operations.add(iu);
            iu.cycle();
        }
    }

    private void readOperands(ArrayList<OperableComponent> operations) {
        for(DUnit du: this.dunits) {
            // A ready unit whose read is blocked by a WAR hazard stays ready and retries next
            // cycle, shown meanwhile by a placeholder.
            if (!du.isReady()) {
                continue;
            }

            if (this.scoreBoard.findWARHazard(du)) {
                logger.debug("WAR Hazard found: {}", du);

                DUnit noop = new DUnit(new Operation(""), 0);
                noop.start(du.getInstruction());
                operations.add(noop);

                continue;
            }

            du.cycle();
        }
    }

    private void execute(ArrayList<OperableComponent> operations) {
        for(DUnit du: this.dunits) {
            logger.debug("DUnit: {}, State: {}", du, du.state);
            if (!du.isBusy()) {
                continue;
            }
            // Each busy unit is reported to the scoreboard and to the cycle's list before it
            // advances.
            this.scoreBoard.executeDUnit(du);
            operations.add(du);
            du.cycle();
        }
    }

    private void write(ArrayList<OperableComponent> operations) {
        for(DUnit du: this.dunits) {
            if (!du.isDone()) {
                continue;
            }

            // A done unit blocked by a RAW hazard waits for a later cycle; writes add nothing to
            // the returned list.
            if (this.scoreBoard.findRAWHazard(du)) {
                logger.debug("RAW Hazrd Found: {}", du);
                continue;
            }

            this.scoreBoard.writeDUnit(du);
        }
    }

    public ArrayList<OperableComponent> cycle() {
        // Only the IU, stall placeholders and executing units are added, so an empty list means
        // none of them acted.
        ArrayList<OperableComponent> operations = new ArrayList<>();
        this.issue(operations);
        this.readOperands(operations);
        this.execute(operations);
        this.write(operations);
        this.scoreBoard.cycle();
        return operations;
    }

    /**
     * Units, registers, IU and program cursor go back to their start; the unit list and the
     * scoreboard object are kept.
     */
    public void reset() {
        for(DUnit du: dunits) {
            du.reset();
        }
        registerBank.reset();
        iu.reset();
        program.reset();
    }

    public Program getProgram() {
        return this.program;
    }

    public Collection<Register> getRegisters() {
        return this.registerBank.getRegisters();
    }

}
