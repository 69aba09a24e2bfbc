package ca.solnera.cs3725.a3.gui;

import ca.solnera.cs3725.a3.Application;
import ca.solnera.io.FileUtil;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.BadLocationException;

/**
 * This class holds all the methods for the events for the GUI.
 */
public class Events {
	private final Window window;
	private final Application application;
	private final GuiState state;
	private JFileChooser fileDialog;

	/**
	 * This create Events.
	 * 
	 * @param window
	 *            The window that this Events applies to.
	 * @param state
	 *            The gui's state for this program.
	 * @param application
	 *            The core application for this program.
	 */
	public Events(Window window, GuiState state, Application application) {
		this.window = window;
		this.application = application;
		this.state = state;
		// One chooser is shared by Open and Save, so it starts in the working directory and
		// remembers the last folder used.
		this.fileDialog = new JFileChooser(System.getProperty("user.dir"));
		
		FileNameExtensionFilter filter = new FileNameExtensionFilter("ASM File", "asm");
		fileDialog.resetChoosableFileFilters();
		fileDialog.addChoosableFileFilter(filter);
		// asm is preselected. The accept-all filter left by resetChoosableFileFilters stays
		// available.
		fileDialog.setFileFilter(filter);
	}

	/**
	 * This shows the file browser window, and selected a file to load into the editor.
	 */
	public final AbstractAction programLoad = new AbstractAction() {
		private static final long serialVersionUID = 4985698366982066703L;

		@Override
		public void actionPerformed(ActionEvent e) {
			fileDialog.setVisible(true);
			if (! (fileDialog.showDialog(window, "Open") == JFileChooser.APPROVE_OPTION)) {
				return;
			}

			// The reader is closed when loading ends, also on an error.
			try (BufferedReader in = (new FileUtil()).getBufferedReader(fileDialog.getSelectedFile())) {
				
				// The selection is cleared so the next dialog does not prefill the previous file.
				fileDialog.setSelectedFile(null);
				// Clearing and inserting fire editorChanged and mark the editor dirty. The flag is
				// cleared once the file has loaded.
				window.editor.editor.setText("");
				
				String line;
				while ((line = in.readLine()) != null) {
					// readLine strips line terminators, so "\n" is added back. Every line, the
					// last included, ends with a newline.
					window.editor.editorDocument.insertString(window.editor.editorDocument.getLength(), line + "\n", null);
				}
				
				state.setEditorDirty(false);
				
			} catch (IOException e1) {
				e1.printStackTrace();
				// The editor may already be cleared or hold part of the file, so the user is told.
				JOptionPane.showMessageDialog(window, "Could not open the file: " + e1.getMessage(), "Open", JOptionPane.ERROR_MESSAGE);
			} catch (BadLocationException e1) {
				// Inserting at getLength is always a valid offset, so this is not expected to
				// happen.
				throw new RuntimeException("Wrong index given to editor insert", e1);
			}
		}
	};
	
	/**
	 * This shows the file browser window, and selected a file to save the editors contents to.
	 */
	public final AbstractAction programSave = new AbstractAction() {
		private static final long serialVersionUID = 7452289284208899186L;
		
		@Override
		public void actionPerformed(ActionEvent e) {
			fileDialog.setVisible(true);
			if (! (fileDialog.showDialog(window, "Save") == JFileChooser.APPROVE_OPTION)) {
				return;
			}

			// Closing the writer flushes the text and releases the file, also on an error.
			try (BufferedWriter out = (new FileUtil()).getBufferedWriter(fileDialog.getSelectedFile())) {
				fileDialog.setSelectedFile(null);
				window.editor.editor.write(out);
				
				state.setEditorDirty(false);
			} catch (IOException e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(window, "Could not save the file: " + e1.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
			} 
		}
	};
	
	/**
	 * This event is triggered when the editor is changed.
	 */
	public final DocumentListener editorChanged = new DocumentListener() {
		public void changedUpdate(DocumentEvent e) {
			// Any edit, including a style-only change, marks the editor as changed.
			state.setEditorDirty(true);
		}

		public void insertUpdate(DocumentEvent e) {
			state.setEditorDirty(true);
		}

		public void removeUpdate(DocumentEvent e) {
			state.setEditorDirty(true);
		}
	};
	
	/**
	 * This clears the editor contents.
	 */
	public final AbstractAction editorClear = new AbstractAction() {
		private static final long serialVersionUID = 342346019612528049L;
		
		@Override
		public void actionPerformed(ActionEvent e) {
			window.editor.editor.setText("");
			// Clearing has already marked the editor dirty through editorChanged. This refreshes
			// the GUI from that state.
			state.updateGui();
		}
	};
	
	/**
	 * This creates the machine from the options, loads the editor contents as its program and starts it.
	 */
	public final AbstractAction machineRun = new AbstractAction() {
		private static final long serialVersionUID = 7452289284208899186L;
		private Events self = Events.this;
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// The machine is rebuilt from the current options on every run, so option changes take
			// effect. This must come first, because everything below acts on the new machine.
			self.application.createMachine(window.options.iuCyclesModel.getNumber().intValue(), window.options.registersModel.getNumber().intValue());
			try {
				self.application.loadProgram(self.window.editor.editor.getDocument().getText(
						0,
						self.window.editor.editor.getDocument().getLength()
				));
			} catch (BadLocationException e1) {
				throw new RuntimeException(e1);
			} catch (IOException e1) {
				throw new RuntimeException(e1);
			}
			self.application.getMachine().clearDUnits();
			// Adders get operation "+" and multipliers "*". These match the operation strings used
			// when units are looked up for instructions.
			self.application.addDUnits("+", window.options.adderCyclesModel.getNumber().intValue(), window.options.addersModel.getNumber().intValue());
			self.application.addDUnits("*", window.options.multiplierCyclesModel.getNumber().intValue(), window.options.multipliersModel.getNumber().intValue());
			// Only posts programStart. Cycling waits for Next or Auto Next.
			self.application.start();
		}
	};
	
	/**
	 * This pauses the auto run of the current program.
	 */
	public final AbstractAction programPause = new AbstractAction() {
		private static final long serialVersionUID = -7931884768374950352L;
		private Events self = Events.this;
		@Override
		public void actionPerformed(ActionEvent e) {
			// Only cancels auto run. The machine state is kept, so Next or Auto Next carries on
			// from here.
			self.application.stop();
		}
	};

	
	/**
	 * This runs the next machine cycle.
	 */
	public final AbstractAction programNext = new AbstractAction() {
		private static final long serialVersionUID = 1829970624807413708L;
		private Events self = Events.this;
		@Override
		public void actionPerformed(ActionEvent e) {
			// Runs one cycle on the event thread. Auto run calls the same method from the executor
			// thread.
			self.application.next();
		}
	};
	
	/**
	 * This stops and resets the current program.
	 */
	public final AbstractAction programStop = new AbstractAction() {
		private static final long serialVersionUID = 5932638490492119153L;
		private Events self = Events.this;
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// reset also stops auto run before rewinding the machine.
			self.application.reset();
		}
	};
	
	/**
	 * This start/continue the current program running.
	 */
	public final AbstractAction programAutoRun = new AbstractAction() {
		private static final long serialVersionUID = -1352426984225703600L;
		private Events self = Events.this;
		@Override
		public void actionPerformed(ActionEvent e) {
			self.application.autoRun(self.window.options.cycleTimeModel.getNumber().intValue());
		}
	};
}
