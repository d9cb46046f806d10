// Stand-in for the closed HTML5 runtime (io.dcloud): the runtime core that runs one web app.
// startWebApp loads the plug-in table from the app's asset data/dcloud_properties.xml
// (<feature name="..." value="class"/>), registers each feature and shows a plain view for the page.
// The pages cannot be had here: callFeature does what page script would do (call feature F's
// action A with JSON args) on the caller's thread; answers go to standard output (IWebview, JSUtil).
package io.dcloud;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dcloud.common.DHInterface.IWebview;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WebAppCore {

    private static final String PLUGIN_TABLE = "data/dcloud_properties.xml";

    /** The core whose web app is running, null if none. */
    private static volatile WebAppCore running;

    private final Map<String, Object> features = new ConcurrentHashMap<>();
    private final Map<String, IWebview> pages = new ConcurrentHashMap<>();

    WebAppCore() {
    }

    /** Starts the web app at appPath: registers its plug-ins and puts the page's view into container. */
    public void startWebApp(Activity activity, String appPath, ViewGroup container) {
        try (InputStream in = activity.getAssets().open(PLUGIN_TABLE)) {
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName("feature");
            for (int i = 0; i < list.getLength(); i++) {
                Element feature = (Element) list.item(i);
                String name = feature.getAttribute("name");
                String className = feature.getAttribute("value");
                try {
                    features.put(name, Class.forName(className).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    print("[runtime] error: feature " + name + " (" + className + ") not loaded: " + e);
                }
            }
        } catch (Exception e) {
            print("[runtime] error: plug-in table " + PLUGIN_TABLE + " not read: " + e);
        }
        TextView page = new TextView(activity);
        page.setText(appPath + "/index.html");
        container.addView(page);
        running = this;
        print("[runtime] web app " + appPath + " started, features " + features.keySet());
    }

    void stop() {
        if (running == this) {
            running = null;
        }
        features.clear();
        print("[runtime] web app stopped");
    }

    /** Page `page` calls feature `feature`'s action `action` with the JSON array `jsonArgs`, as page script would. */
    public static void callFeature(String page, String feature, String action, String jsonArgs) {
        WebAppCore core = running;
        if (core == null) {
            print("[runtime] error: no web app running");
            return;
        }
        Object plugin = core.features.get(feature);
        if (plugin == null) {
            print("[" + page + "] error: feature " + feature + " not found");
            return;
        }
        Method method;
        try {
            method = plugin.getClass().getMethod(action, IWebview.class, JSONArray.class);
        } catch (NoSuchMethodException e) {
            print("[" + page + "] error: feature " + feature + " has no action " + action);
            return;
        }
        JSONArray args;
        try {
            args = new JSONArray(jsonArgs);
        } catch (JSONException e) {
            print("[" + page + "] error: arguments are not a JSON array: " + jsonArgs);
            return;
        }
        try {
            method.invoke(plugin, core.webview(page), args);
        } catch (InvocationTargetException e) {
            print("[" + page + "] error: " + feature + "." + action + " failed: " + e.getCause());
            e.getCause().printStackTrace();
        } catch (IllegalAccessException e) {
            print("[" + page + "] error: " + feature + "." + action + " not callable: " + e);
        }
    }

    /** Whether the running web app has the feature registered. */
    public static boolean isFeatureRegistered(String feature) {
        WebAppCore core = running;
        return core != null && core.features.containsKey(feature);
    }

    private IWebview webview(String page) {
        return pages.computeIfAbsent(page, Page::new);
    }

    private static void print(String line) {
        System.out.println(line);
        System.out.flush();
    }

    /** One page of the web app; script sent to it is printed. */
    private static final class Page implements IWebview {
        private final String name;

        Page(String name) {
            this.name = name;
        }

        @Override
        public void evalJS(String js) {
            print("[" + name + "] js: " + js);
        }

        @Override
        public String obtainUrl() {
            return name;
        }
    }
}
