/*
 * Shows the register model in a titled, scrolling JTable. GuiState replaces or updates rows
 * through the public registerModel, and the table redraws when that model fires change events.
 */
package ca.solnera.cs3725.a3.gui;

import ca.solnera.cs3725.a3.gui.model.RegisterModel;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Creates a table of registers
 */
public class RegisterTable extends JPanel {
	
	private static final long serialVersionUID = -4383549385143405657L;
	public final RegisterModel registerModel = new RegisterModel();
	
	public RegisterTable() {
		initComponents();
	}
	
	public void initComponents() {
		this.setBorder(BorderFactory.createTitledBorder("Registers"));
		FormLayout layout = new FormLayout("fill:pref:grow", "fill:pref:grow");
		this.setLayout(layout);
		CellConstraints cc = new CellConstraints();
		JTable table = new JTable(this.registerModel);
		table.setFillsViewportHeight(true);
		// With auto resize off, columns keep their widths and the horizontal scrollbar appears
		// once they are wider than the panel.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Sets the Register column to a preferred width of 100px.
		table.getColumnModel().getColumn(0).setPreferredWidth(100);
		table.getColumnModel().setColumnSelectionAllowed(false);
		((DefaultTableCellRenderer)table.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		JScrollPane scroll = new JScrollPane(table, 
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The layout has a single cell that grows both ways, so the scroll pane fills the panel.
		this.add(scroll, cc.xy(1, 1));
	}
}
