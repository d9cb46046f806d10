/*
 * Checks the work that starting the application and MainActivity sets going besides the pages: the
 * push registration printed at start, the AlwaysLiveService keep-alive job, and the chain of
 * runtime permission requests. System.out is redirected once for the whole class in @BeforeClass,
 * before any test's application is created, so lines printed during application start are
 * captured. @AfterClass restores the console. Each test first clears static singletons through
 * TestSupport.
 */
package com.velrizo.godbox.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.velrizo.TestSupport;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** What the application and activity set going besides the pages: push registration, keep-alive job, permissions. */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

	/**
	 * Collects everything printed while this class runs. It is never reset, so output from every
	 * test's application start builds up here.
	 */
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * The original System.out, kept so restore() can put it back.
	 */
	static final PrintStream console = System.out;

	@BeforeClass
	public static void captureFromApplicationStart() throws Exception {
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}

	@AfterClass
	public static void restore() {
		System.setOut(console);
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void pushRegistersThroughTheDefaultBranchOnThisRom() throws Exception {
		// Passes only if the captured output holds the push registration line with the configured
		// app id. The whole output is also the failure message, so a failure shows what was
		// printed instead.
		assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("mipush: MiPushClient.registerPush(appId=YOUR_MIPUSH_APP_ID"));
	}

	@Test
	public void alwaysLiveServiceSchedulesItsJobWhichRuns() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		Application app = RuntimeEnvironment.getApplication();
		// Setting up the activity starts AlwaysLiveService. The test takes that started intent and
		// runs the service with it, as the system would.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AlwaysLiveService.class.getName(), started.getComponent().getClassName());
		// startCommand(0, 1) passes flags 0 and start id 1. The command is expected to leave
		// exactly one pending job.
		Robolectric.buildService(AlwaysLiveService.class, started).create().startCommand(0, 1);
		List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
		assertEquals(1, jobs.size());
		ComponentName service = jobs.get(0).getService();
		assertEquals(AlwaysLiveService.class.getName(), service.getClassName());
		// The job's service must be declared with the BIND_JOB_SERVICE permission, which is read
		// back through the package manager.
		assertEquals(Manifest.permission.BIND_JOB_SERVICE, app.getPackageManager().getServiceInfo(service, 0).permission);
		assertTrue(jobs.get(0).isPeriodic() && jobs.get(0).isPersisted());
		// A fresh service instance runs the job callback with null parameters. The test passes if
		// this does not throw.
		Robolectric.buildService(AlwaysLiveService.class).create().get().onStartJob(null);
	}

	@Test
	public void permissionRequestsGoOnWhenGrantedAndStopWhenDenied() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Application app = RuntimeEnvironment.getApplication();
		// Advances the main looper 2.1 s, past the delayed start, so the first permission request
		// has been made.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// Request code 123 with a grant result. The activity is expected to go on and request
		// INTERNET next.
		activity.onRequestPermissionsResult(123, new String[] {Manifest.permission.RECORD_AUDIO},
				new int[] {PackageManager.PERMISSION_GRANTED});
		ShadowActivity.PermissionsRequest next = shadowOf(activity).getLastRequestedPermission();
		assertEquals(Manifest.permission.INTERNET, next.requestedPermissions[0]);
		activity.onRequestPermissionsResult(123, next.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		// After a denial, no new request is made, so the last request is still the very same
		// object.
		assertSame(next, shadowOf(activity).getLastRequestedPermission());
	}
}
