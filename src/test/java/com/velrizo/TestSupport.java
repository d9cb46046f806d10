/*
 * Clears, by reflection, the static fields that hold app-wide objects, so each Robolectric test
 * starts without the database helpers, socket client and speech helpers left by an earlier test.
 * Tests call reset() first in their @Before.
 */
package com.velrizo;

import android.database.sqlite.SQLiteOpenHelper;

import com.velrizo.godbox.android.MainActivity;
import com.velrizo.godbox.android.socket.NettyScoketClient;

import java.lang.reflect.Field;

/** Clears the app's static singletons, which outlive one Robolectric test. */
public final class TestSupport {

	private TestSupport() {
	}

	public static void reset() throws Exception {
		clear("com.velrizo.smartplus.dao.SQLiteClientDaoHelper", "instance");
		// The helper taken out of the field is also closed, so its database is not left open into
		// the next test.
		Object db = clear("com.velrizo.smartplus.dao.SQLiteHelperWrapper", "instance");
		if (db != null) {
			((SQLiteOpenHelper) db).close();
		}
		Object client = clear("com.velrizo.godbox.android.socket.NettyScoketClient", "instance");
		if (client != null) {
			((NettyScoketClient) client).close();
		}
		MainActivity.canConfigFlag = true;
		clear("com.iflytek.speech.util.Speech", "ttsUtil");
		clear("com.iflytek.speech.util.Speech", "iatUIUtil");
	}

	/**
	 * Reads the static field's current value, sets the field to null and returns the old value. A
	 * class or field that cannot be found throws, which fails the calling test's setup.
	 */
	static Object clear(String className, String field) throws Exception {
		Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		Object old = f.get(null);
		f.set(null, null);
		return old;
	}
}
