/*
 * Starts the real application and MainActivity under Robolectric. The main looper is then run 2.1
 * s past the delayed start, and the test checks what exists at each point: right away, the
 * DataPlug feature is registered with WebAppCore; after the delay, the UDP listener, the
 * application's speech result listener and the dictation helper exist. A second test checks that
 * destroying the activity closes the UDP listener.
 */
package com.velrizo.godbox.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velrizo.TestSupport;

import io.dcloud.WebAppCore;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The real application and activity start, and 2 s later set going what they start. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void startsWebAppAndDelayedParts() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(WebAppCore.isFeatureRegistered("DataPlug"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertNotNull(activity.udp);
		assertNotNull(GPhoneApplication.getInstance().resultListenerImp);
		assertNotNull(activity.iatUtil);
	}

	@Test
	public void destroyClosesTheUdpListener() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		controller.destroy(); // a recreated activity binds port 4999 anew
		// After destroy, a send through the closed listener reports false instead of going out.
		assertFalse(controller.get().udp.onSend("127.0.0.2", "FindDevice"));
	}
}
