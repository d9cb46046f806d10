// Stand-in for the closed HTML5 runtime (io.dcloud): the runtime's Application base class.
// The app's GPhoneApplication extends it; the plain Application lifecycle is all it needs.
package io.dcloud.application;

import android.app.Application;

public class DCloudApplication extends Application {
}
