/*
 * Application singleton that starts shared services and routes pushed messages into storage and
 * notifications. onCreate publishes the instance for getInstance and derives
 * CommonUtil.APP_DATA_PATH. In the main process only, it also starts the Netty socket client on
 * the shared pool and a repeating alarm to ServiceCheckReceiver. It then registers with one push
 * SDK chosen by ROM type. messageReceived parses JSON prefixed with "message:", forwards it to JS
 * and saves it through MessageDao. It posts a notification unless the previous message came within
 * a second. Listener fields and volatile connection flags are state shared with the rest of the
 * app.
 */
package com.velrizo.godbox.android;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.velrizo.f9.phone.sf.R;
import com.velrizo.godbox.android.socket.NettyScoketClient;
import com.velrizo.godbox.android.speech.ResultListenerImp;
import com.velrizo.godbox.android.util.CommonUtil;
import com.velrizo.godbox.android.util.ConfigListener;
import com.velrizo.godbox.android.util.DataThreadUtil;
import com.velrizo.util.DateUtil;
import com.velrizo.godbox.android.util.ReceiverDataListener;
import com.velrizo.smart.util.NoticeUtils;
import com.velrizo.smart6.phone.H5Plugin.DataHanlderUtil;
import com.velrizo.smartplus.dao.MenjinDao;
import com.velrizo.smartplus.dao.MessageDao;
import com.velrizo.smartplus.domain.Message;
import com.velrizo.util.OSUtils;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.config.PropertyConfigurator;
import com.huawei.android.hms.agent.HMSAgent;
import com.iflytek.speech.util.IatUIUtil;
import com.iflytek.speech.util.IatUtil;
import com.iflytek.speech.util.TtsListener;
import com.meizu.cloud.pushsdk.PushManager;
import com.vivo.push.PushClient;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.dcloud.application.DCloudApplication;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.arnx.jsonic.JSON;

import org.json.JSONObject;

public class GPhoneApplication extends DCloudApplication {

	/**
	 * Set in onCreate and never cleared; getInstance throws until then.
	 */
	private static GPhoneApplication application;

	private ReceiverDataListener dataListener;
	private ConfigListener configListener;

	public ResultListenerImp resultListenerImp;

	public IatUIUtil iatUtil;
	public IatUtil iat1;

	private static final long DEFAULT_KEEP_ALIVE_TIME = 60;

	/**
	 * 百度地图接口的key
	 */
	private static final String BMAP_KEY = "YOUR_BMAP_KEY";
	/**
	 * 5000 ms between service-check alarms.
	 */
	private static final int DEFAULT_SERVICE_CHECK_INTERVAL = 1000 * 5;

	private static Logger logger = LoggerFactory.getLogger(GPhoneApplication.class);

	private KeyguardManager km;
	private KeyguardManager.KeyguardLock kl;
	private PowerManager pm;
	private PowerManager.WakeLock wl;
	// 监控服务的时间监听
	private PendingIntent sender;

	/**
	 * Sends MiPush SDK log output to logcat under the tag xiaomipush; setTag does nothing.
	 */
	LoggerInterface newLogger = new LoggerInterface() {

		@Override
		public void setTag(String tag) {

		}

		@Override
		public void log(String content, Throwable t) {
			Log.d("xiaomipush", content, t);
		}

		@Override
		public void log(String content) {
			Log.d("xiaomipush", content);
		}
	};

	/**
	 * Kept volatile so a write made on one thread is seen by readers on others; setConnectState
	 * updates isOutNetConnect.
	 */
	public volatile boolean isNetConnect = false;
	public volatile boolean isOutNetConnect = false;

	private Handler mHandler = new Handler();

