/*
 * Small singleton for plain GET and form POST requests to the SMS gateway. Both methods share open
 * and read and return the decoded body, or null on any exception or non-200 reply.
 */
package com.velrizo.godbox.android.util;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 短信网关 HTTP 访问：返回响应原文，失败时返回 null
 */
public class SmsClientAccessTool {

	/**
	 * Created eagerly when the class loads; the tool holds no state, so one instance serves all
	 * callers.
	 */
	private static SmsClientAccessTool instance = new SmsClientAccessTool();

	public static SmsClientAccessTool getInstance() {
		return instance;
	}

	public String doAccessHTTPGet(String url, String charset) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("GET");
			return read(conn, charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @param params 形如 a=1&b=2 的表单参数（已编码）
	 */
	public String doAccessHTTPPost(String url, String params, String charset) {
		try {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			// The body is encoded in the same charset that the Content-Type header names, so the
			// gateway decodes it consistently.
			out.write(params.getBytes(charset));
			out.close();
			return read(conn, charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		return conn;
	}

	// 非 200 应答返回 null
	private String read(HttpURLConnection conn, String charset) throws Exception {
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return ClientHttp.readBody(conn.getInputStream(), charset);
		} finally {
			// Disconnects whether the status check, the read or the decoding fails.
			conn.disconnect();
		}
	}
}
