// Stand-in for microlog4android (not served): configure() reads assets/microlog.properties, if the
// app has it, and sets the root level from its key microlog.level
// (TRACE, DEBUG, INFO, WARN, ERROR or FATAL); without the file or the key the level stays DEBUG.
package com.google.code.microlog4android.config;

import android.content.Context;
import android.util.Log;

import com.google.code.microlog4android.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyConfigurator {

    private static final String FILE = "microlog.properties";
    private static final String LEVEL_KEY = "microlog.level";

    private final Context context;

    private PropertyConfigurator(Context context) {
        this.context = context;
    }

    public static PropertyConfigurator getConfigurator(Context context) {
        return new PropertyConfigurator(context);
    }

    public void configure() {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(FILE)) {
            properties.load(in);
        } catch (IOException e) {
            return; // no microlog.properties: keep the default level
        }
        String level = properties.getProperty(LEVEL_KEY);
        if (level == null) {
            return;
        }
        switch (level.trim().toUpperCase()) {
            case "TRACE": Logger.setRootLevel(Log.VERBOSE); break;
            case "DEBUG": Logger.setRootLevel(Log.DEBUG); break;
            case "INFO": Logger.setRootLevel(Log.INFO); break;
            case "WARN": Logger.setRootLevel(Log.WARN); break;
            case "ERROR": Logger.setRootLevel(Log.ERROR); break;
            case "FATAL": Logger.setRootLevel(Log.ASSERT); break;
            default: Log.w("microlog", "unknown " + LEVEL_KEY + ": " + level);
        }
    }
}
