/*
 * Wires a Window, Application, GuiState and Events over one Broker and fires each action listener
 * on the Swing thread. After each step it checks which buttons and fields are enabled, along with
 * the graph and register tables. It steps through Run, three Next presses, Auto, Pause and Stop in
 * that order, since each check depends on the state left by the step before.
 */
package ca.solnera.cs3725.a3.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.solnera.cs3725.a3.Application;
import ca.solnera.prattle.Broker;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class WindowTest {
	/**
	 * Runs the action on the Swing thread, then lets the GUI updates it queued run.
	 */
	private static void edt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
		// The Swing event queue runs in order, so this empty task finishes only after every update
		// the action queued with invokeLater.
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static void assertGraphControls(Window window, boolean auto, boolean pause, boolean stop) {
		// The Auto and Next buttons are expected to be enabled and disabled together.
		assertEquals(auto, window.graph.bAuto.isEnabled());
		assertEquals(auto, window.graph.bNext.isEnabled());
		assertEquals(pause, window.graph.bPause.isEnabled());
		assertEquals(stop, window.graph.bStop.isEnabled());
	}

	private static void assertEditing(Window window, boolean enabled) {
		assertEquals(enabled, window.editor.bRun.isEnabled());
		assertEquals(enabled, window.editor.editor.isEditable());
		assertEquals(enabled, window.options.cycleTime.isEnabled());
	}

	@Test
	public void runNextAutoPauseAndStopDriveTheWindow() throws Exception {
		Broker broker = new Broker();
		Window window = new Window();
		Application application = new Application(broker);
		GuiState state = new GuiState(broker, window, application);
		Events events = new Events(window, state, application);
		window.setupEvents(events);
		edt(window::run);
		try {
			assertTrue(SwingUtilities.isDescendingFrom(window.registers, window));
			// An empty editor keeps Run and Save disabled until text is entered.
			assertFalse(window.editor.bRun.isEnabled());
			assertFalse(window.editor.bSave.isEnabled());
			edt(() -> window.editor.editor.setText("R1 = R2 + R3\nR4 = R1 * R5\n"));
			assertTrue(window.editor.bRun.isEnabled());
			assertTrue(window.editor.bSave.isEnabled());
			assertGraphControls(window, false, false, false);

			edt(() -> events.machineRun.actionPerformed(null));
			assertEditing(window, false);
			assertGraphControls(window, true, false, true);
			// The register table is expected to have one row per register, 20 here.
			assertEquals(20, window.registers.registerModel.getRowCount());

			for (int i = 0; i < 3; i++) {
				edt(() -> events.programNext.actionPerformed(null));
			}
			// After three Next presses, column 3 should show the first instruction adding and the
			// second instruction with no operation.
			assertEquals(4, window.graph.graphModel.getColumnCount());
			assertEquals("+", window.graph.graphModel.getValueAt(0, 3));
			assertEquals("", window.graph.graphModel.getValueAt(1, 3));
			// R1, the add's destination, is expected to be Busy while R2 stays Free.
			assertEquals("Busy", window.registers.registerModel.getValueAt(0, 1));
			assertEquals("Free", window.registers.registerModel.getValueAt(1, 1));

			edt(() -> events.programAutoRun.actionPerformed(null));
			// Auto running disables Auto and Next and enables Pause, and Pause reverses this.
			assertGraphControls(window, false, true, true);
			edt(() -> events.programPause.actionPerformed(null));
			assertGraphControls(window, true, false, true);

			edt(() -> events.programStop.actionPerformed(null));
			// Stop should give editing back and disable every graph control.
			assertEditing(window, true);
			assertGraphControls(window, false, false, false);
		} finally {
			// The window is disposed in finally so that a failed assertion does not leave it open.
			window.dispose();
		}
	}
}
