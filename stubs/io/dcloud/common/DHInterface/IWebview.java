// Stand-in for the closed HTML5 runtime (io.dcloud): one page of the web app.
// The runtime keeps one object per page name (see WebAppCore); evalJS prints "[<page>] js: <js>".
package io.dcloud.common.DHInterface;

public interface IWebview {

    /** Runs script in the page. */
    void evalJS(String js);

    /** The page's name, e.g. "index.html". */
    String obtainUrl();
}
