/*
 * Bound service that implements IDevPlugService and turns a JSON request into a device or scene
 * command sent over the Netty socket client. For device requests it builds a lookup key from the
 * loc, dev and action fields and finds a Command through CommandDao. It then sends node flag,
 * command and node name joined by '$' through NettyScoketClientHandler.buildCmdSend. Scene
 * requests get their command string from SenceUtil instead. Every outcome reaches the caller as a
 * Chinese status string, because all exceptions are caught inside devOperation.
 */
package com.velrizo.dev.cmd.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.velrizo.dev.cmd.aidl.IDevPlugService;
import com.velrizo.godbox.android.GPhoneApplication;
import com.velrizo.godbox.android.socket.NettyScoketClientHandler;
import com.velrizo.godbox.android.util.SenceUtil;
import com.velrizo.smartplus.dao.CommandDao;
import com.velrizo.smartplus.domain.Command;
import com.velrizo.util.DateUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import org.json.JSONObject;

public class DevPlugService extends Service{
	private static Logger logger = LoggerFactory.getLogger(DevPlugService.class);
	
	Context context;
	DevPlugService plugService;
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		plugService=this;
		// GPhoneApplication.getInstance throws if the application's onCreate has not run, so the
		// DAO is built only after that.
		context=GPhoneApplication.getInstance();
		commandDao=new CommandDao(context);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}

	CommandDao commandDao;
	
	private final IDevPlugService.Stub mBinder = new IDevPlugService.Stub()
    {
		@Override
		public String getDevCmdData(String devNo) throws RemoteException {
			return null;
		}
	
		@Override
		public String devOperation(String jsonData) throws RemoteException {
			// The caller also gets this generic error when the JSON has neither dev nor aScene.
			String resultStr="出现未知错误";
			JSONObject json;
			try {
				json = new JSONObject(jsonData);
				// Key order is loc, dev, activeAirM, activeAir; with loc "A", dev "B", activeAirM
				// "M" and activeAir "X", the key is "ABMX". If activeAirM is present without
				// activeAir, neither lookup runs and the not-found message is returned.
				if((json.has("dev")&&json.has("activeAir"))||(json.has("dev")&&json.has("activeAirM"))){
					String devType=json.getString("dev");
					resultStr="没有找到"+devType+"这个设备";
					Command command=null;
					if(  json.has("activeAirM")&&json.has("activeAir")){
						String twoType=devType+json.getString("activeAirM")+json.getString("activeAir");
						if(json.has("loc")){
							twoType=json.getString("loc")+twoType;
						}
						command=commandDao.getCommandBySoundKey(twoType);
					}
					else if(json.has("activeAir")){
						String twoType=devType+json.getString("activeAir");
						if(json.has("loc")){
							twoType=json.getString("loc")+twoType;
						}
						command=commandDao.getCommandBySoundKey(twoType);
						// A getSeasonOfDate value of 1 picks 制冷 and any other value picks 制热,
						// placed where activeAirM would go; dev "B" with activeAir "X" retries as
						// "B制冷X".
						if(command==null){
							// 未找到时按季节补上制冷/制热模式再查
							String twoType_actType=devType+(DateUtil.getSeasonOfDate()==1?"制冷":"制热")+json.getString("activeAir");
							if(json.has("loc")){
								twoType_actType=json.getString("loc")+twoType_actType;
							}
							command=commandDao.getCommandBySoundKey(twoType_actType);
						}
					}
					
					
					if(command!=null){
		    			// The payload is nodeFlag$command$nodeName$0; device commands pass "1" as
		    			// the last argument, while scenes pass "2".
		    			if(NettyScoketClientHandler.buildCmdSend("1", command.getNodeFlag()+"$"+command.getCommand()+"$"+command.getNodeName()+"$"+0,"1")){
    		    			resultStr="命令已发送";
    		    		}else{
    		    			resultStr="命令发送失败";
    		    		}
					}
					
				}else if(json.has("dev")){
					String devType=json.getString("dev");
					resultStr="没有找到"+devType+"这个设备";
					if(json.has("acton")){
						devType+="开";
					}
					else if(json.has("actoff")){
						devType+="关";
					}
					
					String typeName=devType;
					if(json.has("loc")){
						typeName=json.getString("loc")+devType;
					}
					Command command=commandDao.getCommandBySoundKey(typeName);
					if(command!=null){
		    			if(NettyScoketClientHandler.buildCmdSend("1", command.getNodeFlag()+"$"+command.getCommand()+"$"+command.getNodeName()+"$"+0,"1")){
    		    			resultStr="命令已发送";
    		    		}else{
    		    			resultStr="命令发送失败";
    		    		}
					}
				}
				else if(json.has("aScene")){
					String sceneName=json.getString("aScene");
					resultStr=sceneName+"不存在";
					String sceneCmd=SenceUtil.buildSenceCmd(sceneName, GPhoneApplication.getInstance());
					// An empty string from SenceUtil leaves the 不存在 reply in place.
					if(sceneCmd.length()>0){
						if(NettyScoketClientHandler.buildCmdSend("1", sceneCmd,"2")){
							resultStr=sceneName+"执行成功";
						}else{
							resultStr=sceneName+"执行失败";
						}
					} 
				}
			} catch (Exception e) {
				// A JSON parse error, missing key, or exception from the DAO or send call all
				// collapse into the generic error string.
				e.printStackTrace();
				resultStr="出现未知错误";
			}
			return resultStr;
		}
	};
    
}
