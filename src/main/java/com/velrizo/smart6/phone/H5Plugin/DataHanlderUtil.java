/*
 * Holds the native handlers that web pages reach by name through DataPlug. Each public static
 * method taking (webview, callback id, argument array) reads its arguments by position, acts
 * through MainActivity, the socket command handler, the DAOs or the CommonUtil settings, and
 * answers with JSUtil.execCallback. Replies that carry data are arrays holding one object, usually
 * under a data key. Pages that call setKeepCallJS are remembered by URL and as the latest page, so
 * callJS, callJSToPage and callLastPageJS can later push script back to them. Most handlers need
 * MainActivity.getInstance() to be non-null, and several reply before the background work they
 * start has finished.
 */
package com.velrizo.smart6.phone.H5Plugin;

import com.velrizo.godbox.android.GPhoneApplication;
import com.velrizo.godbox.android.MainActivity;
import com.velrizo.godbox.android.socket.NettyScoketClient;
import com.velrizo.godbox.android.socket.NettyScoketClientHandler;
import com.velrizo.godbox.android.socket.ScoketConnectListener;
import com.velrizo.godbox.android.speech.HttpDataCallBack;
import com.velrizo.godbox.android.state.StatType;
import com.velrizo.godbox.android.state.StateService;
import com.velrizo.godbox.android.util.ClientHttp;
import com.velrizo.godbox.android.util.CommonUtil;
import com.velrizo.godbox.android.util.DeviceGateway;
import com.velrizo.smartplus.dao.AnfangDao;
import com.velrizo.smartplus.dao.AnfangModeDao;
import com.velrizo.smartplus.dao.AnfangPassDao;
import com.velrizo.smartplus.dao.CommonDao;
import com.velrizo.smartplus.dao.MessageDao;
import com.velrizo.smartplus.domain.AnfangPass;
import com.velrizo.smartplus.domain.Message;
import com.velrizo.smartplus.domain.Network;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.arnx.jsonic.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataHanlderUtil {
	
	
	/**
	 * Set by setKeepCallJS and by sendCommand, so callLastPageJS reaches whichever page most
	 * recently did either.
	 */
	public static IWebview lastWebview;
	
	/**
	 * Keyed by the page's obtainUrl value; registering a second webview under the same URL
	 * replaces the first.
	 */
	public static Map<String,IWebview> pageWebviews = new HashMap<String,IWebview>();
	
	/**
	 * callJS indexes into this array, and setKeepCallJS compares against entry 0. Entries must
	 * match obtainUrl exactly for a page to be found.
	 */
	public static String[] pages = {"index.html","music.html","safety_device.html","wireless_device.html","infraredAdd.html",
			"control.html","infraredMode.html","message.html","suningyu.html","host.html","safety.html","infraredEdit.html",
			"version.html","scene_point.html","tcpip_device.html"};
	
	/**
	 * Arguments are [action, action object, room, play name], joined as room$action:json$play. For
	 * example, ["play",{"v":1},"hall","song"] sends hall$play:{"v":1}$song. If index 1 is not an
	 * object, toString throws and DataPlug returns an error callback.
	 */
	public static void trackPlayData(IWebview webview,String callBackID,JSONArray jss){
		String actName = jss.optString(0);
		JSONObject actValue = jss.optJSONObject(1);
		String roomName = jss.optString(2);
		String playName = jss.optString(3);
		String cmd = roomName+"$"+actName+":"+actValue.toString()+"$"+playName;
		// The send result is not checked; the page is told OK either way.
		NettyScoketClientHandler.buildCmdSend("1",cmd,"1");
		JSUtil.execCallback(webview, callBackID, "" , JSUtil.OK, false);
	}
	
	public static void wifiConnectData(IWebview webview,String callBackID,JSONArray jss){
		JSUtil.execCallback(webview, callBackID, MainActivity.getInstance().getWifiName(), JSUtil.OK, false);
	}
	
	/**
	 * Index 0 is the gateway-type flag, 1 the Wi-Fi name and 2 the password. The page gets an
	 * answer only when confingOk fires.
	 */
	public static void wifiConfigData(final IWebview pWebview, final String callBackID,JSONArray jss){
		String wifi = jss.optString(1);
		String wifiPsw = jss.optString(2);
		boolean gateWayType = jss.optBoolean(0);
		MainActivity.getInstance().smartLink(wifi, wifiPsw, gateWayType, new MainActivity.SmartLinkLinter(){
			@Override
			public void confingOk(DeviceGateway gw) {
				JSONObject result = new JSONObject();
				JSONArray jarry = new JSONArray();
				try {
					// The gateway is encoded with JSONIC and parsed back into org.json, giving
					// [{"data":{...}}]. If parsing fails, an empty array is still sent.
					String jstring =  JSON.encode(gw);
					result.put("data", new JSONObject(jstring));
					jarry.put(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JSUtil.execCallback(pWebview, callBackID, jarry, JSUtil.OK, false);
			}
		});
	}
	
	/**
	 * Same flow as wifiConfigData, but without the gateway flag, so index 0 is not read.
	 */
	public static void wifiNodeConfigData(final IWebview pWebview, final String callBackID,JSONArray jss){
		String wifi = jss.optString(1);
		String wifiPsw = jss.optString(2);
		MainActivity.getInstance().nodeSmartLink(wifi, wifiPsw, new MainActivity.SmartLinkLinter(){
			@Override
			public void confingOk(DeviceGateway gw) {
				JSONObject result = new JSONObject();
				JSONArray jarry = new JSONArray();
				try {
					String jstring =  JSON.encode(gw);
					result.put("data", new JSONObject(jstring));
					jarry.put(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				JSUtil.execCallback(pWebview, callBackID, jarry, JSUtil.OK, false);
			}
		});
	}
	
	public static void regNodeSmartData(IWebview webview,String callBackID,JSONArray jss){
		boolean ok = jss.optBoolean(0);
		String ip = jss.optString(1);
		String data = jss.optString(2);
		MainActivity.getInstance().regNodeSmartData(ok, ip, data);
		JSUtil.execCallback(webview, callBackID, "", JSUtil.OK, false);
	}
	
	public static void hostDevData(IWebview webview,String callBackID,JSONArray jss){
		JSONObject hostDev = MainActivity.getInstance().getHostList("all");
		JSONArray jarry = new JSONArray();
		try {
			jarry.put(hostDev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSUtil.execCallback(webview, callBackID, jarry, JSUtil.OK, false);
	}
	
	/**
	 * Replies with every saved host device as [{"data":[...]}].
	 */
	public static void extHostDevData(IWebview webview,String callBackID,JSONArray jss){
		CommonDao commonDao = new CommonDao(GPhoneApplication.getInstance());
		List<Network> lst = commonDao.getHostDevS();
		JSONObject result = new JSONObject();
		JSONArray jarry = new JSONArray();
		try {
			String jstring =  JSON.encode(lst);
			result.put("data", new JSONArray(jstring));
			jarry.put(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSUtil.execCallback(webview, callBackID, jarry, JSUtil.OK, false);
	}
	
	/**
	 * If the deleted uuId is the currently selected host, the saved host name and network are
	 * cleared as well. The page always gets OK, even when the delete throws.
	 */
	public static void deleteHostDev(IWebview webview,String callBackID,JSONArray jss){
		String uuId = jss.optString(0);
		try {
			CommonDao commonDao = new CommonDao(GPhoneApplication.getInstance());
			commonDao.delHostDev(uuId);
			if(uuId.equals(CommonUtil.getHostName(GPhoneApplication.getInstance()))){
				CommonUtil.setHostName(GPhoneApplication.getInstance(),null);
				CommonUtil.setNetwork(GPhoneApplication.getInstance(),null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSUtil.execCallback(webview, callBackID, "", JSUtil.OK, false);
	}
	
	
	/**
	 * setHostConfig runs for every decoded host. Only node flag "2" replaces the saved list: each
	 * existing host is deleted, then the new one is connected and saved, leaving just that one. A
	 * missing node flag throws inside the try, and the reply is still OK.
	 */
	public static void hostDevConfig(IWebview webview,String callBackID,JSONArray jss){
		JSONObject hostDev = jss.optJSONObject(0);
		try {
			CommonDao commonDao = new CommonDao(GPhoneApplication.getInstance());
			Network network = JSON.decode(hostDev.toString(), Network.class);
			List<Network> lst = commonDao.getHostDevS();
			MainActivity.getInstance().setHostConfig(network.getIp(),network.getNodeFlag(),network.getUuId());
			if(network.getNodeFlag().equals("2")){
				if(lst.size()>0){
					for(Network dev:lst){
						commonDao.delHostDev(dev.getUuId());
					}
				}
				connectServer(network.getUuId(), network.getIp(), network.getName());
				commonDao.saveHostDev(network);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSUtil.execCallback(webview, callBackID, "", JSUtil.OK, false);
	}
	
	/**
	 * Arguments by index: 0 ip, 1 network name, 2 uuId, 3 node flag.
	 */
	public static void chooseHostDev(IWebview webview,String callBackID,JSONArray jss){
		String ip = jss.optString(0);
		String netName = jss.optString(1);
		String uuId = jss.optString(2);
		String nodeFlag = jss.optString(3);
		connectServer(uuId, ip, netName);
		JSUtil.execCallback(webview, callBackID, "", JSUtil.OK, false);
	}
	
	/**
	 * An IP that MainActivity already knows for this uuId takes priority over the one passed in.
	 * The host name and IP are then saved to settings, a local-host network record with a fixed
	 * port is written, and the network type is set to local host. Failures are only printed.
	 */
	public static void connectServer(String uuId,String ip,String netName){
		String cuIp = MainActivity.getInstance().getHostIPByUUID(uuId);
		if(cuIp!=null){
			ip = cuIp;
		}
		try {
			Network network = new Network();
			network.setIp(ip);
			network.setPort(4989);
			CommonUtil.setHostName(GPhoneApplication.getInstance(),uuId);
			CommonUtil.setNetwork(GPhoneApplication.getInstance(),ip);
			new CommonDao(GPhoneApplication.getInstance()).updateNetwork(network, CommonDao.NETWORK_TYPE_LOCAL_HOST);
			CommonUtil.setNetworkType(GPhoneApplication.getInstance(),CommonUtil.NETWORK_TYPE_LOCAL_HOST);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Index 0 chooses the route: 3 sends command type "3"; 4 reads the gateway; 5 updates the
	 * gateway with the command; 6 sends the app time. Any other value sends type "1" with the flag
	 * as text, so flag 2 gives buildCmdSend("1", command, "2"), and a missing flag gives "0".
	 */
	public static void sendCommand(final IWebview webview,final String callBackID,JSONArray jss){
		final String command = jss.optString(1);
		final Integer netWorkFlag = jss.optInt(0);
		// Set before the background send so that a later failure notice reaches this page.
		lastWebview = webview;
		MainActivity.getInstance().checkNetWork();
		GPhoneApplication.getInstance().getThreadPool().execute(new Runnable(){
			@Override
			public void run() {
				boolean netWorkState = true;
				if(netWorkFlag==3){
					netWorkState = NettyScoketClientHandler.buildCmdSend("3", command,"1");
				}else if(netWorkFlag==4){
					netWorkState = NettyScoketClientHandler.getgateway();
				}else if(netWorkFlag==5){
					netWorkState = NettyScoketClientHandler.updateGateway(command);
				}else if(netWorkFlag==6){
					netWorkState = NettyScoketClientHandler.appTimeupdate();
				}else{
					netWorkState = NettyScoketClientHandler.buildCmdSend("1", command,netWorkFlag+"");
				}
				// The page has already been told OK by this point, so a failed send is reported
				// only through this script call.
				if(!netWorkState){
					callLastPageJS("commandSendFailure()");
				}
				// Recorded whether or not the send succeeded.
				StateService.onEvent(GPhoneApplication.getInstance(), StatType.SEND_COMMAND, command);
			}
		});
		JSUtil.execCallback(webview, callBackID, "", JSUtil.OK, false);
	}
	
	/**
	 * Credentials are saved before connecting, so they stay stored even if the connection fails.
	 * The reply is [{"success":bool,"message":text}], built from whichever listener method fires.
	 */
	public static void loginPutData(final IWebview pWebview, final String callBackID,JSONArray jss){
		String userName = jss.optString(0);
		String userPass = jss.optString(1);
		CommonUtil.setDefaultUser(GPhoneApplication.getInstance(),userName);
		CommonUtil.setDefaultPsw(GPhoneApplication.getInstance(),userPass);
		NettyScoketClient.getInstance(null).connect(new ScoketConnectListener(){
			@Override
			public void onFail(String message) {
				JSONArray answer = new JSONArray();
				JSONObject result = new JSONObject();
				try {
					result.put("success", false);
					result.put("message", message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				answer.put(result);
				JSUtil.execCallback(pWebview, callBackID, answer, JSUtil.OK, false);
			}

			@Override
			public void onSuccess(String message) {
				JSONArray answer = new JSONArray();
				JSONObject result = new JSONObject();
				try {
					result.put("success", true);
					result.put("message", message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				answer.put(result);
				JSUtil.execCallback(pWebview, callBackID, answer, JSUtil.OK, false);
			}
		});
	}
	
	/**
	 * nextInt(1000000) gives 0 to 999999. Values below 100000 have fewer than six digits and are
	 * drawn again through recursion, so 42317 forces a retry; the result always lies between
	 * 100000 and 999999.
	 */
	public static String getSixCode() {
		SecureRandom rad = new SecureRandom();
		String code = ""+rad.nextInt(1000000);
		if (code.length() != 6) {
			code = getSixCode();
		}
		return code;
	}
	
	/**
	 * Holds the code from the most recent checkCodeData call; each call overwrites it.
	 */
	public static String codeCheck = "";
	public static void checkCodeData(IWebview webview,String callBackID,JSONArray jss){
		String userName = jss.optString(0);
		String phone = jss.optString(1);
		JSONArray answer = new JSONArray();
		JSONObject result = new JSONObject();
		codeCheck = getSixCode();
		// Both HTTP callbacks are empty, so the outcome of the send does not affect the reply.
		ClientHttp.getKXTDxCode( phone, codeCheck, new HttpDataCallBack(){
			@Override
			public void onSuceess(String type, JSONObject json) {
				
			}
			@Override
			public void onError(String type) {
				
			}
		});
		// Written without waiting for the HTTP request, so success is always true and the message
		// is the generated code.
		try {
			result.put("success", true);
			result.put("message", codeCheck);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		answer.put(result);
		JSUtil.execCallback(webview, callBackID, answer, JSUtil.OK, false);
	}
	
	/**
	 * Returns whatever loginPutData stored, or empty strings after userCancelPutData.
	 */
	public static void basicTokenData(IWebview webview,String callBackID,JSONArray jss){
		JSONArray answer = new JSONArray();
		JSONObject result = new JSONObject();
		try {
			result.put("userName", CommonUtil.getDefaultUser(GPhoneApplication.getInstance()));
			result.put("userPass", CommonUtil.getDefaultPsw(GPhoneApplication.getInstance()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		answer.put(result);
		JSUtil.execCallback(webview, callBackID, answer, JSUtil.OK, false);
	}
	
	/**
	 * Pages call this to receive later pushes. Visiting the page at pages[0] also starts
	 * MainActivity's network connection when the activity exists.
	 */
	public static void setKeepCallJS(IWebview webview,String callBackID,JSONArray jss){
		lastWebview = webview;
		pageWebviews.put(webview.obtainUrl(), webview);
		if(webview.obtainUrl().equals(pages[0])){//如果是首页则链接wifi
			if(MainActivity.getInstance()!=null){
				MainActivity.getInstance().connectNetWork();
			}
		}
		JSUtil.execCallback(webview, callBackID, new JSONArray(), JSUtil.OK, false);
	}
	
	/**
	 * Does nothing until some page has been recorded.
	 */
	public static void callLastPageJS(String js){
		if(lastWebview!=null){
			lastWebview.evalJS(js);
		}
	}
	
	/**
	 * Looks the page up by exact URL; errors from evalJS are caught and printed.
	 */
	public static void callJSToPage(String url,String js){
		try {
			IWebview jsW = pageWebviews.get(url);
			if(jsW!=null){
				jsW.evalJS(js);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void AllstateRequest(IWebview webview,String callBackID,JSONArray jss){
		JSUtil.execCallback(webview, callBackID, new JSONArray(), JSUtil.OK, false);
	}
	
	/**
	 * "open" shows the dialog with the text at index 1; any other value, including a missing one,
	 * closes it.
	 */
	public static void loadingDialog(IWebview webview,String callBackID,JSONArray jss){
		String openFlag = jss.optString(0);
		String showTxt = jss.optString(1);
		if(MainActivity.getInstance()!=null){
			if(openFlag.equals("open")){
				MainActivity.getInstance().openLoadingDialog(showTxt);
			}else{
				MainActivity.getInstance().closLoadingDialog();
			}
		}
		JSUtil.execCallback(webview, callBackID, "", JSUtil.OK, false);
	}
	
	/**
	 * Stored credentials are cleared to empty strings, and the page is answered with "1" before
	 * the XMPP connection is closed.
	 */
	public static void userCancelPutData(IWebview webview,String callBackID,JSONArray jss){
		CommonUtil.setDefaultUser(GPhoneApplication.getInstance(),"");
		CommonUtil.setDefaultPsw(GPhoneApplication.getInstance(),"");
		JSUtil.execCallback(webview, callBackID, "1", JSUtil.OK, false);
		GPhoneApplication.getInstance().closeXmppConnect();
	}
	
	public static void monitorPutData(IWebview webview,String callBackID,JSONArray jss){
		String canRequestTalk = jss.optString(0);
		if(MainActivity.getInstance()!=null){
			MainActivity.getInstance().playJiankongOpen_zh();
		}
		JSUtil.execCallback(webview, callBackID, "", JSUtil.OK, false);
	}
	
	/**
	 * Evaluates name(json) on the page at pages[pageIndex]. callJS(3, "deviceFind", {"data":"x"})
	 * evaluates deviceFind({"data":"x"}) on wireless_device.html. An index outside pages throws;
	 * an unregistered page is skipped.
	 */
	public static void callJS(int pageIndex,String funtionName,JSONObject jss){
		IWebview iweb = pageWebviews.get(pages[pageIndex]);
		if(iweb!=null){
			iweb.evalJS(funtionName+"("+jss+")");
		}
	}
	
	public static void callJS(int pageIndex,String js){
		IWebview iweb = pageWebviews.get(pages[pageIndex]);
		if(iweb!=null){
			iweb.evalJS(js);
		}
	}
	
	/**
	 * Replies with a fixed success object and also pushes deviceFind, with a fixed data value, to
	 * wireless_device.html.
	 */
	public static void putTestData(IWebview webview,String callBackID,JSONArray jss){
		JSONArray answer = new JSONArray();
		JSONObject result = new JSONObject();
		try {
			result.put("success", true);
			result.put("message", "6798");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		answer.put(result);
		
		
		JSONObject deviceData = new JSONObject();
		try {
			deviceData.put("data", "FCAA00F3CF");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataHanlderUtil.callJS(3, "deviceFind", deviceData);
		
		JSUtil.execCallback(webview, callBackID, answer, JSUtil.OK, false);
	}
	
	/**
	 * Reads the object at index 0. Type 1 checks a password, type 6 only echoes its type, and any
	 * other type switches the security mode. A missing field throws a JSONException that is
	 * caught, and the partial result is still returned.
	 */
	public static void securityExe(IWebview webview,String callBackID,JSONArray jss){
		JSONObject result = new JSONObject();
		try {
			JSONObject json = jss.getJSONObject(0);
			int mode = json.getInt("type");
			if(mode==1){
				String mpass = json.getString("pass");
				result.put("passCheck", false);
				result.put("passType", -1);
				result.put("passFast", true);
				// The failure counter is read once, before the search, so a failed check stores
				// this value plus one.
				int failCount = CommonUtil.getSecurityCount(GPhoneApplication.getInstance());
				// passFast is cleared as soon as any stored password exists. The first stored
				// entry whose value matches and whose type is 0, 1 or 2 passes, records its type
				// and resets the failure counter; a matching value of any other type is skipped.
				for(AnfangPass pass:new AnfangPassDao(GPhoneApplication.getInstance()).getAnfangPasss()){
					result.put("passFast", false);
					if(mpass.equals(pass.getPassValue())&&pass.getPassType()==0){
						result.put("passCheck", true);
						result.put("passType", pass.getPassType());
						CommonUtil.setSecurityCount(GPhoneApplication.getInstance(),0);
						break;
					}else if(mpass.equals(pass.getPassValue())&&pass.getPassType()==1){
						result.put("passCheck", true);
						result.put("passType", pass.getPassType());
						CommonUtil.setSecurityCount(GPhoneApplication.getInstance(),0);
						break;
					}else if(mpass.equals(pass.getPassValue())&&pass.getPassType()==2){
						result.put("passCheck", true);
						result.put("passType", pass.getPassType());
						CommonUtil.setSecurityCount(GPhoneApplication.getInstance(),0);
						break;
					}
				}
				// Runs only when no passwords are stored. A built-in value is then accepted as
				// type 0 without resetting the counter. passFast is cleared on this path too, so
				// the reply always carries false.
				if(result.getBoolean("passFast")){
					result.put("passFast", false);
					if(mpass.equals("1234")){
						result.put("passCheck", true);
						result.put("passType", 0);
					}
				}
				// For example, a counter of 2 becomes 3 after a wrong password.
				if(!result.getBoolean("passCheck")){
					CommonUtil.setSecurityCount(GPhoneApplication.getInstance(),failCount+1);
				}
			}else if(mode==6){
				
			}else{
				int type = json.getInt("modeType");
				int aId = json.getInt("anfangModeId");
				String afIds = json.getString("anfangIds");
				String aModeName = json.getString("modeName");
				String msgType = json.getString("msgType");
				securityExeHandle(type, aId, afIds, msgType, aModeName,false);
			}
			result.put("type", mode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		JSUtil.execCallback(webview, callBackID, new JSONArray().put(result), JSUtil.OK, false);
	}
	
	/**
	 * Type 1 disarms everything, type 2 arms everything, and any other type arms only the listed
	 * ids. The mode is then recorded as current, and unless isEven is set, a security:updata:<id>
	 * command goes out through the socket handler; securityExe always passes false.
	 */
	public static void securityExeHandle(int type,int aId,String afIds,String msgType,String aModeName,boolean isEven){
		AnfangDao anfangDao = new AnfangDao(GPhoneApplication.getInstance());
		if(type==1){
			anfangDao.disarmAll();
		}else if(type==2){
			anfangDao.armAll();
		}else{
			anfangDao.bufang(afIds);
		}
		new AnfangModeDao(GPhoneApplication.getInstance()).updateModeNow(aId);
		if(!isEven){
			NettyScoketClientHandler.buildCmdSend("1", "security:updata:"+aId,"1");
		}
	}
	
	/**
	 * Replies with all messages for the stored default user as [{"data":[...]}].
	 */
	public static void getMessageData(IWebview webview,String callBackID,JSONArray jss){
		List<Message> lst = new MessageDao(GPhoneApplication.getInstance()).getMessages(CommonUtil.getDefaultUser(GPhoneApplication.getInstance()));
		JSONObject result = new JSONObject();
		JSONArray jarry = new JSONArray();
		try {
			String jstring =  JSON.encode(lst);
			result.put("data", new JSONArray(jstring));
			jarry.put(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSUtil.execCallback(webview, callBackID, jarry, JSUtil.OK, false);
	}
	
	public static void getMessageDataIndex(IWebview webview,String callBackID,JSONArray jss){
		// Same reply shape as getMessageData, but uses the DAO's ranged query with 0 and 3.
		List<Message> lst = new MessageDao(GPhoneApplication.getInstance()).getMessages(CommonUtil.getDefaultUser(GPhoneApplication.getInstance()),0,3);
		JSONObject result = new JSONObject();
		JSONArray jarry = new JSONArray();
		try {
			String jstring =  JSON.encode(lst);
			result.put("data", new JSONArray(jstring));
			jarry.put(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSUtil.execCallback(webview, callBackID, jarry, JSUtil.OK, false);
	}
	
	public static void startVoice(IWebview webview,String callBackID,JSONArray jss){
		MainActivity.getInstance().startVoice();
		JSUtil.execCallback(webview, callBackID, "", JSUtil.OK, false);
	}
	
	/**
	 * The download runs on the thread pool, and the page is answered before it finishes.
	 */
	public static void homeChange(IWebview webview,String callBackID,JSONArray jss){
		final String homeCode = jss.optString(0);
		GPhoneApplication.getInstance().getThreadPool().execute(new Runnable(){
			@Override
			public void run() {
				MainActivity.getInstance().downloadData(homeCode);
			}
		});
		JSUtil.execCallback(webview, callBackID, "", JSUtil.OK, false);
	}
	
	/**
	 * Clears MainActivity.canConfigFlag.
	 */
	public static void canConfigEnd(IWebview webview,String callBackID,JSONArray jss){
		MainActivity.canConfigFlag = false;
		JSUtil.execCallback(webview, callBackID, "", JSUtil.OK, false);
	}
}
