/*
 * Drives the real MainActivity through AppConsole.handle and asserts on the console lines it
 * prints, on commands reaching the stub server, and on DAO or preference state. Each test starts
 * from TestSupport.reset and a freshly started activity, with System.out captured into out;
 * tearDown restores the console and stops the stub server. call builds a DataPlug getNativeData
 * line, and awaitOut polls the captured text while idling the main looper, because answers arrive
 * asynchronously. Tests that need home data first run loginAndImportHome1.
 */
package com.velrizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.velrizo.dev.cmd.aidl.IDevPlugService;
import com.velrizo.dev.cmd.service.DevPlugService;
import com.velrizo.f9.phone.sf.R;
import com.velrizo.godbox.android.MainActivity;
import com.velrizo.godbox.android.util.CommonUtil;
import com.velrizo.smartplus.dao.AnfangModeDao;
import com.velrizo.smartplus.dao.CommonDao;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Page jobs of DataHanlderUtil, the DevPlugService AIDL call and statistics, from the real activity. */
@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {

	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final PrintStream console = System.out;
	Application app;
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		app = RuntimeEnvironment.getApplication();
		activity = AppConsole.start();
	}

	@After
	public void tearDown() throws Exception {
		System.setOut(console);
		StubServer.stop();
		TestSupport.reset();
	}

	/** The page calls DataPlug getNativeData method(args); returns the console line containing expected. */
	String call(String page, String method, String args, String expected) throws Exception {
		// Clearing out first means awaitOut can only match a line printed since this call, not one
		// left over from an earlier call.
		out.reset();
		AppConsole.handle(page + " DataPlug getNativeData [\"c\",\"" + method + "\"," + args + "]");
		return awaitOut(expected);
	}

	String awaitOut(String expected) throws Exception {
		// Polls for up to 10 seconds, scanning every captured line, then sleeping 20 ms and
		// running due main-looper tasks between passes.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			for (String line : out.toString("UTF-8").split("\n")) {
				if (line.contains(expected)) {
					return line;
				}
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// On timeout the whole captured output goes into the failure message.
		throw new AssertionError("no \"" + expected + "\" in:\n" + out.toString("UTF-8"));
	}

	void loginAndImportHome1() throws Exception {
		StubServer.start();
		call("index.html", "loginPutData", "[\"home1\",\"123456\"]", "登录成功");
		// Lines starting with "--" are dropped, so the script's comment lines are never passed to
		// importConfig.
		new CommonDao(app).importConfig(Files.readAllLines(Paths.get("stubs/stubserver/data/homes/home1.sql"))
				.stream().filter(l -> !l.startsWith("--")).toArray(String[]::new));
	}

	@Test
	public void securityExeAnswersThePasswordCheckAndArmsModes() throws Exception {
		// Before login, 1234 passes with passType 0. After home1 is imported, 1234 and 0000 both
		// fail and bring getSecurityCount to 2; 4321 then passes and resets the count to 0.
		call("security.html", "securityExe", "[{\"type\":1,\"pass\":\"1234\"}]", "\"passCheck\":true,\"passType\":0");
		loginAndImportHome1();
		call("security.html", "securityExe", "[{\"type\":1,\"pass\":\"1234\"}]", "\"passCheck\":false");
		call("security.html", "securityExe", "[{\"type\":1,\"pass\":\"0000\"}]", "\"passCheck\":false");
		assertEquals(2, CommonUtil.getSecurityCount(app));
		call("security.html", "securityExe", "[{\"type\":1,\"pass\":\"4321\"}]", "\"passCheck\":true,\"passType\":0");
		assertEquals(0, CommonUtil.getSecurityCount(app));
		// A type 2 request arms mode 3: the stub server must receive ":security:updata:3::" and
		// AnfangModeDao must report mode 3 as current.
		call("security.html", "securityExe",
				"[{\"type\":2,\"modeType\":3,\"anfangModeId\":3,\"anfangIds\":\"2\",\"modeName\":\"在家布防\",\"msgType\":\"1\"}]",
				"[{\"type\":2}]");
		assertNotNull(StubServer.await(":security:updata:3::", 10000));
		assertEquals(3, new AnfangModeDao(app).getAnfangModeNow().getAnfangModeId().intValue());
	}

	@Test
	public void loadingDialogShowsTheTextAndCloses() throws Exception {
		call("index.html", "loadingDialog", "[\"open\",\"正在加载\"]", "callback c OK");
		// Idling the looper lets the dialog show or dismiss before its state is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("正在加载", ((TextView) dialog.findViewById(R.id.dialog_load_msg)).getText().toString());
		call("index.html", "loadingDialog", "[\"close\"]", "callback c OK");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void otherPageJobs() throws Exception {
		call("wireless_device.html", "setKeepCallJS", "[]", "[wireless_device.html] callback c OK: []");
		call("index.html", "putTestData", "[]", "[index.html] callback c OK: [{\"success\":true,\"message\":\"6798\"}]");
		// The deviceFind line goes to wireless_device.html, the page that registered through
		// setKeepCallJS. It must have been printed during the putTestData call, since call cleared
		// out just before it.
		assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("[wireless_device.html] js: deviceFind({\"data\":\"FCAA00F3CF\"})"));
		call("index.html", "AllstateRequest", "[]", "[index.html] callback c OK: []");
		out.reset();
		// PluginTest answers its callback with the remaining arguments unchanged.
		AppConsole.handle("index.html DataPlug PluginTest [\"p\",\"a\",\"b\",\"c\",\"d\"]");
		awaitOut("callback p OK: [\"a\",\"b\",\"c\",\"d\"]");
		call("index.html", "canConfigEnd", "[]", "callback c OK");
		activity.canDeviceDiscovery("127.0.0.2", "5$2$网关$GW0001");
		assertTrue(activity.alludpMap.isEmpty());
		call("index.html", "setKeepCallJS", "[]", "[index.html] callback c OK: []");
	}

	@Test
	public void monitorOpensTheCameraAppOrItsDownloadAddress() throws Exception {
		// With no camera package installed, monitorPutData opens the download address with
		// ACTION_VIEW. Once the package and a launcher entry for it are registered, the same call
		// starts that package instead.
		call("index.html", "monitorPutData", "[\"\"]", "callback c OK");
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://service.vendor.example/camera/download", view.getDataString());
		PackageInfo camera = new PackageInfo();
		camera.packageName = "com.velrizo.smartplus.ezviz";
		shadowOf(app.getPackageManager()).installPackage(camera);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = camera.packageName;
		launcher.activityInfo.name = "Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(camera.packageName), launcher);
		call("index.html", "monitorPutData", "[\"\"]", "callback c OK");
		assertEquals(camera.packageName, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void statisticsEventsCarryTheLoggedInUser() throws Exception {
		CommonUtil.setDefaultUser(app, "home1");
		call("index.html", "sendCommand", "[1,\"2$ON$N1$0\"]", "callback c OK");
		// The event label joins the logged-in user and the sent command with a comma.
		awaitOut("baidu-mtj: StatService.onEvent(eventId=send_command, label=home1,2$ON$N1$0)");
	}

	@Test
	public void devOperationFromAnotherAppSendsTheCommand() throws Exception {
		IDevPlugService service = IDevPlugService.Stub.asInterface(
				Robolectric.setupService(DevPlugService.class).onBind(new Intent()));
		loginAndImportHome1();
		// Each devOperation JSON is answered with a status string. Known devices and scenes reach
		// the stub server as commands, and unknown ones get a not-found answer.
		assertEquals("命令已发送", service.devOperation("{\"dev\":\"灯\",\"loc\":\"客厅\",\"acton\":1}"));
		assertNotNull(StubServer.await(":2$ON$N1$0::", 10000));
		assertEquals("命令已发送", service.devOperation("{\"dev\":\"空调\",\"activeAir\":\"关\"}"));
		assertNotNull(StubServer.await(":2$AC_OFF$N3$0::", 10000));
		assertEquals("没有找到电视这个设备", service.devOperation("{\"dev\":\"电视\",\"acton\":1}"));
		assertEquals("没有找到空调这个设备", service.devOperation("{\"dev\":\"空调\",\"activeAir\":\"26度\"}"));
		assertEquals("回家模式执行成功", service.devOperation("{\"aScene\":\"回家模式\"}"));
		assertNotNull(StubServer.await("2$AC_ON$N3$1::", 10000));
		assertEquals("睡眠模式不存在", service.devOperation("{\"aScene\":\"睡眠模式\"}"));
		out.reset();
		// After the stub server stops and the app prints its 停止时间 line, the next device request is
		// answered with 命令发送失败.
		StubServer.stop();
		awaitOut("停止时间");
		assertEquals("命令发送失败", service.devOperation("{\"dev\":\"灯\",\"loc\":\"卧室\",\"actoff\":1}"));
	}
}
