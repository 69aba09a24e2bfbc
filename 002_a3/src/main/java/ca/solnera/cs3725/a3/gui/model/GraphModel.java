/*
 * Table model for the cycle graph. Column 0 labels instruction rows I0, I1 and so on, and each
 * later column holds one completed cycle. addCycle appends a column and raises the row count to
 * the longest cycle seen; reset empties everything.
 */
package ca.solnera.cs3725.a3.gui.model;

import ca.solnera.cs3725.a3.program.Operation;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * A table model used with the graph output of the app
 */
public final class GraphModel extends AbstractTableModel {
	
	private ArrayList<ArrayList<Operation>> cycles; 
	private int rowCount;
	private static final long serialVersionUID = 3483898013886457014L;
	
	public GraphModel() {
		this.reset();
	}
	
	public void addCycle(ArrayList<Operation> cycle) {
		this.cycles.add(cycle);
		int rows = cycle.size();
		if (rows > this.rowCount) {
			this.rowCount = rows;
		}
		// Every added cycle adds a column, so the structure changed, not only the data.
		this.fireTableStructureChanged();
	}
	
	public void reset() {
		this.rowCount = 0;
		this.cycles = new ArrayList<ArrayList<Operation>>();
	}
	
	@Override
	public String getColumnName(int column) {
		if (column == 0) {
            return "I/C";
        }
        // For example, column 3 is titled "C3" and shows cycles.get(2).
        return String.format("C%s", column);
	}

	@Override
	public int getColumnCount() {
		return this.cycles.size() + 1;
	}

	@Override
	public int getRowCount() {
		return this.rowCount;
	}
	
	@Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

	@Override
	public Object getValueAt(int row, int col) {
		if (col == 0) {
			return String.format("I%d", row);
		}
		if (col > this.cycles.size()) {
			return "";
		}
		// A cycle can be shorter than rowCount: with cycles of sizes 3 and 5, rowCount is 5, and
		// row 4 of column 1 returns "".
		if (row >= this.cycles.get(col - 1).size()) {
			return "";
		}
		return this.cycles.get(col - 1).get(row).toString();
	}
}
