package ca.solnera.cs3725.a3;

import ca.solnera.cs3725.a3.gui.Events;
import ca.solnera.cs3725.a3.gui.GuiState;
import ca.solnera.cs3725.a3.gui.Window;
import ca.solnera.prattle.Broker;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {
	// Setup the Logger for this application.
	private static Logger logger = LoggerFactory.getLogger(Main.class);
	
	
	/**
	 * The main method, this is the main entry point of the application.
	 * 
	 * @param args Command line arguments.
	 */
	public static void main(String... args) {
		logger.info("Starting up....");
		// These properties are read when Swing starts, so they must be set before any window is
		// built. The first puts the menu bar in the macOS screen menu bar.
		System.setProperty("apple.laf.useScreenMenuBar", "true");
		System.setProperty("com.apple.mrj.application.apple.menu.about.name", "Machine");
		
		// Setup the needed objects for the program.
		Broker broker = new Broker();
		final Window window = new Window();
		Application application = new Application(broker);
		GuiState state = new GuiState(broker, window, application);
		Events events = new Events(window, state, application);
		window.setupEvents(events);
		
		// The window is shown on the Swing event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				window.run();
			}
		});
	}
}
