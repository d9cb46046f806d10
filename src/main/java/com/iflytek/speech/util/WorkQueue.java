/*
 * A FIFO queue whose getWork blocks consumers until a producer calls addWork; every method locks
 * the queue object, so producers and consumers may run on different threads.
 */
package com.iflytek.speech.util;

import java.util.LinkedList;

/*===============================================
 线程安全的工作队列，getWork在队列为空时阻塞等待
===============================================*/
public class WorkQueue<E>{
	private LinkedList<E> queue = new LinkedList<E>();
	// 向队列尾部添加元素并唤醒
	public synchronized void addWork(E e){
		queue.addLast(e);

		//使wait状态的任务进入到正常状态
		notify();
	}
	
	// 从头部开始读取队列元素
	public synchronized E getWork()throws InterruptedException{
		// 只有队列在不能读取数据时才会等待有数据
		while(queue.isEmpty()){
			// The loop checks for emptiness again after waking, because another consumer may have
			// taken the item first.
			wait();
		}
		return queue.removeFirst();
	}
	

	public synchronized E readWork()throws InterruptedException{
		// 队列为空时返回null，不移除头部元素
		if(queue.isEmpty())
			return null;
		
		return queue.getFirst();
	}
	
	public synchronized boolean remove(){
		if(!queue.isEmpty()){
			queue.removeFirst();
			return true;
		}
		return false;
	}

	public synchronized boolean removeAll(){
		if(!queue.isEmpty()){
			queue.clear();
			return true;
		}
		return false;
	}
}
