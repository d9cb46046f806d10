/*
 * Tests the jobs that fetch home data, check for updates, send SMS codes and otherwise talk to the
 * web server over HTTP. StubServer serves these on loopback and prints its request log to
 * System.out. Each test resets singletons, captures output, and starts the activity through
 * start(), which runs the 2.1 s delayed start. StubServer is started only where a test needs the
 * server, so unreachableServerShowsOnlineTip runs without one. until() polls every 50 ms while
 * idling the main looper and fails after 10 s.
 */
package com.velrizo.godbox.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.velrizo.TestSupport;
import com.velrizo.godbox.android.speech.HttpDataCallBack;
import com.velrizo.godbox.android.util.ClientHttp;
import com.velrizo.godbox.android.util.CommonUtil;
import com.velrizo.smartplus.dao.AnfangDao;
import com.velrizo.smartplus.dao.CommandDao;
import com.velrizo.smartplus.dao.CommonDao;

import io.dcloud.WebAppCore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The jobs that talk HTTP to the vendor web server (stand-in server on loopback). */
@RunWith(RobolectricTestRunner.class)
public class WebServerJobsTest {

	/**
	 * Voice-key text expected after home1's data is imported, made of comma-joined names. It is
	 * also stored beforehand to make a download see no change.
	 */
	static final String WORDS = "客厅灯,卧室灯,空调,回家模式,离家模式";
	Application app;
	/**
	 * Taken when the test object is built, so tearDown can restore the console.
	 */
	PrintStream console = System.out;
	ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}

	@After
	public void tearDown() {
		System.setOut(console);
		StubServer.stop();
	}

	MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		return activity;
	}

	static void until(BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(50)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	String printed() {
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	public void homeChangeImportsHomeAndUploadsWords() throws Exception {
		StubServer.start();
		start();
		WebAppCore.callFeature("index.html", "DataPlug", "getNativeData", "[\"c1\",\"homeChange\",[\"home1\"]]");
		// homeChange is done once the stored voice key equals WORDS.
		until(() -> WORDS.equals(CommonUtil.getVoicKey(app)));
		assertTrue(printed().contains("lexicon upload: userword {\"userword\":[ {\"name\":\"个性词汇\",\"words\":[\"云帆智能\",\"客厅灯\""));
		assertEquals("N1", new CommandDao(app).getCommandBySoundKey("客厅灯开").getNodeName());
		assertTrue(new CommandDao(app).getSceneSoundKeyList().contains("回家模式"));
		// home1's data must bring in 3 entries from AnfangDao.
		assertEquals(3, new AnfangDao(app).getAnfangs("home1").size());
	}

	@Test
	public void setDownLoadOnMobileDataFetchesHomeAfterContinue() throws Exception {
		StubServer.start();
		MainActivity activity = start();
		WebAppCore.callFeature("index.html", "DataPlug", "getNativeData", "[\"c1\",\"loginPutData\",[\"home1\",\"123456\"]]");
		until(() -> "home1".equals(CommonUtil.getDefaultUser(app)));
		// One download of home1 runs directly first. The output is then cleared, so the later
		// checks see only what follows the dialog.
		activity.downloadData("home1");
		out.reset();
		activity.setDownLoad();
		// setDownLoad first asks in an AlertDialog. Pressing the neutral button lets the download
		// go on.
		until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// The data version becomes "0" once home1 is fetched again; the request log must show GET
		// /data?user=home1 with 200.
		until(() -> "0".equals(new CommonDao(app).getUser("home1").getDataVersion()));
		assertTrue(printed().contains("[http] GET /data?user=home1 200"));
		until(() -> printed().contains("lexicon upload: userword {\"userword\":[ {\"name\":\"个性词汇\",\"words\":[\"云帆智能\",\"大灯开\"]}]}"));
		shadowOf(Looper.getMainLooper()).idle(); // a dismiss from the download thread is posted
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void sameKeyUnknownHomeOrServerDownLeaveDataAsItWas() throws Exception {
		StubServer.start();
		MainActivity activity = start();
		// A scene and a voice key are seeded so that any change shows. Downloading an unknown home
		// must leave both as they were.
		new CommonDao(app).importConfig(new String[] {"INSERT INTO scene (sceneId, userId, name, soundKey) VALUES (9, 'x', '老场景', '老场景')"});
		CommonUtil.setVoicKey(app, "old");
		activity.downloadData("nohome");
		assertTrue(new CommandDao(app).getSceneSoundKeyList().contains("老场景"));
		assertEquals("old", CommonUtil.getVoicKey(app));

		// With the stored key already equal to WORDS, downloading home1 must not upload the
		// lexicon again.
		CommonUtil.setVoicKey(app, WORDS);
		activity.downloadData("home1");
		assertFalse(printed().contains("lexicon upload"));

		// With the server stopped, neither download changes the scenes or the voice key from the
		// earlier home1 download.
		StubServer.stop();
		activity.downloadData("nohome");
		activity.downloadData("home1");
		assertTrue(new CommandDao(app).getSceneSoundKeyList().contains("回家模式"));
		assertEquals(WORDS, CommonUtil.getVoicKey(app));
	}

	@Test
	public void newerVersionIsDownloadedAndInstalledEqualShowsNothing() throws Exception {
		StubServer.start();
		// The installed versionCode 2 matches the server's version 2, so no dialog may appear. The
		// sleep and idle give a late dialog time to show.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		MainActivity activity = start();
		until(() -> activity.updateApk.newVerCode == 2);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		// Lowering the installed version to 1 makes the server's version newer. updateCheck shows
		// the update dialog, and confirming it downloads the apk and starts an install.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
		activity.updateCheck();
		until(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		until(() -> {
			// Drains the started activities until one with ACTION_VIEW is found, skipping any
			// others.
			for (Intent i; install[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null;) {
				install[0] = Intent.ACTION_VIEW.equals(i.getAction()) ? i : null;
			}
			return install[0] != null;
		});
		// The install goes through the app's file provider with the apk MIME type.
		assertEquals("com.velrizo.f9.phone.sf.fileprovider", install[0].getData().getAuthority());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		boolean progress = false;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			progress |= d instanceof ProgressDialog;
		}
		assertTrue(progress);
		// The saved apk must be as long as the file the server serves.
		assertEquals(new File("stubs/stubserver/data/clientApk/androidPad.apk").length(),
				new File(Environment.getExternalStorageDirectory(), "androidPad.apk").length());
	}

	@Test
	public void updateFileTheServerLacksClosesTheProgress() throws Exception {
		StubServer.start();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
		MainActivity activity = start();
		until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		// The file name is changed before confirming, so the download asks for a file the server
		// answers 404 for. The progress dialog must then close.
		activity.updateApk.newFileName = "gone.apk";
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> printed().contains("[http] GET /clientApk/gone.apk 404"));
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void smsCodeReachesGatewayAndAnswerIsParsed() throws Exception {
		StubServer.start();
		start();
		WebAppCore.callFeature("index.html", "DataPlug", "getNativeData", "[\"c1\",\"checkCodeData\",[\"home1\",\"13800000000\"]]");
		// StubServer logs the SMS sent to the number. The six-digit code from the callback must
		// appear in that text.
		String sms = StubServer.await("[sms] to 13800000000: ", 10000);
		assertNotNull(sms);
		until(() -> printed().contains("callback c1 OK"));
		// Pulls the six-digit code out of the c1 callback. If the pattern does not match, the
		// whole output remains and the later check fails.
		String code = printed().replaceAll("(?s).*callback c1 OK: \\[\\{\"success\":true,\"message\":\"(\\d{6})\"\\}\\].*", "$1");
		assertTrue(sms, sms.contains("验证码是 " + code + "，"));

		// Capacity 2 holds both answers. Each answer is taken with poll, waiting 10 s at most.
		BlockingQueue<Object> answers = new ArrayBlockingQueue<Object>(2);
		HttpDataCallBack callBack = new HttpDataCallBack() {
			public void onSuceess(String data, JSONObject json) {
				answers.add(json);
			}

			public void onError(String err) {
				answers.add(err);
			}
		};
		// While the server runs, the SMS gateway reports Success. Once it is stopped, onError gets
		// the no-answer text.
		ClientHttp.getKXTDxCode("13800000001", "123456", callBack);
		assertEquals("Success", ((JSONObject) answers.poll(10, TimeUnit.SECONDS)).getString("returnstatus"));
		StubServer.stop();
		ClientHttp.getKXTDxCode("13800000001", "123456", callBack);
		assertEquals("短信网关没有应答", answers.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void unreachableServerShowsOnlineTip() throws Exception {
		start();
		until(() -> ShadowDialog.getLatestDialog() != null);
		// No StubServer was started here, so the start-up check cannot reach the server and shows
		// the network tip.
		assertEquals("网络速度不佳，可能app不能正常使用", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}
}
