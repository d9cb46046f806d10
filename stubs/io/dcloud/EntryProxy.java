// Stand-in for the closed HTML5 runtime (io.dcloud): the host activity's entry into the runtime.
// onCreate makes the runtime core (WebAppCore) and hands it to the host's CoreReadyListener,
// which starts the web app. The other activity events are not used by the stand-in.
package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

public class EntryProxy {

    /** The host's listener: told when the runtime core is ready. */
    public interface CoreReadyListener {
        void onCoreReady(WebAppCore core);
    }

    private final CoreReadyListener listener;
    private WebAppCore core;

    private EntryProxy(CoreReadyListener listener) {
        this.listener = listener;
    }

    public static EntryProxy init(Activity activity, CoreReadyListener listener) {
        return new EntryProxy(listener);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode, Object splashListener) {
        core = new WebAppCore();
        listener.onCoreReady(core);
    }

    /** Returns true when the runtime consumed the event; the stand-in consumes none. */
    public boolean onActivityExecute(Activity activity, ISysEventListener.SysEventType type, Object args) {
        return false;
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onConfigurationChanged(Activity activity, int orientation) {
    }

    public void onStop(Activity activity) {
    }

    /** Ends the web app. */
    public void destroy(Activity activity) {
        if (core != null) {
            core.stop();
            core = null;
        }
    }
}
