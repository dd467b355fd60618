/*
 * Worker thread that runs queued Runnable tasks one at a time in arrival order, with enQueue and
 * deQueue sharing one lock around the list.
 */
package com.weldania.ysapp.operatio;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务处理队列，由单个线程依次执行队列中的任务
 * 
 */
public final class OperationQueue extends Thread {

	private List<Runnable> queue = new ArrayList<Runnable>();
	private Object lock = new Object();
	private boolean breaken;

	/**
	 * 添加到队列
	 * 
	 */
	public void enQueue(Runnable run) {
		synchronized (lock) {
			queue.add(run);
			// Only the add that makes the queue non-empty wakes the waiting worker.
			if (queue.size() == 1) {
				lock.notify();
			}
		}
	}

	/**
	 * 取出队列中的下一个任务，队列为空时等待
	 * 
	 */
	private Runnable deQueue() {
		synchronized (lock) {
			Runnable r;
			if (queue.isEmpty()) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				r = deQueue();
			} else {
				r = queue.remove(0);
			}
			return r;
		}
	}

	public boolean isBreaken() {
		return breaken;
	}

	public void setBreaken(boolean breaken) {
		this.breaken = breaken;
	}

	@Override
	public void run() {
		while (!breaken) {
			Runnable r = deQueue();
			// Catching Throwable below keeps one failing task from ending the worker loop.
			try {
				r.run();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

}
