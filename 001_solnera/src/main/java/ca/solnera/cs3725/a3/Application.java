/*
 * Runs a simulated machine for the GUI and posts each step on broker topics. createMachine has to
 * come first, since loading, adding units, reset and cycling all use the machine it builds. next
 * advances one cycle and posts the components that acted together with the registers. autoRun
 * repeats next on a one-thread scheduler, and stop cancels that.
 */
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

public class Application {
	private Machine machine;
	private Broker broker;
	private ScheduledExecutorService executorService;
	/**
	 * The scheduled task calls next() on the executor's thread, not on the caller's thread. It
	 * holds the application's lock, as reset, stop and a manual next do, and skips a cycle that a
	 * stop cancelled while it waited for the lock.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			synchronized (Application.this) {
				if (future != null) {
					Application.this.next();
				}
			}
		}
	};
	/**
	 * Non-null only while an auto run is scheduled; stop clears it, and the scheduled task checks
	 * it before each cycle.
	 */
	private ScheduledFuture<?> future;

	public Application(Broker broker) {
		this.broker = broker;

		this.broker.registerTopic(new String[] { 
			"application.reset",
			"application.cycle_complete",
			"application.program_load",
			"application.program_stop",
			"application.program_start",
			"application.program_run"
		});

		executorService = Executors.newScheduledThreadPool(1);
	}

	public void createMachine(int iucycles, int registers) {
		this.machine = new Machine(
			new InstructionUnit(iucycles),
			new RegisterBank(registers)
		);
	}

	public void addDUnits(String operation, int cycles, int number) {
		for (int i = 0; i < number; i++) {
			this.machine.addDUnit(new Operation(operation), cycles);
		}
	}

	/**
	 * Stops first so no scheduled cycle runs between the rewind and the reset post; the nested
	 * stop call reenters the lock this thread already holds.
	 */
	public synchronized void reset() {
		stop();
		this.machine.reset();
		broker.post("application.reset");
	}

	public void start() {
		HashMap<String, Object> context = new HashMap<>();
		context.put("registers", this.machine.getRegisters());
		broker.post("application.program_start", context);
	}

	public synchronized void autoRun(int timeDelay) {
		broker.post("application.program_run");
		// A zero initial delay runs the first cycle at once, then one every timeDelay
		// milliseconds: with 500, cycles start at 0, 500 and 1000 ms.
		future = executorService.scheduleAtFixedRate(
			runnable,
			0,
			timeDelay,
			TimeUnit.MILLISECONDS
		);
	}

	public synchronized void stop() {
		// A future already cancelled or finished is left alone, so program_stop is posted once per
		// run.
		if (future != null && !future.isDone()){
			future.cancel(false);
			future = null;
			broker.post("application.program_stop");
		}
	}

	public synchronized void next() {
		ArrayList<OperableComponent> ops = this.machine.cycle();
		// An empty list means no component acted this cycle, which ends the run and rewinds the
		// machine.
		if (ops.size() == 0) {
			stop();
			reset();
			return;
		}
		CycleOperations cycleOps = new CycleOperations();
		for (OperableComponent com: ops) {
			cycleOps.addOperation(com);
		}
		HashMap<String, Object> context = new HashMap<>();
		context.put("cycle", cycleOps);
		context.put("registers", this.machine.getRegisters());
		broker.post("application.cycle_complete", context);
	}

	public void loadProgram(String programText) throws IOException {
		Program program = new Program();
		// Each line, blank ones included, becomes an instruction; trim also drops a trailing
		// carriage return left by Windows line endings.
		for (String line: programText.split("\\n")) {
			program.add(line.trim());
		}
		this.machine.loadProgram(program);
		broker.post("application.program_load");
	}

	public Machine getMachine() {
		return this.machine;
	}

}
