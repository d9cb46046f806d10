package com.velrizo.godbox.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.velrizo.TestSupport;
import com.velrizo.godbox.android.util.CommonUtil;

import io.dcloud.WebAppCore;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import stubserver.StubServer;

/** Gateways on the LAN against the stand-in gateway device at 127.0.0.2 (broadcast setting). */
@RunWith(RobolectricTestRunner.class)
public class LanGatewayTest {

	private static final String GW = "{\"ip\":\"127.0.0.2\",\"name\":\"网关\",\"uuId\":\"GW0001\",\"uuIdType\":\"2\"}";
	/**
	 * Answer expected when a set-up ends with no device found: one record with every field "0".
	 */
	private static final String ZERO = "[{\"data\":{\"ip\":\"0\",\"name\":\"0\",\"uuId\":\"0\",\"uuIdType\":\"0\"}}]";

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream console;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		console = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		StubServer.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		CommonUtil.setBroadcastAddress(activity, "127.0.0.2");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100)); // UDP listener on 4999
		// One round trip through DataPlug, awaited by its callback, shows the bridge is answering
		// before a test begins.
		call("k", "setKeepCallJS", "[]");
		waitFor("callback k OK");
		out.reset(); // what came before went to the listener of an earlier test's activity
	}

	@After
	public void tearDown() {
		StubServer.stop();
		System.setOut(console);
	}

	/**
	 * Builds the request [id, method, args]. args must already be JSON array text and is spliced
	 * in as the third element, so call("k", "setKeepCallJS", "[]") sends ["k","setKeepCallJS",[]].
	 */
	private static void call(String id, String method, String args) {
		WebAppCore.callFeature("host.html", "DataPlug", "getNativeData", "[\"" + id + "\",\"" + method + "\"," + args + "]");
	}

	private String text() {
		// Decodes the whole captured output as UTF-8 on each call, since names with Chinese text
		// are printed.
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private void waitFor(String s) throws InterruptedException {
		// Polls for up to 10 s, idling the main looper on each pass so posted callbacks run. The
		// final assert fails with the whole output if the text never appeared.
		for (long end = System.currentTimeMillis() + 10000; !text().contains(s) && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(s + " not in:\n" + text(), text().contains(s));
	}

	/** Another device on the LAN: 127.0.0.3:4999. */
	private static DatagramSocket device() throws Exception {
		// Created unbound, because SO_REUSEADDR must be set before the socket binds port 4999.
		DatagramSocket s = new DatagramSocket(null);
		s.setReuseAddress(true);
		s.bind(new InetSocketAddress("127.0.0.3", 4999));
		return s;
	}

	private static void datagram(DatagramSocket s, String text) throws Exception {
		byte[] b = (text + "\r\n").getBytes(StandardCharsets.UTF_8);
		s.send(new DatagramPacket(b, b.length, new InetSocketAddress("127.0.0.1", 4999)));
	}

	@Test
	public void discoveryListsTheStandInGateway() throws Exception {
		// The device answering the discovery broadcast is passed to the page as type$name$id. The
		// listing then gives that entry uuIdType 5, the same first field.
		waitFor("[host.html] js: comGatewayDiscovery('5$网关$GW0001')");
		call("h", "hostDevData", "[]");
		waitFor("callback h OK: [{\"data\":[{\"ip\":\"127.0.0.2\",\"name\":\"网关\",\"uuId\":\"GW0001\",\"uuIdType\":\"5\"}]}]");
	}

	@Test
	public void udpRulesTakePrefixesAndCanConfigFlag() throws Exception {
		try (DatagramSocket s = device()) {
			// A type-7 announcement is expected to be dropped and a type-8 one passed on. The
			// checks after the block confirm that U7 reached neither the page nor the list.
			datagram(s, "7$seven$U7");
			datagram(s, "8$eight$U8");
			waitFor("comGatewayDiscovery('8$eight$U8')");
			// After canConfigEnd, a type-5 announcement (U9) must be ignored until hostDevData
			// lists devices again, while a DeviceDiscovery message still reaches the page.
			call("e", "canConfigEnd", "[]");
			waitFor("callback e OK");
			datagram(s, "5$late$U9");
			datagram(s, "DeviceDiscovery$2$gw$U1"); // no set-up running: to the page, answered with ...End
			waitFor("comGatewayDiscovery('2$gw$U1')");
			// Reads the app's reply to the device's socket within 10 s. It must be exactly
			// DeviceDiscoveryEnd with CRLF.
			DatagramPacket p = new DatagramPacket(new byte[64], 64);
			s.setSoTimeout(10000);
			s.receive(p);
			assertEquals("DeviceDiscoveryEnd\r\n", new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
			call("h", "hostDevData", "[]"); // listing takes new ones again
			waitFor("callback h OK");
			datagram(s, "5$again$U10");
			waitFor("comGatewayDiscovery('5$again$U10')");
		}
		String t = text();
		assertTrue(t, t.contains("\"uuId\":\"U8\""));
		assertFalse(t, t.contains("comGatewayDiscovery('7") || t.contains("\"uuId\":\"U7\""));
		assertFalse(t, t.contains("comGatewayDiscovery('5$late") || t.contains("\"uuId\":\"U9\""));
	}

	@Test
	public void chooseConfigureListAndDeleteGateway() throws Exception {
		// Arguments are ip, name, id and type. Afterwards the id is stored as the host name and
		// the ip as the network address.
		call("c", "chooseHostDev", "[\"127.0.0.2\",\"网关\",\"GW0001\",\"2\"]");
		waitFor("callback c OK");
		assertEquals("GW0001", CommonUtil.getHostName(activity));
		assertEquals("127.0.0.2", CommonUtil.getNetwork(activity));
		// Two configurations are sent, OLD1 and then GW0001. Only the second may appear in the
		// later list, so a new configuration replaces the old one instead of adding to it.
		call("o", "hostDevConfig", "[{\"ip\":\"127.0.0.2\",\"nodeFlag\":\"2\",\"uuId\":\"OLD1\",\"name\":\"old\"}]");
		waitFor("callback o OK");
		call("n", "hostDevConfig", "[{\"ip\":\"127.0.0.2\",\"nodeFlag\":\"2\",\"uuId\":\"GW0001\",\"name\":\"网关\"}]");
		waitFor("callback n OK");
		// The device must receive system_config with nodeFlag 2 and the id, followed by the
		// literal text null.
		assertNotNull(StubServer.await("[device] <- system_config$2$GW0001$null", 10000));
		call("l", "extHostDevData", "[]");
		waitFor("callback l OK: [{\"data\":[{");
		String t = text();
		assertTrue(t, t.contains("\"uuId\":\"GW0001\"") && !t.contains("\"uuId\":\"OLD1\""));
		call("d", "deleteHostDev", "[\"GW0001\"]");
		waitFor("callback d OK");
		// Deleting the current gateway clears the stored host name.
		assertNull(CommonUtil.getHostName(activity));
		call("d2", "deleteHostDev", "[\"GW0001\"]"); // no current gateway now
		call("l2", "extHostDevData", "[]");
		// The listing must come back empty after both deletes.
		waitFor("callback l2 OK: [{\"data\":[]}]");
	}

	@Test
	public void wifiConnectDataAnswersNameAndKeepsBssid() throws Exception {
		// The Wi-Fi shadow reports a connection to a network added with the quoted SSID "home".
		// The answer is expected without quotes, and the BSSID is expected to be stored on the
		// activity.
		WifiManager wm = activity.getApplicationContext().getSystemService(WifiManager.class);
		WifiConfiguration c = new WifiConfiguration();
		c.SSID = "\"home\"";
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setNetworkId(wm.addNetwork(c));
		shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
		shadowOf(wm).setConnectionInfo(info);
		call("w", "wifiConnectData", "[]");
		waitFor("callback w OK: home");
		assertEquals("aa:bb:cc:dd:ee:ff", activity.WifiBSSID);
	}

	/** Waits until the page's set-up call has reached MainActivity.smartLink. */
	private void started() throws InterruptedException {
		until(() -> activity.smartLinkLinter != null);
	}

	/**
	 * Unlike waitFor, this neither idles the main looper nor asserts. It simply returns after 10
	 * s, so callers must check the outcome themselves.
	 */
	private static void until(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
	}

	@Test
	public void wifiConfigDataBothModesAndTimeout() throws Exception {
		// The first argument picks the mode: true is seen at the device as cooee$ssid$password,
		// false as wifiConfig$ssid$password$2.
		call("a", "wifiConfigData", "[true,\"home\",\"pw\"]");
		assertNotNull(StubServer.await("[device] <- cooee$home$pw", 10000));
		waitFor("callback a OK: [{\"data\":" + GW + "}]");
		try (DatagramSocket s = device()) {
			datagram(s, "DeviceDiscovery$2$gw$U1"); // after the set-up: to the page, not to its listener
			waitFor("comGatewayDiscovery('2$gw$U1')");
		}
		// From here, StubServer.device switches whether the device side answers. "b" must stay
		// unanswered until it is switched back on.
		StubServer.device(false);
		Thread.sleep(1500); // the send loop of "a" sees its end
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		call("b", "wifiConfigData", "[false,\"home\",\"pw\"]");
		started();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(145)); // the timeout of "a" passes
		// "b" must still be open, so the timeout that ran out belonged to "a" and did not end a
		// later call.
		assertFalse(text(), text().contains("callback b"));
		StubServer.device(true);
		assertNotNull(StubServer.await("[device] <- wifiConfig$home$pw$2", 10000));
		waitFor("callback b OK: [{\"data\":" + GW + "}]");
		StubServer.device(false);
		call("z", "wifiConfigData", "[true,\"home\",\"pw\"]");
		started();
		// With the device silent, 150 s of looper time lets "z" time out, and it answers the
		// all-zero record.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
		waitFor("callback z OK: " + ZERO);
	}

	@Test
	public void wifiNodeConfigDataAnswersTheNodeOrZeros() throws Exception {
		// On success the answer is a type-4 record whose name and id are the same value.
		call("n", "wifiNodeConfigData", "[0,\"home\",\"pw\"]");
		waitFor("callback n OK: [{\"data\":{\"ip\":\"127.0.0.2\",\"name\":\"A1B2C3D4E5F6\",\"uuId\":\"A1B2C3D4E5F6\",\"uuIdType\":\"4\"}}]");
		StubServer.device(false);
		until(() -> activity.esptouch == null); // "n" is done
		call("t", "wifiNodeConfigData", "[0,\"home\",\"pw\"]");
		// esptouch is set while a node set-up runs and is null afterwards, so the test can wait on
		// it in both directions.
		until(() -> activity.esptouch != null);
		activity.esptouch.interrupt(); // ends the task as its timeout does, with no device answer
		waitFor("callback t OK: " + ZERO);
	}

	@Test
	public void regNodeSmartDataSendsToTheGivenIp() throws Exception {
		call("c", "chooseHostDev", "[\"127.0.0.2\",\"网关\",\"GW0001\",\"2\"]");
		waitFor("callback c OK");
		// The broadcast address is moved away from 127.0.0.2. The message reaching the device
		// therefore shows it went to the ip given in the call, with the chosen gateway id and port
		// 4989.
		CommonUtil.setBroadcastAddress(activity, "127.0.0.3");
		call("r", "regNodeSmartData", "[true,\"127.0.0.2\",\"data\"]");
		assertNotNull(StubServer.await("[device] <- \"1\",\"GW0001\",AT+CIPSTART=\"TCP\",\"127.0.0.2\",4989", 10000));
	}
}
