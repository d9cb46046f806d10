/*
 * Loads config.properties from the app's assets once, into a lazily created shared instance, and
 * returns its values as strings. If the file cannot be read, the error is printed and every lookup
 * returns null.
 */
package com.velrizo.godbox.android.util;

import android.content.Context;

import java.io.IOException;
import java.util.Properties;

public class PropertiesUtil {
	Properties properties = new Properties();

	public PropertiesUtil(Context context) {
		try {
			properties.load(context.getAssets().open("config.properties"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static PropertiesUtil instance;

	/**
	 * Only the first caller's context is used; once instance exists, later contexts are ignored.
	 */
	public static PropertiesUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PropertiesUtil(context);

		}

		return instance;
	}

	public String getVal(String key) {
		return properties.getProperty(key);
	}

	
	public String getUpdateVer() {
		return getVal("update_verjson");
	}

	public String getDevType() {
		return getVal("dev_type");
	}

	public String getPlugCamerName() {
		return getVal("plugCamer");
	}

}
