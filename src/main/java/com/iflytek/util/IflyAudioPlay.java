/*
 * Plays 16 kHz mono 16-bit PCM through one shared AudioTrack. InitAudioPlay must run first to
 * create the track. PlayData, PlayStream or PlayFile then load a whole clip into the static
 * AudioData buffer and start a thread running run, which writes the clip in 320-byte chunks, then
 * clears bRun and notifies the object's monitor. Most state is static, so all callers share one
 * track and one buffer, reached through getInstance.
 */
package com.iflytek.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/*
 * 通过AudioTrack播放音频数据、音频流或音频文件
 */
public class IflyAudioPlay implements Runnable {

	// 音频流类型
	private static int mStreamType = AudioManager.STREAM_MUSIC;

	// 采样率
	private static int mSampleRate = 16000;

	// 指定缓冲区大小。调用AudioTrack类的getMinBufferSize方法可以获得。
	private static int mBuffSize = 8000;

	/**
	 * 320 bytes is 160 samples of 2 bytes each, so each write carries 10 ms of audio at 16000
	 * samples per second.
	 */
	private static int m_OneSampleBytes = 320;

	private static IflyAudioPlay m_Inst = null;
	private IflyAudioPlayListener m_Listener = null;

	// 通过AudioTrack播放音频
	private static AudioTrack m_AudioTrack = null;
	private Thread m_playThread;

	private static volatile boolean bRun = false;

	private static final String TAG = "IflyAudioPlay";

	private Activity m_homeActivity;
	private static int bufferSize = 0;
	private static byte[] AudioData = null; // 待播放的声音数据
	public static String DIR_PCMFILE;
	public static final int PLAY_OVER = 1245958;

	/**
	 * Receives PLAY_OVER after every finished clip but takes no action for it or for any other
	 * code.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case PLAY_OVER:
				break;
			default:
				break;
			}
		}
	};

	public static IflyAudioPlay getInstance() {
		if (m_Inst == null) {
			m_Inst = new IflyAudioPlay();
		}

		return m_Inst;
	}

	public void setAudioPlalyListener(IflyAudioPlayListener listener) {
		m_Listener = listener;
	}

	public void Stop() {
		bRun = false;
	}

	public int InitAudioPlay(Activity homeActivity) {
		int buff = 0;

		m_homeActivity = homeActivity;

		// 用于指定音频数据格式，这里为 AudioFormat.ENCODING_PCM_16BIT
		// getMinBufferSize()用于根据采样率、声道数、采样精度来计算最小缓冲区大小，值为byte类型
		buff = AudioTrack.getMinBufferSize(mSampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);

		Log.i(TAG, "InitAudioPlay::getMinBufferSize: " + buff);

		 // Four times the minimum keeps more audio queued in the track; for example, a minimum of
		 // 1280 bytes gives 5120.
		 mBuffSize =  buff * 4 ; // 增加缓冲区大小

		// 启用AudioTrack类
		// 1、设置流类型，值为AudioManager类
		// 2、采样率
		// 3、指定音频输出通道，这里为单声道
		// 4、音频编码
		// 5、缓冲区大小
		// 6、AudioTrack类的一种运行模式（AudioTrack.MODE_STREAM 模式）。
		m_AudioTrack = new AudioTrack(mStreamType, mSampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, mBuffSize,
				AudioTrack.MODE_STREAM);

		if (m_AudioTrack != null) {
			// 用于设置相对音量的浮点值
			m_AudioTrack.setStereoVolume(1.0F, 1.0F);

			Log.d(TAG, "  AudioTrack create ok ");

			return 0;
		} else {
			Log.d(TAG, "  AudioTrack create error ");

			return -1;
		}
	}

	public void setVolume(float fZeroToOne) {

		AudioManager audioManage = (AudioManager) m_homeActivity
				.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManage.getStreamMaxVolume(mStreamType);

		// Scales the stream's maximum index and truncates, so 0.5 with a maximum of 15 gives 7;
		// this reads m_homeActivity, so it needs InitAudioPlay first.
		int volume = (int) (maxVolume * fZeroToOne);
		audioManage.setStreamVolume(mStreamType, volume,
				AudioManager.FLAG_PLAY_SOUND);
	}

	/**
	 * Starts a thread without checking whether one is already playing; run then returns at once if
	 * the track is still in the playing state.
	 */
	public void PlayData(byte[] data, int size) {
		bRun = true;
		bufferSize = size;
		AudioData = data;

		m_playThread = new Thread(this);
		m_playThread.start(); // 启动播放线程

		Log.d(TAG, " ----------> PlayData ok");
	}

	public void PlayStream(InputStream stream) {
		bRun = true;

		try {
			// reset needs a stream that supports a mark, and available must report the full clip
			// because it sizes the single read.
			stream.reset(); // 先将标志位复位.
			bufferSize = stream.available(); // 获取可读取的字节数

			AudioData = new byte[bufferSize];

			stream.read(AudioData); // 一次全部读出,写入缓冲区，准备播放

			new Thread(this).start(); // 启动播放线程

			Log.d(TAG, " ----------> PlayStream ok");
		} catch (Exception e) {
			e.printStackTrace();

			Log.d(TAG, " ----------> PlayStream  Exception :" + e.toString());
		}
	}

	public synchronized int PlayFile(String strFileName) {
		File file = new File(strFileName);

		// Asks the playing thread to stop and waits on this monitor, which run notifies when it
		// ends; the method is synchronized so that it holds the lock that wait requires.
		if (IsRun()) {
			Stop();

			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (!file.exists()) {
			return -1;
		}

		try (FileInputStream fis = new FileInputStream(file)) {
			// Here available gives the remaining file length, and the whole file is read in one
			// call.
			bufferSize = fis.available(); // 获取文件大小

			AudioData = new byte[bufferSize];

			fis.read(AudioData);

			m_playThread = new Thread(this); // 新建一个播放音频的线程

			bRun = true; // 设置播放线程执行的标志,如果为true,则继续播放
			m_playThread.start(); // 启动播放线程

			Log.d(TAG, " ----------> PlayFile  start thread ok!");
		} catch (Exception e) {
			Log.d(TAG, " ----------> PlayFile  start thread error!");
			return -1;
		}

		return 0;
	}

	// 判断线程是否正在播放
	public boolean IsRun() {
		return bRun;
	}

	@Override
	public void run() {
		if (m_AudioTrack != null
				&& m_AudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			Log.d(TAG, " ----------> Play Thread is running");

			return;
		} else {
			Log.d(TAG, " ----------> Play Thread start");
		}

		int i = 0;

		// 开始播放
		m_AudioTrack.play();

		// With bufferSize 1000, the loop writes at 0, 320 and 640, stops at i 960 because 960 is
		// not below 680, and the tail write sends the last 40 bytes.
		while (i < bufferSize - m_OneSampleBytes) {
			if (m_Listener != null) {
				m_Listener.onCurPlayPos(i);
			}

			m_AudioTrack.write(AudioData, i, m_OneSampleBytes);

			// 停止时跳过剩余数据
			if (!bRun) {
				i = bufferSize;
			}

			i += m_OneSampleBytes;
		}

		m_AudioTrack.write(AudioData, i, bufferSize - i);

		m_AudioTrack.stop(); // 停止播放

		// Clearing bRun before notify lets a waiting PlayFile see the player as idle.
		bRun = false;

		Message msg = mHandler.obtainMessage(PLAY_OVER);
		mHandler.sendMessageDelayed(msg, 0);

		Log.d(TAG, " ----------> Play Thread over");

		synchronized (this) {
			notify();
		}
	}
}
