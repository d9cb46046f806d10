/*
 * Hosts the app's web UI inside one activity and links it to local gateway discovery, Wi-Fi
 * provisioning, speech and data download. onCreate builds an EntryProxy over a FrameLayout and
 * stores the login server in CommonDao. Two seconds later it checks permissions (API 23 and up),
 * starts the update check, opens a UdpRunnable on port 4999 and sets up speech. UDP replies pass
 * through udpReceiveListener into hostDeviceDiscovery or canDeviceDiscovery, which either complete
 * a pending smartLink callback or record gateways and push them to the current page as JavaScript.
 * The static mainActivity set in onCreate is what getInstance, the dialogs and the worker threads
 * use, so most helpers assume onCreate has already run.
 */
package com.velrizo.godbox.android;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elberen.cooee.CooeeUtil;
import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.util.ByteUtil;
import com.espressif.iot.esptouch.util.TouchNetUtil;
import com.velrizo.f9.phone.sf.R;
import com.velrizo.godbox.android.socket.NettyScoketClientHandler;
import com.velrizo.godbox.android.speech.BnfUtil;
import com.velrizo.godbox.android.speech.ResultListenerImp;
import com.velrizo.godbox.android.state.StatType;
import com.velrizo.godbox.android.state.StateService;
import com.velrizo.godbox.android.util.ApkUtil;
import com.velrizo.godbox.android.util.ClientHttp;
import com.velrizo.godbox.android.util.CommonUtil;
import com.velrizo.godbox.android.util.DeviceGateway;
import com.velrizo.godbox.android.util.ExecutorUtil;
import com.velrizo.godbox.android.util.LoadingDialog;
import com.velrizo.godbox.android.util.PropertiesUtil;
import com.velrizo.godbox.android.util.UpdateApk;
import com.velrizo.smart6.phone.H5Plugin.DataHanlderUtil;
import com.velrizo.smartplus.dao.CommonDao;
import com.velrizo.smartplus.dao.LocationDao;
import com.velrizo.smartplus.domain.Location;
import com.velrizo.smartplus.domain.Network;
import com.velrizo.smartplus.domain.SceneCommand;
import com.velrizo.smartplus.domain.User;
import com.velrizo.udp.UdpReceiveListener;
import com.velrizo.udp.UdpRunnable;
import com.velrizo.util.OSUtils;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.iflytek.speech.util.IatUIUtil;
import com.iflytek.speech.util.Speech;
import com.iflytek.speech.util.TtsListener;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.feature.internal.sdk.SDK;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.arnx.jsonic.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so that each grant calls checkPermissions again,
 * which then asks for the next missing permission in its fixed order.
 */
