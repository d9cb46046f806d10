/*
 * Checks end to end that a page plug-in call typed into the console gives a printed callback. A
 * known method answers OK with the stored user and password, and an unknown method answers ERROR.
 */
package com.velrizo;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrizo.godbox.android.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The console hands a page call to the runtime, DataPlug runs DataHanlderUtil, the callback is printed. */
@RunWith(RobolectricTestRunner.class)
public class AppConsoleTest {

	@Test
	public void pageCallIsAnsweredOnTheConsole() throws Exception {
		TestSupport.reset();
		Application app = RuntimeEnvironment.getApplication();
		// These values reappear as userName and userPass in the expected c1 callback.
		CommonUtil.setDefaultUser(app, "u1");
		CommonUtil.setDefaultPsw(app, "p1");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// AppConsole prints to System.out, so output is captured here and restored in finally even
		// if a step throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			AppConsole.start();
			AppConsole.handle("index.html DataPlug getNativeData [\"c1\",\"basicTokenData\",[]]");
			AppConsole.handle("index.html DataPlug getNativeData [\"c2\",\"noSuchMethod\",[]]");
			// Waiting pumps the main looper so that callbacks posted after the calls are printed
			// before the output is read.
			AppConsole.handle("wait 1");
		} finally {
			System.setOut(console);
		}
		String text = out.toString("UTF-8");
		assertTrue(text, text.contains("[index.html] callback c1 OK: [{\"userName\":\"u1\",\"userPass\":\"p1\"}]"));
		assertTrue(text, text.contains("[index.html] callback c2 ERROR"));
	}
}
