// Stand-in for the closed HTML5 runtime (io.dcloud): the activity events the host hands to the runtime.
package io.dcloud.common.DHInterface;

public interface ISysEventListener {

    enum SysEventType {
        onCreateOptionMenu, onKeyUp, onKeyDown, onKeyLongPress, onActivityResult
    }
}
