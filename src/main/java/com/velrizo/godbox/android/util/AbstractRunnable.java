/*
 * Runnable base whose run marks it as running; the flag is volatile so other threads see it, and
 * nothing here resets it.
 */
package com.velrizo.godbox.android.util;

/**
 * 带运行状态的Runnable，子类在run()里先调用super.run()，再以isRun()作为循环条件
 */
public abstract class AbstractRunnable implements Runnable {

	private volatile boolean run = false;

	@Override
	public void run() {
		run = true;
	}

	/**
	 * 是否在运行
	 */
	public boolean isRun() {
		return run;
	}
}
