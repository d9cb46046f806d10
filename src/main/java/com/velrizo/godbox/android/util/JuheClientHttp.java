/*
 * Thin asynchronous client for the question-answering data services. Each public query builds a
 * URL from the configured host and encoded parameters and hands it to query, which runs
 * ClientHttp.doGet on the app's thread pool and reports through the callback on that pool thread.
 * Channel lists are cached in static maps: gettvChannel and getRadioChannel fill them in the
 * background, while getRadioChannelCode loads radio channels on the calling thread if its map is
 * still empty. Cached entries are added or overwritten but never removed.
 */
package com.velrizo.godbox.android.util;

import com.velrizo.godbox.android.GPhoneApplication;
import com.velrizo.godbox.android.speech.HttpDataCallBack;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语音问答用到的第三方数据接口（电视节目、菜谱、新闻、笑话、医院、药品、音乐、电台）。
 * 每个查询都在后台线程执行：GET 得到 JSON，成功时 callBack.onSuceess(原文, 解析后的对象)，失败时 callBack.onError。
 * 主机取自 assets/config.properties：<juhe> = juhe_server，<music> = music_server；参数均经 URL 编码（UTF-8）。
 * <pre>
 * GET <juhe>/tv/channels                          {"result":[{"name":"中央一台","code":"cctv1"}]}
 * GET <juhe>/tv/program?code=&day=&count=         {"result":[{"time":"19:00","pName":"新闻联播"}]}
 * GET <juhe>/cook/query?menu=                     {"resultcode":"200","result":{"data":[{"title","ingredients","burden","steps":[{"step"}]}]}}
 * GET <juhe>/news/words                           {"result":["新闻热词"]}
 * GET <juhe>/news/query?q=                        {"result":[{"title","content"}]}
 * GET <juhe>/joke/query?type=&page=&pagesize=     {"reason":"Success","result":{"data":[{"content"}]}}
 * GET <juhe>/hospital/query?name=                 {"error_code":0,"result":{"title","level","address","luxian","telephone","description"}}
 * GET <juhe>/medicine/query?name=                 {"error_code":0,"result":{"list":[{"name","cName","factory","function","style",
 *                                                   "pizhun","storage","use","ingredients","attention","forbidden"}]}}
 * GET <music>/music/search?query=                 {"song_list":[{"song_id","title"}]}
 * GET <music>/music/song?id=                      {"data":{"songList":[{"songLink"}]}}
 * GET <music>/radio/channels                      {"result":[{"name":"流行","code":"pop"}]}
 * GET <music>/radio/songs?channel=                {"result":{"songlist":[{"songid","title"}]}}
 * </pre>
 */
public class JuheClientHttp {

	// 电视频道：名称 -> 代码
	public static Map<String, String> tvChannel = new ConcurrentHashMap<String, String>();
	// 电台频道：名称 -> 代码
	public static Map<String, String> radioChannel = new ConcurrentHashMap<String, String>();
	// 电台频道名称，以“，”连接，用于播报
	public static volatile String radioChannelKey = "";

	/**
	 * Both hosts are looked up from the properties on every query rather than cached.
	 */
	private static String juhe() {
		return PropertiesUtil.getInstance(GPhoneApplication.getInstance()).getVal("juhe_server");
	}

	private static String music() {
		return PropertiesUtil.getInstance(GPhoneApplication.getInstance()).getVal("music_server");
	}

	private static String enc(String s) {
		// Null becomes an empty value, so a missing keyword still yields a well-formed URL that
		// ends in an empty parameter such as query=.
		return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
	}

