package ca.solnera.cs3725.a3.gui.model;

import ca.solnera.cs3725.a3.machine.component.Register;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A GUI table model for machine registers
 */
public final class RegisterModel extends AbstractTableModel {
	
	private static Logger logger = LoggerFactory.getLogger(RegisterModel.class);
	
	private static final long serialVersionUID = 4817248212829996037L;
	private ArrayList<Register> registers;
	
	public RegisterModel() {
		this.registers = new ArrayList<Register>();
	}
	
	/**
	 * Sets the registers that are to be used by this model.
	 * 
	 * @param registers the registers to use
	 */
	public void setRegisters(ArrayList<Register> registers) {
		// The list is kept as given, not copied, and it fixes the row count.
		this.registers = registers;
		logger.info("Loading {} registers", registers.size());
		this.fireTableStructureChanged();
	}
	
	/**
	 * Sets a register. Convenience method
	 * 
	 * @param reg the register number, starting at 1
	 * @param register the register to store at that number
	 */
	public void setRegister(int reg, Register register) {
		// Register numbers start at 1, so register 1 is index 0. A number outside 1..size throws
		// IndexOutOfBoundsException.
		this.registers.set(reg - 1, register);
		this.fireTableStructureChanged();
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
			case 0:
				return "Register";
			case 1:
				return "Status";
			default:
				// Only columns 0 and 1 exist, so the fallback header is never shown by the table.
				return "ERROR";
		}
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public int getRowCount() {
		return this.registers.size();
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	@Override
	public Object getValueAt(int row, int col) {
		switch (col) {
			case 0:
				return this.registers.get(row).getNumber();
			case 1:
				// Each row shows the register number in column 0 and Free or Busy in column 1.
				return this.registers.get(row).isFree() ? "Free" : "Busy";
			default:
				return "-";
		}
	}

}
