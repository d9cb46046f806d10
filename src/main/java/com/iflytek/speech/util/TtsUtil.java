/*
 * Plays text through a SpeechSynthesizer one item at a time from a queue. The constructor starts a
 * polling thread that wakes every 500 ms and takes the next queued text only while the volatile
 * isCompleted flag is true. speakingPlay clears that flag, and it becomes true again when
 * mTtsListener.onCompleted fires or synthesis fails to start. speaking enqueues, while
 * speakingFirst plays at once and stops whatever is speaking. Synthesis callbacks are forwarded to
 * rListener, which must be registered before the first playback.
 */
package com.iflytek.speech.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 语音合成工具类 设置 setParam(); 播放 speaking(String);
 */
public class TtsUtil {

    private static String TAG = TtsUtil.class.getSimpleName();
    private SpeechSynthesizer mTts;
    /**
     * Used only when the engine is "cloud"; the other branch of setParam sets an empty voice name.
     */
    private String voicer = "xiaoyan";
    private Toast mToast;
    ResultListener rListener;
    TtsListener ttsListener;
    private SharedPreferences mSharedPreferences;

    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "InitListener init() code = " + code);
            if (code != 0) {
                showTip("初始化失败,错误码：" + code);
            }
        }
    };
    /**
     * setParam checks for exactly "cloud". Any other value, including this default, selects
     * engine_type "auto".
     */
    private String mEngineType = "local";
    /**
     * volatile because the synthesis callback writes it while the polling thread reads it.
     */
    volatile boolean isCompleted = true;
    /**
     * Start time of the current playback; onCompleted prints the elapsed milliseconds since this.
     */
    Long playTime = 0L;
    WorkQueue<String> textQueue;
    Context context;

    public TtsUtil(Context context) {
        super();
        this.context = context;
        textQueue = new WorkQueue<String>();
        mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        // The loop has no exit, and any exception in one pass is swallowed. For example, with
        // three items queued, each waits for the previous onCompleted and then up to 500 ms for
        // the next poll.
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (true) {

                    // 以下内容询问语音播放请求
                    try {
                        if (isCompleted) {
                            String work = textQueue.getWork();
                            if (work != null) {
                                speakingPlay(work);
                            }

                        }
                        Thread.sleep(500);
                    } catch (Exception e) {

                    }
                }
            }
        }).start();
    }

    public void regResultListener(ResultListener rListener) {
        this.rListener = rListener;
    }

    /**
     * 合成回调监听器
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {
            rListener.onSpeakBegin();
            showTip("开始播放");
        }

        @Override
        public void onSpeakPaused() {
            rListener.onSpeakPaused();
            showTip("暂停播放");
        }

        @Override
        public void onSpeakResumed() {
            rListener.onSpeakResumed();
            showTip("继续播放");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            //合成进度
            rListener.onBufferProgress(percent, beginPos, endPos, info);
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
            rListener.onSpeakProgress(percent, beginPos, endPos);
        }

        @Override
        public void onCompleted(SpeechError error) {
            // The flag is set before any listener call, so the queue can move on whatever the
            // listeners do.
            isCompleted = true;
            String result = null;
            if (error == null) {
                // The one-shot listener from speakingFirst is notified and cleared only on
                // success. After an error it stays set until the next speakingFirst replaces it.
                if (ttsListener != null) {
                    ttsListener.onCompleted(error);
                    ttsListener = null;
                }
                result = "completed";
                showTip("播放完成");
            } else if (error != null) {
                result = error.getPlainDescription(true);
                showTip(error.getPlainDescription(true));
            }
            System.out.println("onCompleted" + (System.currentTimeMillis() - playTime));
            // Receives "completed" on success or the error's plain description otherwise.
            rListener.onCompleted(result);
        }

        @Override
        public void onEvent(int eventType, int param1, int param2, Bundle obj) {
            System.out.println("onEvent" + eventType);
        }
    };

    private void showTip(final String str) {
        mToast.setText(str);
    }

    public void setEngine(String engine) {
        this.mEngineType = engine;
    }

    public String getmEngine() {
        return mEngineType;
    }

    // 语音播放队列
    public void speaking(String text) {
        textQueue.addWork(text);
    }

    // 即时播放
    public void speakingFirst(String text, TtsListener ttsListener) {
        this.ttsListener = null;
        this.ttsListener = ttsListener;
        // Skips the queue. speakingPlay stops any current speech, and the poller resumes queued
        // items after onCompleted.
        speakingPlay(text);
    }

    public void speakingPlay(String text) {
        playTime = System.currentTimeMillis();
        // Null or empty text returns without touching isCompleted, although playTime has already
        // been reset.
        if (null == text || text.length() == 0)
            return;
        // Cleared before starting, so the poller cannot start another item while this one plays.
        isCompleted = false;
        try {
            Thread.sleep(1);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        if (mTts.isSpeaking())
            mTts.stopSpeaking();

        int code = mTts.startSpeaking(text, mTtsListener);

        if (code != 0) {
            // 没有开始合成就不会有 onCompleted，队列不能一直等
            isCompleted = true;
        }
        // Code 21001 gets no tip, but the flag above is still reset for it like any other non-zero
        // code.
        if (code != 0 && code != 21001) {
            showTip("语音合成失败,错误码: " + code);
        }


    }

    /**
     * 参数设置
     */
    public void setParam() {
        // Neither the constructor nor speakingPlay calls this, so callers apply it themselves, for
        // example after setEngine.
        mTts.setParameter("params", "rdn=1");
        // 根据合成引擎设置相应参数
        if (mEngineType.equals("cloud")) {
            mTts.setParameter("engine_type", "cloud");
            // 设置在线合成发音人
            mTts.setParameter("voice_name", voicer);
            //设置合成语速
            mTts.setParameter("speed", "60");
            //设置合成音调
            mTts.setParameter("pitch", "50");
            mTts.setParameter("volume", "90");
            //设置播放器音频流类型
            mTts.setParameter("stream_type", "3");
        } else {
            mTts.setParameter("engine_type", "auto");
            mTts.setParameter("voice_name", "");
        }
    }

    public void stopSpeaking() {
        mTts.stopSpeaking();
    }

    /**
     * Empties the queue and reopens the gate, but does not stop current speech. Call stopSpeaking
     * as well to silence output.
     */
    public void ttsClear() {
        textQueue.removeAll();
        isCompleted = true;
    }

    public void pauseSpeaking() {
        mTts.pauseSpeaking();
    }

    public void resumeSpeaking() {
        mTts.resumeSpeaking();
    }
}
