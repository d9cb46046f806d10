/*
 * Exercises the voice path end to end. SpeechInput supplies the recognized text and the
 * understander meanings, replies are read from console lines such as "tts: ..." and "[socket] <-
 * ...", and StubServer answers login, home data, the chat robot and music. setUp resets
 * singletons, captures System.out, starts StubServer and builds MainActivity; ready() then runs
 * the 2.1 s delayed start and fetches the understander listener. mark is an offset into the
 * captured output: waitFor and until look only after it, so a test moves mark forward to require a
 * line to appear anew.
 */
package com.velrizo.godbox.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;

import com.brabevio.androidsdk.InitListener;
import com.brabevio.androidsdk.TuringApiConfig;
import com.iflytek.cloud.SpeechInput;
import com.iflytek.speech.util.JsonParser;
import com.velrizo.TestSupport;
import com.velrizo.godbox.android.speech.UnderstanderListenerImp;
import com.velrizo.godbox.android.util.ChineseToArabicUtil;
import com.velrizo.godbox.android.util.ExecutorUtil;
import com.velrizo.smartplus.dao.CommonDao;
import com.velrizo.util.DateUtil;

import io.dcloud.WebAppCore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** Voice: spoken commands, understander answers, music, delayed commands, chat mode, spoken notices. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

	/**
	 * Prefix of an insert into the command table. Tests append tuples of (cmdId, soundKey,
	 * command, uuIdType, uuId).
	 */
	static final String CMD = "INSERT INTO command (cmdId, soundKey, command, uuIdType, uuId) VALUES ";
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	PrintStream console;
	MainActivity activity;
	GPhoneApplication app;
	/**
	 * Offset into the output. Searches start here, and timeouts report the output from here on.
	 */
	int mark;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		console = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		StubServer.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		app = GPhoneApplication.getInstance();
	}

	@After
	public void tearDown() {
		StubServer.stop();
		System.setOut(console);
	}

	/** Lets the delayed start bring up speech. */
	UnderstanderListenerImp ready() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		// The understander listener is a private field of the result listener, so it is read by
		// reflection.
		return ReflectionHelpers.getField(app.resultListenerImp, "understanderListenerImp");
	}

	void until(BooleanSupplier done) throws Exception {
		// Each pass checks the 10 s limit first, failing with the output since mark, then idles
		// the main looper and sleeps 20 ms.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue(text().substring(mark), System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	String text() {
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Waits for a whole line with the text on the console after the mark; returns the line. */
	String waitFor(String s) throws Exception {
		String[] line = new String[1];
		until(() -> {
			String t = text();
			// Only a match followed by a newline counts, so a half-printed line is waited on. For
			// output "a\ntts: hi\n" and s "hi": i is 7, end is 9, lastIndexOf gives 1, and the
			// line is "tts: hi". On the first line lastIndexOf gives -1, so the line starts at 0.
			int i = t.indexOf(s, mark), end = i < 0 ? -1 : t.indexOf('\n', i);
			line[0] = end < 0 ? null : t.substring(t.lastIndexOf('\n', i) + 1, end);
			return end >= 0;
		});
		return line[0];
	}

	void page(String method, String args) {
		// Sends getNativeData as from index.html with callback id "c". args is the inside of the
		// argument list, so "\"home1\"" sends ["c","homeChange",["home1"]].
		WebAppCore.callFeature("index.html", "DataPlug", "getNativeData", "[\"c\",\"" + method + "\",[" + args + "]]");
	}

	void login() throws Exception {
		page("loginPutData", "\"home1\",\"123456\"");
		// Login counts as done once the login success line is printed.
		waitFor("loginresult:success");
	}

	/** The microphone hears the text, the understander answers the meaning. */
	void ask(String meaning, String said) {
		// The meaning is set before speaking() and say(), so it is in place when the text arrives.
		// Idling the looper then handles the result.
		SpeechInput.meaning(meaning);
		app.speaking();
		SpeechInput.say(said);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void answer(UnderstanderListenerImp understander, String meaning) throws Exception {
		// Calls the result callback directly, without the microphone; the same text serves as the
		// JSON and as the raw result.
		understander.onUnderstanderResult(new JSONObject(meaning), meaning);
	}

	@Test
	public void commandsAndScenesByVoice() throws Exception {
		activity.startVoice();
		app.speakingTxt("早");
		shadowOf(Looper.getMainLooper()).idle();
		ready();
		login();
		page("homeChange", "\"home1\"");
		// After homeChange, the uploaded user words start with a fixed word followed by the home's
		// device names.
		waitFor("lexicon upload: userword {\"userword\":[ {\"name\":\"个性词汇\",\"words\":[\"云帆智能\",\"客厅灯\"");
		page("startVoice", "");
		// Text spoken with no meaning set goes through the text rules. The control line names
		// home1 and node N1 with ON.
		SpeechInput.say("可以帮我打开客厅灯吗？");
		waitFor("[socket] <- appsendcontrol:4:home1:0:1:1:2$ON$N1$0::");
		waitFor("tts: 执行客厅灯开");
		app.speaking();
		SpeechInput.say("回家模式。");
		// A scene sends several device commands in one control line, joined by ';'.
		waitFor(":1:2:2$ON$N1$0;2$AC_ON$N3$1::");
		waitFor("tts: 执行回家模式");
	}

	@Test
	public void questionsAreAnsweredFromTheApis() throws Exception {
		ready();
		// Today's date goes into the weather result so that the answer is read for the current
		// day.
		String today = DateUtil.getStringDate("yyyy-MM-dd");
		ask("{\"service\":\"weather\",\"operation\":\"QUERY\",\"semantic\":{\"slots\":{\"location\":{\"type\":\"LOC_BASIC\",\"cityAddr\":\"北京\"},"
				+ "\"datetime\":{\"date\":\"CURRENT_DAY\"}}},\"data\":{\"result\":[{\"date\":\"" + today
				+ "\",\"weather\":\"晴\",\"wind\":\"北风3级\",\"tempRange\":\"-2℃~8℃\",\"airQuality\":\"良\"}]}}", "北京今天天气怎么样？");
		waitFor("tts: 北京,今天,晴,北风3级,温度 -2℃~8℃,空气质量良");
		ask("{\"service\":\"cookbook\",\"semantic\":{\"slots\":{\"dishName\":\"红烧肉\"}}}", "红烧肉怎么做");
		waitFor("tts: 红烧肉五花肉500克，冰糖、生抽、老抽、姜、葱、料酒适量,步骤");
		waitFor("tts: 加生抽、老抽、料酒、姜葱和开水，小火炖一小时，大火收汁");
		ask("{\"service\":\"news\",\"semantic\":{\"slots\":{\"newsKey\":\"体育\"}}}", "体育新闻");
		waitFor("tts: 新闻标题冬季运动会开幕,新闻简要");
		waitFor("tts: 新闻标题国家队公布新赛季名单");
		// Neither an unknown service nor a cookbook answer without slots gets its own reply.
		// Exactly one tts line must follow the mark: the did-not-hear message.
		mark = text().length();
		ask("{\"service\":\"nosuchservice\",\"text\":\"随便\"}", "随便说说");
		ask("{\"service\":\"cookbook\"}", "怎么做菜");
		waitFor("tts: 没有听清楚，请在说一遍");
		assertEquals(1, text().substring(mark).split("tts: ").length - 1);
	}

	@Test
	public void answersReadTheirOwnFields() throws Exception {
		UnderstanderListenerImp understander = ready();
		// The gift and flower answers read the same fields and must give the same spoken line.
		// mark moves after each so the second is found anew.
		for (String service : new String[] { "gift", "flower" }) {
			answer(understander, "{\"service\":\"" + service + "\",\"semantic\":{\"slots\":{\"category\":\"花\"}},\"data\":{\"result\":"
					+ "[{\"sourceName\":\"花店\",\"name\":\"玫瑰\",\"price\":\"99\",\"composition\":\"十一枝\"}]}}");
			waitFor("tts: 花店,名称玫瑰,价格99元,十一枝");
			mark = text().length();
		}
		answer(understander, "{\"service\":\"hotel\",\"semantic\":{\"slots\":{\"location\":{\"city\":\"北京\"},\"checkinDate\":{\"date\":\"2026-12-18\"}}}}");
		waitFor("tts: 就差数据来源了");
	}

	@Test
	public void anOpenQuestionIsJoinedWithTheNextUtterance() throws Exception {
		UnderstanderListenerImp understander = ready();
		// A LOC_POI location with no city makes the understander ask back. The next text is then
		// joined with the earlier question and spoken as one line.
		understander.understandText(new JSONObject("{\"service\":\"weather\",\"operation\":\"QUERY\",\"text\":\"明天天气怎么样\","
				+ "\"semantic\":{\"slots\":{\"location\":{\"type\":\"LOC_POI\"}}}}"), "明天天气怎么样");
		waitFor("tts: 您没有告诉我,哪个城市的哪个地方");
		understander.understandText("北京");
		waitFor("tts: 北京明天天气怎么样");
	}

	@Test
	public void delayedCommandsAndRemindersAreScheduled() throws Exception {
		UnderstanderListenerImp understander = ready();
		login();
		// Adds ON and OFF commands for node N1, so the voice targets resolve to known commands.
		new CommonDao(app).importConfig(new String[] { CMD + "(1, '客厅灯开', 'ON', '2', 'N1')", CMD + "(2, '客厅灯关', 'OFF', '2', 'N1')" });
		answer(understander, "{\"service\":\"smartControl\",\"semantic\":{\"slots\":{\"target\":\"客厅灯\",\"action\":\"打开\"}}}");
		waitFor("[socket] <- appsendcontrol:4:home1:0:1:1:2$ON$N1::");
		answer(understander, "{\"service\":\"smartControl\",\"semantic\":{\"slots\":{\"timeStart\":\"一\",\"timeEnd\":\"分钟\",\"target\":\"客厅灯\",\"action\":\"关\"}}}");
		waitFor("tts: 一分钟后执行客厅灯关");
		// The one-minute delay leaves a task in ExecutorUtil's queue due in 50 to 60 s. Running it
		// by hand sends OFF without waiting, and nothing with OFF was printed before.
		RunnableScheduledFuture<?> command = scheduled(50, 60);
		assertFalse(text().contains("$OFF$N1"));
		command.run();
		waitFor("2$OFF$N1::");
		// The reminder's date and time are one hour ahead, formatted as the understander gives
		// them. A task due in 3500 to 3600 s must exist; it is cancelled so it does not run later.
		Date inAnHour = new Date(System.currentTimeMillis() + 3600 * 1000);
		answer(understander, "{\"service\":\"schedule\",\"text\":\"一小时后提醒我开会\",\"semantic\":{\"slots\":{\"content\":\"开会\",\"datetime\":{\"date\":\""
				+ new SimpleDateFormat("yyyy-MM-dd").format(inAnHour) + "\",\"time\":\"" + new SimpleDateFormat("HH:mm:ss").format(inAnHour) + "\"}}}}");
		waitFor("tts: 成功记录,一小时后提醒我开会");
		scheduled(3500, 3600).cancel(false);
	}

	/** The task the executor holds that is due within the given seconds. */
	RunnableScheduledFuture<?> scheduled(long from, long to) throws Exception {
		// Reads ExecutorUtil's private static executor and walks its queue. The first task whose
		// remaining delay in whole seconds lies in [from, to] is returned; otherwise the test
		// fails.
		Field f = ExecutorUtil.class.getDeclaredField("executor");
		f.setAccessible(true);
		for (Runnable r : ((ScheduledThreadPoolExecutor) f.get(null)).getQueue()) {
			long s = ((RunnableScheduledFuture<?>) r).getDelay(TimeUnit.SECONDS);
			if (s >= from && s <= to) {
				return (RunnableScheduledFuture<?>) r;
			}
		}
		throw new AssertionError("nothing due in " + from + ".." + to + " s");
	}

	@Test
	public void songsAndRadioPlay() throws Exception {
		// Every media source reports a 1000 ms duration and no preparation delay, so players can
		// reach STARTED.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ready();
		ask("{\"service\":\"music\",\"semantic\":{\"slots\":{\"artist\":\"周杰伦\",\"song\":\"稻香\"}}}", "播放周杰伦的稻香");
		waitFor("tts: 开始为您播放,稻香");
		// The song request is expected to play stub song 1004. The radio may start either 1005 or
		// 1006.
		until(() -> playing("1004"));
		ask("{\"service\":\"musicRadio\",\"semantic\":{\"slots\":{\"content\":\"民乐\"}}}", "民乐电台");
		waitFor("tts: 电台为您播放,");
		until(() -> playing("1005") || playing("1006"));
	}

	boolean playing(String song) {
		// True only when the activity's player exists, is started, and has the given song's URL as
		// its data source.
		MediaPlayer player = activity.player;
		return player != null && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED
				&& DataSource.toDataSource("http://music.api.example/song/" + song + ".mp3").equals(shadowOf(player).getDataSource());
	}

	@Test
	public void chatModeAnswersFromTheRobot() throws Exception {
		// External storage must be mounted for chat mode to write uid.txt, and the test waits for
		// that file before speaking.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UnderstanderListenerImp understander = ready();
		understander.setTuLing(true);
		until(() -> new File(TuringApiConfig.strTulingFileDir, "uid.txt").exists());
		app.speaking();
		SpeechInput.say("你好");
		// The chat request must carry the configured key and a userid beginning with u.
		waitFor("GET /openapi/api?key=YOUR_TULING_API_KEY&userid=u");
		waitFor("tts: 你好呀，我是你的智能家居小助手");
		// Switching the mode back hands answers to the understander again, so the chat answer text
		// is spoken.
		answer(understander, "{\"service\":\"modeChange\",\"semantic\":{\"slots\":{\"modeKey\":\"模式\",\"content\":\"精准控制\"}}}");
		waitFor("tts: 现在回到精准控制模式");
		ask("{\"service\":\"chat\",\"operation\":\"ANSWER\",\"answer\":{\"text\":\"我在呢\"}}", "你好");
		waitFor("tts: 我在呢");
	}

	@Test
	public void chatRobotFailuresAreReportedOnce() throws Exception {
		UnderstanderListenerImp understander = ready();
		// Records the thread each onFail runs on. Both failures must arrive on the main thread,
		// exactly twice.
		List<Thread> fails = new CopyOnWriteArrayList<>();
		InitListener listener = new InitListener() {
			@Override
			public void onComplete() {
			}

			@Override
			public void onFail() {
				fails.add(Thread.currentThread());
			}
		};
		new TuringApiConfig(app, "").init(app, listener); // the robot answers ret 1 to an empty key
		until(() -> fails.contains(Looper.getMainLooper().getThread()));
		// With the server stopped, the second init fails because the robot cannot be reached.
		StubServer.stop();
		new TuringApiConfig(app, "k").init(app, listener);
		until(() -> fails.size() > 1);
		assertEquals(Collections.nCopies(2, Looper.getMainLooper().getThread()), fails);
		// With the robot unreachable, chat mode answers with the not-understood reply.
		understander.setTuLing(true);
		app.speaking();
		SpeechInput.say("你好");
		waitFor("tts: 没有理解你的意思哦");
	}

	@Test
	public void noticesAreSpoken() throws Exception {
		ready();
		login();
		// A message pushed over the socket after login must be spoken, as a tts line ending in its
		// content.
		StubServer.push("message:{\"msgContent\":\"有人按门铃\",\"msgType\":\"mt1\"}");
		assertTrue(waitFor(":有人按门铃").startsWith("tts: "));
	}

	@Test
	public void textRules() throws Exception {
		ready();
		new CommonDao(app).importConfig(new String[] { CMD + "(1, '空调开', 'ON', '2', 'N3')", CMD + "(2, '客厅灯关', 'OFF', '2', 'N1')" });
		// Each text goes straight to onResultText. The expected spoken commands follow in order,
		// and mark moves past each match so repeated ones count as separate lines.
		for (String said : new String[] { "我想要打开空调。", "关闭客厅灯", "客厅灯关", "执行空调开" }) {
			app.resultListenerImp.onResultText(null, said);
		}
		for (String spoken : new String[] { "空调开", "客厅灯关", "客厅灯关", "空调开" }) {
			waitFor("tts: 执行" + spoken + "\n");
			mark = text().indexOf("tts: 执行" + spoken + "\n", mark) + 1;
		}
		// The second argument decides whether text after the numeral is allowed: "十二个" gives 12
		// with true and -1 with false.
		assertEquals(25, ChineseToArabicUtil.cnNumericToArabic("二十五", true));
		assertEquals(30, ChineseToArabicUtil.cnNumericToArabic("三拾", true));
		assertEquals(12, ChineseToArabicUtil.cnNumericToArabic("十二个", true));
		assertEquals(-1, ChineseToArabicUtil.cnNumericToArabic("十二个", false));
		assertEquals(105, ChineseToArabicUtil.cnNumericToArabic("一百零五", true));
		// Only the first candidate of each word is kept. Text that is not JSON gives an empty
		// string.
		assertEquals("打开客厅灯", JsonParser.parseIatResult("{\"ws\":[{\"cw\":[{\"w\":\"打开\"}]},{\"cw\":[{\"w\":\"客厅灯\"},{\"w\":\"课厅灯\"}]}]}"));
		assertEquals("", JsonParser.parseIatResult("not json"));
		// Slot words are keyed by their slot name in angle brackets; words without a slot get no
		// key.
		assertEquals("空调", JsonParser.parseGrammarCloud("{\"ws\":[{\"slot\":\"target\",\"cw\":[{\"w\":\"空调\"}]},{\"cw\":[{\"w\":\"把\"}]}]}").get("<target>"));
		assertEquals(0, JsonParser.parseUnderstander("not json").length());
	}
}
