/*
 * Builds a titled panel of seven number spinners, one row each, with a JGoodies form builder. The
 * models and spinners are public final so other code can read the chosen values and enable or
 * disable each spinner; GuiState turns them all off while a machine is started.
 */
package ca.solnera.cs3725.a3.gui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Provides GUI for program options
 */
public class Options extends JPanel {

	private static final long serialVersionUID = 5784969387953914363L;
	
	/**
	 * Each model is (initial, minimum, maximum, step) with a minimum of 1, so a count can never be
	 * set to zero or below; adders starts at 4 and steps down to 3, 2, 1 and stops there.
	 */
	public final SpinnerNumberModel addersModel = new SpinnerNumberModel(4, 1, Integer.MAX_VALUE, 1);
	public final SpinnerNumberModel adderCyclesModel = new SpinnerNumberModel(4, 1, Integer.MAX_VALUE, 1);
	public final SpinnerNumberModel multipliersModel = new SpinnerNumberModel(2, 1, Integer.MAX_VALUE, 1);
	public final SpinnerNumberModel multiplierCyclesModel = new SpinnerNumberModel(6, 1, Integer.MAX_VALUE, 1);
	public final SpinnerNumberModel iuCyclesModel = new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1);
	public final SpinnerNumberModel registersModel = new SpinnerNumberModel(20, 1, Integer.MAX_VALUE, 1);
	/**
	 * Cycle time is at least 1 ms, as auto run needs, and steps by 100, so the default 500 moves
	 * to 400 or 600.
	 */
	public final SpinnerNumberModel cycleTimeModel = new SpinnerNumberModel(500, 1, Integer.MAX_VALUE, 100);
	/**
	 * Each spinner wraps the model above, so the model and the spinner always report the same
	 * value.
	 */
	public final JSpinner adders = new JSpinner(addersModel);
	public final JSpinner adderCycles = new JSpinner(adderCyclesModel);
	public final JSpinner multipliers = new JSpinner(multipliersModel);
	public final JSpinner multiplierCycles = new JSpinner(multiplierCyclesModel);
	public final JSpinner registers = new JSpinner(registersModel);
	public final JSpinner iuCycles = new JSpinner(iuCyclesModel);
	public final JSpinner cycleTime = new JSpinner(cycleTimeModel);

	public Options() {
		this.initComponents();
	}
	
	/**
	 * Creates the initial GUI components. Called by the constructor
	 */
	private void initComponents() {
		this.setBorder(BorderFactory.createTitledBorder("Options"));
		// The columns are right-aligned labels, a 10px gap, then the controls, which take any
		// extra width. No rows are given here because the builder adds one row per append call.
		FormLayout layout = new FormLayout("right:pref, 10px, left:pref:grow", "");
		this.setLayout(layout);
		DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
		// Each append puts its label in column 1 and its spinner in column 3 on a new row, so the
		// order of these calls is the order shown from top to bottom.
		builder.append("Adders:", adders);
		builder.append("Adder Cycles:", adderCycles);
		builder.append("Multipliers:", multipliers);
		builder.append("Multiplier Cycles:", multiplierCycles);
		builder.append("IU Cycles:", iuCycles);
		builder.append("Registers:", registers);
		builder.append("Cycle Time (ms):", cycleTime);
		
	}

}
