/*
 * Runs one HTTP request off the UI thread and reports the body or a failure to an
 * HttpRequestWatcher. doInBackground passes its string arguments to sendRequest, which sends a
 * lone URL to fetchUrl and otherwise expects a URL, a method and a body. Both paths read a 200
 * response as UTF-8 and pass the trimmed text to onSuceess, while other codes and IO errors go to
 * onError. The watcher is called on the background thread, so callers that touch the UI must
 * switch threads themselves.
 */
package com.brabevio.androidsdk;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpRequestTask extends AsyncTask<String, String, String> {
	private HttpRequestWatcher watcher;

	/**
	 * 在非ui线程中做网络请求的处理
	 * 
	 * @param requestWatcher
	 *            此监听器用于接收，网络请求回调结果
	 */
	public HttpRequestTask(HttpRequestWatcher requestWatcher) {
		watcher = requestWatcher;
	}

	/**
	 * Reads the stream to its end; maxReadSize is only the size of each chunk, not a cap on the
	 * total, so a 14000-character body is read as 6000, 6000 and 2000.
	 */
	private static String readStream(InputStream is, int maxReadSize)
			throws IOException {

		Reader reader = null;
		reader = new InputStreamReader(is, "UTF-8");
		char[] rawBuffer = new char[maxReadSize];
		StringBuilder content = new StringBuilder();
		int n;
		while ((n = reader.read(rawBuffer)) != -1) {
			content.append(rawBuffer, 0, n);
		}
		return content.toString();
	}

	/**
	 * 此方法以GET方式请求，只传入url一个参数时使用
	 * 
	 * @param urlString
	 *            请求的网络地址
	 * @return 服务器返回的内容，请求失败时返回null
	 * @throws IOException
	 */

	private String fetchUrl(String urlString) throws IOException {

		InputStream is = null;
		int maxReadSize = 6000;
		try {
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Accept", "application/json");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);

			conn.connect();

			int response = conn.getResponseCode();
			if (response == 200) {
				is = conn.getInputStream();
				String contentAsString = readStream(is, maxReadSize);
				watcher.onSuceess(contentAsString.trim());// 回调，并且去掉字符串首尾的空白
				// The caller gets the untrimmed text while the watcher sees the trimmed copy.
				return contentAsString;
			} else {
				watcher.onError("网络请求失败");// 回调
				return null;
			}

		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * 此方法以GET或POST方式请求，向服务器发送请求，获取返回的数据。
	 * 
	 * @param params
	 *            一个或三个元素,分别是urlString, requestMethod, urlBody
	 *            urlString是请求的地址，requestMethod是获取方式是GET还是POST，urlBody是POST请求的数据
	 * @return 服务器返回的内容
	 */

	private String sendRequest(String... params) {
		try {
			// A single argument, as sent by TuringApiManager.requestSmartboyQuestion, takes the
			// GET path in fetchUrl, which also adds an Accept header; any other call must supply
			// three elements.
			if (params.length == 1) {
				return fetchUrl(params[0]);
			}

			String urlString = params[0];
			int responseCode = -1;// 相应码
			String requestMethod = params[1];// 请求方法 POST或者GET
			String urlBody = params[2];// POST方法传输的内容
			String contentAsString = null;
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);// 连接超时，单位毫秒
			conn.setReadTimeout(15000);// 读取超时，单位毫秒
			conn.setDoInput(true);// 获取回复数据

			if (requestMethod.equals("GET")) {// 访问方式为GET
				conn.setRequestMethod("GET");
				conn.connect();
			} else {

				byte[] data = null;
				conn.setRequestMethod("POST");
				// An empty or null body skips the output stream, so the POST is sent with no
				// content and without the headers set below.
				if (!TextUtils.isEmpty(urlBody)) {
					data = urlBody.getBytes();

					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					conn.setRequestProperty("Accept", "application/json");
					conn.setRequestProperty("Authorization", "token");
					conn.setRequestProperty("encodeCharset", "UTF-8");
					conn.connect();

					DataOutputStream dos = new DataOutputStream(
							conn.getOutputStream());
					dos.write(data);
					dos.flush();
					dos.close();
				} else {
					conn.connect();
				}

			}

			responseCode = conn.getResponseCode();
			switch (responseCode) {
			case 200:
				InputStream inputStream = conn.getInputStream();
				int maxReadSize = 6000;
				contentAsString = readStream(inputStream, maxReadSize);
				watcher.onSuceess(contentAsString.trim());
				inputStream.close();
				break;
			default:
				watcher.onError("网络请求失败");
			}

			return contentAsString;
		} catch (IOException e) {
			e.printStackTrace();
			watcher.onError("网络请求失败");
			return "URL CONNECT ERROR";
		}

	}

	@Override
	protected final String doInBackground(String... params) {
		return sendRequest(params);
	}
}
