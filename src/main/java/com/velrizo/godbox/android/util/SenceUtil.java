/*
 * Joins a scene's stored commands into one text command and sends it through the socket client
 * handler.
 */
package com.velrizo.godbox.android.util;

import com.velrizo.godbox.android.GPhoneApplication;
import com.velrizo.godbox.android.socket.NettyScoketClientHandler;
import com.velrizo.smartplus.dao.SceneCommandDao;
import com.velrizo.smartplus.domain.SceneCommand;

import java.util.List;

public class SenceUtil {

	public static void senceHandle(String sid, GPhoneApplication application) {
		try {
			String sceneStr = SenceUtil.buildSenceCmd(sid, application);
			// Only strings longer than 10 characters are sent, so a scene with no usable commands,
			// which yields "", sends nothing; any exception is dropped silently.
			if (sceneStr.length() > 10) {
				NettyScoketClientHandler.buildCmdSend("1", sceneStr, "2");
			}
		} catch (Exception e) {
		}
	}
	
	public static String buildSenceCmd(String sceneId,
			GPhoneApplication application) {
		String cmdStr = "";
		try {
			SceneCommandDao sceneCommandDao = new SceneCommandDao(application);
			List<SceneCommand> comList = sceneCommandDao.getSceneCommandsNS(sceneId);
			for (int i = 0; i < comList.size(); i++) {
				SceneCommand command = comList.get(i);
				String node = command.getNodeFlag();
				if (node == null || node.equals("null")) {
					node = "2";
				}

				if (command.getCommand() != null) {
					if (cmdStr.length() > 0) {
						cmdStr += ";";
					}
					// Each command becomes node$command$nodeName$delay, joined by ";", as in
					// "2$ON$Lamp$0;1$OFF$Fan$5". A null or literal "null" node flag becomes "2",
					// and commands with a null command are skipped.
					cmdStr += node + "$" + command.getCommand() + "$"
							+ command.getNodeName() + "$"
							+ command.getDelay();
				}

			}
		} catch (Exception e) {
		}

		// If the DAO or a command throws midway, the part already built is returned.
		return cmdStr;

	}
}