	public static GPhoneApplication getInstance() {
		if (application == null) {
			throw new IllegalStateException("GHomeApplication is null, onCreate() isn't invoke!");
		} else {
			return application;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before the rest of onCreate, so logging set up here applies to everything after it.
		PropertyConfigurator.getConfigurator(this).configure();

		// Assigned before anything below calls getInstance, including the pooled NettyScoketClient
		// task and the final println.
		application = this;
		String filesPath = getApplicationContext().getFilesDir().getPath();
		// Drops the last path segment of the files dir, so /a/b/files becomes /a/b.
		int index = filesPath.lastIndexOf("/");
		CommonUtil.APP_DATA_PATH = filesPath.substring(0, index);
		// onCreate runs once per process; this check limits the socket client, alarm and
		// DataThreadUtil to the process named like the package. If getCurProcessName returns null,
		// equals is false.
		if (getPackageName().equals(getCurProcessName(this))) { // 原生主页面进程
																// 启动连接管理
			getThreadPool().execute(new Runnable() {
				public void run() {
					NettyScoketClient.getInstance(application);
				}
			});

			Intent intent = new Intent(getApplicationContext(), ServiceCheckReceiver.class);
			// FLAG_UPDATE_CURRENT reuses a matching PendingIntent, and stopServiceCheck later
			// cancels this same sender.
			sender = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			runServiceCheckTimer();
			DataThreadUtil.init();
		}
		// Exactly one push SDK is initialized, chosen by ROM type; any ROM not listed falls back
		// to MiPush.
		OSUtils.ROM_TYPE mRomType = OSUtils.getRomType();
		/* 小米推送 */
		if (mRomType == OSUtils.ROM_TYPE.MIUI) {
			// shouldInit limits MiPush registration to the main process.
			if (shouldInit()) {
				MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
			}
			com.xiaomi.mipush.sdk.Logger.setLogger(this, newLogger);
		} else if (mRomType == OSUtils.ROM_TYPE.EMUI) {/* 华为推送 */
			HMSAgent.init(this);
		} else if (mRomType == OSUtils.ROM_TYPE.FLYME) {
			// 魅族推送
			PushManager.register(GPhoneApplication.this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
		} else if (mRomType == OSUtils.ROM_TYPE.OPPO) {/* Oppo推送 */
			// On devices where isSupportPush is false, Oppo registration is skipped.
			if (com.coloros.mcssdk.PushManager.isSupportPush(this)) {
				MessageOppoReceiver mMessageOppoReceiver = new MessageOppoReceiver();
				com.coloros.mcssdk.PushManager.getInstance().register(this, "YOUR_OPPO_APP_KEY",
						"YOUR_OPPO_APP_SECRET", mMessageOppoReceiver);
			}
		} else if (mRomType == OSUtils.ROM_TYPE.VIVO) {/* Vivo推送 */
			PushClient.getInstance(getApplicationContext()).initialize();
		} else {/* 其它情况使用小米推送 */
			if (shouldInit()) {
				MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
			}
		}
		System.out.println("smart6Phone GPhoneApplication is Create :" + getInstance().toString());
	}

	/**
	 * 当前进程是否为应用主进程
	 */
	private boolean shouldInit() {
		// Requires this pid to appear in the running list with the application's declared main
		// process name; if the pid is not listed, the result is false.
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getApplicationInfo().processName;
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the process name for this pid, or null when no running process matches.
	 */
	String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	public void speaking() {
		// There is no null check here, so iatUtil must be assigned before this is called.
		iatUtil.startListening();
	}

	public void speakingTxt(String text) {
		// 语音由 MainActivity 启动 2 秒后初始化，之前的通知不播报
		if (resultListenerImp != null) {
			resultListenerImp.speakingTxt(text);
		}
	}

	public void speakingFirst(String text, TtsListener mtts) {
		// Unlike speakingTxt, there is no null guard; resultListenerImp must already be set.
		resultListenerImp.speakingFirst(text, mtts);
	}

	public void finshSpeaking() {

	}

	/**
	 * 播放当前定位
	 */
	public void playCurrentLoc() {
		resultListenerImp.playCurrentLoc();
	}

	/**
	 * 服务状态监控时器
	 */
	private void runServiceCheckTimer() {
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device; the first alarm fires at
		// once, then every 5000 ms.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
				DEFAULT_SERVICE_CHECK_INTERVAL, sender);
	}

	/**
	 * 停止服务状态监控
	 */
	private void stopServiceCheck() {
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// 关闭监控
		stopServiceCheck();
	}

	public boolean xmppPutMsg(String messageJson) {

		return false;
	}

	public boolean xmppPutDataOwn(String messageJson) {

		return false;
	}

	public boolean xmppSendCmd(String content) {
		setConnectState(false);
		return false;
	}

	/**
	 * 注册角标监听
	 * 
	 * @param dataListener
	 */
	public void registerReceiverDataListener(ReceiverDataListener dataListener) {
		// Registration replaces the field, so only the most recently registered listener is
		// notified.
		this.dataListener = dataListener;
	}

	public ReceiverDataListener getReceiverDataListener() {
		return this.dataListener;
	}

	public void registerConfigListener(ConfigListener configListener) {
		this.configListener = configListener;
	}

	public ConfigListener getConfigListener() {
		return this.configListener;
	}

	public void finishAll() {
	}

	/**
	 * 设置是否连接中
	 * 
	 * @param isConnect
	 */
	public void setConnectState(boolean isConnect) {
		this.isOutNetConnect = isConnect;

		if (dataListener != null) {
			// The listener receives code 3 together with the new state; with no listener, only the
			// flag changes.
			dataListener.netStateChange(3, isConnect);
		}
	}

	/**
	 * 设置主机连接状态
	 * 
	 * @param isConnect
	 */
	public void setHostUserState(boolean isConnect) {
		if (!isConnect) {
			CommonUtil.getNetworkType(getInstance());
		}
	}

	public void resetXmppConnect() {
		CommonUtil.setKeep(this, true);
	}

	public void closeXmppConnect() {
		CommonUtil.setKeep(this, false);
		NettyScoketClient.getInstance(this).close();
	}

	/**
	 * Millisecond time of the last prefixed message; messageReceived compares against it to
	 * suppress notifications.
	 */
	long oldTime = 0;

	/**
	 * 收到推送的消息并通知
	 * 
	 * @param messageText
	 */
	public void messageReceived(String messageText) {
		// Text without the "message:" prefix is ignored entirely.
		if (messageText.startsWith("message:")) {
			String text = messageText.substring("message:".length());
			try {
				JSONObject messageJson = new JSONObject(text);
				// A parse failure here is only printed; the text is still decoded, stored and
				// notified below.
				DataHanlderUtil.callJS(0, "messageDataInitLast", messageJson);
				DataHanlderUtil.callJS(7,"messageDataInitLast", messageJson);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Message message = JSON.decode(text, Message.class);
			message.setUserId(CommonUtil.getDefaultUser(this));
			// 保存数据库
			MessageDao messageDao = new MessageDao(this);
			messageDao.insertMessage(message);
			String msgContent = "";
			String title = "";
			String channelName = "mt1";

			// Types are checked in separate ifs. An unknown type keeps an empty title and content
			// with channel mt1, yet is still stored and notified.
			if (message.getMsgType().equals("mt5")) {
				MenjinDao menjinDao = new MenjinDao(this);
				if (menjinDao.getMenjin(message.getCustom1()) != null) {
					DateUtil.checkInTime(message.getCreateDate(), 5000);
				}
				title = getString(R.string.ct_notice_txt_4);
				msgContent = message.getMsgContent();
				channelName = "mt5";
			}

			if (message.getMsgType().equals("mt1")) {
				title = getString(R.string.ct_notice_txt_1);
				msgContent = message.getFromUser() + " " + getString(R.string.ct_notice_txt_1) + ":" + message.getMsgContent();
				// 留言刷新要看到留言
				if (dataListener != null) {
					dataListener.luiyanShow();
				}
				channelName = "mt1";
			}

			if (message.getMsgType().equals("mt4")) {
				title = getString(R.string.ct_notice_txt_2);
				msgContent = message.getMsgContent();
				channelName = "mt4";
			}

			if (message.getMsgType().equals("mt2")) {
				title = getString(R.string.ct_notice_txt_3);
				msgContent = message.getMsgContent();
				channelName = "mt2";
			}
			// Messages less than 1000 ms after the previous one are stored but not notified, and
			// they still move oldTime forward. A message every 500 ms therefore notifies only the
			// first.
			long newTime = System.currentTimeMillis();
			// 一秒内的连续消息不重复通知
			if ((newTime - oldTime) < 1000) {
				oldTime = newTime;
				return;
			}
			oldTime = newTime;
			String custom2 = message.getCustom2();
			// When custom2 is present it must be an integer string, or parseInt throws; null gives
			// notice type 19.
			int type = custom2 != null ? Integer.parseInt(custom2) : 19;
			NoticeUtils.sendNotice(this, title, msgContent, channelName, type);

		}
		return;
	}

	/**
	 * 主界面消息亮灯
	 */
	public void alertMsg(int type, boolean alt) {
		if (MainActivity.getInstance() != null) {
			MainActivity.getInstance().alertMsg(type, alt);
		}
	}

	private void wakeAndUnlock(boolean b) {
		if (b) {
			pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			if (pm.isScreenOn()) {
				// 如果是亮屏幕状态 就不再去设置了 直接返回
				return;
			}
		} else {
			// 释放wakeLock
			wl.release();
		}

	}

	/**
	 * 创建内部系统信息
	 * 
	 * @param config
	 *            消息体
	 */
	public void createSysMsg(String config) {
		// Builds a read, non-beeping mt2 message from the default user to "all", stamped with the
		// current date, and passes its JSON to xmppPutMsg.
		Message msg = new Message();
		msg.setUserId(CommonUtil.getDefaultUser(application));
		msg.setFromUser(CommonUtil.getDefaultUser(application));
		msg.setToUser("all");
		msg.setIsRead(1);
		msg.setEnable(0);
		msg.setIsBeep(0);
		msg.setCreateDate(DateUtil.getDateForft());
		msg.setMsgContent(config);
		msg.setMsgType("mt2");
		xmppPutMsg(JSON.encode(msg));
	}

	/**
	 * This runs at field initialization, so the pool already exists when onCreate uses it. It
	 * keeps 8 core threads and up to 16 in total, with idle extras ending after 60 s and room for
	 * 32 queued tasks. That is 48 tasks in flight, so the 49th concurrent task runs on the
	 * submitting thread under CallerRunsPolicy.
	 */
	private ThreadPoolExecutor threadPool = new ThreadPoolExecutor(8, 16, DEFAULT_KEEP_ALIVE_TIME, TimeUnit.SECONDS,
			new ArrayBlockingQueue<Runnable>(32), new ThreadPoolExecutor.CallerRunsPolicy());

	/**
	 * 全局线程池
	 */
	public ThreadPoolExecutor getThreadPool() {
		return threadPool;
	}

	/***
	 * 是否是第一次弹出消息
	 */
	private boolean isFirstAlt = true;

	/**
	 * 是否 是第一次弹
	 */
	public boolean isFirstAlt() {
		return isFirstAlt;
	}

	public void setFirstAlt(boolean isFirstAlt) {
		this.isFirstAlt = isFirstAlt;
	}
}
