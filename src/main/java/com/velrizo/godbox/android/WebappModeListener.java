package com.velrizo.godbox.android;

import android.widget.FrameLayout;

import io.dcloud.EntryProxy;
import io.dcloud.WebAppCore;

/**
 * HTML5运行时的回调：内核准备好后启动本地的web应用，页面显示在给定的布局里
 * (the runtime's listener: when the core is ready, start the app's web pages inside the layout)
 */
public class WebappModeListener implements EntryProxy.CoreReadyListener {

    /** web应用所在目录 */
    public static final String APP_PATH = "/android_asset/apps/H5BDF9A95/www";

    private final MainActivity activity;
    private final FrameLayout rootView;

    public WebappModeListener(MainActivity activity, FrameLayout rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public void onCoreReady(WebAppCore core) {
        core.startWebApp(activity, APP_PATH, rootView);
    }
}
