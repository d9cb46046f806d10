/*
 * Blocking HTTP GET helpers for the vendor web server, plus two asynchronous wrappers that deliver
 * results through HttpDataCallBack on the app's thread pool. Every request opens a fresh
 * HttpURLConnection through open, and doGet is the common path: it throws on any non-200 code,
 * reads the whole body and disconnects. The synchronous wrappers turn failures into false or null;
 * the asynchronous ones turn them into onError.
 */
package com.velrizo.godbox.android.util;

import com.velrizo.godbox.android.GPhoneApplication;
import com.velrizo.godbox.android.speech.HttpDataCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 与厂家 Web 服务器的 HTTP 通讯（UTF-8，连接超时 5 秒，读取超时 10 秒）。
 * <web> 为 CommonUtil.getWebServer(context)，例如 http://service.vendor.example:10660；参数均经 URL 编码。
 * <pre>
 * GET <web>/online                  200 表示在线
 * GET <web>/data?user=<userName>     家庭数据：SQL 语句，每行一条，以 \r\n 分隔
 * GET <web>/voicekey?user=<userName> 语音关键词：以逗号分隔的词
 * </pre>
 * 短信验证码经 SmsClientSend（短信网关）发送；getWebPageData 取任意网页。
 */
public class ClientHttp {

	/**
	 * Read on every call, so a changed server setting applies to the next request.
	 */
	private static String webServer() {
		return CommonUtil.getWebServer(GPhoneApplication.getInstance());
	}

	/**
	 * Web 服务器是否可以访问
	 */
	public static boolean isOnline() {
		try {
			HttpURLConnection conn = open(webServer() + "/online");
			try {
				return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 下载用户的家庭数据（SQL 语句，\r\n 分隔），失败返回 null
	 */
	public static String getAllData(String userName) {
		try {
			return doGet(webServer() + "/data?user=" + URLEncoder.encode(userName, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 用户的语音关键词（逗号分隔），失败返回 null
	 */
	public static String getVoiceKey(String userName) {
		try {
			return doGet(webServer() + "/voicekey?user=" + URLEncoder.encode(userName, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * GET 请求，返回响应原文；非 200 应答或网络错误时抛出 IOException
	 */
	public static String doGet(String url) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + url);
			}
			return readBody(conn.getInputStream(), "UTF-8");
		} finally {
			// Runs on both the success path and the exception path, so no connection is left open.
			conn.disconnect();
		}
	}

	/**
	 * Collects all bytes before decoding, so a multi-byte character split across 4096-byte reads
	 * still decodes correctly; SmsClientAccessTool also uses it with its own charset.
	 */
	static String readBody(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toString(charset);
	}

	/**
	 * 在后台线程通过短信网关发送验证码。
	 * 成功：callBack.onSuceess(网关应答原文, 解析后的 returnsms)；无应答或应答无法解析：callBack.onError
	 */
	public static void getKXTDxCode(final String phone, final String code, final HttpDataCallBack callBack) {
		GPhoneApplication.getInstance().getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String answer = SmsClientSend.sendSms(phone, code);
				// A missing answer skips parsing; an answer that cannot be parsed is passed to
				// onError as raw text.
				JSONObject json = answer == null ? null : SmsClientSend.parserXml(answer);
				if (json != null) {
					callBack.onSuceess(answer, json);
				} else {
					callBack.onError(answer == null ? "短信网关没有应答" : answer);
				}
			}
		});
	}

	/**
	 * 在后台线程取网页：callBack.onSuceess(原文, 原文是 JSON 对象时为解析结果否则为 null)，失败时 callBack.onError。
	 * 以 // 开头的地址（script 的 src）按 http: 访问。
	 */
	public static void getWebPageData(final String url, final HttpDataCallBack callBack) {
		GPhoneApplication.getInstance().getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String page;
				try {
					// Protocol-relative addresses get an http: prefix because URL cannot open an
					// address without a scheme.
					page = doGet(url.startsWith("//") ? "http:" + url : url);
				} catch (Exception e) {
					e.printStackTrace();
					callBack.onError(e.toString());
					return;
				}
				JSONObject json = null;
				try {
					// Only a JSON object parses; an array or plain text leaves json null and still
					// counts as success.
					json = new JSONObject(page);
				} catch (Exception e) {
					// 不是 JSON，只给原文
				}
				callBack.onSuceess(page, json);
			}
		});
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Five-second connect and ten-second read limits bound how long a pool thread can block.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		return conn;
	}
}
