/*
 * Drives a SpeechRecognizer with no built-in UI. It pushes local grammar lexicons and cloud user
 * words, and delivers each result both parsed by JsonParser.parseGrammarCloud and as raw JSON.
 * startListening cancels any running session, applies setParam and starts a new one. Start or
 * update failures reach rListener.onErrorCode. The ret field is shared between updateLexicon and
 * startListening and holds the last SDK return code.
 */
package com.iflytek.speech.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONObject;

import java.util.Locale;

/**
 * 听写工具类，直接调用 startListening,stopListening,cancelListening方法
 */
public class IatUtil {

	// 语音识别
	private SpeechRecognizer mIat;
	private static String TAG = IatUtil.class.getSimpleName();

	// 协议结果
	ResultListener rListener;
	/**
	 * This id is the grammar_list value for every local lexicon update made by updateLexicon.
	 */
	private String grammar_bnf_Id = "smart";// 本地识别BNF文法数据标识
	private static final String GRAMMAR_TYPE_BNF = "bnf";
	private static final String GRAMMAR_TYPE_ABNF = "abnf";
	private static final String KEY_GRAMMAR_ABNF_ID = "grammar_abnf_id";
	private final int SAMPLE_RATE = 16000;// 音频采样率
	Context context;

	public IatUtil(Context context) {
		this.context = context;
		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
	}

	public void regResultListener(ResultListener rListener) {
		this.rListener = rListener;
	}

	/**
	 * Updates four lexicon slots one after another. Each call is independent, so a failure in one
	 * does not stop the rest.
	 */
	public void updateSmartLexicon(String floors, String rooms, String targets,
			String commands) {
		updateLexicon("<addressF>", floors);
		updateLexicon("<addressR>", rooms);
		updateLexicon("<target>", targets);
		updateLexicon("<command>", commands);
	}

	/**
	 * Sets engine_type to local and grammar_list to the "smart" id. These stay set until setParam
	 * clears all parameters or updataUserword switches the engine to cloud.
	 */
	public void updateLexicon(String lexiconName, String lexiconContent) {
		mIat.setParameter("engine_type",
				"local");
		mIat.setParameter("grammar_list", grammar_bnf_Id);// 词典类别
		mIat.setParameter("text_encoding", "utf-8");
		ret = mIat.updateLexicon(lexiconName, lexiconContent, lexiconListener);
		if (ret != 0) {
			// Code 21001 skips the tip, but every non-zero code still goes to rListener, which
			// must be registered.
			if (ret != 21001) {
				showTip("更新词典失败,错误码：" + ret);
			}
			rListener.onErrorCode(ret);
		}
	}

	public void updataUserword() {
		String user = "云帆助手,"
				+ "云帆小秘,再见云帆助手,云帆助手再见,再见云帆小秘,云帆小秘再见,"
				+ "开启监听,开启聆听,开始聆听,结束聆听,进入监听,退出监听,结束监听,关闭监听,"
				+ "贾维斯,佳伟斯,佳伟丝,Jarvis";
		// The fixed list is comma-separated because updataUserword(String) splits on commas.
		updataUserword(user);
	}

	public void updataUserword(String words) {
		StringBuilder builder = new StringBuilder();
		// Builds the same user-word JSON as IatUIUtil: input "a,b" becomes words [<fixed
		// word>,"a","b"] inside one "个性词汇" group.
		builder.append("{\"userword\":[ "
				+ "{\"name\":\"个性词汇\",\"words\":[\"云帆智能\"");
		String[] wordArray = words.split("[,]");
		for (String word : wordArray) {
			builder.append("," + JSONObject.quote(word));
		}
		builder.append("]}]}");
		String contents = builder.toString();

		mIat.setParameter("text_encoding", "utf-8");
		mIat.setParameter("engine_type",
				"cloud");

		// Unlike the dialog version, this goes through mIat itself. So engine_type=cloud stays on
		// this recognizer until the next setParam or updateLexicon.
		int ret = mIat.updateLexicon("userword",
				contents, lexiconListener);
		if (ret != 0) {
			showTip("词典更新失败");
		}
	}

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

	/**
	 * 更新词典回调
	 */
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
	 * Holds the most recent return code from updateLexicon or startListening. It is overwritten by
	 * each call.
	 */
	int ret = 0;// 函数调用返回值

	/**
	 * 听写监听器。
	 */
	private RecognizerListener recognizerListener = new RecognizerListener() {
		/**
		 * 监听器返回结果了。
		 */
		public void onResult(RecognizerResult results, boolean isLast) {
			Log.d(TAG, "isLast:" + isLast + " "
					+ results.getResultString());
			// Called for each partial result as well as the last one, since isLast is only logged.
			// No filtering is done before forwarding.
			if (rListener != null)
				rListener.onResult(
						JsonParser.parseGrammarCloud(results.getResultString()),
						results.getResultString());

		}

		// Every error code ends here with no action. The two branches only sort the codes and do
		// nothing in either case.
		public void onError(SpeechError error) {
			// 识别错误不做处理
			if (error.getErrorCode() == 10118 || error.getErrorCode() == 20005
					|| error.getErrorCode() == 23008
					|| error.getErrorCode() == 10212
					|| error.getErrorCode()== 20017) {
			} else if (error.getErrorCode() == 10114) {
			}

		}

		public void onBeginOfSpeech() {

		}

		public void onEndOfSpeech() {

		}

		@Override
		public void onEvent(int eventType, int param1, int param2, Bundle obj) {

		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {

		}

	};

	// 开始监听
	public void startListening() {
		// A running session is cancelled first, so the new one always starts with the parameters
		// that setParam applies next.
		if (mIat.isListening()) {
			mIat.cancel();
		}
		// 设置参数
		setParam();
		// 不显示听写对话框
		ret = mIat.startListening(recognizerListener);
		if (ret != 0) {
			Log.d(TAG, "听写失败,错误码：" + ret);
			rListener.onErrorCode(ret);
		} else {
			Log.d(TAG, "听写");
		}

	}

	// 停止监听
	public void stopListening() {
		// Acts only while a session is running; otherwise it does nothing.
		if (mIat.isListening()) {
			mIat.stopListening();
		}
	}

	// 取消监听
	public void cancelListening() {
		if (mIat.isListening())
			mIat.cancel();
	}

	public void destroy() {
		mIat.cancel();
		mIat.destroy();
	}

	/**
	 * Clears all parameters first, which also drops the engine_type and grammar_list set by the
	 * lexicon methods. The values match IatUIUtil.setParam.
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
		if (language.endsWith("zh")) {
			return true;
		} else {
			return false;
		}
	}

	private void showTip(final String str) {
	}
}
