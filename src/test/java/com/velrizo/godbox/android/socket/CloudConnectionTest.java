/*
 * Tests the cloud socket features end to end by calling the DataPlug "getNativeData" feature as a
 * page would, then watching two outputs. StubServer.await checks lines the server logged, such as
 * received frames prefixed "<- ", "[socket] closed" or the address it was reached on. shown()
 * counts exact occurrences of text in the captured standard output, such as callbacks, page JS
 * calls and "tts:" lines. setUp resets shared state and redirects System.out before the server and
 * activity start, so their prints are captured; tearDown undoes this. handlerFrameRules instead
 * drives NettyScoketClientHandler directly through a Netty EmbeddedChannel.
 */
package com.velrizo.godbox.android.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.velrizo.TestSupport;
import com.velrizo.godbox.android.GPhoneApplication;
import com.velrizo.godbox.android.MainActivity;
import com.velrizo.godbox.android.util.CommonUtil;

import io.dcloud.WebAppCore;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.timeout.IdleStateEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;

/** Cloud connection jobs through the pages, the real client and handler, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CloudConnectionTest {

	/**
	 * Holds every line printed during a test and is never cleared, so shown() counts occurrences
	 * over the whole test, not since the last check.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream console;
	private GPhoneApplication app;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = (GPhoneApplication) RuntimeEnvironment.getApplication();
		console = System.out;
		// Autoflush makes each println land in the buffer at once, and UTF-8 matches the decoding
		// in shown(), so the Chinese texts compare correctly.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		StubServer.start();
		// The activity is built after the redirect so that anything it prints while starting is
		// searched too.
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void tearDown() throws Exception {
		StubServer.stop();
		TestSupport.reset();
		// The real console is restored last, so output printed while stopping and resetting is
		// still captured rather than printed.
		System.setOut(console);
	}

	@Test
	public void loginAnswersThePage() throws Exception {
		call("index.html", "c1", "loginPutData", "[\"home1\",\"123456\"]");
		shown("callback c1 OK: [{\"success\":true,\"message\":\"登录成功\"}]", 1);
		// a second result on the same listener answers with one entry, not a growing array
		StubServer.push("loginresult:pwdfail");
		// The text differs from the first answer, so its count of one proves the listener answered
		// once with the new result.
		shown("callback c1 OK: [{\"success\":false,\"message\":\"密码错误\"}]", 1);
		call("index.html", "c2", "loginPutData", "[\"home1\",\"bad\"]");
		shown("callback c2 OK: [{\"success\":false,\"message\":\"密码错误\"}]", 1);
		call("index.html", "c3", "loginPutData", "[\"nobody\",\"x\"]");
		shown("callback c3 OK: [{\"success\":false,\"message\":\"用户不存在\"}]", 1);
		// With the server gone, the same login must answer its new callback c4 with the connection
		// failure message instead of hanging.
		StubServer.stop();
		call("index.html", "c4", "loginPutData", "[\"home1\",\"123456\"]");
		shown("callback c4 OK: [{\"success\":false,\"message\":\"连接服务器失败\"}]", 1);
	}

	@Test
	public void commandsGoOutAndStateComesBack() throws Exception {
		login();
		call("index.html", "c2", "sendCommand", "[1,\"1$开$客厅灯\"]");
		// The frame sent carries the command type and text from the page call, with the user
		// "home1" logged in above, between fixed fields.
		server("<- appsendcontrol:4:home1:0:1:1:1$开$客厅灯::");
		shown("[index.html] js: deviceState('客厅灯','开')", 1);
		call("index.html", "c3", "sendCommand", "[3,\"x\"]");
		server("<- appsendcontrol:4:home1:0:3:1:x::");
		call("index.html", "c4", "sendCommand", "[4,\"\"]");
		server("<- appgetgateway:4::");
		shown("[index.html] js: gatewayDeviceState('GW0001$网关$2')", 1);
		call("index.html", "c5", "sendCommand", "[5,\"GW0001\"]");
		server("<- appnoticeunline:4:GW0001:");
		call("index.html", "c6", "sendCommand", "[6,\"\"]");
		server("<- appnoticetimeupdate:4:uuid:2:homecode:");
		call("index.html", "c7", "trackPlayData", "[\"play\",{\"song\":\"a\"},\"客厅\",\"1\"]");
		server("<- appsendcontrol:4:home1:0:1:1:客厅$play:{\"song\":\"a\"}$1::");
		// The flag is static and cleared by the handler once it sees the close; without this wait,
		// c8 could still go out on the dying socket instead of reporting commandSendFailure.
		StubServer.drop();
		server("[socket] closed");
		while (NettyScoketClientHandler.isNetConnect) {
			Thread.sleep(20);
		}
		call("index.html", "c8", "sendCommand", "[1,\"1$开$客厅灯\"]");
		shown("[index.html] js: commandSendFailure()", 1);
	}

	@Test
	public void pushedFramesReachThePagesAndAreAcked() throws Exception {
		// Each page registers with its own name as callback id, so frames pushed later can reach
		// that page's JS.
		keep("security.html");
		keep("version.html");
		keep("index.html");
		login();
		String[] frames = {"Gatewaylineorun:GW0001$1", "sendstatetoapp:4:n1:0:0:4:0:found", "appforcedoffline:home1",
				"security:devState:{\"id\":1}", "musicsonglist:a,b", "backData:systemVersion:v2"};
		for (String frame : frames) {
			StubServer.push(frame);
		}
		// Each pushed frame must come back to the server as "answers:" plus the frame, in any
		// order relative to the page calls checked below.
		for (String frame : frames) {
			server("<- answers:" + frame);
		}
		shown("[index.html] js: gatewayDeviceState('GW0001$1')", 1);
		shown("[index.html] js: deviceDiscovery('found')", 1);
		shown("[index.html] js: userState()", 1);
		// The security payload goes into a single-quoted JS string with its double quotes
		// backslash-escaped; in Java source each \\\" is the two characters \".
		shown("[security.html] js: deviceDiscovery('{\\\"id\\\":1}')", 1);
		shown("[index.html] js: musicListShow('musicsonglist:a,b')", 1);
		shown("[version.html] js: initVserionData(\"v2\")", 1);
	}

	@Test
	public void backDataReachesThePagesAsStringsAfterShortFrames() throws Exception {
		keep("version.html");
		keep("index.html");
		login();
		// The first two frames are short or unrelated; the later backData frames must still be
		// routed after them.
		for (String frame : new String[] {"FAFA01", "security:updataed:1 ", "backData:systemVersion:{\"verName\":\"Tom's 1.1\"}",
				"backData:NodeRouteList:[{\"name\":\"Tom's lamp\"}]"}) {
			StubServer.push(frame);
		}
		// A payload holding quotes and an apostrophe reaches the page as a double-quoted JS
		// string, with quotes escaped and the apostrophe left as is.
		shown("[version.html] js: initVserionData(\"{\\\"verName\\\":\\\"Tom's 1.1\\\"}\")", 1);
		shown("[index.html] js: nodeRouteListShow(\"[{\\\"name\\\":\\\"Tom's lamp\\\"}]\")", 1);
	}

	@Test
	public void messageIsStoredNotifiedSpokenAndListed() throws Exception {
		keep("message.html");
		login();
		// speech starts 2 s after the activity; a message before that is still notified
		StubServer.push("message:{\"msgContent\":\"门窗打开\",\"msgType\":\"mt4\",\"custom2\":\"4\"}");
		// shown() matches substrings, so a prefix of the call is enough to count it.
		shown("[message.html] js: messageDataInitLast({\"msgContent\":\"门窗打开\"", 1);
		shown("[message.html] js: messageReceived('{\\\"msgContent\\\":\\\"门窗打开\\\"", 1);
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("安防消息", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The message's msgType becomes the notification channel id, and the channel is created if
		// needed.
		assertEquals("mt4", n.getChannelId());
		assertNotNull(nm.getNotificationChannel("mt4"));
		// Advances the main looper clock past the 2 s start delay of speech.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Thread.sleep(1100);
		StubServer.push("message:{\"msgContent\":\"有人按门铃\",\"msgType\":\"mt1\",\"fromUser\":\"门口\"}");
		// The spoken line joins fromUser, a fixed label and msgContent.
		shown("tts: 门口 留言消息:有人按门铃", 1);
		for (String method : new String[] {"getMessageData", "getMessageDataIndex"}) {
			call("index.html", method, method, "[]");
			// Both listing methods use their own name as callback id; the split keeps only the
			// text after the callback marker, so the check below cannot match the pushed frames
			// printed earlier.
			String listed = shown("callback " + method + " OK: [{\"data\":[", 1).split("callback " + method + " OK")[1];
			assertTrue(listed, listed.contains("门窗打开") && listed.contains("有人按门铃"));
		}
	}

	@Test
	public void storedUserLogsInAtStartAndAfterLossUntilLogout() throws Exception {
		CommonUtil.setDefaultUser(app, "home1");
		CommonUtil.setDefaultPsw(app, "123456");
		keep("index.html");
		// Stored credentials plus a fresh onCreate simulate a cold start, and the next line checks
		// that a login frame goes out with no page call at all.
		TestSupport.reset();
		app.onCreate();
		server("<- applogin:4:home1:123456:");
		login();
		StubServer.drop();
		while (NettyScoketClientHandler.isNetConnect) {
			Thread.sleep(20);
		}
		// Clears earlier log lines so the await below can only match a login sent after the loss.
		StubServer.LOG.clear();
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		String again = null;
		// Reconnects are scheduled with AlarmManager, so each round fires the next alarm, runs the
		// main looper and waits up to 500 ms, at most 20 times.
		for (int i = 0; i < 20 && again == null; i++) {
			alarms.fireAlarm(alarms.peekNextScheduledAlarm());
			shadowOf(Looper.getMainLooper()).idle();
			again = StubServer.await("<- applogin:4:home1:123456:", 500);
		}
		assertNotNull("no login after the loss", again);
		StubServer.push("Gatewaylineorun:x");
		shown("gatewayDeviceState('x')", 1);
		// The count stays one: the reconnect's login must not answer c1 a second time.
		shown("callback c1", 1); // the reconnect's login does not answer the old page call again
		call("index.html", "c2", "userCancelPutData", "[]");
		server("[socket] closed");
		// After userCancelPutData the next alarm must not log in again, so no applogin appears
		// within 2 s.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(StubServer.await("<- applogin", 2000));
		assertFalse(NettyScoketClientHandler.isNetConnect);
	}

	@Test
	public void connectionFollowsTheChosenGateway() throws Exception {
		// Arguments are the gateway address, name, uuid and node flag; the login below must then
		// connect to that address on port 4989.
		call("index.html", "c1", "chooseHostDev", "[\"127.0.0.2\",\"网关\",\"GW0001\",\"2\"]");
		shown("callback c1 OK", 1);
		login();
		server("on 127.0.0.2:4989");
	}

	@Test
	public void handlerFrameRules() throws Exception {
		CommonUtil.setDefaultUser(app, "u1");
		CommonUtil.setDefaultPsw(app, "p1");
		final List<String> results = new ArrayList<String>();
		// Collects every login result the handler reports, to compare the mapping from result
		// codes to messages below.
		NettyScoketClient.connectListener = new ScoketConnectListener() {
			public void onSuccess(String content) {
				results.add("ok " + content);
			}

			public void onFail(String content) {
				results.add("fail " + content);
			}
		};
		NettyScoketClientHandler handler = new NettyScoketClientHandler();
		EmbeddedChannel ch = new EmbeddedChannel(handler);
		// Creating the channel activates the handler, which writes the login frame with the stored
		// user and password before any input.
		assertTrue(text(ch.readOutbound()).startsWith("applogin:4:u1:p1:1:::"));
		ch.pipeline().fireUserEventTriggered(IdleStateEvent.READER_IDLE_STATE_EVENT);
		assertTrue("idle before any frame keeps the connection", ch.isOpen());
		// heartbeat, short frame and acks are not answered
		for (String frame : new String[] {"F5F5F5F5F5", "x", "answers:appgetgateway"}) {
			ch.writeInbound(frame.getBytes("UTF-8"));
		}
		assertNull(ch.readOutbound());
		for (String r : new String[] {"success", "fail", "notuser", "pwdfail", "readdatafail", "other"}) {
			ch.writeInbound(("loginresult:" + r).getBytes("UTF-8"));
			assertEquals("answers:loginresult:" + r, text(ch.readOutbound()));
		}
		// Six login results are each acked above but give only five listener entries, so one of
		// them is acked without reaching the listener.
		assertEquals(Arrays.asList("ok 登录成功", "fail 登录失败", "fail 用户不存在", "fail 密码错误", "fail 登录失败"), results);
		// Backdates the last read by 11 s so the next idle event sees more than 10 s without a
		// frame.
		handler.lastReadTime = System.currentTimeMillis() - 11000;
		ch.pipeline().fireUserEventTriggered(IdleStateEvent.READER_IDLE_STATE_EVENT);
		assertFalse("no frame for over 10 s closes the connection", ch.isOpen());
		assertFalse(NettyScoketClientHandler.isNetConnect);
	}

	private static String text(Object bytes) throws Exception {
		// Outbound messages in the embedded channel are byte arrays, which must be decoded before
		// they are compared.
		return new String((byte[]) bytes, "UTF-8");
	}

	private void login() throws Exception {
		call("index.html", "c1", "loginPutData", "[\"home1\",\"123456\"]");
		shown("callback c1 OK: [{\"success\":true,\"message\":\"登录成功\"}]", 1);
	}

	private void keep(String page) throws Exception {
		call(page, page, "setKeepCallJS", "[]");
		shown("callback " + page + " OK", 1);
	}

	private static void call(String page, String id, String method, String args) {
		// Builds the plugin arguments as a JSON array of id, method and then the args array, e.g.
		// ("c1", "loginPutData", "[\"home1\",\"123456\"]") gives
		// ["c1","loginPutData",["home1","123456"]].
		WebAppCore.callFeature(page, "DataPlug", "getNativeData", "[\"" + id + "\",\"" + method + "\"," + args + "]");
	}

	private static void server(String text) {
		// Waits up to 10 s for the server to log the text; the text is also the failure message.
		assertNotNull(text, StubServer.await(text, 10000));
	}

	/** Waits (pumping the main looper) until the output holds the text the given number of times. */
	private String shown(String text, int times) throws Exception {
		// Polls every 20 ms for up to 10 s. It returns once the count equals times; if there are
		// more occurrences, it keeps waiting until the time runs out and then fails showing the
		// whole output.
		long end = System.currentTimeMillis() + 10000;
		for (;;) {
			shadowOf(Looper.getMainLooper()).idle();
			String s = out.toString("UTF-8");
			// The -1 limit keeps trailing empty pieces, so a match at the very end still counts:
			// splitting "aXbX" on "X" gives three pieces, that is two matches.
			int n = s.split(java.util.regex.Pattern.quote(text), -1).length - 1;
			if (n == times || System.currentTimeMillis() > end) {
				assertEquals(s, times, n);
				return s;
			}
			Thread.sleep(20);
		}
	}
}
