/*
 * Holds app-wide constants and static helpers: fixed command strings, preference key names, and
 * getter/setter pairs that read and write single values in the app's default SharedPreferences.
 * Every setter opens an editor, puts one value and calls commit(), so the write finishes before it
 * returns. Every getter passes a default, sometimes null, that is returned when the key was never
 * written. A few plain static fields (isEdit, isLogin, isNetInvalid and the node list strings)
 * hold in-memory state shared by all callers and reset when the process restarts. The remaining
 * helpers resolve a host name, test connectivity, show a no-network dialog, build random strings,
 * trim large log files and write text files.
 */
package com.velrizo.godbox.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.velrizo.f9.phone.sf.R;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Random;

/**
 * Only static members; the private constructor below stops anyone from creating an instance.
 */
public class CommonUtil {

    // 第一次连接服务器标志
    public static boolean fristConnect;

    public static String APP_DATA_PATH = "";

    public static final String XMPP_SERVER = "xmpp.vendor.example";

    /**
     * Values stored under the networkType key. getNetworkType returns NETWORK_TYPE_OUTER_HOST (3)
     * when nothing has been saved.
     */
    public static final int NETWORK_TYPE_LOCAL_HOST = 1;

    public static final int NETWORK_TYPE_OUTER_HOST = 3;

    public static final String CLYS_START = "CLDELAY:";

    // 模式通讯指令前缀
    public static final String SERIAL_PORT_START = "FA2003";

    public static final String MSG_T_HJ = "mt3";
    public static final String MSG_T_LY = "mt1";
    public static final String MSG_T_MJ = "mt5";
    // 系统
    public static final String MSG_T_XT = "mt2";
    // 安防
    public static final String MSG_T_AF = "mt4";
    // 查询所有状态指令
    public static final String ALL_STATE = "FA1904";
    // 状态指令 开头02
    public static final String STATUS_24_START = "FA1903";
    // 状态指令101
    public static final String STATUS_101_START = "FA1905";

    // 传感器指令
    public static final String SENSOR_START = "FA2002";
    // 当前播放音乐指令
    public static final String NOW_MUSIC_START = "FA2301EF0D";
    // 音乐播放、暂停指令
    public static final String MUSIC_STATUS_START = "FA2312EF";
    public static final String MUSIC_STATUS_START_NEXT = "FA231200";
    // 获取音乐列表指令
    public static final String MUSIC_LIST_START = "FA24010A0A";

    // 发送版本号指令
    public static final String VERSION_START = "F55001";

    // 查询时间
    public static final String READ_TIME = "FA0801";

    // 查询所有状态指令
    public static final String ALL_STATE_CMD = "FA190400080000AF";

    public static final String GET_STATE_ZX = "3$GETALLSTATEFORZX$name";

    // 当前播放音乐指令
    public static final String NOW_MUSIC_ONE = "FA22010010FE0D00EF000000000000AF";
    public static final String NOW_MUSIC_TOW = "FA23010010FE0D00EF000000000000AF";

    // 音乐播放、暂停指令
    public static final String MUSIC_STATUS_ONE = "FA22010010FE1200EF000000000000AF";
    public static final String MUSIC_STATUS_TOW = "FA23010010FE1200EF000000000000AF";

    // 获取音乐列表指令
    public static final String MUSIC_LIST_ONE = "FA22010011FE0B0000EF000000000000AF";
    public static final String MUSIC_LIST_TOW_1 = "FA2401000D";
    public static final String MUSIC_LIST_TOW_2 = "000000000000AF";


    /**
     * getHostName and setHostName use the literal "hostName", which has the same text as this
     * constant. If one is renamed without the other, the key no longer matches.
     */
    public static final String HOST_NAME = "hostName";
    /**
     * Has the same text as the literal key used by getNetwork and setNetwork.
     */
    private static final String NETWORK = "network";

    /**
     * Keys read and written by isVoice/setVoice, isConnectState/setConnectState,
     * getDefaultLocation/setDefaultLocation, getInitFlag/setInitFlag and the theme key.
     */
    private static final String IS_VOICE_STATE = "isVoice";

    private static final String IS_CONNECT_STATE = "isConnectState";

    private static final String DEFAULT_LOCATION = "defaultLocation";

    private static final String INIT_FLAG = "initFlag";

    private static final String CURRENT_THEME = "currentTheme";

