// Stand-in for the closed HTML5 runtime (io.dcloud): how the runtime is built into the host app.
package io.dcloud.feature.internal.sdk;

public class SDK {

    public enum IntegratedMode {
        WEBAPP
    }
}
