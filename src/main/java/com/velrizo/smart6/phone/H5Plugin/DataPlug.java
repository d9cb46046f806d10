/*
 * Gives web pages access to native code. getNativeData takes [callback id, handler name, argument
 * array] and, on a new thread, finds a public method of that name on DataHanlderUtil and calls it
 * statically with the webview, the callback id and the arguments. Any failure, including an
 * unknown name, reaches the page as an error callback carrying the exception message. PluginTest
 * sends items 1 to 4 of its input back as an array.
 */
package com.velrizo.smart6.phone.H5Plugin;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.lang.reflect.Method;

import org.json.JSONArray;

public class DataPlug extends StandardFeature {

	private static Logger logger = LoggerFactory.getLogger(DataPlug.class);

	public void PluginTest(IWebview pWebview, JSONArray array){
		String callbackId = array.optString(0);
		JSONArray ja = new JSONArray();
		ja.put(array.optString(1));
		ja.put(array.optString(2));
		ja.put(array.optString(3));
		ja.put(array.optString(4));
    	JSUtil.execCallback(pWebview, callbackId, ja, JSUtil.OK, false);
	}
	
	public void getNativeData(final IWebview pWebview, final JSONArray array) {
		String tag = array.optString(1);
		logger.debug("getNativeDataCall:" + tag);
		// Each call gets its own thread, so handlers never run on the caller's thread.
		new Thread(new Runnable() {
			public void run() {
				String callbackId = array.optString(0);
				String methodName = array.optString(1);
				JSONArray paramJSON = array.optJSONArray(2);
				try {
					Class<?> handlerClass = Class.forName(DataHanlderUtil.class.getName());
					Method method = handlerClass.getMethod(methodName, getParamTypes(handlerClass, methodName));
					method.invoke(null, pWebview, callbackId,paramJSON);
				} catch (Exception e) {
					JSUtil.execCallback(pWebview, callbackId, e.getMessage(), JSUtil.ERROR,false);
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Returns the parameter types of the last same-named method in getMethods order, or null if
	 * none matches. getMethod treats null as no parameters, so an unknown name ends in
	 * NoSuchMethodException, which getNativeData reports to the page.
	 */
	public static Class<?>[] getParamTypes(Class<?> cls, String methodName) {
		Class<?>[] paramTypes = null;
		Method[] methods = cls.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (!methods[i].getName().equals(methodName)) {
				continue;
			}
			paramTypes = methods[i].getParameterTypes();
		}
		return paramTypes;
	}
}
