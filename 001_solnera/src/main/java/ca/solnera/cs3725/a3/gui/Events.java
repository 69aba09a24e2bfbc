/*
 * Connects the editor window's actions to the Application. Load and save share one file chooser
 * that opens in the working directory with an asm filter. Together with the document listener,
 * they keep the GUI state's dirty flag. Run builds a fresh machine from the option spinners, loads
 * the editor text and adds adder and multiplier units before posting start. Pause, next, stop and
 * auto run pass straight to the Application.
 */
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

public class Events {
	
	private final Window window;
	private final Application application;
	private final GuiState state;
	private JFileChooser fileDialog;
	
	public Events(Window window, GuiState state, Application application) {
		this.window = window;
		this.application = application;
		this.state = state;
		
		fileDialog = new JFileChooser(System.getProperty("user.dir"));
		FileNameExtensionFilter filter = new FileNameExtensionFilter("ASM File", "asm");
		// The filter list is set back to its default, then the asm filter is added and selected,
		// so the dialog opens showing .asm files.
		fileDialog.resetChoosableFileFilters();
		fileDialog.addChoosableFileFilter(filter);
		fileDialog.setFileFilter(filter);
	}
	
	public final AbstractAction programLoad = new AbstractAction(){
		
		private static final long serialVersionUID = 4985698366982066703L;
		
		private Events events = Events.this;

		@Override
		public void actionPerformed(ActionEvent e) {
			events.fileDialog.setVisible(true);
			// Cancelling or closing the dialog returns before the editor is touched.
			if(events.fileDialog.showDialog(events.window, "Open") != JFileChooser.APPROVE_OPTION) return;
			FileUtil fu = new FileUtil();
			// The reader is closed when loading ends, also on an error.
			try (BufferedReader in = fu.getBufferedReader(events.fileDialog.getSelectedFile())) {
				String line;
				
				// Clearing the selection keeps the next dialog from preselecting this file.
				events.fileDialog.setSelectedFile(null);
				
				// Lines are appended at the end one at a time with a newline, so any line ending
				// in the file becomes a single newline and the text always ends with one.
				events.window.editor.editor.setText("");
				while((line = in.readLine()) != null) {
					events.window.editor.editorDocument.insertString(
						events.window.editor.editorDocument.getLength(), line + "\n", null
					);
				}
				
				// The inserts above marked the editor dirty through the listener, so this must
				// come after them.
				events.state.setEditorDirty(false);
			} catch (IOException e1) {
				e1.printStackTrace();
				// The editor may already be cleared or hold part of the file, so the user is told.
				JOptionPane.showMessageDialog(events.window, "Could not open the file: " + e1.getMessage(), "Open", JOptionPane.ERROR_MESSAGE);
			} catch (BadLocationException e1) {
				// Each insert is at the document's own length, so this only signals a wrong
				// offset.
				throw new RuntimeException("Wrong index given to editor insert", e1);
			}
		}
	};
	
	

	public final AbstractAction programSave = new AbstractAction(){
		
		private static final long serialVersionUID = 7452289284208899186L;
		
		private Events events = Events.this;

		@Override
		public void actionPerformed(ActionEvent e) {
			events.fileDialog.setVisible(true);
			if(events.fileDialog.showDialog(events.window, "Save") != JFileChooser.APPROVE_OPTION) return;
			FileUtil fu = new FileUtil();
			// Closing the writer flushes the text and releases the file, also on an error.
			try (BufferedWriter out  = fu.getBufferedWriter(events.fileDialog.getSelectedFile())) {
				events.fileDialog.setSelectedFile(null);
				events.window.editor.editor.write(out);
				// The flag is cleared only when writing raised no error.
				events.state.setEditorDirty(false);
			} catch (IOException e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(events.window, "Could not save the file: " + e1.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
			}
		}
	};
	
	/**
	 * Every insert, removal or attribute change marks the editor dirty.
	 */
	public final DocumentListener editorChanged = new DocumentListener(){
		
		private Events events = Events.this;

		@Override
		public void changedUpdate(DocumentEvent e) {
			events.state.setEditorDirty(true);
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			events.state.setEditorDirty(true);
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			events.state.setEditorDirty(true);
		}
	};

	public final AbstractAction editorClear = new AbstractAction(){
		
		private static final long serialVersionUID = 342346019612528049L;

		private Events events = Events.this;

		@Override
		public void actionPerformed(ActionEvent e) {
			// Clearing non-empty text fires a removal, so the listener marks the editor dirty
			// before the GUI is refreshed.
			events.window.editor.editor.setText("");
			events.state.updateGui();
		}
	};

	public final AbstractAction machineRun = new AbstractAction(){
		
		private static final long serialVersionUID = 7452289284208899186L;

		private Events events = Events.this;

		@Override
		public void actionPerformed(ActionEvent e) {
			// A new machine is built on each run so that changed IU cycle and register counts take
			// effect; it must come first, because the calls below use it.
			events.application.createMachine(
				events.window.options.iuCyclesModel.getNumber().intValue(),
				events.window.options.registersModel.getNumber().intValue()
			);

			try {
				events.application.loadProgram(
					events.window.editor.editor.getDocument().getText(
						0, 
						events.window.editor.editor.getDocument().getLength()
					)
				);
			} catch (BadLocationException e1){
				throw new RuntimeException(e1);
			} catch (IOException e1) {
				throw new RuntimeException(e1);
			}

			// The unit list is emptied and refilled: adders take the + operation with the adder
			// options, and each unit added gets the same cycle count.
			events.application.getMachine().clearDUnits();
			events.application.addDUnits(
				"+", 
				events.window.options.adderCyclesModel.getNumber().intValue(),
				events.window.options.addersModel.getNumber().intValue()
			);
			//Multipliers
			events.application.addDUnits(
				"*", 
				events.window.options.multiplierCyclesModel.getNumber().intValue(),
				events.window.options.multipliersModel.getNumber().intValue()
			);

			// Start only posts the registers; cycles run on next or auto run.
			events.application.start();
		}
	};

	public final AbstractAction programPause = new AbstractAction(){
		
		private static final long serialVersionUID = -7931884768374950352L;

		private Events events = Events.this;

		@Override
		public void actionPerformed(ActionEvent e) {
			// Stop cancels the auto run but keeps the machine's state, so next or auto run can
			// carry on from there.
			events.application.stop();
		}
	};

	public final AbstractAction programNext = new AbstractAction(){
		
		private static final long serialVersionUID = 1829970624807413708L;

		private Events events = Events.this;

		@Override
		public void actionPerformed(ActionEvent e) {
			events.application.next();
		}
	};

	public final AbstractAction programStop = new AbstractAction(){
		
		private static final long serialVersionUID = 5932638490492119153L;

		private Events events = Events.this;

		@Override
		public void actionPerformed(ActionEvent e) {
			// Reset stops any auto run and rewinds the machine and program.
			events.application.reset();
		}
	};

	public final AbstractAction programAutoRun = new AbstractAction(){
		
		private static final long serialVersionUID = -1352426984225703600L;

		private Events events = Events.this;

		@Override
		public void actionPerformed(ActionEvent e) {
			// The cycle time option is the delay in milliseconds between auto-run cycles.
			events.application.autoRun(events.window.options.cycleTimeModel.getNumber().intValue());
		}
	};
}
