package ca.solnera.cs3725.a3.gui;

import ca.solnera.cs3725.a3.Application;
import ca.solnera.cs3725.a3.machine.CycleOperations;
import ca.solnera.cs3725.a3.machine.component.Register;
import ca.solnera.cs3725.a3.program.Operation;
import ca.solnera.prattle.Broker;
import ca.solnera.prattle.Listener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.text.Document;

/**
 * Manages the state of the GUI
 */
public class GuiState implements Listener {

	private final Broker broker;
	private final Window window;
	
	// Read directly in updateGui() to decide if there is a program to run
	private final Document editorDocument;
	
	/**
	 * machineStarted locks the options and editor and unlocks the graph controls. machineRunning
	 * switches Auto/Next off and Pause on.
	 */
	private boolean editorDirty;
	private boolean machineStarted;
	private boolean machineRunning;

	/**
	 * Constructs the event handler and registers callbacks for application
	 * events.
	 * 
	 * @param broker The event broker
	 * @param window The GUI window to update
	 * @param application  The main application class
	 */
	public GuiState(Broker broker, Window window, Application application) {
		this.broker = broker;
		// Every topic handled in notify must be registered here, or its handler is never reached.
		this.broker.registerListener("application.reset", this);
		this.broker.registerListener("application.program_load", this);
		this.broker.registerListener("application.cycle_complete", this);
		this.broker.registerListener("application.program_stop", this);
		this.broker.registerListener("application.program_start", this);
		this.broker.registerListener("application.program_run", this);
		
		this.window = window;
		
		this.editorDocument = this.window.editor.editorDocument;
		
		this.editorDirty     = false;
		this.machineStarted  = false;
		this.machineRunning  = false;

		// Sets the initial enabled state: the editor and options are usable, the graph controls
		// are disabled, and Run is off while the document is empty.
		this.updateGui();
	}

	/**
	 * Updates the state of the GUI component based on the internal state of the
	 * program
	 */
	public void updateGui() {
		boolean optionsEnabled = !this.machineStarted;
		boolean editorEnabled = !this.machineStarted;
		boolean graphEnabled = this.machineStarted;
				
		// options
		this.window.options.adders.setEnabled(optionsEnabled);
		this.window.options.adderCycles.setEnabled(optionsEnabled);
		this.window.options.multipliers.setEnabled(optionsEnabled);
		this.window.options.multiplierCycles.setEnabled(optionsEnabled);
		this.window.options.iuCycles.setEnabled(optionsEnabled);
		this.window.options.registers.setEnabled(optionsEnabled);
		this.window.options.cycleTime.setEnabled(optionsEnabled);
		
		// graph
		this.window.graph.bAuto.setEnabled(graphEnabled && !this.machineRunning);
		this.window.graph.bNext.setEnabled(graphEnabled && !this.machineRunning);
		this.window.graph.bPause.setEnabled(graphEnabled && this.machineRunning);
		this.window.graph.bStop.setEnabled(graphEnabled);
		
		// editors
		this.window.editor.bRun.setEnabled(editorEnabled && editorDocument.getLength() != 0);
		this.window.editor.bClear.setEnabled(editorEnabled);
		this.window.editor.bOpen.setEnabled(editorEnabled);
		// Save is offered only while the editor has unsaved changes.
		this.window.editor.bSave.setEnabled(editorEnabled && this.editorDirty);
		this.window.editor.editor.setEditable(editorEnabled);
	}

	/**
	 * Sets if the editor has unsaved changes and updates the state of the GUI.
	 * 
	 * @param value if the editor has unsaved changes
	 */
	public void setEditorDirty(boolean value) {
		this.editorDirty = value;
		this.updateGui();
	}

	/**
	 * Handles the {@code application.reset} event.
	 */
	private void applicationReset() {
		// A reset clears both flags, returning the GUI to the editing state.
		this.programStop();
		this.machineStarted  = false;
	}

	/**
	 * Handles the {@code application.program_start} event.
	 */
	@SuppressWarnings("unchecked")	
	private void programStart(Map<String, Object> context) {
		this.machineStarted = true;
		this.window.graph.graphModel.reset();
		// The register collection is copied, so later setRegister calls replace entries in the
		// model's own list.
		Collection<Register> c = (Collection<Register>) context.get("registers");
		this.window.registers.registerModel.setRegisters(new ArrayList<Register>(c));
	}
	
	/**
	 * Handles the {@code application.program_run} event.
	 */
	private void programRun() {
		this.machineRunning = true;
	}
	
	/**
	 * Handles the {@code application.program_stop} event.
	 */
	private void programStop() {
		this.machineRunning = false;
	}

	/**
	 * Handles the {@code application.cycle_complete} event.
	 */
	@SuppressWarnings("unchecked")
	private void applicationNext(Map<String, Object> context) {		
		// Builds one graph column, indexed by instruction PC. For example, entries at PC 0 and 3
		// give a list of size 4 with blank operations at 1 and 2.
		ArrayList<Operation> cycle = new ArrayList<Operation>();
		for (CycleOperations.Entry entry : (CycleOperations) context.get("cycle")) {
			// Pads with blank operations until the PC is a valid index, because set() cannot grow
			// the list.
			while (entry.instruction.getPC() >= cycle.size()) {
				cycle.add(new Operation(""));
			}
			cycle.set(entry.instruction.getPC(), entry.operation);
		}
		this.window.graph.graphModel.addCycle(cycle);
		
		// Register numbers must lie between 1 and the count loaded at program_start, or
		// setRegister throws.
		for (Register re : (Collection<Register>) context.get("registers")) {
			this.window.registers.registerModel.setRegister(re.getNumber(), re);
		}
	}
	
	/**
	 * Handles the {@code application.program_load} event.
	 */
	private void programLoad() {
		// Loading also counts as started, so the editor and options stay locked until a reset.
		this.machineStarted = true;
		this.window.graph.graphModel.reset();
		this.updateGui();
	}

	@Override
	public void notify(final String topic, final Map<String, Object> context) {
		final GuiState guiState = this;
		
		// Broker events may arrive off the Swing event thread, so all state changes and widget
		// updates are queued onto it. topic and context are final so the anonymous class can
		// capture them.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (topic.equals("application.reset")) {
					guiState.applicationReset();
				} else if (topic.equals("application.cycle_complete")) {
					guiState.applicationNext(context);
				} else if (topic.equals("application.program_load")) {
					guiState.programLoad();
				} else if (topic.equals("application.program_start")) {
					guiState.programStart(context);
				} else if (topic.equals("application.program_stop")) {
					guiState.programStop();
				} else if (topic.equals("application.program_run")) {
					guiState.programRun();
				}
				// Runs update gui to determine final state after changes have
				// been made.
				guiState.updateGui();
			}
		});
	}
}