    public static final String COMMON_RETURN = "FAAABBCCAF";

    public static final String FIRST_COMMON_RETURN = "AABBCCDDEEFF";

    public static final String INFR_RETURN = "FAAA0101AF";

    public static final String CLOSE = "FA40010009AA0000AF";

    /**
     * Preference keys used by setFirmwareVer/getFirmwareVer and setDataVer/getDataVer.
     */
    public static final String FIRMWARE_VERSION = "firmware_version";

    public static final String DATA_VERSION = "data_version";

    /**
     * Has the same text as the literal key "locWebUrl" used by getLocPath and setLocPath.
     */
    public static final String LOC_WEB = "locWebUrl";

    // 锁 指令
    // 开锁开门锁
    public static final String EXT_LOCK_OPEN = "FA19020019004200000000C0A80142010100000000000000AF";
    // 关锁关门锁
    public static final String EXT_LOCK_CLOSE = "FA19020019004200000000C0A80142010200000000000000AF";

    /**
     * Fallback values returned by getAddress and getPort when no server address or port has been
     * stored.
     */
    public static final String DEFAULT_ADDRESS = "203.0.113.10";
    public static final int DEFAULT_PORT = 5225;

    /**
     * Has the same text as the literal key read by getDefaultUser and written by setDefaultUser.
     */
    public static final String DEFAULT_USER = "default_user";

    public static final String KEY = "key";
    public static final String UDP_CONFIG = "system_config";
    public static final String UDPCONFIG_OK = "systemConfig_ok";

    public static final String USER_ID = "userId";
    private static final String GRAMMER_ID = "grammerId";

    private static final String SEMANTIC_BATCH = "semanticBatch";
    private static final String SEMANTIC_VERIFY_CODE = "semanticVerifyCode";
    private static final String SEMANTIC_KEY = "semanticKey";
    private static final String SEMANTIC_USER_ID = "semanticUserId";

    /**
     * Connectivity codes, separate from NETWORK_TYPE_LOCAL_HOST/OUTER_HOST. Both sets use the
     * value 1, so check which set a stored int belongs to before comparing it.
     */
    public static final int NETWORKTYPE_INVALID = 0;
    public static final int NETWORKTYPE_WIFI = 1;
    public static final int NETWORKTYPE_3G = 2;


    // 修改设置标志
    private static boolean isEdit = false;

    /**
     * Reads the in-memory edit flag. It is never written to preferences, so it is false again
     * after a restart.
     */
    public static boolean isEdit() {
        return isEdit;
    }

    public static void setEdit(boolean edit) {
        isEdit = edit;
    }

    // 默认密码标记
    public static boolean isKeep(Context context) {
        // Defaults to true, so a fresh install reports keep until setKeep(false) is called.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "user_isKeep", true);
    }

