/*
 * HttpRequestWatcher callback that speaks replies through TtsUtil. On success it parses the JSON
 * and speaks "text" only when "code" equals 100000; other codes produce no speech. Errors and
 * unparsable replies speak a fixed fallback sentence.
 */
package com.velrizo.godbox.android.speech;

import com.iflytek.speech.util.TtsUtil;
import com.brabevio.androidsdk.HttpRequestWatcher;

import org.json.JSONObject;
import org.json.JSONTokener;

public class  HttpRequestWatcherImp implements HttpRequestWatcher {

	TtsUtil tts;
	public HttpRequestWatcherImp(TtsUtil tts){
		this.tts=tts;
	}
	@Override
	public void onError(String errormessage) {

		tts.speaking("没有理解你的意思哦");
		
	}

	@Override
	public void onSuceess(String message) {
		System.out.println(message);
		JSONTokener jsonParser;
		try {
			jsonParser = new JSONTokener(message);
			JSONObject reply = new JSONObject(jsonParser);

			if (reply.getInt("code") == 100000) {
				String result = reply.getString("text");
				tts.speaking(result);
			}
		} catch (Exception e) {
			tts.speaking("没有理解你的意思哦");
			e.printStackTrace();
		}

	}


}
