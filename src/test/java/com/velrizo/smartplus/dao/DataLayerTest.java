/*
 * Tests the DAOs against the database file built from the bundled asset. Each test starts from
 * TestSupport.reset. load() imports SQL statements through CommonDao.importConfig, and results are
 * read back through DAO getters or raw queries via SQLiteClientDaoHelper.get. The tests also cover
 * the import rules: a new import replaces earlier data, and a failing statement rolls back the
 * whole batch. They check that read and copy failures reach the caller as SQLiteException instead
 * of empty results.
 */
package com.velrizo.smartplus.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.velrizo.TestSupport;
import com.velrizo.godbox.android.util.CommonUtil;
import com.velrizo.smartplus.domain.Command;
import com.velrizo.smartplus.domain.Message;
import com.velrizo.smartplus.domain.Network;
import com.velrizo.smartplus.domain.Scene;
import com.velrizo.smartplus.domain.SceneCommand;
import com.velrizo.smartplus.domain.Template;
import com.velrizo.smartplus.domain.Timer;
import com.velrizo.smartplus.linkage.LinkageUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The DAOs on the shipped database (assets/databases/ghome.db). */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	Context ctx;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		ctx = RuntimeEnvironment.getApplication();
	}

	void load(String... sql) {
		// All statements go to one import call; the test at the failed import shows a bad
		// statement undoes the good ones before it in the same call.
		new CommonDao(ctx).importConfig(sql);
	}

	@Test
	public void serverRowsAndGateways() {
		CommonDao dao = new CommonDao(ctx);
		// The login and local network rows come preset in the shipped database, not from the test.
		assertEquals("service.example", dao.getLoginNetwork().getIp());
		assertEquals(Integer.valueOf(10660), dao.getLoginNetwork().getPort());
		assertEquals(Integer.valueOf(4989), dao.getLocalNetwork().getPort());
		Network gw = new Network();
		gw.setIp("192.0.2.7");
		gw.setPort(4989);
		gw.setName("网关");
		gw.setUuId("GW1");
		gw.setNodeFlag("2");
		dao.saveHostDev(gw);
		gw.setName("客厅网关");
		// Saving the same uuid again updates the row rather than adding one, so one host with the
		// latest name is listed.
		dao.saveHostDev(gw);
		assertTrue(dao.isDatabaseComplete());
		List<Network> hosts = dao.getHostDevS();
		assertEquals(1, hosts.size());
		assertEquals("客厅网关", hosts.get(0).getName());
		// Writing the gateway as the local host type makes it the network that getLocalNetwork
		// returns.
		dao.updateNetwork(gw, CommonDao.NETWORK_TYPE_LOCAL_HOST);
		assertEquals("192.0.2.7", dao.getLocalNetwork().getIp());
		dao.delHostDev("GW1");
		assertTrue(dao.getHostDevS().isEmpty());
	}

	@Test
	public void messagesStoredNewestFirstAndPaged() {
		MessageDao dao = new MessageDao(ctx);
		for (String text : new String[] { "门开了", "有人留言" }) {
			Message m = new Message();
			m.setMsgContent(text);
			m.setMsgType("mt1");
			m.setUserId("u1");
			m.setIsRead(1);
			dao.insertMessage(m);
		}
		List<Message> all = dao.getMessages("u1");
		assertEquals(2, all.size());
		// Rows come back newest first, so the second insert is first.
		assertEquals("有人留言", all.get(0).getMsgContent());
		assertEquals("mt1", all.get(0).getMsgType());
		// With two stored rows, the arguments 1 and 3 return one row.
		assertEquals(1, dao.getMessages("u1", 1, 3).size());
		assertTrue(dao.getMessages("u2").isEmpty());
	}

	@Test
	public void serverSqlImportedAndSpokenKeyFindsCommand() {
		load("INSERT INTO command(cmdId,soundKey,cmdName,command,uuIdType,uuId) VALUES(1,'客厅灯开','客厅灯','FF01','2','N1')",
				"INSERT INTO command(cmdId,soundKey,cmdName,command,uuIdType,uuId) VALUES(2,'空调26℃','空调','FF02','2','N2')");
		CommandDao dao = new CommandDao(ctx);
		Command c = dao.getCommandBySoundKey("客厅灯开");
		assertEquals("FF01", c.getCommand());
		assertEquals("2", c.getNodeFlag());
		assertEquals("N1", c.getNodeName());
		// A spoken key with the degree sign written out as "摄氏度" still finds the row stored with
		// "℃".
		assertEquals("FF02", dao.getCommandBySoundKey("空调26摄氏度").getCommand());
		// A missing key gives null, not an exception.
		assertNull(dao.getCommandBySoundKey("窗帘开"));
		// a new import replaces the home's data
		load("INSERT INTO command(cmdId,soundKey,command) VALUES(3,'窗帘开','FF03')");
		// The second load replaced the first, so the earlier command is gone.
		assertNull(dao.getCommandBySoundKey("客厅灯开"));
		assertEquals("FF03", dao.getCommandBySoundKey("窗帘开").getCommand());
	}

	@Test
	public void commandLookupsReadTheirOwnColumns() {
		// One command in location 7, whose parent location is 9, so lookups by room and by parent
		// can both reach it.
		load("INSERT INTO command(cmdId,deviceId,homeCode,roomId,cmdName,command,soundKey,uuIdType,uuId,"
				+ "userId,locationId,name,type,nameKey,soundString) VALUES(5,'u1','h1',7,'台灯','FF05','台灯开','2','N5',"
				+ "'u1',7,'台灯',5,'灯','开台灯')",
				"INSERT INTO location(locationId,_id,parentId,locationName) VALUES(7,7,9,'书房')");
		CommandDao dao = new CommandDao(ctx);
		Command byId = dao.getCommand(5);
		assertEquals("台灯", byId.getName());
		assertEquals("FF05", byId.getCommand());
		assertEquals("台灯开", byId.getSoundKey());
		assertEquals("N5", byId.getNodeName());
		assertEquals(Integer.valueOf(5), dao.getCommand(7, "台灯").getCmdId());
		// Looking up by the parent location 9 finds the command stored under child location 7.
		Command state = dao.getStateCommands(9).get(0);
		assertEquals("FF05", state.getCommand());
		assertEquals("开台灯", state.getSoundString());
		assertEquals(Integer.valueOf(5), state.getCmdId());
		// The voice lookup returns command text, node flag and node name in this order, found from
		// user, room name, name and name key.
		assertEquals(Arrays.asList("FF05", "2", "N5"), Arrays.asList(dao.getVoiceCommand("u1", "书房", "台灯", "灯")));
		// Matches on soundString within the listed parent locations and fills name, command and
		// soundKey from the row.
		Command bySound = dao.getCommand(Arrays.asList(9), "开台灯");
		assertEquals("台灯", bySound.getName());
		assertEquals("FF05", bySound.getCommand());
		assertEquals("台灯开", bySound.getSoundKey());
	}

	@Test
	public void insertedScenesTemplatesAndTimersKeepTheirFields() {
		Scene scene = new Scene();
		scene.setName("回家");
		scene.setType(SceneDao.SCENE_HOST_TYPE);
		scene.setUserId("u1");
		scene.setLocationId(7);
		new SceneDao(ctx).insertScene(scene);
		// Each insert is read back through a new DAO, so the checked fields must come from the
		// database rather than the inserted objects.
		assertEquals(Integer.valueOf(7), new SceneDao(ctx).getHostScenes("u1").get(0).getLocationId());
		Template t = new Template();
		t.setUserTempId(3);
		t.setTempType(2);
		new TemplateDao(ctx).insertTemplate(t);
		assertEquals(Integer.valueOf(2), new TemplateDao(ctx).getTemplate(3).getTempType());
		Timer timer = new Timer();
		timer.setName("起床");
		timer.setUserId("u1");
		timer.setShowstr("每天 07:00");
		timer.setCycletype("1");
		new TimerDao(ctx).insertTimer(timer);
		Timer read = new TimerDao(ctx).getTimers("u1").get(0);
		assertEquals("每天 07:00", read.getShowstr());
		assertEquals("1", read.getCycletype());
	}

	@Test
	public void failedReadsAndImportsReachTheCallerAndKeepTheData() {
		load("INSERT INTO scene(sceneId,userId,name) VALUES(1,'u1','回家')");
		// another connection holds the database locked; the listing gives up after 0.1 s
		SQLiteClientDaoHelper.getInstance(ctx).get("PRAGMA busy_timeout = 100", null, c -> c.getInt(0));
		SQLiteDatabase other = SQLiteDatabase.openDatabase(ctx.getDatabasePath("ghome.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Android's beginTransaction is exclusive, so this second connection locks the database
		// against the helper's reads.
		other.beginTransaction();
		try {
			new MusicDao(ctx).getMusicList();
			fail("a locked database was read as an empty list");
		} catch (SQLiteException expected) {
		} finally {
			// The transaction is ended and the connection closed even if the read passes, so the
			// later checks can use the database.
			other.endTransaction();
			other.close();
		}
		// The failed read left the stored scene readable.
		assertEquals("回家", new SceneDao(ctx).getScene(1).getName());
		try {
			// The second statement names a table that does not exist, so the import throws and the
			// valid first insert is rolled back too: only one scene remains.
			load("INSERT INTO scene(sceneId,name) VALUES(2,'离家')", "INSERT INTO scenes(name) VALUES('离家')");
			fail("a failed import was taken for a success");
		} catch (SQLiteException expected) {
		}
		assertEquals(1, new SceneDao(ctx).getScenes().size());
		// The preset configuration rows survive the failed import.
		assertEquals("service.example", new CommonDao(ctx).getLoginNetwork().getIp());
	}

	@Test
	public void failedFirstCopyIsRetried() throws Exception {
		// Removing the file forces the database to be copied again from the assets on the next
		// open.
		ctx.getDatabasePath("ghome.db").delete();
		Context noAssets = new ContextWrapper(ctx) {
			@Override
			public AssetManager getAssets() {
				// System assets lack the database file, so this first copy fails.
				return Resources.getSystem().getAssets();
			}
		};
		try {
			new CommonDao(noAssets);
			fail("the database was opened without its tables");
		} catch (SQLiteException expected) {
		}
		// The failed copy must not block a later open, which copies again from the real assets.
		assertEquals("service.example", new CommonDao(ctx).getLoginNetwork().getIp());
	}

	@Test
	public void sceneNameFindsItsCommandsWithDelay() {
		// The rows are inserted out of order, and the list below comes back by sceneSeq, with
		// delay and uuId read as delay and node name.
		load("INSERT INTO scene_command(sceneSeq,sceneId,scenename,delay,cmdData,uuIdType,uuId) VALUES(2,1,'回家模式',3,'FF02','2','N2')",
				"INSERT INTO scene_command(sceneSeq,sceneId,scenename,delay,cmdData,uuIdType,uuId) VALUES(1,1,'回家模式',0,'FF01','2','N1')");
		List<SceneCommand> list = new SceneCommandDao(ctx).getSceneCommandsNS("回家模式");
		assertEquals(2, list.size());
		assertEquals("FF01", list.get(0).getCommand());
		assertEquals(Integer.valueOf(3), list.get(1).getDelay());
		assertEquals("N2", list.get(1).getNodeName());
	}

	@Test
	public void securityPasswordsArmDisarmAndMode() {
		load("INSERT INTO anfang_pass(anfangPassId,userId,passType,passValue) VALUES(1,'u1',0,'4321')",
				"INSERT INTO anfang_sb(anfangId,name,anfangType,enable) VALUES(1,'门磁',1,0)",
				"INSERT INTO anfang_sb(anfangId,name,anfangType,enable) VALUES(2,'红外',2,0)",
				"INSERT INTO anfang_sb(anfangId,name,anfangType,enable) VALUES(3,'烟感',3,0)",
				"INSERT INTO security_mode(modeId,modeName,modeType,isNow) VALUES(1,'在家',1,1)",
				"INSERT INTO security_mode(modeId,modeName,modeType,isNow) VALUES(2,'离家',2,0)");
		assertEquals("4321", new AnfangPassDao(ctx).getAnfangPasss().get(0).getPassValue());
		AnfangDao anfang = new AnfangDao(ctx);
		// Arming enables sensors 1 and 2 but leaves sensor 3 disabled, giving "1,1,0".
		anfang.armAll();
		assertEquals("1,1,0", enables());
		anfang.disarmAll();
		assertEquals("0,0,0", enables());
		anfang.bufang("2");
		assertEquals("1,0,0", enables());
		AnfangModeDao modes = new AnfangModeDao(ctx);
		// Making mode 2 current also clears isNow on mode 1, so exactly one mode is current; the
		// user lookup below finds it although the inserted mode rows carry no userId.
		modes.updateModeNow(2);
		assertEquals(Integer.valueOf(1), modes.getAnfangModeById(2).getIsNow());
		assertEquals(Integer.valueOf(0), modes.getAnfangModeById(1).getIsNow());
		assertEquals("离家", modes.getAnfangModeNowByUser("u1").getModeName());
	}

	/**
	 * Reads the enable flag of sensors 1 to 3 by raw query and joins them with commas, for example
	 * "1,1,0".
	 */
	String enables() {
		StringBuilder sb = new StringBuilder();
		for (int id = 1; id <= 3; id++) {
			sb.append(sb.length() > 0 ? "," : "").append(SQLiteClientDaoHelper.getInstance(ctx).get(
					"SELECT enable FROM anfang_sb WHERE anfangId=?", new String[] { "" + id },
					new SQLiteClientDaoHelper.BuildData<Integer>() {
						public Integer onBuildData(android.database.Cursor c) {
							return c.getInt(0);
						}
					}));
		}
		return sb.toString();
	}

	@Test
	public void linkagesReadAndSwitched() throws Exception {
		// getLinkageData takes no user argument, so the stored default user is set to u1, the user
		// of the imported rows.
		CommonUtil.setDefaultUser(ctx, "u1");
		load("INSERT INTO linkage(linkageId,userId,linkageName,linkageEnable) VALUES(4,'u1','回家开灯',1)",
				"INSERT INTO linkageFactor(factorId,linkageId,userId,linkageCmdName,enable) VALUES(1,4,'u1','门磁',1)",
				"INSERT INTO linkageExe(exeId,linkageId,userId,exeCmdName,enable) VALUES(1,4,'u1','客厅灯',1)");
		LinkageUtil util = new LinkageUtil(ctx);
		// Disabling linkage 4 also clears its factor's enable flag, while its exe list is still
		// returned.
		util.updateLinkState("4", "0");
		JSONArray data = util.getLinkageData();
		assertEquals(1, data.length());
		assertEquals("回家开灯", data.getJSONObject(0).getString("linkageName"));
		assertEquals(0, data.getJSONObject(0).getInt("linkageEnable"));
		assertEquals(0, data.getJSONObject(0).getJSONArray("factorList").getJSONObject(0).getInt("enable"));
		assertEquals("客厅灯", data.getJSONObject(0).getJSONArray("exeList").getJSONObject(0).getString("exeCmdName"));
	}
}
