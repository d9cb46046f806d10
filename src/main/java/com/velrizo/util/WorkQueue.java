/*
 * Holds work items first in, first out, and every method locks the queue object. Producers call
 * addWork. Consumers either block in getWork until an item exists, or poll with readWork,
 * removeWork or remove, which return null or false when the queue is empty.
 */
package com.velrizo.util;

import java.util.LinkedList;

public class WorkQueue<E> {

	private LinkedList<E> queue = new LinkedList<E>();

	public synchronized void addWork(E work) {
		queue.addLast(work);
		// Wakes one thread waiting in getWork for each item added.
		notify();
	}

	public synchronized E getWork() throws InterruptedException {
		// The loop rechecks emptiness after waking, because another consumer may have taken the
		// item first.
		while(queue.isEmpty())
			wait();
		return queue.removeFirst();
	}

	public synchronized E readWork() throws InterruptedException {
		if(queue.isEmpty()) return null;
		return queue.getFirst();
	}

	public synchronized E removeWork() throws InterruptedException {
		if(queue.isEmpty()) return null;
		return queue.removeFirst();
	}

	public synchronized boolean remove() throws InterruptedException {
		if(!queue.isEmpty()) {
			queue.removeFirst();
			return true;
		}
		return false;
	}

	public synchronized boolean removeAll() throws InterruptedException {
		if(!queue.isEmpty()) {
			queue.clear();
			return true;
		}
		return false;
	}
}
