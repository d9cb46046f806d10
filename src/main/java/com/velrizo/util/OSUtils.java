/*
 * Classifies the device's vendor ROM from system properties and the display build string,
 * returning one ROM_TYPE value.
 */
package com.velrizo.util;

import java.lang.reflect.Method;

import android.os.Build;

/**
 * 判断手机的系统ROM(厂商定制系统), 用来选择推送SDK。
 * MIUI/EMUI/OPPO/VIVO 看各自的系统属性, Flyme 看 Build.DISPLAY; 其它ROM为 OTHER。
 */
public abstract class OSUtils {

    public enum ROM_TYPE {
        MIUI, EMUI, FLYME, OPPO, VIVO, OTHER
    }

    /**
     * Because the class is abstract and its only constructor is private, it cannot be
     * instantiated; callers use the static methods.
     */
    private OSUtils() {
    }

    public static ROM_TYPE getRomType() {
        // The checks run in a fixed order and the first non-empty property wins, so a device that
        // reports several of them is classified by the earliest one.
        if (!getProp("ro.miui.ui.version.name").isEmpty()) {
            return ROM_TYPE.MIUI;
        }
        if (!getProp("ro.build.version.emui").isEmpty()) {
            return ROM_TYPE.EMUI;
        }
        if (!getProp("ro.build.version.opporom").isEmpty()) {
            return ROM_TYPE.OPPO;
        }
        if (!getProp("ro.vivo.os.version").isEmpty()) {
            return ROM_TYPE.VIVO;
        }
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return ROM_TYPE.FLYME;
        }
        return ROM_TYPE.OTHER;
    }

    /**
     * 读系统属性; android.os.SystemProperties 不是公开API, 只能通过反射调用。读不到时返回""。
     */
    private static String getProp(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            // Trimming means a property holding only whitespace counts as absent in getRomType.
            return value == null ? "" : value.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
