package ca.solnera.cs3725.a3;

/**
 * Static class to hold the names of topic used in the broker.
 */
public class Topics {
	/**
	 * Topics for the Application class.
	 */
	public final static class Application {
		/**
		 * Posted when the application is reset.
		 */
		public final static String reset = "application.reset";
		
		/**
		 * Posted when a machine cycle completes.
		 */
		public final static String cycleComplete = "application.cycle_complete";
		
		/**
		 * Posted when a program is loaded.
		 */
		public final static String programLoad = "application.program_load";
		
		/**
		 * Posted when the auto run is stopped.
		 */
		public final static String programStop = "application.program_stop";
		
	
		/**
		 * Posted by Application.start with a "registers" context holding the register bank's
		 * registers.
		 */
		public final static String programStart = "application.program_start";
		/**
		 * Posted by Application.autoRun before scheduling, with no context.
		 */
		public final static String programRun = "application.program_run";
		
	}
	
}
