package ca.solnera.cs3725.a3.gui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * This class is the program editor panel with its buttons.
 */
public class Editor extends JPanel {

	/**
	 * This is needed for the JPanel class.
	 */
	private static final long serialVersionUID = 3372706082374558766L;
	
	/**
	 * Open file button.
	 */
	public final JButton bOpen = new JButton("Open");
	/**
	 * Save file button.
	 */
	public final JButton bSave = new JButton("Save");
	
	/**
	 * Clear editor button.
	 */
	public final JButton bClear = new JButton("Clear");
	
	/**
	 * Run the editor button.
	 */
	public final JButton bRun = new JButton("Run");
	
	/**
	 * The JTextArea component for the editor.
	 */
	public final JTextArea editor = new JTextArea();
	
	/**
	 * The document of the editor.
	 */
	public final Document editorDocument = editor.getDocument();
	
	/**
	 * This create an Editor panel, with all it's child components.
	 */
	public Editor() {
		this.initComponents();
	}
	
	/**
	 * This binds the events to the objects contained in this particular object.
	 * 
	 * @param events
	 *            The Events instance, containing all the event to bind.
	 */
	public void setupEvents(Events events) {
		bOpen.addActionListener(events.programLoad);
		bRun.addActionListener(events.machineRun);
		bClear.addActionListener(events.editorClear);
		bSave.addActionListener(events.programSave);
		// This listener also fires for edits made in code, such as loading a file or clearing.
		editorDocument.addDocumentListener(events.editorChanged);
	}
	
	/**
	 * Init the components of the editor panel.
	 */
	private void initComponents() {
		this.setBorder(BorderFactory.createTitledBorder("Editor"));
		this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		
		JPanel buttons = new JPanel();
		// Buttons are right-aligned with no gaps between them.
		buttons.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		
		buttons.add(bOpen);
		buttons.add(bSave);
		buttons.add(bClear);
		buttons.add(bRun);
		// The height is capped at the preferred height so BoxLayout gives all extra vertical space
		// to the editor. The width stays unbounded.
		buttons.setMaximumSize(new Dimension(Integer.MAX_VALUE, buttons.getPreferredSize().height));
		this.add(buttons);
		
		// A monospaced font keeps instruction fields lined up in columns.
		editor.setFont(new Font("Monospaced", Font.PLAIN, 18));
		JScrollPane scroll = new JScrollPane(editor,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.add(scroll);
	}
}
