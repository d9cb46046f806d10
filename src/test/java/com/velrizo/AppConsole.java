package com.velrizo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.cloud.SpeechInput;
import com.velrizo.dev.cmd.aidl.IDevPlugService;
import com.velrizo.dev.cmd.service.DevPlugService;
import com.velrizo.godbox.android.GPhoneApplication;
import com.velrizo.godbox.android.MainActivity;
import com.velrizo.godbox.android.speech.UnderstanderListenerImp;
import com.velrizo.godbox.android.util.CommonUtil;

import io.dcloud.WebAppCore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The program's console (README start command): runs the real GPhoneApplication and MainActivity
 * with Robolectric as the host, pumps the main looper with real time and hands each line of
 * standard input on; prints the dialogs, notifications and started activities the app shows.
 * <pre>
 * page feature action json   a page calls a plug-in, e.g. index.html DataPlug getNativeData ["c1","basicTokenData",[]]
 * say text                   what the microphone hears next
 * meaning json               what the cloud understander answers next
 * chat on | chat off         switches the voice assistant's chat mode (answers from the chat robot)
 * ok | cancel | neutral      presses that button of the dialog shown last
 * devOperation json          another app binds DevPlugService and calls devOperation(json)
 * setDownLoad                calls MainActivity.setDownLoad() (the home data download; nothing in the app calls it)
 * wait seconds               lets the app run before the next line
 * </pre>
 * Started services are created and started, and each newly scheduled job is run once.
 * End of input ends the program.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {

	private static final String EOF = new String("EOF");
	private static final Set<Object> shown = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
	private static long pumped;

	@Test
	public void run() throws Exception {
		start();
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
					for (String line; (line = in.readLine()) != null;) {
						lines.add(line);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				lines.add(EOF);
			}
		});
		reader.setDaemon(true);
		reader.start();
		for (String line; (line = lines.poll(20, TimeUnit.MILLISECONDS)) != EOF;) {
			if (line != null) {
				try {
					handle(line.trim());
				} catch (Exception e) {
					System.out.println("? " + line + ": " + e);
				}
			}
			pump();
		}
		handle("wait 2");
	}

	/**
	 * Starts the activity, with the LAN broadcast setting the start command gives, on a Wi-Fi network,
	 * on a device with external storage whose media player takes any source (printed; it plays nothing).
	 */
	static MainActivity start() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			System.out.println("media: " + ReflectionHelpers.getField(source, "dataSource"));
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		CommonUtil.setBroadcastAddress(app, System.getProperty("app.broadcast", CommonUtil.getBroadcastAddress(app)));
		WifiManager wifi = app.getSystemService(WifiManager.class); // the phone is on the home Wi-Fi
		WifiConfiguration home = new WifiConfiguration();
		home.SSID = "\"home-wifi\"";
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setNetworkId(wifi.addNetwork(home));
		shadowOf(info).setBSSID("a0:b1:c2:d3:e4:f5");
		shadowOf(wifi).setConnectionInfo(info);
		pumped = System.nanoTime();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void handle(String line) throws Exception {
		String[] w = line.split("\\s+", 4);
		if (line.isEmpty()) {
			return;
		} else if (w[0].equals("say")) {
			SpeechInput.say(line.substring(3).trim());
		} else if (w[0].equals("meaning")) {
			SpeechInput.meaning(line.substring(7).trim());
		} else if (line.equals("chat on") || line.equals("chat off")) {
			((UnderstanderListenerImp) ReflectionHelpers.getField(GPhoneApplication.getInstance().resultListenerImp,
					"understanderListenerImp")).setTuLing(line.equals("chat on"));
		} else if (w[0].equals("wait")) {
			long end = System.nanoTime() + (long) (Double.parseDouble(w[1]) * 1e9);
			while (System.nanoTime() < end) {
				Thread.sleep(20);
				pump();
			}
		} else if (line.matches("ok|cancel|neutral")) {
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			dialog.getButton(line.equals("ok") ? DialogInterface.BUTTON_POSITIVE
					: line.equals("cancel") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL).performClick();
		} else if (w[0].equals("devOperation")) {
			IDevPlugService service = IDevPlugService.Stub.asInterface(Robolectric.setupService(DevPlugService.class).onBind(new Intent()));
			System.out.println("devOperation: " + service.devOperation(line.substring(12).trim()));
		} else if (line.equals("setDownLoad")) {
			MainActivity.getInstance().setDownLoad();
		} else if (w.length == 4) {
			WebAppCore.callFeature(w[0], w[1], w[2], w[3]);
		} else {
			System.out.println("? " + line);
		}
	}

	/** Runs the main looper up to now, fires due alarms and prints what the app shows. */
	static void pump() {
		long now = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - pumped));
		pumped = now;
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (alarm.getTriggerAtMs() <= SystemClock.elapsedRealtime()) {
				alarms.fireAlarm(alarm);
			}
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && shown.add(dialog)) {
				System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
			}
		}
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications()) {
			if (shown.add(n)) {
				System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
						+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		}
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			System.out.println("activity: " + intent);
		}
		try {
			for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
				System.out.println("service: " + intent);
				Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
						.create().startCommand(0, 1);
			}
			for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
				if (shown.add(job)) {
					JobService service = Robolectric.buildService(Class.forName(job.getService().getClassName())
							.asSubclass(JobService.class)).create().get();
					System.out.println("job: " + job + " onStartJob: " + service.onStartJob(null));
				}
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		System.out.flush();
	}

	/** The texts of a dialog (title, message, buttons), joined with " / ". */
	static String texts(View view) {
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			return view.isShown() && text.length() > 0 ? text.toString() : "";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String t = texts(((ViewGroup) view).getChildAt(i));
				sb.append(sb.length() > 0 && t.length() > 0 ? " / " : "").append(t);
			}
		}
		return sb.toString();
	}
}
