/*
 * Runs one background worker that takes text messages from a shared queue and routes them by
 * prefix to handlers. Producers call dataHandler, and init must run once to start the worker that
 * reads WorkQueue.getWork. Security and alarm messages update the local Anfang tables. Music
 * messages are cached by uuId and saved through CommonUtil. Most results are pushed to the web
 * pages through DataHanlderUtil.callJS.
 */
package com.velrizo.godbox.android.util;

import com.velrizo.godbox.android.GPhoneApplication;
import com.velrizo.godbox.android.MainActivity;
import com.velrizo.smart6.phone.H5Plugin.DataHanlderUtil;
import com.velrizo.smartplus.dao.AnfangDao;
import com.velrizo.smartplus.dao.AnfangModeDao;
import com.velrizo.smartplus.dao.AnfangPassDao;
import com.velrizo.smartplus.domain.Anfang;
import com.velrizo.smartplus.domain.AnfangPass;
import com.velrizo.util.WorkQueue;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataThreadUtil extends AbstractRunnable {

	private static final Logger logger = LoggerFactory.getLogger(DataThreadUtil.class);

	/**
	 * Set once by init; because it is static, later init calls do not start a second worker.
	 */
	static DataThreadUtil instance;

	/**
	 * Shared by every producer calling dataHandler and by the worker thread.
	 */
	static WorkQueue<String> workQueue = new WorkQueue<String>();

	/**
	 * Holds the latest music payload per uuId; a repeated uuId replaces its earlier entry.
	 */
	static Map<String, JSONObject> musicDataByUuid = new HashMap<String, JSONObject>();

	/**
	 * The DAOs are built when the instance is created, so GPhoneApplication.getInstance() must
	 * already return the application before init is called.
	 */
	AnfangModeDao anfangModeDao = new AnfangModeDao(GPhoneApplication.getInstance());
	AnfangDao anfangDao = new AnfangDao(GPhoneApplication.getInstance());
	AnfangPassDao anfangPassDao = new AnfangPassDao(GPhoneApplication.getInstance());

	public static void dataHandler(String dataStr) {
		// Only enqueues the message; the database and JavaScript work happens later on the worker
		// thread, so callers never wait on it.
		workQueue.addWork(dataStr);
	}

	public static void init() {
		if (instance == null) {
			instance = new DataThreadUtil();
			instance.start();
		}
	}

	public void start() {
		// Each call starts a new thread on this same instance; init calls it once.
		new Thread(this).start();
	}

	@Override
	public void run() {
		super.run();
		// The loop lasts while the inherited isRun() is true. Each exception is printed and the
		// next message is taken, so one bad message does not stop the worker.
		while (isRun()) {
			try {
				String transInfo = workQueue.getWork();
				if (transInfo != null) {
					// These are separate ifs, but the prefixes already differ in their first
					// character, so a message reaches at most one handler.
					if (transInfo.startsWith("security:")) {
						securityHandler(transInfo);
					}
					if (transInfo.startsWith("music:")) {
						musicHandler(transInfo);
					}
					if (transInfo.startsWith("FAFA")) {
						anfDevHandler(transInfo);
					}
					if (transInfo.startsWith("backData:")) {
						backDataHandler(transInfo);
					}
					if (transInfo.startsWith("check:")) {
						checkConnect(transInfo);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void securityHandler(String transInfo) {
		// The sub-prefix picks the action. replace removes every occurrence of the prefix, not
		// only the leading one, before the rest is parsed as JSON.
		if (transInfo.startsWith("security:returnData:")) {// 返回安防数据
			try {
				JSONObject jsonObject = new JSONObject(transInfo.replace("security:returnData:", ""));
				// 显示模式
				int afMode = jsonObject.getInt("afMode");
				DataHanlderUtil.callJS(10, "changeCuttMode('" + afMode + "')");
				if (anfangModeDao.getAnfangModeById(afMode) != null) {
					MainActivity.getInstance();
				}

				// 修改安防设备信息
				JSONArray afDevArr = jsonObject.getJSONArray("afDev");
				// Each afDev element is decoded by JSONIC into an Anfang and written through
				// updateAnfang. A missing afDev or afPass key throws JSONException and skips
				// everything after it, including the final page update.
				for (int i = 0; i < afDevArr.length(); i++) {
					Anfang anfang = JSON.decode(afDevArr.getJSONObject(i).toString(), Anfang.class);
					anfangDao.updateAnfang(anfang);
				}

				// 修改安防密码
				JSONArray afPassArr = jsonObject.getJSONArray("afPass");
				for (int i = 0; i < afPassArr.length(); i++) {
					AnfangPass pass = JSON.decode(afPassArr.getJSONObject(i).toString(), AnfangPass.class);
					anfangPassDao.updateAnfangPass(pass);
				}

				DataHanlderUtil.callJS(2, "anfangDevStateShow", jsonObject);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (transInfo.startsWith("security:updataed:")) {
			String id = transInfo.replace("security:updataed:", "");
			// A non-numeric id throws NumberFormatException, which is caught in run.
			if (anfangModeDao.getAnfangModeById(Integer.parseInt(id)) != null) {
				DataHanlderUtil.callJS(10, "changeCuttMode('" + id + "')");
				MainActivity.getInstance();
			}
		} else if (transInfo.startsWith("security:devState:")) {
			try {
				JSONObject devState = new JSONObject(transInfo.replace("security:devState:", ""));
				DataHanlderUtil.callJS(2, "changeOneDevState", devState);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private void musicHandler(String transInfo) {
		if (transInfo.startsWith("music:returnData:")) {
			try {
				JSONObject musicData = new JSONObject(transInfo.replace("music:returnData:", ""));
				String uuId = musicData.getString("uuId");
				// The whole list is rebuilt from the cache each time, so the saved string holds
				// one object per known uuId. With A and B cached, a new payload for A still yields
				// two entries, in HashMap order.
				musicDataByUuid.put(uuId, musicData);
				JSONArray musicDataList = new JSONArray();
				for (JSONObject json : musicDataByUuid.values()) {
					musicDataList.put(json);
				}
				if (MainActivity.getInstance() != null) {
					System.out.print(musicDataList.toString());
				}
				CommonUtil.setMusicStr(GPhoneApplication.getInstance(), musicDataList.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (transInfo.startsWith("music:playData:")) {
			try {
				// 仅校验数据格式
				new JSONObject(transInfo.replace("music:playData:", ""));
				MainActivity.getInstance();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void anfDevHandler(String transInfo) {
		// Fields are read by position: "FAFA" + "0A1B2C" + "0105" gives key "0A1B2C" and info
		// "0105". A message shorter than 14 characters throws here and is dropped in run.
		String anfMac = transInfo.substring(4, 10);
		String anfInfo = transInfo.substring(10, 14);
		// 把info转化为16位二进制
		anfInfo = AFUtil.hex2Binary(anfInfo);
		// Computed before the lookup but only used in the last branch below.
		int alarmState = AFUtil.getAlarmType(AFUtil.getDevType(anfInfo), AFUtil.getDevFunction(anfInfo));
		// 更新警情状态
		Anfang anfang = anfangDao.getAnfang(anfMac);

		// Unknown devices are ignored. Function 4 only records the usable state and returns.
		// Functions 2 and 3 store their value as the usable state. Any other function stores
		// alarmState and sets the usable state to 4.
		if (anfang != null) {
			int devFunction = AFUtil.getDevFunction(anfInfo);
			if (devFunction == 4) {
				anfangDao.updateUsableState(anfMac, devFunction);
				return;
			} else {
				if (devFunction == 2 || devFunction == 3) {
					anfangDao.updateUsableState(anfMac, devFunction);
				} else {
					anfangDao.updateAlarmState(anfMac, alarmState);
					anfangDao.updateUsableState(anfMac, 4);
				}
			}

			MainActivity.getInstance();
		}
	}

	void checkConnect(String transInfo) {
	}

	private void backDataHandler(String transInfo) {
		if (transInfo.startsWith("backData:systemVersion:")) {
			String sysVerJson = transInfo.replace("backData:systemVersion:", "");
			// JSONObject.quote turns the raw text into an escaped JavaScript string literal, so
			// quotes or newlines in the payload cannot break the generated call.
			DataHanlderUtil.callJS(12, "initVserionData(" + JSONObject.quote(sysVerJson) + ")");
		} else if (transInfo.startsWith("backData:suningDeviceList:")) {
			String devList = transInfo.replace("backData:suningDeviceList:", "");
			try {
				JSONObject data = new JSONObject(devList);
				// Unlike systemVersion, this payload is parsed here, so invalid JSON is printed
				// and never reaches the page.
				DataHanlderUtil.callJS(8, "suningDevListShow", data);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (transInfo.startsWith("backData:yaokan:getBrandsByType:")) {
			// 获取某设备类型下的品牌列表
			try {
				String brandsData = transInfo.replace("backData:yaokan:getBrandsByType:", "");
				DataHanlderUtil.callJS(6, "getBrandsByType", new JSONObject(brandsData));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (transInfo.startsWith("backData:yaokan:getRemoteMatched:")) {
			// 获取品牌下匹配的红外遥控设备列表
			String brandsData = transInfo.replace("backData:yaokan:getRemoteMatched:", "");
			try {
				DataHanlderUtil.callJS(6, "getRemoteMatched", new JSONObject(brandsData));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (transInfo.startsWith("backData:yaokan:getRemoteDetails:")) {
			// 获取遥控设备的详细信息
			String brandsData = transInfo.replace("backData:yaokan:getRemoteDetails:", "");
			try {
				DataHanlderUtil.callJS(6, "getRemoteDetails", new JSONObject(brandsData));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (transInfo.startsWith("backData:NodeRouteList:")) {// 获取设备路由表
			String nodeRouteListShow = transInfo.replace("backData:NodeRouteList:", "");
			try {
				// The same route table is sent to three page targets in turn, each call building
				// its own quoted literal.
				DataHanlderUtil.callJS(0, "nodeRouteListShow(" + JSONObject.quote(nodeRouteListShow) + ")");
				DataHanlderUtil.callJS(3, "nodeRouteListShow(" + JSONObject.quote(nodeRouteListShow) + ")");
				DataHanlderUtil.callJS(4, "nodeRouteListShow(" + JSONObject.quote(nodeRouteListShow) + ")");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
