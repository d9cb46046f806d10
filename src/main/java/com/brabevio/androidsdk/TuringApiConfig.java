/*
 * Obtains a per-device userid from the Turing service and keeps it in uid.txt under the Turing
 * directory on external storage. init collects the phone model, operator and OS version, appends
 * them with the apiKey and IMEI to the request URL, and starts an HttpRequestTask with this object
 * as its watcher. The task calls onSuceess or onError on its background thread, and these post a
 * message to ConfigHandler, which runs the InitListener on the thread that created this object.
 * getTuring_userid later reads the saved file, and TuringApiManager uses it when building chat
 * requests.
 */
package com.brabevio.androidsdk;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.brabevio.androidsdk.constant.ApiConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class TuringApiConfig implements HttpRequestWatcher {
	// 软件全局路径 为sdcard根目录/Turing
	public static String strTulingFileDir = "";

	static {
		strTulingFileDir = Environment.getExternalStorageDirectory()
				+ File.separator + "Turing";

		if (TuringFileUtil.isExternalStorageMounted()) {// 判断是否挂载
			File mFile = new File(strTulingFileDir);

			if (!mFile.exists()) {
				mFile.mkdirs();
			}
		}
	}

	private String requestUrl = ApiConstants.USERID_URL;// 发送get请求的url
	private String apiKey;// 单个开发者的apikey
	private String userId;// 此属性由图灵机器人服务器端生成

	// 手机型号，网络运营商和手机操作系统版本号
	private String phoneModel;
	private String networkOperator;
	private String osVersion;

	// 获取userid结果的回调
	InitListener initListener;

	// 此处使用了handler在创建它的线程中调用开发者回调函数
	private Handler handler = new ConfigHandler(this);
	private Context context;

	public TuringApiConfig(Context context, String apiKey) {
		this.apiKey = apiKey;
		this.context = context;
	}

	public void gerUserPhoneInformation() {
		phoneModel = Build.MODEL;
		// getInfoOfNetworkOperator always returns text, either an operator name or a fallback, so
		// the URLEncoder call in init never gets null from it.
		networkOperator = getInfoOfNetworkOperator();
		osVersion = Build.VERSION.RELEASE;
		Log.d("手机测试", "手机型号" + phoneModel + "网络运营商" + networkOperator + "版本号"
				+ osVersion);
	}

	/**
	 * 根据SIM卡imsi的开头判断网络运营商：46000和46002为中国移动，46001为中国联通，46003为中国电信
	 *
	 * @return 运营商名称，无法判断时返回"获取失败"
	 */
	public String getInfoOfNetworkOperator() {
		// 取得SIM卡的imsi
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String IMSI = telephonyManager.getSubscriberId();
		String providersName = null;
		if (IMSI != null) {
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				providersName = "中国移动";
			} else if (IMSI.startsWith("46001")) {
				providersName = "中国联通";
			} else if (IMSI.startsWith("46003")) {
				providersName = "中国电信";
			}
		}

		if (providersName != null) {

			return providersName;
		} else {
			return "获取失败";
		}
	}

	public String getTuring_apikey() {
		return apiKey;
	}

	public String getTuring_userid() {
		String uid = "";
		// readTextFile returns an empty string when the file is missing or unreadable, which leads
		// into the toast branch.
		uid = TuringFileUtil.readTextFile("uid.txt");
		if (TextUtils.isEmpty(uid)) {
			Toast.makeText(context, "userid为空，请进行初始化", Toast.LENGTH_SHORT).show();
			uid = "";
		}
		return uid;
	}

	/**
	 * Call after construction and before TuringApiManager needs a userid; the result arrives later
	 * through mInitListener. The query is appended to the requestUrl field itself, giving
	 * USERID_URL + apiKey + &imei=…&device_number=…&network_operator=…&os_version=…&os=Android.
	 */
	public void init(Context context, InitListener mInitListener) {
		initListener = mInitListener;
		gerUserPhoneInformation();
		requestUrl = requestUrl + apiKey;
		// 日志中只输出apikey之后的参数
		int paramsStart = requestUrl.length();
		requestUrl = requestUrl + "&imei=";

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		// getDeviceId 可能返回空，所以此处需要判断一下
		if (imei != null) {
			requestUrl = requestUrl + imei;
		} else {
			requestUrl = requestUrl + "";
		}

		requestUrl = requestUrl + "&device_number=";
		// Model and operator are URL-encoded because they may contain spaces or non-ASCII text;
		// osVersion and the IMEI are appended as they are.
		requestUrl = requestUrl + URLEncoder.encode(phoneModel, StandardCharsets.UTF_8);

		requestUrl = requestUrl + "&network_operator=";
		requestUrl = requestUrl + URLEncoder.encode(networkOperator, StandardCharsets.UTF_8);

		requestUrl = requestUrl + "&os_version=";
		requestUrl = requestUrl + osVersion;
		requestUrl = requestUrl + "&os=Android";
		Log.d("获取userid携带数据", requestUrl.substring(paramsStart));

		HttpRequestTask mRequestTask = new HttpRequestTask(this);
		// The null third element makes sendRequest take its three-argument GET path.
		mRequestTask.execute(requestUrl, "GET", null);

	}

	@Override
	public void onError(String result) {

		handler.sendEmptyMessage(1);

	}

	@Override
	public void onSuceess(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			int ret = jsonObject.getInt("ret");

			// The message starts with what 1, so any ret other than 0, not only 1, reaches onFail.
			Message m = handler.obtainMessage(1);
			// 通过handler把结果交给创建handler的线程，在那里调用回调函数
			if (ret == 0) {
				// 服务器返回userid
				userId = jsonObject.getString("userid");

				// If storage is not mounted, the userid is kept only in the field, yet the result
				// still reports success, and getTuring_userid will not see this value.
				if (TuringFileUtil.isExternalStorageMounted()) {
					String filename = strTulingFileDir + File.separator
							+ "uid.txt";
					File mFileName = new File(filename);
					FileOutputStream mFileOutputStream = null;
					try {
						// Append mode is off, so each successful init replaces the previously
						// saved userid.
						mFileOutputStream = new FileOutputStream(mFileName,
								false);
						mFileOutputStream.write(userId.getBytes());
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							mFileOutputStream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				m.what = 0;

			} else if (ret == 1) {
				// 服务器返回失败
				m.what = 1;
			}

			m.sendToTarget();
		} catch (JSONException e) {
			e.printStackTrace();
			// A body that is not JSON, or that lacks ret or userid, also ends in onFail.
			handler.sendEmptyMessage(1);
		}

	}

	public void setTuring_apikey(String turing_apikey) {
		this.apiKey = turing_apikey;
	}

}