public class MainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Null until onCreate runs. onCreateOptionsMenu, onPause, onResume, the key handlers and
     * onActivityResult call it directly, so they rely on onCreate having created it first.
     */
    EntryProxy mEntryProxy = null;

    private static Logger logger = LoggerFactory.getLogger(MainActivity.class);
    private NumberFormat nf;
    private SensorManager mSensorManager;
    private Vibrator vibrator;
    private LinearLayout menuLayBelow, sceneLayBelow;
    private Button mainSet, mainBack;
    /**
     * Written only by connectNetWork, from NettyScoketClientHandler.isNetConnect. It is volatile
     * so a write made on one thread is visible to reads on others.
     */
    private volatile boolean isNetConnect;
    GPhoneApplication application;
    private String path;
    private CommonDao commonDao;
    Network network;
    /**
     * Static handle to the instance that most recently ran onCreate. getInstance returns it, and
     * the dialog builders and pool runnables reach the activity through it rather than through a
     * passed reference.
     */
    private static MainActivity mainActivity;
    ProgressDialog dialog;
    int density;

    /**
     * Created while the framework constructs the activity on the main thread, so runnables posted
     * here from alertTips, showMsg and delayLoad run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Horizontal dialog made by creatProgressBar. progress and stopProgress act on it only when it
     * is not null, and its cancel listener sets it back to null.
     */
    public ProgressDialog pBar;
    public IatUIUtil iatUtil;
    MediaPlayer mp ;
    MediaPlayer player;

    public ResultListenerImp resultListenerImp;
    /**
     * Also bound to the main thread. startVoice, showToast, alertMsg, updateCheck and the
     * smartLink timeout post through it.
     */
    private Handler mHandler = new Handler();
    private boolean isFinshed;
    private boolean isRun;
    boolean lastFinished;

    Integer[] screenSize;

    /**
     * Login server read back from CommonDao after onCreate has written it. Its ip and port form
     * the web server base URL that updateCheckInit later hands to UpdateApk.
     */
    Network serverNet;

    WifiManager manager;

    WifiManager.MulticastLock multicastLock;

    User user;

    String startType = null;

    WebappModeListener wm;

    boolean doHardAcc = true;

    String  msgType = "mt1";

    /**
     * Static switch read by canDeviceDiscovery. While it is true, replies starting with 5$ or 8$
     * are stored and forwarded to the page. getHostList sets it back to true on every call.
     */
    public static boolean canConfigFlag = true;

    private volatile boolean isOutNetConnect;

    /**
     * Callback of the provisioning run in progress. hostDeviceDiscovery and the 150-second timeout
     * in smartLink each set it to null before calling confingOk, so a later reply or the timeout
     * finds no callback to fire.
     */
    SmartLinkLinter smartLinkLinter;
    /**
     * Task of the current nodeSmartLink run. A new call interrupts and replaces it, and the result
     * listener interrupts it and sets it to null once a result arrives.
     */
    EsptouchTask esptouch;

    /**
     * Receives the outcome of a provisioning run: either a DeviceGateway holding the answering
     * device's ip, type, name and id, or one with every field set to "0" when smartLink times out
     * or nodeSmartLink fails.
     */
    public interface SmartLinkLinter{
        void confingOk(DeviceGateway deviceGateway);
    }

    /**
     * The order of steps matters. EntryProxy must exist before setContentView and before any
     * lifecycle forwarding. The login network must be written to CommonDao before getLoginNetwork
     * reads it back to build the web server URL.
     */
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView below, because window features cannot be requested once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        /** 初始化回调*/
        if (mEntryProxy == null) {
            FrameLayout layout = new FrameLayout(this);
            wm = new WebappModeListener(this, layout);
            mEntryProxy = EntryProxy.init(MainActivity.this, wm);
            mEntryProxy.onCreate(this, savedInstanceState, SDK.IntegratedMode.WEBAPP, null);
            setContentView(layout);

        }

        application = (GPhoneApplication) getApplication();
        mainActivity = this;
        mSensorManager = (SensorManager) this
                .getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        // Asset path of the bundled web app, stored through CommonUtil.setLocPath.
        path = "/android_asset/apps/H5BDF9A95/www";
        CommonUtil.setLocPath(this,path);
        commonDao = new CommonDao(this);

        // A local object, separate from the network field, whose ip and port are saved as the
        // login network.
        Network network = new Network();
         network.setIp("service.example");

        // Both branches set port 10660, so the locale does not change the stored network.
        if (isZh()) {
            network.setPort(10660);
        } else {
            network.setPort(10660);

        }
        commonDao.updateNetwork(network, CommonDao.NETWORK_TYPE_LOGIN);

        serverNet = commonDao.getLoginNetwork();

        CommonUtil.setWebServer(this,"http://"+serverNet.getIp()+":"+serverNet.getPort());

        // Loads the start-of-voice sound into mp. openSound plays it later.
        initSound();

        isRun = true;

        startService(new Intent(this, AlwaysLiveService.class));



        // The rest of setup runs 2000 ms later on the main thread. Until then udp, iatUtil and
        // resultListenerImp are null, so anything that sends through udp or uses speech needs this
        // step to have run.
        Handler mmHandler = new Handler();
        mmHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runtime permission requests exist only from API 23 (M) on. Earlier versions
                // grant manifest permissions at install time.
                if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M){
                    checkPermissions();
                }

                // updateCheckInit has to come before delayLoad, because delayLoad calls
                // updateCheck, which uses the updateApk object created here.
                updateCheckInit();
                delayLoad();

                isOnline();
                // Listens for UDP on port 4999 on its own thread, with every received datagram
                // handed to udpReceiveListener.
                udp = new UdpRunnable(4999,false);
                udp.addListener(udpReceiveListener);

                new Thread(udp).start();

                // Speech setup failures are caught and printed so the rest of startup still runs.
                // iatUtil may then stay null, and startVoice skips listening in that case.
                try{
                    Speech.initSpeech(mainActivity,true);
                    Speech.getTtsInstance(mainActivity);
                    iatUtil = Speech.getIatUIInstance(mainActivity);
                    application.iatUtil = iatUtil;
                    resultListenerImp = new ResultListenerImp(mainActivity);
                    application.resultListenerImp = resultListenerImp;
                    iatUtil.regResultListener(resultListenerImp);
                }catch (Exception e){
                    e.printStackTrace();
                }


            }

        },2000);


        // Push registration depends on the ROM type. On EMUI the HMS agent connects and then asks
        // for a push token. On VIVO the push client is switched on. Other ROM types register
        // nothing here.
        OSUtils.ROM_TYPE romType = OSUtils.getRomType();
        if (romType == OSUtils.ROM_TYPE.EMUI) {
            HMSAgent.connect(this, new ConnectHandler() {
                @Override
                public void onConnect(int i) {
                    getToken();
                }
            });

        }  else if (romType == OSUtils.ROM_TYPE.VIVO) {
                    PushClient pushClient = PushClient.getInstance(getApplicationContext());
                    pushClient.turnOnPush(new IPushActionListener() {
                        @Override
                        public void onStateChanged(int i) {

                        }
                    });
        }
    }

    /**
     * Asks HMSAgent.Push for a token. The handler only prints the returned result code.
     */
    private void getToken() {
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int i) {
                System.out.println("get token: end" + i);

            }
        });
    }

    /**
     * Requests at most one missing permission per call and returns right after. The order is
     * record audio, internet, storage, phone state, fine location, coarse location, Wi-Fi state,
     * then Wi-Fi change. onPermissionsGranted calls this again, which moves the chain to the next
     * entry. Every request uses RC_RECORD_PERM, so the request code does not tell them apart.
     * Exceptions are swallowed.
     */
    private void checkPermissions(){
           try{
               if(!hasRecordPermission()){
                   EasyPermissions.requestPermissions(mainActivity, "录音权限", RC_RECORD_PERM, Manifest.permission.RECORD_AUDIO);
                   return;
               }

               if(!EasyPermissions.hasPermissions(mainActivity,Manifest.permission.INTERNET)){
                   EasyPermissions.requestPermissions(mainActivity, "上网", RC_RECORD_PERM, Manifest.permission.INTERNET);
                   return;
               }

               if(!EasyPermissions.hasPermissions(mainActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE)){

                   EasyPermissions.requestPermissions(mainActivity, "存储访问", RC_RECORD_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                   return;
               }

               if(!EasyPermissions.hasPermissions(mainActivity,Manifest.permission.READ_PHONE_STATE)){
                   EasyPermissions.requestPermissions(mainActivity, "手机状态", RC_RECORD_PERM, Manifest.permission.READ_PHONE_STATE);
                   return;
               }

               if(!EasyPermissions.hasPermissions(mainActivity,Manifest.permission.ACCESS_FINE_LOCATION)){
                   EasyPermissions.requestPermissions(mainActivity, "手机信息", RC_RECORD_PERM, Manifest.permission.ACCESS_FINE_LOCATION);
                   return;
               }
               if(!EasyPermissions.hasPermissions(mainActivity,Manifest.permission.ACCESS_COARSE_LOCATION)){
                   EasyPermissions.requestPermissions(mainActivity, "手机信息", RC_RECORD_PERM, Manifest.permission.ACCESS_COARSE_LOCATION);
                   return;
               }

               if(!EasyPermissions.hasPermissions(mainActivity,Manifest.permission.ACCESS_WIFI_STATE)){
                   EasyPermissions.requestPermissions(mainActivity, "WIFI", RC_RECORD_PERM, Manifest.permission.ACCESS_WIFI_STATE);
                   return;
               }

               if(!EasyPermissions.hasPermissions(mainActivity,Manifest.permission.CHANGE_WIFI_STATE)) {
                   EasyPermissions.requestPermissions(mainActivity, "WIFI控制", RC_RECORD_PERM, Manifest.permission.CHANGE_WIFI_STATE);
                   return;
               }
           }catch (Exception e){

           }

    }

    /**
     * Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this activity for the affected permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Calling the check again after each grant walks the list until nothing is missing. A denial
     * stops the chain, because onPermissionsDenied does not call checkPermissions.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull  List<String> perms) {
        checkPermissions();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d("", "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /** 申请录音权限*/
    int RC_RECORD_PERM = 123;
    private boolean hasRecordPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Null until the delayed startup step creates it. onDestroy closes it only if it exists.
     */
    UdpRunnable udp = null;
    /**
     * A packet starting with DeviceDiscovery$ is first answered with DeviceDiscoveryEnd to its
     * sender and then handled. Packets starting with 5$ or 8$ go to canDeviceDiscovery. Anything
     * else is only printed.
     */
    UdpReceiveListener udpReceiveListener = new UdpReceiveListener(){
        @Override
        public void onReceive(String ip, String rec) {
            System.out.println("IP:"+ip+" Rec:"+rec);

            if(rec.startsWith("DeviceDiscovery$")){
                udp.onSend(ip,"DeviceDiscoveryEnd");
                hostDeviceDiscovery(ip,rec);

            }else if(rec.startsWith("5$")||rec.startsWith("8$")){
                canDeviceDiscovery(ip,rec);

            }

        }
    };

    /**
     * Splits on a literal '$'; the brackets make it a character class rather than the end-of-input
     * anchor. For DeviceDiscovery$T$N$U, fields 1 to 3 give type T, name N and id U. If a callback
     * is pending it ends the provisioning run and reports that gateway. Otherwise the text after
     * the prefix is escaped and passed to the page's comGatewayDiscovery.
     */
    public void hostDeviceDiscovery(String ip,String rec){
        String[] fields = rec.split("[$]");
        // Copied to a local so the field can be cleared before the callback runs. A new run
        // started from inside confingOk therefore keeps the callback it sets.
        SmartLinkLinter smartLinkLinter = this.smartLinkLinter;
        if(smartLinkLinter != null){
            DeviceGateway deviceGateway = new DeviceGateway();
            deviceGateway.setIp(ip);
            deviceGateway.setUuIdType(fields[1]);
            deviceGateway.setName(fields[2]);
            deviceGateway.setUuId(fields[3]);
            smartLinkStart = false;
            this.smartLinkLinter = null;
            smartLinkLinter.confingOk(deviceGateway);
        }else{
            DataHanlderUtil.callLastPageJS("comGatewayDiscovery('" + escapeJsString(rec.replace("DeviceDiscovery$","")) + "')");
        }
    }

    /**
     * Here the type is the leading field itself: 5$Hall$AB12 gives type 5, name Hall and id AB12.
     * Because entries are keyed by id, a repeat reply from the same id replaces the earlier entry
     * and so refreshes its ip. The full raw string, escaped, is sent to the page.
     */
    public void canDeviceDiscovery(String ip,String rec){
        String[] fields = rec.split("[$]");
        DeviceGateway deviceGateway = new DeviceGateway();
        deviceGateway.setIp(ip);
        deviceGateway.setUuIdType(fields[0]);
        deviceGateway.setName(fields[1]);
        deviceGateway.setUuId(fields[2]);
        // When canConfigFlag is false the parsed gateway is dropped and the page is not called.
        if(canConfigFlag) {
            alludpMap.put(fields[2], deviceGateway);
            DataHanlderUtil.callLastPageJS("comGatewayDiscovery('" + escapeJsString(rec) + "')");
        }
    }

    private static String escapeJsString(String s) {
        // The 16 extra characters are an initial guess for escapes; StringBuilder grows beyond
        // that as needed.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Testing below 0x20 catches every C0 control character, including newline, carriage
            // return and tab.
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>'
                    || c == '&' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 菜单、返回键响应
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The web app runtime decides what the options menu shows.
        return mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onCreateOptionMenu, menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        mEntryProxy.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // getStatusBarColor exists only from API 21 (LOLLIPOP). The current colour is copied into
        // BaseInfo only while the field still holds -111111, so later resumes keep the first
        // recorded value unless it is set back to -111111.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (BaseInfo.mDeStatusBarBackground == -111111) {
                BaseInfo.mDeStatusBarBackground = getWindow().getStatusBarColor();
            }
        }
        mEntryProxy.onResume(this);

        // Each resume resets the XMPP connection and sets the keep flag through CommonUtil.
        application.resetXmppConnect();
        CommonUtil.setKeep(this,true);

        // 注册监听Home键
        registerReceiver(receiver, new IntentFilter( Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * Registered in onResume and unregistered in onStop. ACTION_CLOSE_SYSTEM_DIALOGS carries a
     * reason extra, and the branches below separate the homekey reason from the recentapps one.
     */
    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

        static final String SYSTEM_REASON = "reason";
        static final String SYSTEM_HOME_KEY = "homekey";
        static final String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // The reason is null when the broadcast has no such extra, so it is checked before
                // equals is called.
                if (reason != null) {
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        // 拦截到home按键按下的广播
                    } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                        // 拦截到menu按键按下的广播
                    }
                }
            }
        }
    }

    /**
     * A single instance is reused, so each onStop unregisters the same object that onResume
     * registered.
     */
    HomeKeyEventBroadCastReceiver receiver = new HomeKeyEventBroadCastReceiver();

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents whose flags equal exactly 274726912 are not passed to the proxy. Any other flag
        // combination is forwarded.
        if (intent.getFlags() != 274726912){
            mEntryProxy.onNewIntent(this, intent);
        }
    }

    /**
     * Starts the update check and the network-invalid prompt. Then, on the application thread
     * pool, it resolves and stores this device's address, waits 3 seconds and posts setFullScreen
     * to the UI thread through handler. A failed address lookup is printed and does not stop the
     * wait or the post.
     */
    public void delayLoad(){

        updateCheck();
        CommonUtil.netInvalidAlt(mainActivity);

        application.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try{
                    CommonUtil.setAddress(mainActivity,CommonUtil.getIpForName(null));
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    // The 3-second sleep blocks a pool thread, not the UI thread.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setFullScreen();

                    }
                });

            }
        });





    }


    /**
     * Looks up a location by id and copies its id and name into the speech result listener. A
     * missing location leaves the listener unchanged. Any exception, including one from a null
     * resultListenerImp, is swallowed.
     */
    private void setSpeekLoc(int id){

        try{
            LocationDao locationDao = new LocationDao(this);
            Location creatLoc = locationDao.getLocation(id);
            if(creatLoc != null){

                int roomId = creatLoc.getLocationId();
                String roomName = creatLoc.getLocationName();
                application.resultListenerImp.setRoomId(roomId);
                application.resultListenerImp.setRoomName(roomName);
            }

        }catch (Exception e){

        }

    }


    /**
     * When fontScale differs from 1, calling getResources first resets the resource configuration
     * to defaults. Only then is the orientation read and forwarded to the proxy. super is called
     * inside the try, so an exception from the proxy skips it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (newConfig.fontScale != 1)
            getResources();

        try{
            int orientation = getResources().getConfiguration().orientation;

            if(mEntryProxy!=null) {
                mEntryProxy.onConfigurationChanged(MainActivity.this, orientation);
            }

            super.onConfigurationChanged(newConfig);

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 取消应用内的字体设置
     * @return
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();// 设置默认
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * isNetConnect is refreshed from the socket handler's static flag only for network types other
     * than CommonUtil.NETWORK_TYPE_OUTER_HOST. For that type it keeps its previous value.
     */
    public void connectNetWork() {
        int networkType = CommonUtil.getNetworkType(application);

        if (CommonUtil.NETWORK_TYPE_OUTER_HOST != networkType) {

            isNetConnect = NettyScoketClientHandler.isNetConnect;
        }
    }

    /**
     * Runs the ClientHttp.isOnline probe on the application thread pool so it stays off the UI
     * thread. A failed probe shows a tip through alertTips, which posts the dialog to the UI
     * thread.
     */
    public void isOnline(){

        GPhoneApplication.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                if(!ClientHttp.isOnline()){
                    alertTips("网络速度不佳，可能app不能正常使用");
                }

            }});
    }

    /**
     * Tests the end of the language code: "zh" gives true and "en" gives false.
     */
    public boolean isZh() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    /**
     * Returns the ip that canDeviceDiscovery last recorded for that id, or null if the id has not
     * been seen.
     */
    public String getHostIPByUUID(String uuid){

       if(alludpMap.containsKey(uuid)){
           return alludpMap.get(uuid).getIp();
       }

        return null;
    }

    /**
     * Resets udpMap, updList and canConfigFlag, then returns {"data": [...]}. The array is built
     * by encoding the gateway list with JSONIC and parsing the result as an org.json array. For
     * node_main the list comes from udpMap, which this call cleared at its start; for any other
     * type it comes from alludpMap. Exceptions are reported through StateService and give an
     * object without data.
     */
    public JSONObject getHostList(String type) {
        udpMap.clear();
        canConfigFlag = true;
        updList.clear();
        JSONObject jo = new JSONObject();
        try {
            JSONArray jsonArray;
            long nowTime = System.currentTimeMillis() / 1000;

            for(String id:alludpMap.keySet()) {
                DeviceGateway d = alludpMap.get(id);
            }

            if ("node_main".equals(type)) {
                if (udpMap.size() > 0) {
                    updList = new ArrayList<DeviceGateway>(udpMap.values());
                }
                // updList is still the list cleared above when the map was empty, so the result is
                // [].
                if (updList.size() > 0) {
                    // Encoding with JSONIC and parsing again turns the DeviceGateway beans into
                    // org.json values that JSONObject.put accepts.
                    String hostStr = JSON.encode(updList);
                    jsonArray = new JSONArray(hostStr);
                } else {
                    jsonArray = new JSONArray("[]");
                }

                jo.put("data", jsonArray);

            }else {


                if (alludpMap.size() > 0) {
                    updList = new ArrayList<DeviceGateway>(alludpMap.values());
                }
                if (updList.size() > 0) {
                    String hostStr = JSON.encode(updList);
                    jsonArray = new JSONArray(hostStr);
                } else {
                    jsonArray = new JSONArray("[]");
                }
                jo.put("data", jsonArray);
            }
        } catch (Exception ex) {
            StateService.onEvent(mainActivity, StatType.EXCEPTION,
                    ex.getMessage());
        }




        return jo;
    }

    /**
     * Undoes the receiver registration made in onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (logger.isInfoEnabled()) {
            logger.info("onStop");
        }

        // 注销Home健监听
        if(receiver != null ) {
            unregisterReceiver(receiver);
        }

    }

    /**
     * Marks the activity as not running, turns the edit flag off, stops the proxy, and closes the
     * UDP listener if the delayed startup created one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isRun = false;
        CommonUtil.setEdit(false);
        mEntryProxy.onStop(this);
        if (udp != null) {
            udp.close();
        }

    }

    /**
     * The web app gets the back key first, as an onKeyUp event. Only when it does not consume the
     * key is the proxy destroyed and the default back action run, which finishes the activity.
     * With no proxy the key is ignored.
     */
    @Override
    public void onBackPressed() {
        boolean iIntercepted = mEntryProxy != null && mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyUp, new Object[]{KeyEvent.KEYCODE_BACK, null});
        if (!iIntercepted) {
            if (mEntryProxy != null) {
                mEntryProxy.destroy(this);
                super.onBackPressed();
            }
        }
    }

    /**
     * Key events go to the web app first. Returning true tells the platform the event is handled;
     * otherwise the default handling applies. onKeyUp and onKeyLongPress below follow the same
     * pattern.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isIntercept = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyDown, new Object[]{keyCode, event});
        if (isIntercept) {
            return isIntercept;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isIntercept = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyUp, new Object[]{keyCode, event});
        if (isIntercept) {
            return isIntercept;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean isIntercept = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyLongPress, new Object[]{keyCode, event});
        if (isIntercept) {
            return isIntercept;
        }
        return super.onKeyLongPress(keyCode, event);
    }




    /**
     * Results from started activities are passed only to the web app runtime.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onActivityResult, new Object[]{requestCode, resultCode, data});
    }

    /**
     * Chooses by connection type on the UI thread. With no connection it shows alert. On Wi-Fi it
     * downloads at once. On any other connected type it asks through confirm before using mobile
     * data.
     */
    public void setDownLoad() {
        runOnUiThread(new Runnable() {

            public void run() {
                int netType = netType();
                if (CommonUtil.NETWORKTYPE_INVALID == netType) {
                    alert();
                } else if (CommonUtil.NETWORKTYPE_WIFI == netType) {
                    downLoadData();
                } else if (CommonUtil.NETWORKTYPE_3G == netType) {
                    confirm();
                }
            }
        });
    }

    // 监听网络状态
    public void checkNetWork() {
        // Only warns when no network is connected; it never starts a download.
        runOnUiThread(new Runnable() {
            public void run() {
                int netType = netType();
                if (CommonUtil.NETWORKTYPE_INVALID == netType) {
                    alert();
                }
            }
        });
    }

    /**
     * 当前无网络提示框
     */
    private void alert() {
        // Builds on getInstance rather than this, so the dialog attaches to the latest created
        // activity. The user can dismiss it or open the Wi-Fi settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(getInstance());
        builder.setMessage(getString(R.string.data_download_txt_3));
        builder.setTitle(getString(R.string.data_download_txt_4));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.data_download_txt_5),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        builder.setNeutralButton(getString(R.string.data_download_txt_6),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_WIFI_SETTINGS);
                        getInstance().startActivity(intent);
                        dialog.dismiss();
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Can be called from worker threads, such as the one in isOnline, because the dialog is built
     * inside a runnable posted to handler.
     */
    public void alertTips(final String tips) {
        handler.post(new Runnable() {
            public void run() {
                alertTips1(tips);
            }
        });
    }

    /**
     * Not cancelable, so it closes only through the OK button.
     */
    private void alertTips1(String tips) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getInstance());
        builder.setMessage(tips);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * 使用流量提示框
     */
    private void confirm() {
        // Offers three choices: dismiss, download now over mobile data, or open the Wi-Fi
        // settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(getInstance());
        builder.setMessage(getString(R.string.data_download_txt_7));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.data_download_txt_8),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        builder.setNeutralButton(getString(R.string.data_download_txt_9),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        downLoadData();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getString(R.string.data_download_txt_10),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_WIFI_SETTINGS);
                        getInstance().startActivity(intent);
                        dialog.dismiss();
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    // 取最新的Slim数据
    public void downLoadData() {
        // The dialog is created later through runOnUiThread, so pBar may still be null when the
        // download thread first reports progress. Those updates are then skipped.
        creatProgressBar(
                getResources().getString(R.string.data_download_txt_1),
                getResources().getString(R.string.data_download_txt_2));
        // Loads the default user from CommonDao. downLoad runs only when a stored user exists.
        user = new CommonDao(this).getUser(CommonUtil
                .getDefaultUser(this));
        if (user != null) {
            downLoad(user.getUserName(), user.getPassword());
        }
    }

    /**
     * 取最新的Slim数据
     **/
    private void downLoad(final String userName, final String passWord) {

        // Runs on a new thread. It fetches all data for the user, splits it at CRLF and imports
        // the lines under that user name. The finally block then sets 100%, dismisses the dialog,
        // rebuilds the grammar and stores the current data version. Because this happens in
        // finally, these closing steps also run after a failure, and the version is recorded even
        // then.
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (logger.isDebugEnabled()) {
                        logger.debug("开始下载数据！！！！");
                    }


                    // A null response skips the import but still reaches the finally block.
                    String dataStr = ClientHttp.getAllData(userName);
                    if(dataStr != null) {
                        String[] datas = dataStr.split("\r\n");
                        new CommonDao(application).importConfig(datas, userName);
                    }
                    progress(5);
                    if (logger.isDebugEnabled()) {
                        logger.debug("模板数据下载完毕");
                    }

                } catch (Exception ex) {
                    progress(100);
                    StateService.onEvent(mainActivity, StatType.EXCEPTION,
                            ex.getMessage());
                    logger.debug(ex.getMessage());
                } finally {
                    // progress and stopProgress act on the dialog from this worker thread.
                    progress(100);
                    stopProgress();

                    // 识别设置
                    buildGrammar();
                    CommonDao commonDao = new CommonDao(application);
                    commonDao.updateDataVersion(userName,CommonUtil.getDataVer(mainActivity));

                }
            }
        }).start();
    }

    // 单例
    public static MainActivity getInstance() {
        // Returns the instance that most recently ran onCreate, or null before any has.
        return mainActivity;
    }

    public void initSound() {
        mp = MediaPlayer.create(this, com.velrizo.f9.phone.sf.R.raw.voice_begin);
    }

    /**
     * Needs initSound to have run first. MediaPlayer.create returns null when it cannot create the
     * player.
     */
    public void openSound() {
        mp.start();
    }

    /**
     * 开始语音识别
     */
    public void startVoice() {

        // Posted to mHandler, so listening starts on the main thread even when this is called from
        // another thread.
        mHandler.post(new Runnable() {

            public void run() {
                // 语音在启动 2 秒后才初始化
                if (iatUtil != null) {
                    iatUtil.startListening();
                }
            }
        });
    }

    // 取最新的Slim数据
    public void downloadData(final String userName) {

        // Blocks the calling thread while ClientHttp is queried twice. It imports the lines
        // without a user name. It then updates the user word list only when the server's voice key
        // differs from the stored one, and stores the server key either way.
        try {

            String dataStr = ClientHttp.getAllData(userName);
            if(dataStr != null) {
                String[] datas = dataStr.split("\r\n");
                new CommonDao(application).importConfig(datas);
            }
            String voiceKey = CommonUtil.getVoicKey(application);
            String serverVoiceKey = ClientHttp.getVoiceKey(userName);
            if (!voiceKey.equals(serverVoiceKey)) {
                iatUtil.updataUserword(serverVoiceKey);
            }

            CommonUtil.setVoicKey(application, serverVoiceKey);

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Builds a 0–100 horizontal dialog on the UI thread. Neither a touch outside it nor the back
     * key can cancel it.
     */
    private void creatProgressBar(final String title,final String msg){
        runOnUiThread(new Runnable() {
            public void run() {
                pBar = new ProgressDialog(MainActivity.getInstance());
                pBar.setCanceledOnTouchOutside(false);
                pBar.setCancelable(false);
                pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pBar.setTitle(title);
                pBar.setMessage(msg);
                pBar.setMax(100);
                pBar.setProgress(0);
                pBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        pBar = null;
                    }
                });
                pBar.show();
            }
        });
    }

    // 设置数据下载进度
    public void progress(final int value) {
        // Called from worker threads. It does nothing while pBar is null.
        if (pBar != null) {
            pBar.setProgress(value);
        }
    }

    // 关闭下载提示框
    public void stopProgress() {
        if (pBar != null) {
            pBar.dismiss();
        }
    }

    /**
     * Maps the active connection to three codes. No network, or one not connected, gives INVALID.
     * TYPE_WIFI gives WIFI. Every other connected type, such as mobile or ethernet, counts as 3G.
     */
    public int netType() {
        int netType = CommonUtil.NETWORKTYPE_INVALID;
        ConnectivityManager cm = (ConnectivityManager) super
                .getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = CommonUtil.NETWORKTYPE_WIFI;
            } else {
                netType = CommonUtil.NETWORKTYPE_3G;
            }
        }
        return netType;
    }

    // ////////////////////////////////////提示信息////////////////////////////////////
    public void showMsg(final String msg) {
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 发送数据UDP
     */
    public void sendData(final String ip,
                         final String cmdStr) {
        // On a pool thread, opens a new socket and sends the same UTF-8 datagram to port 4991
        // three times, waiting 1226 ms and then 506 ms between sends. An IOException during the
        // sends skips the remaining sends, but the socket is still closed after them.
        GPhoneApplication.getInstance().getThreadPool().execute(new Runnable() {

            public void run() {
                try {
                    DatagramSocket clsDatagramSocket = new DatagramSocket();
                    byte datas[] = cmdStr.getBytes("UTF-8");
                    DatagramPacket dp = new DatagramPacket(datas, datas.length,
                            InetAddress.getByName(ip), 4991);
                    try {
                        clsDatagramSocket.send(dp);
                        Thread.sleep(1226);
                        clsDatagramSocket.send(dp);
                        Thread.sleep(506);
                        clsDatagramSocket.send(dp);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    clsDatagramSocket.close();

                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        });
    }

    /**
     * Builds a $-separated command. For type 2 it is system_config$2$name$serial. Any other type
     * also appends CommonUtil's host name and network, for example
     * system_config$1$name$serial$host$net. The command is sent through sendData.
     */
    public void setHostConfig(String hostip, String type, String hostName) {
        String message = "system_config$" + type + "$" + hostName + "$"
                + CommonUtil.getProductserial(application);
        String msg = message;
        if (!type.equals("2")) {
            msg = "system_config$" + type + "$" + hostName + "$"
                    + CommonUtil.getProductserial(application) + "$"
                    + CommonUtil.getHostName(mainActivity) + "$" + CommonUtil.getNetwork(mainActivity);
        }
        sendData(hostip, msg);

    }

    /**
     * The speech helpers below hand the text straight to the application object.
     */
    public void speakingFirst(String str, TtsListener ttsListener) {
        application.speakingFirst(str, ttsListener);
    }

    public void finshSpeaking() {
        application.finshSpeaking();
    }

    public void speakingTxt(String str) {
        application.speakingTxt(str);
    }

    private void initSpeekLoc(){}

    // 初始化语法、命令词
    private void buildGrammar() {

        // Runs on the pool. It creates a BnfUtil for the application and pushes a user word
        // through application.iatUtil, which the delayed speech setup must have set.
        GPhoneApplication.getInstance().getThreadPool().execute(new Runnable() {

            public void run() {
                // 识别设置
                initSpeekLoc();
                BnfUtil grammer = new BnfUtil(application);

                application.iatUtil.updataUserword("大灯开");
            }
        });

    }

    UpdateApk updateApk = null;
    /**
     * Creates the UpdateApk with callbacks that supply the server root from CommonUtil, the
     * version file name from PropertiesUtil, the dialog texts, and the apk name and path. Its
     * update callback finishes this activity.
     */
    private void updateCheckInit(){
        updateApk = new UpdateApk(new UpdateApk.UpdateInfo() {
            @Override
            public String getServeRoot() {
                return CommonUtil.getWebServer(application);
            }

            @Override
            public String getApkVerFileName() {
                return PropertiesUtil.getInstance(application).getUpdateVer();
            }

            @Override
            public String getMsg() {
                return application.getString(R.string.apk_update_txt_1);
            }

            @Override
            public String getTitle() {
                return application.getString(R.string.apk_update_txt_2);
            }

            @Override
            public String getBtnOK() {
                return application.getString(R.string.apk_update_txt_3);
            }

            @Override
            public String getBtnCancel() {
                return application.getString(R.string.apk_update_txt_4);
            }

            @Override
            public String getBarTitle() {
                return application.getString(R.string.apk_update_txt_5);
            }

            @Override
            public String getBarMsg() {
                return application.getString(R.string.apk_update_txt_6);
            }

            @Override
            public void logOut(String msg) {

            }

            @Override
            public void updateCallBack() {
                finish();
            }

            @Override
            public String getApkName() {
                return "androidPad.apk";
            }

            @Override
            public String getApkPath() {
                return "/clientApk/";
            }
        });

    }

    /**
     * Queries the server version on a new thread. Only when the query succeeds and the server code
     * is greater than the installed one (for example 12 against 11) is the update dialog started,
     * posted to the main thread. updateApk must already have been created by updateCheckInit.
     */
    public void updateCheck() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (updateApk.getServerVerCode(mainActivity)) {
                    if (updateApk.newVerCode > updateApk
                            .getVerCode(mainActivity)) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                updateApk.doNewVersionUpdate();
                            }
                        });
                    }
                }
            }
        }).start();
    }




    /**
     * Deferred command holder. Only type 0 does anything: it builds and sends a command through
     * NettyScoketClientHandler with "1" before cmd and "2" after it. Other types do nothing when
     * run.
     */
    class  SpeechDelay implements Runnable {

        public SpeechDelay(String cmd,int type) {
            this.cmd = cmd;
            this.type = type;
        }

        String cmd = "";
        int type = 0;


        @Override
        public void run() {

             if(type == 0){
                 NettyScoketClientHandler.buildCmdSend("1", cmd, "2");
             }
        }
    }

    /**
     * Schedules the command to run after delay through ExecutorUtil.executeDelayed.
     */
    public void speechDelayedExe(String cmd,int type,int delay){
        ExecutorUtil.executeDelayed(new SpeechDelay(cmd,type), delay);
    }

    /**
     * Walks the scene on a pool thread. Entries with sequence 1 are skipped, and each type-2 entry
     * waits commandId × 1500 ms. It then waits a further 2.5 s and speaks the scene name followed
     * by 执行完毕. Exceptions are reported through StateService.
     */
    public void showSceneExecute(final List<SceneCommand> list,final String sceneName){
        application.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (SceneCommand sceneCommand : list) {
                        if (sceneCommand.getSceneSeq() == 1) {
                            continue;
                        }
                        if (sceneCommand.getType() == 2) {

                            try {
                                // The product is computed in int: a type-2 entry with commandId 2
                                // pauses 3000 ms.
                                Thread.sleep(sceneCommand.getCommandId() * 1500);
                            } catch (InterruptedException e) {
                            }

                        }
                    }

                    try {
                        Thread.sleep(2500);
                    } catch (InterruptedException e) {
                    }
                    speakingTxt(sceneName+"执行完毕");

                }catch (Exception e){

                    StateService.onEvent(mainActivity, StatType.EXCEPTION,
                            e.getMessage());
                }

            }
        });


    }

    /**获取当前WIFI名称*/
    public  String getWifiName() {
        // Finds the configured entry whose networkId matches the current connection and reads its
        // SSID. The platform stores SSIDs in quotes, which are stripped, so "Home" becomes Home.
        // WifiBSSID ends up as the connection's BSSID, overwriting the value from the
        // configuration. When no configuration matches, the name is empty.
        WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        if(null != mWifiInfo){
            mWifiInfo = mWifiManager.getConnectionInfo();
            int netId = mWifiInfo.getNetworkId();
            String ssid = "";
            // 遍历搜索到的网络 (null when Wi-Fi is off or the list may not be read)
            List<WifiConfiguration> wifiConfigs = mWifiManager.getConfiguredNetworks();
            for (WifiConfiguration wifiConfig
                    : wifiConfigs != null ? wifiConfigs : new ArrayList<WifiConfiguration>()) {
                if (wifiConfig.networkId == netId) {
                    // 获取当前wifi名称
                    ssid = wifiConfig.SSID;
                    WifiBSSID = wifiConfig.BSSID;
                    break;
                }
            }
            WifiBSSID = mWifiInfo.getBSSID();
            ssid=ssid.replace("\"","");
            return ssid;
        } else {
            return "";
        }
    }

    public void showToast(final String msg){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mainActivity, msg,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Reads the int with the first octet in the low byte, as DhcpInfo stores it. For example,
     * 0x0101A8C0 becomes 192.168.1.1.
     */
    private String intToIp(int i)
    {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * True while a smartLink run is active. The sender loop repeats until it turns false, which
     * happens when a gateway answers through hostDeviceDiscovery or when the 150 s timeout fires.
     */
    boolean smartLinkStart = false;
    /**
     * Starts a Wi-Fi provisioning run. With isSmartLink it sends the SSID, password and local ip
     * through CooeeUtil every 500 ms. Without it, it opens the Wi-Fi settings and repeatedly sends
     * wifiConfig$ssid$passwd$2 to the DHCP gateway and to the broadcast address, 300 ms apart.
     * Every round also broadcasts FindDevice.
     */
    public void smartLink(final String ssid,final String passwd,final boolean isSmartLink,final SmartLinkLinter smartLinkLinter){
        this.smartLinkLinter = smartLinkLinter;
        smartLinkStart = true;
           if(!isSmartLink) {
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_WIFI_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity.getInstance().startActivity(intent);
            }else{
               CooeeUtil.startSmartLink();
           }

           final WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // The local IPv4 address in the platform's int form, passed unchanged to CooeeUtil.
        final int ipLoc = wifiManager.getConnectionInfo().getIpAddress();
        wifiManager.getConnectionInfo().getSSID();

        new Thread(new Runnable() {
            @Override
            public void run() {
                while(smartLinkStart) {
                    if (isSmartLink) {

                        try {
                            CooeeUtil.smartLinkSend(ssid, passwd, ipLoc);

                            Thread.sleep(500);

                        } catch (Exception e) {
                            // A failed send shows its message as a toast, and the loop keeps
                            // going.
                            showToast(e.getMessage());
                            e.printStackTrace();
                        }

                    } else {

                        String sendCmd = "wifiConfig$" + ssid + "$" + passwd+"$2";

                        try {

                            // Starts from the broadcast address and replaces it with the gateway
                            // whenever DHCP info exists, so the first packet normally goes to the
                            // router's address.
                            String targetIp = CommonUtil.getBroadcastAddress(mainActivity);
                            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

                            if (dhcpInfo != null) {
                                targetIp = intToIp(dhcpInfo.gateway);
                            }
                            udp.onSend(targetIp, sendCmd);
                            Thread.sleep(300);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            udp.onSend(CommonUtil.getBroadcastAddress(mainActivity), sendCmd);
                            System.out.println("发送数据255");
                            Thread.sleep(300);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        udp.onSend(CommonUtil.getBroadcastAddress(mainActivity),"FindDevice");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();

        // After 150000 ms (2.5 minutes), if this same run is still pending, it is closed and
        // reported with every field set to "0". If a newer smartLink call has replaced the
        // callback, the identity check leaves that newer run alone.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                    if(smartLinkStart && MainActivity.this.smartLinkLinter == smartLinkLinter) {
                        DeviceGateway deviceGateway = new DeviceGateway();
                        deviceGateway.setIp("0");
                        deviceGateway.setUuIdType("0");
                        deviceGateway.setName("0");
                        deviceGateway.setUuId("0");
                        smartLinkStart = false;
                        MainActivity.this.smartLinkLinter = null;
                        smartLinkLinter.confingOk(deviceGateway);
                    }
                }

            },150000);


    }

    /**
     * BSSID of the connected network, set by getWifiName and passed to EsptouchTask by
     * nodeSmartLink. It stays empty until getWifiName runs.
     */
    String WifiBSSID = "";
    private List<DeviceGateway> updList = new ArrayList<DeviceGateway>();
    /**
     * Concurrent maps let the UDP listener add entries while getHostList reads or clears them from
     * another thread.
     */
    public  Map<String,DeviceGateway> udpMap = new ConcurrentHashMap<String,DeviceGateway>();
    /**
     * Every gateway accepted by canDeviceDiscovery, keyed by id, so a later reply for the same id
     * replaces the entry. getHostIPByUUID and getHostList read it.
     */
    public  Map<String,DeviceGateway> alludpMap = new ConcurrentHashMap<String,DeviceGateway>();
    /**
     * Takes a hex string two characters at a time and upper-cases each pair, so 18fe34a1b2c3
     * becomes 18FE34A1B2C3. Adding the 00 prefix and keeping the last two characters fixes each
     * chunk at exactly two characters. A string of odd length makes substring throw on the last
     * pair.
     */
    public static String parseMac12(String raw) {

        StringBuilder sb = new StringBuilder();
        String cache;

        for (int i = 0; i < raw.length(); i += 2) {
            cache = "00" + raw.substring(i, i + 2);
            sb.append(cache.substring(cache.length() - 2).toUpperCase());
        }

        return sb.toString();
    }

    /**
     * Provisions one device with EsptouchTask, using the SSID, the password and the BSSID last
     * recorded in WifiBSSID, after interrupting any previous task. The task runs on a new thread
     * and waits for one result. On success the listener reports a type-4 gateway named and
     * identified by the device's upper-case BSSID; on failure it reports an all-"0" gateway. It
     * then interrupts esptouch and sets it to null.
     */
    public void nodeSmartLink(String SSID,String Pwd,final SmartLinkLinter smartLinkLinter) {
        try {
            byte[] apSsid = ByteUtil.getBytesByString(SSID);
            byte[] apPassword = ByteUtil.getBytesByString(Pwd);
            byte[] apBssid = TouchNetUtil.parseBssid2bytes(WifiBSSID);
            if(esptouch !=null){
                esptouch.interrupt();
                esptouch=null;
            }
            esptouch = new EsptouchTask(apSsid, apBssid, apPassword, this);
            esptouch.setPackageBroadcast(false);
            // Keeps this run's instance so the thread can later check whether esptouch still
            // refers to it.
            final EsptouchTask task = esptouch;

            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        final IEsptouchListener listener = new IEsptouchListener() {
                            @Override
                            public void onEsptouchResultAdded(IEsptouchResult result) {
                                if (result.isSuc()) {
                                    String mac = parseMac12(result.getBssid());
                                    DeviceGateway deviceGateway = new DeviceGateway();
                                    deviceGateway.setIp(result.getInetAddress().getHostAddress());
                                    deviceGateway.setUuIdType("4");
                                    deviceGateway.setName(mac);
                                    deviceGateway.setUuId(mac);
                                    smartLinkLinter.confingOk(deviceGateway);
                                } else {
                                    DeviceGateway deviceGateway = new DeviceGateway();
                                    deviceGateway.setIp("0");
                                    deviceGateway.setUuIdType("0");
                                    deviceGateway.setName("0");
                                    deviceGateway.setUuId("0");
                                    smartLinkLinter.confingOk(deviceGateway);
                                }
                                esptouch.interrupt();
                                esptouch = null;
                            }
                        };
                        esptouch.setEsptouchListener(listener);
                        List<IEsptouchResult> result = esptouch.executeForResults(1);
                        // A failed first result is reported through the listener explicitly, and
                        // only while esptouch is still this run's task, so a run that a newer call
                        // replaced reports nothing.
                        if (!result.get(0).isSuc() && esptouch == task) {
                            listener.onEsptouchResultAdded(result.get(0));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }).start();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void regNodeSmartData(final boolean isLan, final String ip, final String data){

        new Thread(new Runnable() {
            @Override
            public void run() {

                String sendCmd = "";
                String sendCmd1 = "AT+CIPSTART=\"TCP\",\"" + CommonUtil.getNetwork(mainActivity) + "\",4989";
                String sendCmd2 = "";
                if (isLan) {
                    sendCmd2 = "\"1\",\"" + CommonUtil.getHostName(mainActivity)
                            + "\",AT+CIPSTART=\"TCP\",\"" +
                            CommonUtil.getNetwork(mainActivity) + "\",4989";
                } else {

                    sendCmd2 = "\"1\",\"111111111111111111111111111111111111\",AT+CIPSTART=\"TCP\",\"" +
                           "203.0.113.10" + "\",10330";

                }

                sendCmd = sendCmd2;

                // 30 rounds of 1000 ms + 1000 ms give roughly 60 s of sending.
                for (int i = 0; i < 30; i++) {
                    sendUDPData(ip, sendCmd, 4969);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendUDPData(CommonUtil.getBroadcastAddress(mainActivity), sendCmd, 4969);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    DatagramSocket ds;
    /**
     * Reuses the ds socket, creating it on first use. Returns true once the send succeeds. An
     * unknown host or a send error is an IOException, so it is printed and the method returns
     * false.
     */
    public boolean sendUDPData(String ip, String sendStr,int port) {

        try {
            byte datas[] = sendStr.getBytes("UTF-8");
            DatagramPacket dp = new DatagramPacket(datas, datas.length,
                    InetAddress.getByName(ip), port);
            if(ds==null) {
                ds = new DatagramSocket();
            }
            ds.send(dp);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    public void setFullScreen(){
        mainActivity.getWindow().getDecorView();
    }


    public void sendMulticastData(String data){
        // 声明一个组播对象
        MulticastSocket mSocket = null;
        InetAddress ia= null;
        try {
            mSocket = new MulticastSocket();
            // 设置加入组播的地址
            ia = InetAddress.getByName("239.88.88.19");
            mSocket.joinGroup(ia);
            // 设置该包的存活时间
            mSocket.setTimeToLive(4);
            byte[] data1=data.getBytes("UTF-8");
            DatagramPacket dp = new DatagramPacket(data1, data1.length, ia, 6888);
            mSocket.send(dp);
        }catch (Exception e){
            e.getMessage();
        }finally {
            // 结束该組播
            if(mSocket != null){
                try {
                    mSocket.leaveGroup(ia);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mSocket.close();
            }
        }




    }

    /**
     * Shows, on the main thread, a dialog built from string resource ids. When isClose is true,
     * pressing the button closes every activity through finishAll.
     */
    public void alertMsg(final int id ,final boolean isClose) {
        mHandler.post(new Runnable() {
            public void run() {

                new AlertDialog.Builder(getInstance()).setTitle(R.string.xmpp_msg_txt_1).setMessage(id)
                        .setPositiveButton(R.string.xmpp_msg_txt_2,new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if(isClose) {
                                    GPhoneApplication.getInstance().finishAll();
                                }

                            }
                        }).create().show();
            }
        });

    }


     public void restartApplication(){
         // ACTION_PACKAGE_RESTARTED is a protected broadcast that apps may not send; start the app anew instead
         Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
      // NEW_TASK combined with CLEAR_TASK starts the launch activity in a fresh task and finishes
      // the activities of the old one.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
    }



    // 打开等待提示框。
    LoadingDialog gh_LoadingDialog;
    /**
     * Cancels and replaces any loading dialog already open, so one LoadingDialog exists at a time.
     * The 200, 200 and false arguments are passed to LoadingDialog as given.
     */
    public void openLoadingDialog(final String msg) {
        runOnUiThread(new Runnable() {

            public void run() {

                if (gh_LoadingDialog != null) {
                    gh_LoadingDialog.cancel();
                    gh_LoadingDialog = null;
                }
                if (gh_LoadingDialog == null) {
                    gh_LoadingDialog = new LoadingDialog(mainActivity, 200, 200,
                            msg, false);
               }
                    gh_LoadingDialog.show();

            }
        });

    }

    // 关闭等待提示框
    public void closLoadingDialog() {
        // Setting the field to null lets openLoadingDialog create a fresh dialog next time.
        if (gh_LoadingDialog != null) {
            gh_LoadingDialog.cancel();
            gh_LoadingDialog = null;
        }
    }

    /**打开监控APP，未安装时打开其下载地址*/
    public void playJiankongOpen_zh(){

        // If the package is not installed, it opens the URL from PropertiesUtil.getPlugCamerName
        // with ACTION_VIEW. Otherwise it launches the installed app and ignores any failure.
        boolean installed = ApkUtil.checkAppExist(this,"com.velrizo.smartplus.ezviz");
        if(!installed) {
            Uri uri = Uri.parse(PropertiesUtil.getInstance(application).getPlugCamerName());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));

            runOnUiThread(new Runnable() {

                public void run() {

                }
            });
        }else{
            try {

                ApkUtil.startAppByPackage(mainActivity, "com.velrizo.smartplus.ezviz");
            }catch (Exception e){


            }

        }

    }

    /**
     * Reuses one MediaPlayer: it is created on the first call and reset on later ones so a new
     * data source can be set. prepare is synchronous, so a stream URL blocks the calling thread
     * until enough has loaded to start playing.
     */
    public void playUrl(String src){
        try {
            if (player == null) {
                player = new MediaPlayer();
            } else {
                player.reset();
            }
            player.setDataSource(src);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void speekChangLoc(){

    }

    public void playJsonData(String jsonData){
    }
}