    /**
     * commit() blocks until the value is written to disk. Its success flag is not passed back to
     * the caller.
     */
    public static void setKeep(Context context, boolean state) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = prefs.edit();
        editor.putBoolean("user_isKeep", state);
        editor.commit();

    }

    // xmpp 登录用户名
    public static String getName(Context context) {
        // Returns null until setName has stored a value, so callers must handle a missing login
        // name.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "df_xmpp_name", null);
    }

    public static void setName(Context context, String name) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final Editor editor = prefs.edit();
        editor.putString("df_xmpp_name", name);
        editor.commit();
    }

    // xmpp 登录密码
    public static String getPawd(Context context) {
        // Returns null until setPawd stores a value. The value is kept as a plain string in
        // preferences.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "df_xmpp_pawd", null);
    }

    public static void setPawd(Context context, String pawd) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = prefs.edit();
        editor.putString("df_xmpp_pawd", pawd);
        editor.commit();
    }

    // 是否登录状态
    private static boolean isLogin = false;

    /**
     * In-memory login flag only, shared by every caller in the process and false after a restart.
     */
    public static boolean isLogin() {
        return isLogin;
    }

    public static void setLogin(boolean login) {
        isLogin = login;
    }

    /**
     * Blocks instantiation; every member is used through the class name.
     */
    private CommonUtil() {

    }

    public static String getLocPath(Context context) {
        // Returns an empty string, not null, when no path has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "locWebUrl", "");
    }

    public static void setLocPath(Context context, String locpath) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = prefs.edit();
        editor.putString("locWebUrl", locpath);
        editor.commit();
    }


    // 环境基于远程链接
    public static final String WEB_SERVER = "webserver";
    /**
     * Default returned by getWebServer when the "webserver" key, which matches WEB_SERVER, is
     * absent.
     */
    public static final String WEB_SERVER_VALUE = "http://service.vendor.example:10660";

    public static String getWebServer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "webserver", WEB_SERVER_VALUE);
    }

    public static void setWebServer(Context context, String webServer) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = prefs.edit();
        editor.putString("webserver", webServer);
        editor.commit();
    }

    /**
     * Has the same text as the literal key used by getNetworkType and setNetworkType.
     */
    private static final String NETWORK_TYPE = "networkType";

    // 网络链接类型
    public static int getNetworkType(Context context) {
        // Falls back to NETWORK_TYPE_OUTER_HOST (3) when no type has been stored, so a fresh
        // install starts in the outer-host mode.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "networkType", NETWORK_TYPE_OUTER_HOST);
    }

    public static void setNetworkType(Context context, int type) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("networkType", type);
        editor.commit();
    }

    // 返回用户名及手机标识
    public static String getDeviceInfo(Context context) {

        // Builds "<subscriberId>_<deviceId>". StringBuilder appends the text "null" for a null id,
        // so a missing subscriber id gives a result like "null_<deviceId>".
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        StringBuilder deviceId = new StringBuilder();
        // 用户名
        deviceId.append(tm.getSubscriberId());
        deviceId.append("_");
        // 手机标示
        deviceId.append(tm.getDeviceId());
        return deviceId.toString();
    }

    // 设置并返回语义理解相关资源ID
    public static void setGrammerId(Context context, String grammerId) {
        // getGrammerId returns null until this has been called once.
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(GRAMMER_ID, grammerId);
        editor.commit();
    }

    public static String getGrammerId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                GRAMMER_ID, null);
    }

    // 语义相关设置
    public static String getSemanticBatch(Context context) {
        // The semantic getters return their built-in default text when the key is absent. Of the
        // four semantic keys, only the user id has a setter in this class.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                SEMANTIC_BATCH, "20090923");
    }

    public static String getSemanticVerifyCode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                SEMANTIC_VERIFY_CODE, "YOUR_SEMANTIC_VERIFY_CODE");
    }

    public static String getSemanticKey(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                SEMANTIC_KEY, "YOUR_SEMANTIC_KEY");
    }

    /**
     * Returns "0000000000" until setSemanticUserId stores a real id.
     */
    public static String getSemanticUserId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                SEMANTIC_USER_ID, "0000000000");
    }

    // 设置语义登陆账号
    public static void setSemanticUserId(Context context, String userId) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(SEMANTIC_USER_ID, userId);
        editor.commit();
    }

    // 获取语义IP
    public static String getSemanticIP(Context context) {
        // Uses the literal key "SemanticIP", shared with setSemanticIP. The default host name is
        // returned when nothing is stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "SemanticIP", "wap.unidust.cn");
    }

    // 设置语义IP
    public static void setSemanticIP(Context context, String ip) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("SemanticIP", ip);
        editor.commit();
    }

    // 语义默认环境
    public static String getDefaultLocation(Context context) {

        // Returns the text "name" when no default location has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                DEFAULT_LOCATION, "name");
    }

    public static void setDefaultLocation(Context context, String defaultLocation) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(DEFAULT_LOCATION, defaultLocation);
        editor.commit();
    }

    // 语义理解初始化
    public static boolean getInitFlag(Context context) {
        // Stays false until setInitFlag runs once.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                INIT_FLAG, false);
    }

    /**
     * Takes no value and always writes true, so this class has no call that turns the flag back
     * off.
     */
    public static void setInitFlag(Context context) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(INIT_FLAG, true);
        editor.commit();
    }

    public static boolean isConnectState(Context context) {
        // Defaults to false, so the app treats itself as not connected until setConnectState(true)
        // is called.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                IS_CONNECT_STATE,
                false);
    }

    public static void setConnectState(Context context, boolean isConnect) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(IS_CONNECT_STATE, isConnect);
        editor.commit();
    }

    public static boolean isVoice(Context context) {

        // Defaults to true, so voice is treated as on until setVoice(false) is called.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                IS_VOICE_STATE, true);
    }

    public static void setVoice(Context context, boolean isVoice) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(IS_VOICE_STATE, isVoice);
        editor.commit();
    }

    // 环境名
    public static String getHostName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "hostName", null);
    }

    public static void setHostName(Context context, String hostName) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("hostName", hostName);
        editor.commit();
    }

    /**
     * Returns null until setNetwork stores a value.
     */
    public static String getNetwork(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "network", null);
    }

    public static void setNetwork(Context context, String network) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("network", network);
        editor.commit();
    }

    // 局域网广播地址
    public static String getBroadcastAddress(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "broadcastAddress", "255.255.255.255");
    }

    public static void setBroadcastAddress(Context context, String address) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("broadcastAddress", address);
        editor.commit();
    }

    // 默认账号
    public static String getDefaultUser(Context context) {
        // Returns an empty string, not null, when no default account has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "default_user", "");
    }

    public static void setDefaultUser(Context context, String defaultUser) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("default_user", defaultUser);
        editor.commit();
    }

    // 默认密码
    public static String getDefaultPsw(Context context) {
        // Returns an empty string when unset. The value is kept as a plain string in preferences.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "default_password", "");
    }

    public static void setDefaultPsw(Context context, String defaultPsw) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("default_password", defaultPsw);
        editor.commit();
    }

    // 获取产品网络标志
    public static String getProductserial(Context context) {
        // Returns null until setProductserial stores a value.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "Productserial", null);
    }

    public static void setProductserial(Context context, String Productserial) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("Productserial", Productserial);
        editor.commit();
    }

    // xmpp 主用户名
    public static String getMainUser(Context context) {
        // Returns null until setMainUser stores a value.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "MainUser", null);
    }

    public static void setMainUser(Context context, String MainUser) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = prefs.edit();
        editor.putString("MainUser", MainUser);
        editor.commit();
    }

    // 数据版本
    public static String getDataVer(Context context) {
        // Stored as text, default "0". Numeric comparisons must parse it first, because the string
        // "10" sorts before "9".
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                DATA_VERSION, "0");
    }

    public static void setDataVer(Context context, String version) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = prefs.edit();
        editor.putString(DATA_VERSION, version);
        editor.commit();
    }

    // 存放环境推送指令
    public static String getHJCmds(Context context) {
        // Returns an empty string when no commands have been saved, so callers can append or split
        // without a null check.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "HJ_CMDS", "");
    }

    public static void setHJCmds(Context context, String cmds) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("HJ_CMDS", cmds);
        editor.commit();
    }

    // XMPP地址及端口
    public static final String XMPP_PORT_URL = "xmppPort";
    /**
     * Preference key for the server address; getAddress falls back to DEFAULT_ADDRESS under it.
     */
    public static final String XMPP_SERVER_URL = "xmppServer";

    /**
     * Returns DEFAULT_PORT (5225) when no port has been stored.
     */
    public static int getPort(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                XMPP_PORT_URL, DEFAULT_PORT);
    }

    public static void setPort(Context context, int port) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(XMPP_PORT_URL, port);
        editor.commit();
    }

    /**
     * Returns DEFAULT_ADDRESS when no server has been stored.
     */
    public static String getAddress(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                XMPP_SERVER_URL,
                DEFAULT_ADDRESS);
    }

    public static void setAddress(Context context, String server) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(XMPP_SERVER_URL, server);
        editor.commit();
    }

    // 参数
    public static String getMapLoc(Context context) {
        // Returns the built-in place text when nothing is saved under "map_loc".
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "map_loc", "四方平");
    }

    public static void setMapLoc(Context context, String loc) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("map_loc", loc);
        editor.commit();
    }

    public static String getMapStat(Context context) {
        // Returns the built-in station text when nothing is saved under "map_stat".
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "map_stat", "德雅路口");
    }

    public static void setMapStat(Context context, String stat) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("map_stat", stat);
        editor.commit();
    }

    // 经纬度存储
    public static String getMapLat(Context context) {
        // Both coordinates are kept together in one string, in the same form as the default value.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "map_lat", "39978978%7C116304631");
    }

    public static void setMapLat(Context context, String lat) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("map_lat", lat);
        editor.commit();
    }
    public static String new_aide;

    public static String old_aide;

    /**
     * Compared with nodeListLocal by getNodeListEQ. Both start null, which that method counts as
     * equal.
     */
    public static String nodeListOut;

    public static String nodeListLocal;

    /**
     * Set by netInvalidAlt before it shows its dialog. While it is true, later calls return at
     * once until the public flag is set back to false.
     */
    public static boolean isNetInvalid = false;

    /**
     * Have the same text as the literal keys in getMapLoc, getMapStat and getMapLat and their
     * setters.
     */
    public static final String MAP_LOC = "map_loc";

    public static final String MAP_STAT = "map_stat";

    public static final String MAP_LAT = "map_lat";

    // 解析主机名对应的IP，失败时返回传入值
    public static String getIpForName(String name) {

        String host = name;
        // A null name makes the method look up a fixed fallback host instead.
        if (host == null) {
            host = "lookup.vendor.example";
        }

        // Starts as the input, so a failed lookup returns it unchanged. For example, an
        // unresolvable "foo" comes back as "foo", and a null name returns null if the fallback
        // lookup fails.
        String ip = name;
        try {
            // Blocking DNS lookup that must run off the UI thread. On the main thread Android
            // throws, the catch below absorbs it, and the input is returned.
            InetAddress[] addresses = InetAddress.getAllByName(host);
            if (addresses.length > 0) {
                ip = addresses[0].getHostAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ip;

    }

    // 检查网络是否连接
    public static boolean checkNetOK(Context context) {
        // Any exception, including a null context, ends in the false return below.
        try {
            final ConnectivityManager conMan = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMan != null) {
                NetworkInfo info = conMan.getActiveNetworkInfo();
                // Needs an active network that reports both isConnected() and the CONNECTED state.
                // A network that is still connecting counts as down.
                if (info != null
                        && info.isConnected()
                        && info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Shows at most one dialog while isNetInvalid stays true. Nothing is shown when the network is
     * up.
     */
    public static void netInvalidAlt(final Context context) {

        if (isNetInvalid) {
            return;
        }

        try {

            // The flag is set before the dialog is built, so rapid repeat calls return early. If
            // building or showing throws, the empty catch leaves the flag true.
            if (!checkNetOK(context)) {
                isNetInvalid = true;
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                // Needs a context that can host a window, such as an Activity. Otherwise show()
                // throws and the catch hides the failure.
                dialog.setMessage(context.getString(R.string.data_download_txt_3));
                dialog.setTitle(context.getString(R.string.data_download_txt_4));
                dialog.setCancelable(true);

                // Positive button only closes the dialog.
                dialog.setPositiveButton(context.getString(R.string.data_download_txt_5),

                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });

                // Neutral button opens the system Wi-Fi settings screen, then closes the dialog.
                dialog.setNeutralButton(context.getString(R.string.data_download_txt_6),

                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                context.startActivity(intent);
                                dialog.dismiss();

                            }
                        });

                // setCancelable(true) lets the back key close the dialog; this listener then
                // dismisses it.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {

                        dialog.dismiss();

                    }
                });

                dialog.create();
                // show() on the builder creates and shows its own dialog, so the one returned by
                // create() above is never displayed.
                dialog.show();
            }

        } catch (Exception e) {

        }

    }

    /**
     * Builds a string of num characters from digits, uppercase and lowercase letters. Zero or a
     * negative num gives an empty string.
     */
    public static String getRandomChar(int num) {
        StringBuilder chars = new StringBuilder();
        Random kindRandom = new Random();
        Random valueRandom = new Random();
        // Each position picks a kind with chance 1/3. Any one digit therefore appears with chance
        // 1/30 and any one letter with chance 1/78, so digits are more frequent per character.
        for (int i = 0; i < num; i++) {
            // 随机决定生成数字、大写字母还是小写字母
            switch (kindRandom.nextInt(3)) {
                case 0:
                    // 返回0至9的整型伪随机值
                    chars.append(valueRandom.nextInt(10));
                    break;
                case 1:
                    // 65 is 'A', so values 0 to 25 map to 'A' to 'Z'. For example, 2 + 65 = 67
                    // gives 'C'.
                    chars.append((char) (valueRandom.nextInt(26) + 65));
                    break;
                case 2:
                    // 97 is 'a', so values 0 to 25 map to 'a' to 'z'. For example, 2 + 97 = 99
                    // gives 'c'.
                    chars.append((char) (valueRandom.nextInt(26) + 97));
                    break;
            }
        }
        return chars.toString();
    }

    /**
     * Returns false only when both node lists are set and their text differs. If either list is
     * null, they count as equal.
     */
    public static boolean getNodeListEQ() {

        if (nodeListLocal != null && nodeListOut != null) {
            if (nodeListLocal.equals(nodeListOut)) {
                return true;
            }
        } else {
            // One or both lists are missing, so there is nothing to compare. For example, local
            // "A" with out null returns true.
            return true;
        }

        return false;
    }

    public static int getSecurityCount(Context context) {
        // Returns 0 when no count has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "security_count", 0);
    }

    public static void setSecurityCount(Context context, int count) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("security_count", count);
        editor.commit();
    }

    //设置萤石token
    public static void setEzvizToken(Context context, String token) {
        // getEzvizToken returns null until a token is stored here.
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("EzvizToken", token);
        editor.commit();
    }

    // 获取萤石token
    public static String getEzvizToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "EzvizToken", null);
    }

    //设置固件版本
    public static void setFirmwareVer(Context context, String ver) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(FIRMWARE_VERSION, ver);
        editor.commit();
    }

    // 获取固件版本
    public static String getFirmwareVer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                FIRMWARE_VERSION, null);
    }

    //设置本地音乐
    public static void setMusicStr(Context context, String json) {
        // Stores JSON text as given, without checking it.
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("MusicStr", json);
        editor.commit();
    }

    // 获取本地音乐
    public static String getMusicStr(Context context) {
        // Defaults to "[]", an empty JSON array, so callers can parse the result without a null
        // check.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "MusicStr", "[]");
    }

    //	例句
    public static void setTZbbState(Context context, boolean state) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("TZbbState", state);
        editor.commit();
    }

    public static Boolean getTZbbState(Context context) {
        // Returns a boxed Boolean, defaulting to true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("TZbbState", true);
    }

    // 设置命令
    public static void setMLbbState(Context context, boolean state) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("MLbbState", state);
        editor.commit();
    }

    public static Boolean getMLbbState(Context context) {
        // Returns a boxed Boolean, defaulting to true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("MLbbState", true);
    }

    //设置用户权限
    public static void setUserType(Context context, int UserType) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("gh_get_UserType", UserType);
        editor.commit();
    }

    public static int getUserType(Context context) {
        // Returns 4 when no user type has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("gh_get_UserType", 4);
    }

    // 设置获取key
    public static void setVoicKey(Context context, String key) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("gh10_getVoicKey", key);
        editor.commit();
    }

    public static String getVoicKey(Context context) {
        // Returns an empty string when no key has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("gh10_getVoicKey", "");
    }

    //    最大log文件检测
    public static void checkMaxLogFile() {

        // Matching is case-insensitive, so "APP.LOG" and "app.log" are both picked.
        FilenameFilter filenameFilter = new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return (filename.toLowerCase().endsWith(".log")); // 实现对log文件的过滤
            }
        };
        // Scans only the top level of external storage; log files in subfolders are not examined.
        File path = Environment.getExternalStorageDirectory();
        // listFiles returns null when the directory is missing or cannot be read, which the null
        // check covers.
        File[] files = path.listFiles(filenameFilter); // 调用方法对其中log文件进行过滤
        if (files != null) {
            for (File file : files) {
                // The limit is 5 * 1024 * 1024 = 5,242,880 bytes. A file of exactly that size is
                // deleted too.
                if (file.length() >= (5 * 1024 * 1024)) {
                    try {
                        // File.delete signals failure by returning false, so the catch only sees
                        // runtime errors such as SecurityException.
                        file.delete();
                    } catch (Exception e) {

                    }
                }
            }
        }

    }

    // 写入文本文件
    public static void saveAsFileWriter(String filePath, String content) {

        // Writes content to filePath and prints any IOException instead of passing it to the
        // caller.
        FileWriter fwriter = null;
        try {
            // FileWriter truncates an existing file and writes with the platform default charset.
            // A missing parent directory ends in the IOException handler.
            fwriter = new FileWriter(filePath);

            fwriter.write(content);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fwriter != null) {
                    try {
                        // flush() runs in its own try so close() still runs if flush throws. The
                        // outer catch prints whichever of them fails.
                        fwriter.flush();
                    } finally {
                        fwriter.close();
                    }
                }

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

}
