// Stand-in for the closed HTML5 runtime (io.dcloud): base class of a native plug-in (feature).
// The runtime calls a feature's public methods (IWebview, JSONArray) by action name, see WebAppCore.
package io.dcloud.common.DHInterface;

public class StandardFeature {
}
