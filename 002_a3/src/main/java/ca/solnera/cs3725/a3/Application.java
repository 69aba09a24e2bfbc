package ca.solnera.cs3725.a3;

import ca.solnera.cs3725.a3.machine.CycleOperations;
import ca.solnera.cs3725.a3.machine.component.InstructionUnit;
import ca.solnera.cs3725.a3.machine.component.OperableComponent;
import ca.solnera.cs3725.a3.machine.component.RegisterBank;
import ca.solnera.cs3725.a3.program.Operation;
import ca.solnera.prattle.Broker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Holds the logic connects the Machine class with events on the GUI.
 *
 */
public class Application {
	/**
	 * Runs one machine cycle, scheduled repeatedly during auto run. It holds the application's
	 * lock, as reset, stop and a manual next do, and skips a cycle that a stop cancelled while it
	 * waited for the lock.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			synchronized (Application.this) {
				if (future != null) {
					next();
				}
			}
		}
	};
	
	/**
	 * Holds the physical machine.
	 */
	private Machine machine;
	
	/**
	 * Holds the event broker, for event based hooks.
	 */
	private Broker broker;
	
	/**
	 * Holds the executor for the application.
	 */
	private ScheduledExecutorService executorService;
	
	/**
	 * Hold the schedule future for running the application.
	 */
	private ScheduledFuture<?> future;
	
	/**
	 * The constructor for the Application
	 * @param broker The event broker.
	 */
	public Application(Broker broker) {
		this.broker = broker;
		this.broker.registerTopic(new String[]{
			Topics.Application.reset,
			Topics.Application.cycleComplete,
			Topics.Application.programLoad,
			Topics.Application.programStop,
			Topics.Application.programStart,
			Topics.Application.programRun
		});
		// A single-thread pool, so auto-run cycles never overlap. They run on this pool's thread,
		// not on the Swing event thread.
		this.executorService = Executors.newScheduledThreadPool(1);
	}
	
	/**
	 * A method to easily tell the programMachine to create a new machine from the desired paramaters.
	 * @param iucycles The number of cycle the IU will take.
	 * @param registers The number of register to add to the RegisterBank 
	 */
	public void createMachine(int iucycles, int registers) {
		// Replaces any earlier machine. DUnits and a program must be added again after this.
		this.machine = new Machine(new InstructionUnit(iucycles), new RegisterBank(registers));
	}
	
	/**
	 * This adds DUnits to the machine.
	 * @param operation The operation this DUnit will do.
	 * @param cycles The number of machine cycle this DUnit will take.
	 * @param number The number of DUnits to create with these settings.
	 */
	public void addDUnits(String operation, int cycles, int number) {
		for (int i = 0; i < number; i++) {
			machine.addDUnit(new Operation(operation), cycles);
		}
	}
	
	/**
	 * This method resets the programMachine.  This stop the current executor thread if started and resets the machine.
	 * 
	 * The Reset topic will be posted, containing no context.
	 */
	public synchronized void reset() {
		stop();
		machine.reset();
		// Posted after the machine is reset, so listeners see the cleared registers.
		broker.post(Topics.Application.reset);
	}
	
	/**
	 * This start the programMachine.
	 * Posts the Start topic, with the contexts of the model for the register bank.
	 */
	public void start() {
		HashMap<String, Object> context = new HashMap<>();
		context.put("registers",  machine.getRegisters());
		broker.post(Topics.Application.programStart, context);
	}
	
	/**
	 * This starts the program machine in auto.
	 * Posts the Run topic, with no contexts.
	 */
	public synchronized void autoRun(int timeDelay) {
		broker.post(Topics.Application.programRun);
		// The first cycle runs at once, then one every timeDelay ms. A timeDelay of zero or less
		// makes scheduleAtFixedRate throw IllegalArgumentException.
		future = executorService.scheduleAtFixedRate(runnable, 0, timeDelay, TimeUnit.MILLISECONDS);
	}
	
	/**
	 * This stops the auto run of the program.
	 * It will post the stop topic, with no contexts.
	 * 
	 */
	public synchronized void stop() {
		if (future != null && ! future.isDone()) {
			// false lets a cycle already in progress finish instead of interrupting it. Nulling
			// the future means a second stop posts nothing.
			future.cancel(false);
			future = null;
			broker.post(Topics.Application.programStop);
		}
	}
	
	/**
	 * This performs another machine cycle.
	 * The CycleComplete topic is posted with the cycle and registers context.
	 * When the machine has no more activity, the method calls stop and reset instead.
	 */
	public synchronized void next() {
		ArrayList<OperableComponent> ops = machine.cycle();
		// No activity means the program has finished. Stopping ends auto run and does nothing
		// otherwise. Reset rewinds so the program can run again.
		if (ops.size() == 0) {
			stop(); // only stop if auto running.
			reset();
			return;
		}
		
		CycleOperations cycleOps = new CycleOperations();
		for (OperableComponent com:ops) {
			cycleOps.addOperation(com);
		}
		
		HashMap<String, Object> context = new HashMap<>();
		context.put("cycle", cycleOps);
		context.put("registers", machine.getRegisters());
		
		broker.post(Topics.Application.cycleComplete, context);
	}

	/**
	 * This sets the programs current program.
	 * @param programText Program text to be loaded.
	 */
	public void loadProgram(String programText) throws IOException {
		Program program = new Program();
				
		// Every line becomes an instruction, blank ones included, so indexes follow editor lines.
		// Trim also removes a trailing "\r": "a\r\nb" gives "a" and "b".
		for (String line:programText.split("\\n")) {
			program.add(line.trim());
		}
		machine.loadProgram(program);
		broker.post(Topics.Application.programLoad);
	}
	
	/**
	 * This gets the current machine.
	 * @return Current Machine.
	 */
	public Machine getMachine() {
		return machine;
	}
}