	/**
	 * 后台读取电视频道列表到 tvChannel
	 */
	public static void gettvChannel() {
		GPhoneApplication.getInstance().getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					loadChannels(juhe() + "/tv/channels", tvChannel);
				} catch (Exception e) {
					// Failures are only printed; there is no callback, so tvChannel stays as it
					// was.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 频道代码，没有该频道时返回 null
	 */
	public static String gettvChannelCode(String name) {
		// Returns null until the background load has stored the name; a null name throws, because
		// ConcurrentHashMap rejects null keys.
		return tvChannel.get(name);
	}

	/**
	 * 电视节目单
	 * @param count 节目条数
	 * @param day   0 为今天，1 为明天
	 * @param code  频道代码
	 */
	public static void tvQuery(int count, int day, String code, HttpDataCallBack callBack) {
		// Only code needs encoding; count and day are ints and go into the URL as decimal text.
		query(juhe() + "/tv/program?code=" + enc(code) + "&day=" + day + "&count=" + count, callBack);
	}

	/**
	 * 菜谱，key 为菜名或食材
	 */
	public static void cookQuery(String key, HttpDataCallBack callBack) {
		query(juhe() + "/cook/query?menu=" + enc(key), callBack);
	}

	/**
	 * 新闻热词
	 */
	public static void newsWords(HttpDataCallBack callBack) {
		query(juhe() + "/news/words", callBack);
	}

	/**
	 * 按关键词查新闻
	 */
	public static void newsqQuery(String key, HttpDataCallBack callBack) {
		query(juhe() + "/news/query?q=" + enc(key), callBack);
	}

	/**
	 * 笑话
	 * @param type     1 最新笑话，2 随机笑话
	 * @param page     页码，从 0 开始
	 * @param pagesize 每页条数
	 */
	public static void xiaohuaQuery(int type, int page, int pagesize, HttpDataCallBack callBack) {
		query(juhe() + "/joke/query?type=" + type + "&page=" + page + "&pagesize=" + pagesize, callBack);
	}

	/**
	 * 按名称查医院
	 */
	public static void hospitalQuery(String name, HttpDataCallBack callBack) {
		query(juhe() + "/hospital/query?name=" + enc(name), callBack);
	}

	/**
	 * 按名称查药品
	 */
	public static void medicineQuery(String name, HttpDataCallBack callBack) {
		query(juhe() + "/medicine/query?name=" + enc(name), callBack);
	}

	/**
	 * 搜索歌曲，keyword 为 "歌手 歌名"、歌手或歌名，可为 null
	 */
	public static void getBaiduMusic(String keyword, HttpDataCallBack callBack) {
		query(music() + "/music/search?query=" + enc(keyword), callBack);
	}

	/**
	 * @param type        2 取电台频道 channelCode 的歌曲列表，3 取歌曲 songId 的播放地址
	 */
	public static void getBaiduMusic(int type, String channelCode, String songId, HttpDataCallBack callBack) {
		if (type == 2) {
			query(music() + "/radio/songs?channel=" + enc(channelCode), callBack);
		} else if (type == 3) {
			query(music() + "/music/song?id=" + enc(songId), callBack);
		} else {
			// Unlike the query paths, an unsupported type reports onError at once, on the calling
			// thread.
			callBack.onError("不支持的类型 " + type);
		}
	}

	/**
	 * 后台读取电台频道列表到 radioChannel、radioChannelKey，然后回调
	 */
	public static void getRadioChannel(final HttpDataCallBack callBack) {
		GPhoneApplication.getInstance().getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				JSONObject json;
				try {
					json = loadRadioChannel();
				} catch (Exception e) {
					e.printStackTrace();
					callBack.onError(e.toString());
					return;
				}
				// The data argument is the re-serialized object, not the original response text.
				callBack.onSuceess(json.toString(), json);
			}
		});
	}

	/**
	 * 电台频道代码，未知频道返回 null；频道列表还没有读取时先读取（在调用线程上）
	 */
	public static String getRadioChannelCode(String name) {
		// An empty map triggers a blocking network load on the caller's thread. If the server
		// returns no channels, the load repeats on every call, and a failed load yields null.
		if (radioChannel.isEmpty()) {
			try {
				loadRadioChannel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return radioChannel.get(name);
	}

	private static JSONObject loadRadioChannel() throws Exception {
		// If an item fails inside loadChannels, the entries stored before it remain in
		// radioChannel, while radioChannelKey keeps its old value.
		JSONObject json = loadChannels(music() + "/radio/channels", radioChannel);
		JSONArray list = json.getJSONArray("result");
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.length(); i++) {
			if (i > 0) {
				// Names are joined with the full-width comma for speaking; for example, 流行 and 摇滚
				// give "流行，摇滚".
				names.append("，");
			}
			names.append(list.getJSONObject(i).getString("name"));
		}
		radioChannelKey = names.toString();
		return json;
	}

	// 频道列表 {"result":[{"name","code"}]} 放入 channels
	private static JSONObject loadChannels(String url, Map<String, String> channels) throws Exception {
		JSONObject json = new JSONObject(ClientHttp.doGet(url));
		JSONArray list = json.getJSONArray("result");
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			// A repeated name overwrites the earlier code, so the last entry with that name wins.
			channels.put(item.getString("name"), item.getString("code"));
		}
		return json;
	}

	// 后台 GET，结果解析为 JSONObject 后回调
	private static void query(final String url, final HttpDataCallBack callBack) {
		GPhoneApplication.getInstance().getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String body;
				JSONObject json;
				try {
					body = ClientHttp.doGet(url);
					// Network errors and a body that is not a JSON object both end in onError;
					// onSuceess runs only with a parsed object.
					json = new JSONObject(body);
				} catch (Exception e) {
					e.printStackTrace();
					callBack.onError(e.toString());
					return;
				}
				callBack.onSuceess(body, json);
			}
		});
	}
}
