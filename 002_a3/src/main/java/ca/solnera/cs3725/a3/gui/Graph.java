package ca.solnera.cs3725.a3.gui;

import ca.solnera.cs3725.a3.gui.model.GraphModel;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class is the graph.
 */
public class Graph extends JPanel {

	/**
	 * This is needed for the JPanel class.
	 */
	private static final long serialVersionUID = 8366510659504389668L;
	
	/**
	 * The auto next button for the display panel.
	 */
	public final JButton bAuto = new JButton("Auto Next");
	
	/**
	 * The pause button for the display panel.
	 */
	public final JButton bPause = new JButton("Pause");
	
	/**
	 * The next button for the display panel.
	 */
	public final JButton bNext = new JButton("Next");
	
	/**
	 * The stop button for the display panel.
	 */
	public final JButton bStop = new JButton("Stop");
	
	/**
	 * The model for the display table.
	 */
	public final GraphModel graphModel = new GraphModel();
	
	/**
	 * This create a Display panel, with all it's child components.
	 */
	public Graph() {
		this.initComponents();
	}
	
	/**
	 * This binds the events to the objects contained in this particular object.
	 * 
	 * @param events
	 *            The Events instance, containing all the event to bind.
	 */
	public void setupEvents(Events events) {
		bAuto.addActionListener(events.programAutoRun);
		bNext.addActionListener(events.programNext);
		bPause.addActionListener(events.programPause);
		bStop.addActionListener(events.programStop);
	}
	
	/**
	 * Init the components of the display panel.
	 */
	private void initComponents() {
		this.setBorder(BorderFactory.createTitledBorder("Timing Graph"));
		// One column and four rows: buttons, the "Cycle" label, the table, which takes all spare
		// height, and the legend at the bottom.
		FormLayout layout = new FormLayout(
				"fill:pref:grow", 
				"top:pref, top:pref, fill:pref:grow, bottom:pref" // rows
			);
		this.setLayout(layout);
		CellConstraints cc = new CellConstraints();
		
		JPanel buttons = new JPanel();
		buttons.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		buttons.add(bAuto);
		buttons.add(bPause);
		buttons.add(bNext);
		buttons.add(bStop);

		JPanel labels = new JPanel();
		// A 25 px gap between legend labels, with none vertically.
		labels.setLayout(new FlowLayout(FlowLayout.LEFT, 25, 0));
		labels.add(new JLabel("IU: Instruction Unit"));
		labels.add(new JLabel("+: Adder"));
		labels.add(new JLabel("*: Multiplier"));
		
		final JTable table = new JTable(graphModel);
		// The table background fills the whole viewport even when there are few rows.
		table.setFillsViewportHeight(true);
		
		// With auto-resize off, columns keep their widths. A horizontal scrollbar appears as
		// cycles are added, instead of the columns shrinking.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// The first column is narrowed to 35 px, the same width given to every later column.
		table.getColumnModel().getColumn(0).setPreferredWidth(35);
		table.getColumnModel().setColumnSelectionAllowed(false);
		((DefaultTableCellRenderer) table.
                getTableHeader().
                    getDefaultRenderer()).
                        setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		
		table.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
			
			@Override
			public void columnSelectionChanged(ListSelectionEvent e) { }

			@Override
			public void columnRemoved(TableColumnModelEvent e) { }

			@Override
			public void columnMoved(TableColumnModelEvent e) { }

			@Override
			public void columnMarginChanged(ChangeEvent e) { }
			
			@Override
			public void columnAdded(TableColumnModelEvent e) {
				// Columns the model adds later, one per cycle, get the same 35 px width.
				// getToIndex is the position of the new column.
				table.getColumnModel().getColumn(e.getToIndex()).setPreferredWidth(35);
			}
		});

		JScrollPane scroll = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	
		// The cc.xy arguments are column then row, both starting at 1.
		this.add(buttons, 	 cc.xy(1, 1));
		this.add(new JLabel("Cycle"), cc.xy(1,2));
		this.add(scroll, cc.xy(1, 3));
		this.add(labels, cc.xy(1, 4));
	}
}
