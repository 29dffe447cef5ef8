package com.velralio.utils;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background execution of the app's own tasks on a small shared pool.
 */
public final class AsyncTask {

	static final ExecutorService THREAD_POOL = Executors.newFixedThreadPool(3);

	private AsyncTask() {
	}

	/**
	 * Runs the tasks given to it one after another, each on the pool, in the order they came.
	 */
	public static final class SerialExecutor implements Executor {
		private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();

		private Runnable active;

		@Override
		public synchronized void execute(Runnable task) {
			tasks.offer(new TaskRunnable(this, task));
			if (active == null) {
				scheduleNext();
			}
		}

		/** Starts the next waiting task, if any. */
		final synchronized void scheduleNext() {
			active = tasks.poll();
			if (active != null) {
				THREAD_POOL.execute(active);
			}
		}
	}
}
