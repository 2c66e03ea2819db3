/*
 * Runs queued Runnables one at a time on a lazily created single-thread executor. addTask appends
 * to a shared queue and submits a runner that polls the queue head, so tasks run in FIFO order and
 * each runner runs at most one task.
 */
package com.solmetro.gd.utils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundTasks {
    private static final ConcurrentLinkedQueue<Runnable> pending = new ConcurrentLinkedQueue<Runnable>();
    private static ExecutorService executor = null;
    
    public static void removeTask(Runnable task) {
    	pending.remove(task);
    }
    
    public static ExecutorService getExecutor() {
    	synchronized (BackgroundTasks.class) {
    		if(executor == null) {
    			executor = Executors.newSingleThreadExecutor();
    		}
    		return executor;
    	}
    }
    
    public static void addTask(Runnable task) {
    	pending.add(task);
    	getExecutor().execute(new Runnable() {
    		public void run() {
    			// If removeTask took a task out first, this runner takes the next queued task
    			// instead, and a later runner finds the queue empty and does nothing.
    			Runnable next = pending.poll();
    			if (next != null) {
    				next.run();
    			}
    		}
    	});
    }
}
