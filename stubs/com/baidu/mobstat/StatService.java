// Stand-in for Baidu Mobile Statistics (MTJ): there is no statistics service here, so each event
// is printed as one line on standard output.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void onEvent(Context context, String eventId, String label) {
        System.out.println("baidu-mtj: StatService.onEvent(eventId=" + eventId + ", label=" + label + ")");
    }
}
