/*
 * Runs dictation through the SDK's built-in RecognizerDialog and hands the recognized text to one
 * registered ResultListener. The constructor creates the dialog with mInitListener. startListening
 * applies setParam, reopens the dialog with recognizerListener attached and relabels one of its
 * views. Each result's JSON goes through JsonParser.parseIatResult before it is passed on. Init
 * and lexicon failures go to the same listener's onErrorCode, so a listener should be registered
 * before those callbacks can run.
 */
package com.iflytek.speech.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class IatUIUtil {

	private static String TAG = IatUIUtil
			.class.getSimpleName();
	// 语音听写UI
	private RecognizerDialog mIat;
	/**
	 * Receives recognized text and error codes and is set only by regResultListener. onResult
	 * checks it for null, but the init and lexicon callbacks call it directly.
	 */
	ResultListener rListener;
	Context context;

	public IatUIUtil(Context context) {
		this.context = context;
		// 初始化听写Dialog
		mIat = new RecognizerDialog(context, mInitListener);
	}

	public void regResultListener(ResultListener rListener) {
		this.rListener = rListener;
	}

	public void updateLexicon(String lexiconName, String lexiconContent) {

	}

	public void updataUserword() {

	}

	public void updataUserword(String words) {
		// Builds one user-word JSON document with a fixed first word. For example, words "a,b"
		// gives {"userword":[ {"name":"个性词汇","words":[<fixed word>,"a","b"]}]}.
		StringBuilder builder = new StringBuilder();
		builder.append("{\"userword\":[ "
				+ "{\"name\":\"个性词汇\",\"words\":[\"云帆智能\"");
		// The split is on commas only, so "a,,b" yields an empty "" entry, and an empty input
		// still adds one "" word.
		String[] wordArray = words.split("[,]");
		for (String word : wordArray) {
			// JSONObject.quote escapes quotes and backslashes, so every word stays a valid JSON
			// string.
			builder.append("," + JSONObject.quote(word));
		}
		builder.append("]}]}");
		String contents = builder.toString();

		mIat.setParameter("text_encoding", "utf-8");
		mIat.setParameter("engine_type",
				"cloud");

		// The upload goes through the recognizer that SpeechRecognizer.getRecognizer() returns,
		// not through mIat. A non-zero return only means the request did not start; later failures
		// arrive in lexiconListener.
		int ret = SpeechRecognizer.getRecognizer().updateLexicon(
				"userword", contents,
				lexiconListener);
		if (ret != 0) {
			showTip("词典更新失败");
		}
	}

	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d(TAG,
					"SpeechRecognizer init() code = " + code);
			if (code != 0) {
				Log.d(TAG,
						"初始化失败，错误码：" + code);
				rListener.onErrorCode(code);
			}
		}
	};

	private LexiconListener lexiconListener = new LexiconListener() {

		@Override
		public void onLexiconUpdated(String lexiconId, SpeechError error) {
			if (error != null) {
				showTip("词典更新失败,错误码：" + error.getErrorCode());
				rListener.onErrorCode(error.getErrorCode());
			}
		}
	};

	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener recognizerListener = new RecognizerDialogListener() {
		public void onResult(RecognizerResult results, boolean isLast) {
			Log.d(TAG, "isLast:" + isLast + " "
					+ results.getResultString());
			if (rListener != null) {
				String text = JsonParser.parseIatResult(results
						.getResultString());
				// With punctuation turned on in setParam (asr_ptt=1), a result can be only the
				// full stop. Those results are dropped, so the listener never gets a
				// punctuation-only string. The first argument is always null.
				if (text.equals("。")) {
					return;
				}
				rListener.onResultText(null, text);
			}

		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			// For the listed codes the callback thread sleeps 700 ms. Every other error, and these
			// ones after the pause, is dropped without reaching rListener.
			if (error.getErrorCode() == 10118 || error.getErrorCode() == 20005
					|| error.getErrorCode() == 23008
					|| error.getErrorCode() == 10212
					|| error.getErrorCode()== 20017
					|| error.getErrorCode()== 10114) {
				// 遇到这些错误码时稍作等待
				try {
					Thread.sleep(700);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}

	};

	/**
	 * 开始语音识别
	 */
	public void startListening() {
		// 设置参数
		setParam();
		// An open dialog is cancelled first, so show() always starts a new session with the
		// parameters just set.
		if (mIat.isShowing()) {
			mIat.cancel();
		}
		mIat.setListener(recognizerListener);
		mIat.show();
		// This only works after show() and only if the dialog's layout has a TextView tagged
		// "textlink". Otherwise findViewWithTag returns null.
		TextView txt = ((TextView)mIat.getWindow().getDecorView().findViewWithTag("textlink"));
		txt.setText("请对我说控制命令");
		// The empty click handler replaces the link's own action, so tapping it does nothing.
		txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	public void destroy() {
		mIat.cancel();
		mIat.destroy();
	}

	/**
	 * 解析语音识别结果，返回其中的sn字段
	 * 
	 * @param result
	 * @return
	 */
	private String parseResult(RecognizerResult result) {

		// Here ret is only logged. sn is read from the top-level JSON: it is null if the parse
		// fails and "" if the field is absent.
		String ret = JsonParser.parseIatResult(result.getResultString());

		Log.d(TAG, "parseResult:" + ret);
		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(result.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return sn;

	}

	/**
	 * Passing null for "params" clears everything set before, so each call starts from the same
	 * known set. vad_bos and vad_eos are silence limits in milliseconds (3000 before speech, 2000
	 * after).
	 */
	public void setParam() {
		// 清空参数
		mIat.setParameter("params", null);

		// 设置结果格式
		mIat.setParameter("result_type", "json");

		// 设置识别语言（中文：zh_cn，英文：en_us）
		if (isZh()) {
			mIat.setParameter("language", "zh_cn");
			mIat.setParameter("accent", "mandarin");
		} else {
			mIat.setParameter("language", "en_us");
			mIat.setParameter("accent", "en_us");
		}

		mIat.setParameter("mixed_threshold", "45");
		mIat.setParameter("asr_threshold", "45");
		mIat.setParameter("speech_timeout", "5000");

		// 设置语音前端点和后端点的静音检测时间
		mIat.setParameter("vad_bos", "3000");
		mIat.setParameter("vad_eos", "2000");

		// 设置标点符号，设置为"0"返回结果无标点，设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt", "1");
		mIat.setParameter("asr_dwa", "0");

	}

	public boolean isZh() {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// The check uses Locale.getLanguage, so "zh" gives true and "en" gives false. The result
		// only picks the language and accent in setParam.
		if (language.endsWith("zh")) {
			return true;
		} else {
			return false;
		}
	}

	private void showTip(final String str) {
	}
}
