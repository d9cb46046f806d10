/*
 * Schedules jobs on one static pool of three threads, either once after a delay or every 24 hours
 * from a wall-clock time. Clock strings are parsed in the default time zone, and a time already
 * past is moved forward by one day. Repeating jobs run until their future is cancelled or the pool
 * is shut down.
 */
package com.velrizo.godbox.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ExecutorUtil {

	static ScheduledExecutorService executor = Executors.newScheduledThreadPool(3);
	static ScheduledFuture<?> scheduledFuture;

	/**
	 * 定时执行任务
	 *
	 * @param command
	 */
	public static ScheduledFuture<?> executeTask(Runnable command, long delay) {
		if (executor == null) {
			executor = Executors.newScheduledThreadPool(3);
		}
		long per24h = 1000 * 60 * 60 * 24;
		if (delay <= 0) {
			// Only one day is added: 22:00 asked at 23:00 gives -1 h, then 23 h. A delay more than
			// a day in the past stays negative, and the executor starts the first run at once.
			delay += per24h;
		}
		return executor.scheduleAtFixedRate(command, delay, per24h, TimeUnit.MILLISECONDS);
	}

	public static void executeUpdateAuto(Runnable run1, Runnable run2) {
		// Each delay comes from its own currentTimeMillis read, and each job then repeats daily.
		executeTask(run1, getTimeMillis("22:00:00") - System.currentTimeMillis());
		executeTask(run2, getTimeMillis("22:38:00") - System.currentTimeMillis());
	}

	public static void executeDelayed(Runnable command, int delayMinutes) {
		// Computed in int milliseconds, so delayMinutes must stay below 35792 to fit.
		executor.schedule(command, delayMinutes * 60 * 1000, TimeUnit.MILLISECONDS);
	}

	/**
	 * 每天定时执行
	 *
	 * @param command
	 * @param strTime
	 */
	public static void executeRate(Runnable command, String strTime) {
		long delay = getTimeMillis(strTime) - System.currentTimeMillis();
		long per24h = 1000 * 60 * 60 * 24;
		if (delay <= 0) {
			delay += per24h;
		}
		executor.scheduleAtFixedRate(command, delay, per24h, TimeUnit.MILLISECONDS);
	}

	public static void executeDelayed(Runnable run, String strTime) {
		// Here strTime is a full "yyyy-MM-dd HH:mm:ss" stamp, and the job runs once, not daily.
		long delay = getTimeStrMillis(strTime) - System.currentTimeMillis();
		long per24h = 1000 * 60 * 60 * 24;
		if (delay <= 0) {
			delay += per24h;
		}

		executor.schedule(run, delay, TimeUnit.MILLISECONDS);
	}

	private static long getTimeMillis(String strTime) {

		long time = 0;
		try {
			SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String currDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
			// Today's date plus the HH:mm:ss text forms a full stamp. Unparsable text leaves time
			// at 0, which makes the delay far negative, so the job starts at once.
			Date d1 = f1.parse(currDay + " " + strTime);
			Calendar cal = Calendar.getInstance();
			cal.setTime(d1);
			time = cal.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return time;
	}

	private static long getTimeStrMillis(String datestr) {

		long time = 0;
		try {
			SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			Date d1 = f1.parse(datestr);
			Calendar cal = Calendar.getInstance();
			cal.setTime(d1);
			time = cal.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

}
