/*
 * JobService that keeps rescheduling itself. onStartCommand and onStopJob both submit the periodic
 * job from getJobInfo. Each run asks ActivityManager whether SmackXmppService is running; when it
 * is not, the run only logs and starts nothing. onStartJob returns false, so each run ends at
 * once.
 */
package com.velrizo.godbox.android;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class AlwaysLiveService extends JobService {
	/**
	 * Every schedule call uses this same id, so scheduling again replaces the pending job instead
	 * of adding another.
	 */
	private int kJobId = 0;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		scheduleJob(getJobInfo());

		return START_NOT_STICKY;
	}

	@Override
	public boolean onStartJob(JobParameters params) {

		boolean isWorking;

		isWorking = isServiceWork(this, "com.velrizo.godbox.android.SmackXmppService");

		if (!isWorking) {

			Log.i("onStartJob", "启动service1");

		}

		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		Log.i("MyJobDaemonService", "执行了onStopJob方法");
		scheduleJob(getJobInfo());
		// Returning true asks the scheduler to retry the stopped job, on top of the explicit
		// reschedule above.
		return true;
	}

	public void scheduleJob(JobInfo jobInfo) {
		Log.i("MyJobDaemonService", "调度job");
		JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
		jobScheduler.schedule(jobInfo);
	}

	public JobInfo getJobInfo() {
		JobInfo.Builder builder = new JobInfo.Builder(kJobId,
				new ComponentName(this, AlwaysLiveService.class));
		builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
		builder.setPersisted(true);
		builder.setRequiresCharging(false);
		builder.setRequiresDeviceIdle(false);
		builder.setPeriodic(1000);
		return builder.build();
	}

	public boolean isServiceWork(Context mContext, String serviceName) {
		boolean isWork = false;
		ActivityManager myAM = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> myList = myAM
				.getRunningServices(100);
		// The list holds at most 100 running services, and an empty list means false.
		if (myList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < myList.size(); i++) {
			String mName = myList.get(i).service.getClassName().toString();
			if (mName.equals(serviceName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}

}
