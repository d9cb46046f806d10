/*
 * Sends text to a TextUnderstander and hands each result, both parsed by
 * JsonParser.parseUnderstander and as raw JSON, to one registered UnderstanderListener. The
 * constructor creates the understander with an init listener and applies the JSON result
 * parameters. understandText sets those parameters again and then starts a request. A failure to
 * start is shown as a toast, and later errors go to the listener's onUnderstanderError.
 */
package com.iflytek.speech.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;

/**
 * 语义理解工具类 设置 setParam(); 理解 understandText(String text);
 */
public class UnderstanderUtil {

    private static String TAG = UnderstanderUtil.class.getSimpleName();
    private TextUnderstander mTextUnderstander;
    private Toast mToast;
    // 语义结果
    UnderstanderListener uListener;
    private String mEngineType = "local";
    Context context;

    public UnderstanderUtil(Context context) {
        this.context = context;
        // 初始化语义理解对象
        mTextUnderstander = TextUnderstander.createTextUnderstander(context,
                textUnderstanderListener);
        // setParam runs right after creation, so results are requested as JSON from the start.
        setParam();
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public void regUnderstanderListener(UnderstanderListener uListener) {
        this.uListener = uListener;
    }

    /**
     * 语义理解回调。
     */
    private TextUnderstanderListener textListener = new TextUnderstanderListener() {

        // 语义结果
        @Override
        public void onResult(final UnderstanderResult result) {
            // Results that arrive before a listener is registered are dropped.
            if(uListener!=null){
				uListener.onUnderstanderResult(JsonParser.parseUnderstander(
						result.getResultString()), 
						result.getResultString());
			}
        }

        @Override
        public void onError(SpeechError error) {
            // Unlike onResult, this calls the listener directly, so one must be registered before
            // understandText is used.
            uListener.onUnderstanderError(error);
        }

    };
    private InitListener textUnderstanderListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "textUnderstanderListener init() code = " + code);
            if (code != 0) {
                showTip("初始化失败,错误码：" + code);
            }
        }
    };

    /**
     * Unlike the other helpers, this one both updates and shows the toast.
     */
    private void showTip(final String str) {
        mToast.setText(str);
        mToast.show();
    }

    // 函数调用返回值
    int ret = 0;

    /**
     * A single comma-separated key=value string; setting it replaces the previous "params" value.
     */
    public void setParam() {
        // 设置语义结果格式
        mTextUnderstander.setParameter("params", "nlp_version=2.0,"
                + "rst=json,plain_result=1");
    }

    public void understandText(String text) {
        mTextUnderstander.setParameter("params", "nlp_version=2.0,"
                + "rst=json,plain_result=1");

        // Zero only means the request started; the result or error arrives later through
        // textListener.
        ret = mTextUnderstander.understandText(text, textListener);
        if (ret != 0) {
            // 理解失败
            showTip("语义理解失败,错误码:" + ret);
        }

    }


}
