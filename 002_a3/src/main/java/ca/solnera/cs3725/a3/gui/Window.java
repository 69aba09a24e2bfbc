package ca.solnera.cs3725.a3.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The main Window
 */
public class Window extends JFrame {
	private static final long serialVersionUID = -5983986739701452596L;	
	
	/**
	 * The components are built with the frame, so GuiState can reach them before run() lays them
	 * out.
	 */
	public final Graph graph = new Graph();
	public final Options options = new Options();
	public final Editor editor = new Editor();
	public final RegisterTable registers =new RegisterTable();

	/**
	 * Initializes all controls that defined in this class with the supplied
	 * event handlers.
	 * 
	 * @param events the handler used with all the defined controls
	 */
	public void setupEvents(Events events) {
		this.editor.setupEvents(events);
		this.graph.setupEvents(events);
	}
	
	/**
	 * Creates the initial GUI components. Called by {@code run()}
	 */
	private void initComponents() {
		CellConstraints cc = new CellConstraints();
		// The editor takes the spare width and the options keep their preferred width after a 10px
		// gap, and the registers after another.
		JPanel top = new JPanel(new FormLayout("fill:pref:grow, 10px, left:pref, 10px, fill:pref", "fill:pref:grow"));
		top.add(this.editor, cc.xy(1, 1));
		top.add(this.options, cc.xy(3, 1));
		top.add(this.registers, cc.xy(5, 1));
		JPanel bottom = new JPanel(new FormLayout("fill:pref:grow", "fill:pref:grow"));
		bottom.add(this.graph, cc.xy(1,1));
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, bottom);
		// Extra height is shared equally between the editor/options half and the graph.
		split.setResizeWeight(0.5);
		split.setContinuousLayout(true);
		
		this.add(split);
	}

	public void initLookAndFeel() {
		this.setTitle("CS 3725 Assignment 3");
	}

	/** Initializes and show the GUI */
	public void run() {
		// Builds and packs the frame to preferred sizes before showing it, then maximizes it.
		initLookAndFeel();
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.initComponents();
		this.pack();
		this.setVisible(true);
		// OR keeps any state bits already set while adding the maximized state.
		this.setExtendedState(this.getExtendedState() | JFrame.MAXIMIZED_BOTH);
	}
}
