// Stand-in for the closed HTML5 runtime (io.dcloud): runtime-wide settings the host reads and sets.
package io.dcloud.common.util;

public class BaseInfo {

    /** Status bar colour the host had before the runtime changed it; -111111 = not taken yet. */
    public static int mDeStatusBarBackground = -111111;
}
