/*
 * Turns a recognised utterance into spoken replies and actions. Text enters through
 * understandText, which either hands it to TuringApiManager when chat mode is on or sends it to
 * UnderstanderUtil, sometimes merged with stored join text. The semantic result comes back to
 * onUnderstanderResult, which picks a handler by its service field. Handlers read the semantic
 * slots and the data payload and speak through the shared TtsUtil, and several start asynchronous
 * HTTP queries whose callbacks speak later. When a handler needs one more detail it calls
 * joinContext, so the next utterance is merged with the earlier text before it is understood
 * again.
 */
package com.velrizo.godbox.android.speech;

import android.content.Context;

import com.velrizo.godbox.android.GPhoneApplication;
import com.velrizo.godbox.android.MainActivity;
import com.velrizo.godbox.android.util.ClientHttp;
import com.velrizo.godbox.android.util.ExecutorUtil;
import com.velrizo.godbox.android.util.JuheClientHttp;
import com.velrizo.util.DateUtil;
import com.brabevio.androidsdk.InitListener;
import com.brabevio.androidsdk.TuringApiConfig;
import com.brabevio.androidsdk.TuringApiManager;
import com.iflytek.cloud.SpeechError;
import com.iflytek.speech.util.Speech;
import com.iflytek.speech.util.TtsListener;
import com.iflytek.speech.util.TtsUtil;
import com.iflytek.speech.util.UnderstanderListener;
import com.iflytek.speech.util.UnderstanderUtil;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class UnderstanderListenerImp implements UnderstanderListener {
	
	/**
	 * Passed to TuringApiConfig the first time chat mode is switched on; nothing else in this
	 * class reads it.
	 */
	String tulingKey = "YOUR_TULING_API_KEY";
	Context context;
	TtsUtil tts;
	ResultListenerImp resultListenerImp;
	UnderstanderUtil understanderUtil;
	/**
	 * Spoken by most handlers when a required JSON field is missing or a lookup fails.
	 */
	String fallbackPhrase = "没有听清楚，请在说一遍";
	
	/**
	 * While true, both understandText overloads send the raw text to tulingUnderstand and skip the
	 * understander, the join text and the service dispatch.
	 */
	volatile boolean isTuLing = false;
	TuringApiConfig turingApiConfig;
	
	/*
	 * 续接语义
	 */
	
	volatile boolean isJoin = false;
	/**
	 * Chooses the merge order: true gives the new utterance followed by joinText, false gives
	 * joinText followed by the new utterance.
	 */
	volatile boolean isAfter;
	/**
	 * Set to the service of every result that has one, before that result is dispatched.
	 */
	volatile String joinService = null;
	/**
	 * Text kept from an unfinished request; the next understandText call merges it in once and
	 * then clears isJoin.
	 */
	volatile String joinText;
	
	public boolean isTuLing() {
		return isTuLing;
	}

	/**
	 * Creates and initialises turingApiConfig only on the first switch into chat mode, and
	 * switching off keeps the existing config. Both init outcomes are ignored, and the flag below
	 * is set whatever init does.
	 */
	public void setTuLing(boolean isTuLing) {
		// 第一次进入聊天模式时向机器人服务器取 userid
		if(isTuLing && turingApiConfig == null){
			turingApiConfig = new TuringApiConfig(context, tulingKey);
			turingApiConfig.init(context, new InitListener(){
				@Override
				public void onComplete() {}
				@Override
				public void onFail() {}
			});
		}
		this.isTuLing = isTuLing;
	}

	/**
	 * Any exception from the Speech calls is swallowed. Because resultListenerImp is assigned last
	 * inside the try, a failure there leaves it null as well as tts or understanderUtil.
	 */
	public UnderstanderListenerImp(Context context,ResultListenerImp result) {
		super();
		this.context = context;
		try {
			tts=Speech.getTtsInstance(context);
			understanderUtil = Speech.getUnderstanderInstance(context);
			understanderUtil.regUnderstanderListener(this);
			this.resultListenerImp =result;
		} catch (Exception e) {}
	}
	
	public void understandText(String text){
		if(isTuLing){
			tulingUnderstand(text);
			return;
		}
		// Example: with joinText "明天天气怎么样" and isAfter true, the input "北京" becomes "北京明天天气怎么样"
		// before it is understood.
		if(isJoin){
			if(isAfter){
				text = text+joinText;
			}else{
				text = joinText+text;
			}
		}
		understanderUtil.understandText(text);
		// Cleared after the request is sent, so a stored join text is applied to one utterance
		// only.
		isJoin = false;
	}
	public void understandText(JSONObject result,String text){	
		// Digits are turned into Chinese numerals only in text containing 播放; for example, "播放123"
		// becomes "播放一二三".
		if(text.contains("播放")){
			text = getChinese(text);
		}
		if(isTuLing){
			tulingUnderstand(text);
			return;
		}
		if(isJoin){
			if(isAfter){
				text = text+joinText;
			}else{
				text = joinText+text;
			}
		}
		// 先清除，本次结果里的处理可能重新设置续接
		isJoin = false;
		// A result that already names a service is dispatched directly and the merged text goes
		// unused. Otherwise the merged text goes to the understander, whose answer comes back
		// through onUnderstanderResult.
		if(result.has("service")){
			onUnderstanderResult(result, result.toString());
		}else{
			understanderUtil.understandText(text);			
		}
	}
	/**
	 * 续接语义
	 * @param isJoin 是否有续接语义
	 * @param isAfter 是否是后续语义，如是后续语义则新语义接在前面语义之后。否则包含在前面语义之内
	 * @param text 附加语义文本
	 */
	public void joinContext(boolean isJoin,boolean isAfter,String text){
		// The stored values take effect only on the next understandText call: isAfter true yields
		// the new utterance followed by text, and false yields text followed by the new utterance.
		this.isJoin = isJoin;
		this.isAfter = isAfter;
		this.joinText = text;
	}

	@Override
	public void onUnderstanderResult(JSONObject jsonResult,String result) {
		try {
			if(jsonResult.has("service")){
				joinService = jsonResult.getString("service");
			}
			// Service names are compared exactly. A service with no branch is only printed, and
			// nothing is spoken for it.
			if(jsonResult.has("service")){
				String service = jsonResult.getString("service");
				if(service.equals("schedule")){
					schedule(jsonResult);
				}else if(service.equals("weather")){
					weather(jsonResult);
				}else if(service.equals("telephone")){
					telephone(jsonResult);
				}else if(service.equals("message")){
					message(jsonResult);
				}else if(service.equals("shortRent")){
					shortRent(jsonResult);
				}else if(service.equals("gift")){
					gift(jsonResult);
				}else if(service.equals("flower")){
					flower(jsonResult);
				}else if(service.equals("cookbook")){
					cookbook(jsonResult);
				}else if(service.equals("tv")){
					tv(jsonResult);
				}else if(service.equals("app")){
					app(jsonResult);
				}else if(service.equals("hotel")){
					hotel(jsonResult);
				}else if(service.equals("flight")){
					flight(jsonResult);
				}else if(service.equals("restaurant")){
					restaurant(jsonResult);
				}else if(service.equals("train")){
					train(jsonResult);
				}else if(service.equals("map")){
					map(jsonResult);
				}else if(service.equals("music")){
					music(jsonResult);
				}else if(service.equals("video")){
					video(jsonResult);
				}else if(service.equals("stock")){
					stock(jsonResult);
				}else if(service.equals("websearch")){
					websearch(jsonResult);
				}else if(service.equals("website")){
					website(jsonResult);
				}else if(service.equals("translation")){
					translation(jsonResult);
				}else if(service.equals("weibo")){
					weibo(jsonResult);
				}else if(service.equals("radio")){
					radio(jsonResult);
				}else if(service.equals("pm25")){
					pm25(jsonResult);
				}else if(service.equals("openQA") ||service.equals("datetime") 
						||service.equals("calc")){
					answer(jsonResult);
				}else if(service.equals("baike") ||service.equals("faq")||service.equals("chat")){
					answer(jsonResult);
				}else if(service.equals("smartControl")){
					smartControl(jsonResult);
				}else if(service.equals("smartControl")){
					smartControl(jsonResult);
				}else if(service.equals("news")){
					news(jsonResult);
				}else if(service.equals("joke")){
					joke(jsonResult);
				}else if(service.equals("hospital")){
					hospital(jsonResult);
				}else if(service.equals("medicine")){
					medicine(jsonResult);
				}else if(service.equals("musicRadio")){
					musicRadio(jsonResult);
				}else if(service.equals("modeChange")){
					modeChange(jsonResult);
				}
			}else{
				// With no service, the understander's own text field is spoken; a missing text
				// field falls to the catch below.
				tts.speaking(jsonResult.getString("text"));
			}
			System.out.println(jsonResult.toString());
		} catch (JSONException e) {
			tts.speaking(fallbackPhrase);
			e.printStackTrace();
		}
	}

	@Override
	public void onUnderstanderError(SpeechError error) {
		// Every understander error gets the same fixed phrase; the error itself is not inspected.
		tts.speaking("我不理解您说什么哦");
	}
	
	/**
	 * 约定提 醒
	 */
		public void schedule(JSONObject json){
			try {
				// content, datetime.date and datetime.time are all required. If any of them is
				// missing, the catch speaks the failure phrase and nothing is scheduled.
				JSONObject semantic = json.getJSONObject("semantic");
				final JSONObject slots = semantic.getJSONObject("slots");
				String content = slots.getString("content");
				JSONObject datetime  = slots.getJSONObject("datetime");
				String date = datetime.getString("date");
				String time = datetime.getString("time");
				// With a repeat slot, only time is given to ExecutorUtil.executeRate; otherwise
				// date and time are joined with a space for a one-off delayed run.
				if(slots.has("repeat")){
					//定时
					ExecutorUtil.executeRate(new Runnable() {
						@Override
						public void run() {
							tts.speaking("备忘提醒,"+content);
						}
					}, time);
				}else{
					ExecutorUtil.executeDelayed(new Runnable() {
						@Override
						public void run() {
							// i runs from 0 to 5 inclusive, so the reminder is spoken six times
							// with a three-second sleep after each, which holds the running thread
							// for about 18 seconds.
							for(int i=0;i<= 5;i++){
								tts.speaking("备忘提醒,"+content);
								try {
									Thread.sleep(3000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}, date+" "+time);
				}
				// The confirmation echoes the original request text.
				tts.speaking("成功记录,"+json.getString("text"));
			} catch (JSONException e) {
				tts.speaking("备忘记录失败 ");
				e.printStackTrace();
			}
		}
	/*
	 * 天气
	 */
	public void weather(JSONObject json){
		try {
			// Only QUERY operations are handled; any other operation returns without speaking.
			if(json.getString("operation").equals("QUERY")){
				JSONObject semantic = json.getJSONObject("semantic");
				JSONObject slots = semantic.getJSONObject("slots");
				JSONObject location = slots.getJSONObject("location");
				// A location not of type LOC_BASIC makes it ask for a place and store the request
				// text as join text. The next utterance, such as a city name, is then put in front
				// of that text and understood again.
				if(!location.getString("type").equals("LOC_BASIC")){
					tts.speaking("您没有告诉我,哪个城市的哪个地方");
					joinContext(true,true,json.getString("text"));
					return;
				}
				JSONObject datetime  = slots.getJSONObject("datetime");
				String date = datetime.getString("date");
				// CURRENT_DAY is replaced with today's yyyy-MM-dd date so it can be compared with
				// the result entries' date strings, and dateOrig is set to 今天 for the spoken
				// label.
				if(date.equals("CURRENT_DAY")){
					datetime.put("date", DateUtil.getStringDate("yyyy-MM-dd"));
					datetime.put("dateOrig", "今天");
					date = datetime.getString("date");
				}
				
				JSONObject data = json.getJSONObject("data");
				JSONArray result = data.getJSONArray("result");
				// Every entry whose date equals the query date is spoken, and nothing is said if
				// none matches. Humidity is optional, but a missing airQuality throws before
				// speaking and ends in the error phrase.
				for(int k=0;k<result.length();k++){
					JSONObject wea = (JSONObject)result.get(k);
					if(date.equals(wea.getString("date"))){
						String text = ","+wea.getString("weather")+","+wea.getString("wind")+",温度 "+wea.getString("tempRange");
						if(wea.has("humidity")){
							text +=",湿度"+wea.getString("humidity");
						}
						text +=",空气质量" + wea.getString("airQuality");
						tts.speaking(location.getString("cityAddr")+","
								+ datetime.getString("dateOrig")
								+ text);
					}
				}
			}
		} catch (JSONException e) {
			tts.speaking("天气数据出现错误哦");
			e.printStackTrace();
		}
	}
	/**
	 * 打电话
	 * @param json
	 */
		public void telephone(JSONObject json){
			tts.speaking("打电话功能暂时没有哦！");	
		}
	/**
	 * 发短信
	 * @param json
	 */
		public void message(JSONObject json){
			tts.speaking("发短信功能暂时没有哦！");		
		}
	/**
	 * 短租房
	 * @param json
	 */
		public void shortRent(JSONObject json){
			tts.speaking("短租房查询真正建设中！");	
		}
	/**
	 * 礼物
	 * @param json
	 */
		public void gift(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic")
								.getJSONObject("slots");
				String category = slots.getString("category");
				JSONObject data = json.getJSONObject("data");
				JSONArray result = data.getJSONArray("result");
				// Only the first entry is spoken; an empty array throws JSONException and speaks
				// fallbackPhrase.
				JSONObject gift = (JSONObject) result.get(0);
				tts.speaking(gift.getString("sourceName")
						+ ",名称" + gift.getString("name")
						+ ",价格" + gift.getString("price") + "元,"
						+ gift.getString("composition"));
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
		}
	/**
	 * 鲜花
	 * @param json
	 */
		public void flower(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic")
								.getJSONObject("slots");
				// The category slot is required: without it the lookup throws and fallbackPhrase
				// is spoken. Only the first result entry is read, as in gift.
				String category = slots.getString("category");
				JSONObject data = json.getJSONObject("data");
				JSONArray result = data.getJSONArray("result");
				JSONObject flower = (JSONObject) result.get(0);
				
				tts.speaking(flower.getString("sourceName")
						+ ",名称" + flower.getString("name")
						+ ",价格" + flower.getString("price") + "元,"
						+ flower.getString("composition"));
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
		}
	/**
	 * 菜谱
	 * @param json
	 */
		public void cookbook(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic").getJSONObject("slots");
				String key = null;
				// dishName wins when both it and ingredient are present. With neither,
				// fallbackPhrase is spoken and no query is made.
				if(slots.has("dishName")){
					key = slots.getString("dishName");
				}else if(slots.has("ingredient")){
					key = slots.getString("ingredient");
				}
				if(key != null){
					JuheClientHttp.cookQuery(key, new HttpDataCallBack(){
						@Override
						public void onSuceess(String data, JSONObject json) {
							try {
								// resultcode is compared as a string, and only the first recipe is
								// used. Its title, ingredients and burden are spoken as one
								// utterance, then each step is queued as its own utterance.
								if(json.getString("resultcode").equals("200")){
									JSONArray ary = json.getJSONObject("result").getJSONArray("data");
									JSONObject cook = (JSONObject) ary.get(0);
									String recipe = cook.getString("title")+cook.getString("ingredients")+cook.getString("burden");
									tts.speaking(recipe+",步骤");
									JSONArray steps = cook.getJSONArray("steps");
									for(int i=0;i<steps.length();i++){
										JSONObject step = (JSONObject)steps.get(i);
										tts.speaking(step.getString("step"));
									}
								}else{
									tts.speaking("没有查到怎么做");
								}
							} catch (JSONException e) {
								tts.speaking(fallbackPhrase);
							}
						}
						@Override
						public void onError(String err) {
							tts.speaking(fallbackPhrase);
						}
					});
				}else{
					tts.speaking(fallbackPhrase);
				}
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
		}
		
	/**
	 * 电视
	 * @param json
	 */
		public void tv(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic")
								.getJSONObject("slots");
				// When the channel list is empty, gettvChannel is started and this thread sleeps
				// four seconds. The code lookup then runs whether or not the list has been filled.
				if(JuheClientHttp.tvChannel.size() < 1){
					JuheClientHttp.gettvChannel();
					try {
						Thread.sleep(4000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				final String tvName = slots.getString("tvName");
				String channelCode = JuheClientHttp.gettvChannelCode(tvName);
				if(channelCode == null){
					tts.speaking(tvName+"节目列表没有找到");
				}else{
					JuheClientHttp.tvQuery(3, 0, channelCode, new HttpDataCallBack(){
						@Override
						public void onSuceess(String data, JSONObject json) {
							try {
								// The heading is spoken before the result array is read, and a
								// missing array is only logged, so the heading may be the only
								// thing heard.
								tts.speaking(tvName+"节目列表,");
								JSONArray array = json.getJSONArray("result");
								for(int i=0;i<array.length();i++){
									JSONObject item = (JSONObject)array.get(i);
									tts.speaking(item.getString("time")+item.getString("pName")+",,");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onError(String err) {
							tts.speaking("查询失败");
						}
					});
				}
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
			
		}
		
	/**
	 * app
	 * @param json
	 */
		public void app(JSONObject json){
			tts.speaking("app不能控制哦");
			
		}
		
	/**
	 * 酒店
	 * @param json
	 */
		public void hotel(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic")
								.getJSONObject("slots");
				// location and checkinDate must be present for the fixed reply; otherwise
				// fallbackPhrase is heard.
				JSONObject location = slots.getJSONObject("location");
				JSONObject checkinDate = slots.getJSONObject("checkinDate");
				tts.speaking("就差数据来源了");
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
		}
	/**
	 * 航班
	 * @param json
	 */
		public void flight(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic")
								.getJSONObject("slots");
				JSONObject startLoc = slots.getJSONObject("startLoc");
				JSONObject endLoc = slots.getJSONObject("endLoc");
				// airline is optional and starts as an empty string, so without it the spoken
				// summary begins with the date.
				String airline ="";
				if(slots.has("airline")){
					airline=airline+slots.getString("airline");
				}
				// Without startDate, the request text becomes join text and the user is asked for
				// a day; on the next turn the answer is put in front of the stored text.
				if(!slots.has("startDate")){
					joinContext(true, true, json.getString("text"));
					tts.speaking("您是哪天要出发");
					return;
				}
				JSONObject startDate = slots.getJSONObject("startDate");
				// The summary is spoken before the page request, which requestWebPage runs on the
				// thread pool.
				tts.speaking(airline+startDate.getString("date")
						+ startLoc.getString("poi")
						+ endLoc.getString("poi"));
				requestWebPage(getFlightUrl(startLoc.getString("cityAddr"),endLoc.getString("cityAddr"),startDate.getString("date")), new HttpDataCallBack(){
					@Override
					public void onSuceess(String data, JSONObject json) {
						Document document = Jsoup.parse(data);
					}
					@Override
					public void onError(String err) {
						tts.speaking("查询失败");
					}
				});
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
			
		}
		/**
		 * Cities are URL-encoded as UTF-8, but date is inserted unchanged; if encoding throws, an
		 * empty string is returned.
		 */
		String getFlightUrl(String start,String end,String date){
			String url = "";
			try {
				url = "http://touch.qunar.com/h5/flight/flightlist?bd_source=chongdong&startCity="
						+ URLEncoder.encode(start, "UTF-8")
						+ "&destCity="
						+ URLEncoder.encode(end, "UTF-8")
						+ "&startDate="
						+ date
						+ "&backDate=&flightType=oneWay&priceSortType=1";
			} catch (Exception e) {}
			return url;
		}
	/**
	 * 美食
	 * @param json
	 */
		public void restaurant(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic")
								.getJSONObject("slots");
				JSONObject location = slots.getJSONObject("location");
				String category = slots.getString("category");
				tts.speaking(location.getString("poi")+category);
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
		}
		
	/**
	 * 火车
	 * @param json
	 */
		public void train(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic")
								.getJSONObject("slots");
				JSONObject startLoc = slots.getJSONObject("startLoc");
				JSONObject endLoc = slots.getJSONObject("endLoc");
				String start = startLoc.getString("cityAddr");
				String end = endLoc.getString("cityAddr");
				// Both city addresses are read before the date check, so a missing end city gives
				// fallbackPhrase rather than the date question.
				if(!slots.has("startDate")){
					joinContext(true, true, json.getString("text"));
					tts.speaking("您是哪天要出发");
					return;
				}
				JSONObject startDate = slots.getJSONObject("startDate");
				String date = startDate.getString("date");
				tts.speaking(date+start+"到"+end+"火车");
				requestWebPage(getTrainUrl(start,end,date), new HttpDataCallBack(){
					@Override
					public void onSuceess(String data, JSONObject json) {
						Document document = Jsoup.parse(data);
					}
					@Override
					public void onError(String err) {
						tts.speaking("查询失败");
					}
				});
				
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
			
		}
		/**
		 * Same pattern as getFlightUrl: stations are encoded as UTF-8, the date is inserted as is,
		 * and an empty string is returned if encoding throws.
		 */
		String getTrainUrl(String start,String end,String date){
			String url = "";
			try {
				url = "http://touch.qunar.com/h5/train/trainList?" +
			     "startStation="+URLEncoder.encode(start,"UTF-8")+"&endStation="+URLEncoder.encode(end, "UTF-8")+"&searchType=stasta&date="+date+"&sort=3";
			} catch (Exception e) {}
			return url;
		}
	/**
	 * 地图
	 * @param json
	 */
		public void map(JSONObject json){
			tts.speaking("地图功能还没有开放");
			
		}
	/**
	 * 音乐
	 * @param json
	 */
		public void music(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic")
								.getJSONObject("slots");
				// The keyword is "artist song" when both slots exist, and either one alone is used
				// as is. With neither, the query is made with a null keyword.
				String keyword = null;
				if(slots.has("song")){
					keyword = slots.getString("song");
				}
				if(slots.has("artist")){
					if(keyword != null){
						keyword = slots.getString("artist") + " " + keyword;
					}else{
						keyword = slots.getString("artist");
					}
				}
				
				
				// The loading notice is spoken before the query; playMusic runs only for a
				// non-empty song_list.
				tts.speaking("歌曲加载中");
				JuheClientHttp.getBaiduMusic(keyword, new HttpDataCallBack() {
					@Override
					public void onSuceess(String data, JSONObject json) {
						try {
							if(json.has("song_list")){
								JSONArray list = json.getJSONArray("song_list");
								if(list.length()>0){
									playMusic(list);
								}else{
									tts.speaking(fallbackPhrase);
								}
							}else{
								tts.speaking(fallbackPhrase);
							}
						} catch (JSONException e) {
							tts.speaking(fallbackPhrase);
						}
					}
					@Override
					public void onError(String err) {
						tts.speaking(fallbackPhrase);
					}
				});
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}catch (Exception e) {
			}
		}
		
	/**
	 * 视频
	 * @param json
	 */
		public void video(JSONObject json){
			tts.speaking("我是不能播放视频哦！");
		}
		
	/**
	 * 股票
	 * @param json
	 */
		public void stock(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic")
								.getJSONObject("slots");
				String name = slots.getString("name");
				final String code = slots.getString("code");
			    JSONObject webPage = json.getJSONObject("webPage");
			    String url = webPage.getString("url");
			    // Two fetches are chained: first the page at webPage.url, then the src of its
			    // second script element (index 1), whose body getStockJSResult turns into a
			    // sentence. The page must contain at least two script elements.
			    requestWebPage(url, new HttpDataCallBack(){
					@Override
					public void onSuceess(String data, JSONObject json) {
						Document document = Jsoup.parse(data);
				        Elements scripts =document.getElementsByTag("script");
				        requestWebPage(scripts.get(1).attr("src"), new HttpDataCallBack(){
							@Override
							public void onSuceess(String data, JSONObject json) {
								tts.speaking(getStockJSResult(data));
							}
							@Override
							public void onError(String err) {
								tts.speaking("查询失败");
							}
				        });
					}
					@Override
					public void onError(String err) {
						tts.speaking("查询失败");
					}
			    });
				// requestWebPage returns after queueing the work, so this line does not wait for
				// the price fetch.
				tts.speaking(name+","+code);
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
			
		}
		
	/**
	 * 搜媒体资源
	 * @param json
	 */
		public void websearch(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic")
								.getJSONObject("slots");
				String channel = slots.getString("channel");
				String keywords = slots.getString("keywords");
				tts.speaking(channel+",收索"+keywords);
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
		}
		
	/**
	 * 网站
	 * @param json
	 */
		public void website(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic")
								.getJSONObject("slots");
				String name = slots.getString("name");
				String url = slots.getString("url");
				tts.speaking(name+",网址"+url);
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
		}
		
	/**
	 * 翻译
	 * @param json
	 */
		public void translation(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic")
								.getJSONObject("slots");
				String content = slots.getString("content");
				tts.speaking(content);
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
		}
		
	/**
	 * 微博
	 * @param json
	 */
		public void weibo(JSONObject json){
			tts.speaking("微博功能暂时没有哦！");
		}
		
	/**
	 * 电台
	 * @param json
	 */
		public void radio(JSONObject json){
			 tts.speaking("电台功能正在努力加班建设中！");
		}
		
	/**
	 * PM2.5
	 * @param json
	 */
		public void pm25(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic")
								.getJSONObject("slots");
				// location is required even though only the first result entry's area, pm25, aqi
				// and quality are spoken.
				JSONObject location = slots.getJSONObject("location");
				JSONObject data = json.getJSONObject("data");
				JSONArray ary = data.getJSONArray("result");
				JSONObject pm = (JSONObject) ary.get(0);
				String text = pm.getString("area")
						+ ",PM2.5" + pm.getString("pm25")
						+ ",空气质量指数" + pm.getString("aqi")
						+ ",空气质量" + pm.getString("quality");
				tts.speaking(text);
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
		}
		
	/**
	 * 智能控制
	 * @param json
	 */
		public void smartControl(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic").getJSONObject("slots");
				// Only the slots object is passed on, and no reply is spoken here.
				resultListenerImp.smartControl(slots);
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
		}
		
	/**
	 * 新闻
	 * @param json
	 */
		public void news(JSONObject json){
			try {
				final JSONObject slots = json.getJSONObject("semantic")
								.getJSONObject("slots");
				// With a newsType slot, the headline list is fetched and each element is cast to
				// String. Otherwise the query is the optional content followed by the required
				// newsKey.
				if(slots.has("newsType")){//头条
					JuheClientHttp.newsWords(new HttpDataCallBack(){
						@Override
						public void onSuceess(String data, JSONObject json) {
							try {
								JSONArray array = json.getJSONArray("result");
								for(int a=0;a<array.length();a++){
									String title = (String)array.get(a);
									tts.speaking(title);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onError(String err) {
							tts.speaking("查询失败");
						}
					});
				}else{
					String text = "";
					if(slots.has("content")){
						text +=slots.getString("content");
					}
					text +=slots.getString("newsKey");
					JuheClientHttp.newsqQuery(text, new HttpDataCallBack(){
						@Override
						public void onSuceess(String data, JSONObject json) {
							try {
								JSONArray array = json.getJSONArray("result");
								// Each returned item is spoken as its own utterance; a malformed
								// item stops the loop and is only logged.
								for(int a=0;a<array.length();a++){
									JSONObject item = (JSONObject)array.get(a);
									String text = "新闻标题"+item.getString("title")+",新闻简要"+item.getString("content");
									tts.speaking(text);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onError(String err) {
							tts.speaking("查询失败");
						}
					});
				}
				
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
		}
		
	/**
	 * 笑话
	 * @param json
	 */
		public void joke(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic")
								.getJSONObject("slots");
				// type is 1 by default and 2 whenever a jokeType slot exists, whatever its value.
				int type = 1;
				if(slots.has("jokeType")){
					type = 2;
				}
				JuheClientHttp.xiaohuaQuery(type, 0, 1, new HttpDataCallBack(){
					@Override
					public void onSuceess(String data, JSONObject json) {
						try {
							// reason must equal Success exactly, and then every item in data is
							// spoken.
							if(json.getString("reason").equals("Success")){
								JSONObject result = json.getJSONObject("result");
								JSONArray array = result.getJSONArray("data");
								for(int a=0;a<array.length();a++){
									JSONObject item = (JSONObject)array.get(a);
									tts.speaking(item.getString("content"));
								}
							}else{
								tts.speaking("查询失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onError(String err) {
						tts.speaking("查询失败");
					}
				});
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
		}
		
	/**
	 * 医院
	 * @param json
	 */
		public void hospital(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic")
								.getJSONObject("slots");
				// A content slot starts the lookup, and the reply is built only from the result
				// object.
				if(slots.has("content")){
					JuheClientHttp.hospitalQuery(slots.getString("content"), new HttpDataCallBack(){
						@Override
						public void onSuceess(String data, JSONObject json) {
							try {
								// result is read before error_code is checked, so a reply without
								// a result object speaks fallbackPhrase even when error_code is nonzero.
								JSONObject result = json.getJSONObject("result");
								if(json.getInt("error_code") == 0){
									String text = result.getString("title")+",等级"+result.getString("level");
									text += ",地址"+result.getString("address");
									text += ",路线"+result.getString("luxian");
									text += ",电话"+result.getString("telephone");
									text += ","+result.getString("description");
									tts.speaking(text);
								}else{
									tts.speaking("没有查询到相关信息");
								}
							} catch (JSONException e) {
								tts.speaking(fallbackPhrase);
							}
						}
						@Override
						public void onError(String err) {
							tts.speaking(fallbackPhrase);
						}
					});
				}else{
					// With no content, hospitalKey is kept as join text and is required; if it is
					// missing, fallbackPhrase is spoken instead of the question.
					joinContext(true, true, slots.getString("hospitalKey"));
					tts.speaking("您是要询问什么医院?");
				}
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
		}
		
	/**
	 * 药品
	 * @param json
	 */
		public void medicine(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic").getJSONObject("slots");
				// With content present, the query is content followed by medicineKey, and both
				// slots are required.
				if(slots.has("content")){
					String text = "";
					text +=slots.getString("content");
					text +=slots.getString("medicineKey");
					JuheClientHttp.medicineQuery(text, new HttpDataCallBack(){
						@Override
						public void onSuceess(String data, JSONObject json) {
							try {
								if(json.getInt("error_code") == 0){
									JSONObject result = json.getJSONObject("result");
									JSONArray array = result.getJSONArray("list");
									// Each list item is read out as one long utterance. A missing
									// field throws, so fallbackPhrase follows any items already
									// spoken.
									for(int k=0;k<array.length();k++){
										JSONObject item = (JSONObject)array.get(k);
										String text = item.getString("name")+",药品分类"+item.getString("cName");
										text += ",药厂"+item.getString("factory");
										text += ",作用"+item.getString("function");
										text += ",规格"+item.getString("style");
										text += ",批准"+item.getString("pizhun");
										text += ",储藏方式"+item.getString("storage");
										text += ",使用说明"+item.getString("use");
										text += ",药品成份"+item.getString("ingredients");
										text += ",注意事项"+item.getString("attention");
										text += ",禁忌"+item.getString("forbidden");
										tts.speaking(text);
									}
								}else{
									tts.speaking("没有查询到相关信息");
								}
							} catch (JSONException e) {
								tts.speaking(fallbackPhrase);
							}
						}
						@Override
						public void onError(String err) {
							tts.speaking(fallbackPhrase);
						}
					});
				}else{
					// Without content, medicineKey is stored as join text and must exist;
					// otherwise fallbackPhrase is spoken instead of the question.
					joinContext(true, true, slots.getString("medicineKey"));
					tts.speaking("您是要了解什么药品?");
				}
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
		}
		
		public void musicRadio(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic").getJSONObject("slots");
				// An allKey slot lists the channels. If radioChannel is empty, the list is fetched
				// first and read out in its success callback, and a failed fetch is silent.
				if(slots.has("allKey")){
					if(JuheClientHttp.radioChannel.isEmpty()){
						JuheClientHttp.getRadioChannel(new HttpDataCallBack() {
							@Override
							public void onSuceess(String data, JSONObject json) {
								tts.speaking("广播频道如下：");
								tts.speaking(JuheClientHttp.radioChannelKey);
								tts.speaking("请选择要欣赏的频道");
							}
							@Override
							public void onError(String err) {}
						});
					}else{
						tts.speaking("广播频道如下：");
						tts.speaking(JuheClientHttp.radioChannelKey);
						tts.speaking("请选择要欣赏的频道");
					}
				}else{
					String channelName = null;
					// content is used as is, while contentEnd has 电台 and 频道 removed; for example,
					// "音乐频道" becomes "音乐".
					if(slots.has("content")){
						channelName = slots.getString("content");
					}else if(slots.has("contentEnd")){
						channelName = slots.getString("contentEnd").replace("电台", "").replace("频道", "");
					}
					if(channelName != null){
						tts.speaking("电台加载中");
						String channelCode = JuheClientHttp.getRadioChannelCode(channelName);
						// A null code speaks a not-found message; otherwise a non-empty songlist
						// goes to playMusicRadio and an empty one asks for another channel.
						if(channelCode != null){
							JuheClientHttp.getBaiduMusic(2, channelCode, null, new HttpDataCallBack(){
								@Override
								public void onSuceess(String data, JSONObject json) {
									try {
										JSONArray array = json.getJSONObject("result").getJSONArray("songlist");
										if(array.length() > 0){
											playMusicRadio(array);
										}else{
											tts.speaking("该频道暂时没有歌曲，请换一个频道");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								@Override
								public void onError(String err) {
									
								}
							});
						}else{
							tts.speaking("没有找到"+channelName+"频道");
						}
					}else{
						tts.speaking("您再说一次");
					}
				}
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
		}
		
		public void modeChange(JSONObject json){
			try {
				JSONObject slots = json.getJSONObject("semantic").getJSONObject("slots");
				// Both modeKey and content must be present to leave chat mode; otherwise nothing
				// is spoken.
				if(slots.has("modeKey") && slots.has("content")){
					setTuLing(false);
					tts.speaking("现在回到精准控制模式");
				}
			} catch (JSONException e) {
				tts.speaking(fallbackPhrase);
			}
		}

	public void playMusic(final JSONArray result){
		try {
			// Only the first search hit is played. Its title is announced with speakingFirst, and
			// the stream link is requested only in that speech's completion callback. err is not
			// checked, so this also runs after a speech error, and a failed link fetch is silent.
			JSONObject song = (JSONObject)result.get(0);
			final String songid = song.getString("song_id");
			tts.speakingFirst("开始为您播放,"+song.getString("title"), new TtsListener(){
				@Override
				public void onCompleted(SpeechError err) {
					JuheClientHttp.getBaiduMusic(3, null, songid, new HttpDataCallBack() {
						@Override
						public void onSuceess(String data, JSONObject json) {
							try {
								JSONObject songData = json.getJSONObject("data");
								JSONArray songList = songData.getJSONArray("songList");
								JSONObject song = (JSONObject)songList.get(0);
								MainActivity.getInstance().playUrl(song.getString("songLink"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onError(String err) {}
					});
				}
			});
			
		} catch (JSONException e) {
			tts.speaking(fallbackPhrase);
		}
	}
	public void playMusicRadio(final JSONArray result){
		try {
			// getRandom yields a value below its end argument, so pass the length to cover every index
			final JSONObject songOne = (JSONObject)result.get(getRandom(0,result.length()));
			final String songid = songOne.getString("songid");
			tts.speakingFirst("电台为您播放,"+songOne.getString("title"), new TtsListener(){
				@Override
				public void onCompleted(SpeechError err) {
					JuheClientHttp.getBaiduMusic(3, null, songid, new HttpDataCallBack() {
						@Override
						public void onSuceess(String data, JSONObject json) {
							try {
								JSONObject songData = json.getJSONObject("data");
								JSONArray songList = songData.getJSONArray("songList");
								JSONObject song = (JSONObject)songList.get(0);
								MainActivity.getInstance().playUrl(song.getString("songLink"));
								// After the chosen song's link, the whole channel song list is
								// passed on as JSON text.
								MainActivity.getInstance().playJsonData(result.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onError(String err) {}
					});
				}
			});
			
		} catch (JSONException e) {
			tts.speaking(fallbackPhrase);
		}
	}
	/**
	 * Computes nextInt(end) % (end - start + 1) + start. With start 0 and end 5, nextInt gives 0
	 * to 4 and taking it modulo 6 leaves it unchanged, so the result is 0 to 4. end must be
	 * positive, since nextInt throws IllegalArgumentException for zero; playMusicRadio is reached
	 * only with a non-empty array.
	 */
	public int getRandom(int start,int end){
		return new Random().nextInt(end) % ((end-start)+1)+start;
	}

	public void answer(JSONObject json){
		try {
			// Only results whose operation is ANSWER are spoken; a missing operation or any other
			// value stays silent.
			if(json.has("operation")){
				if(json.getString("operation").equals("ANSWER")){
					JSONObject answer = json.getJSONObject("answer");
					String text = answer.getString("text");
					tts.speaking(text);
				}
			}
		} catch (JSONException e) {
			tts.speaking(fallbackPhrase);
		}
	}
	public void requestWebPage(final String url,final HttpDataCallBack call){
		// Returns at once; ClientHttp.getWebPageData runs on the application thread pool and
		// reports through call.
		GPhoneApplication.getInstance().getThreadPool().execute(new Runnable(){
			@Override
			public void run() {
				ClientHttp.getWebPageData(url, call);
			}
		});
	}
	public String getStockJSResult(String result){
		// Takes the part between the first and second '=' and drops its first character, then
		// splits it on commas. Input without '=' throws ArrayIndexOutOfBoundsException.
		String[] res=result.split("[=]");
		res = res[1].substring(1).split(",");
		String text = "";
		// Fewer than four fields returns an empty string. Field 0 is the spoken name, field 2 is
		// pk and field 3 is jk, and a jk of zero speaks pk alone.
		if(res.length > 3){
			Float jk = Float.parseFloat(res[3]);
			Float pk = Float.parseFloat(res[2]);
			if(jk == 0){
				text = res[0]+"当前的股价是"+pk+"元。";
			}else{
				DecimalFormat df = new DecimalFormat("0.00");
				// Example: pk 10.00 and jk 10.50 give part 0.50, point |0.50 / 10.00 * 100| =
				// 5.00, and 上涨 with 涨幅. jk 9.50 gives part -0.50, 下跌 and 跌幅, and part is then
				// spoken as 0.50.
				String part=df.format(jk-pk);
				String point = df.format(Math.abs(Float.parseFloat(part)/pk*100));
				String direct,wave;
				// part is parsed back from its two-decimal string, so the sign and the percentage
				// both use the rounded difference.
				if(Float.parseFloat(part) >= 0){
					direct = "上涨"; wave = "涨幅";
				}else{
					direct = "下跌"; wave = "跌幅";
				}
				
				part = df.format(Math.abs(Float.parseFloat(part)));
				text = res[0]+"当前的股价是"+jk+"元，"+direct+part+"元，"+wave+point+"%";
			}
			
		}
		return text;
	}
	private String getChinese(String text){
		// Each ASCII digit is mapped to one numeral on its own, so "10" becomes "一零".
		return text.replaceAll("0","零").replaceAll("1","一").replaceAll("2","二").replaceAll("3","三").
		replaceAll("4","四").replaceAll("5","五").replaceAll("6","六").replaceAll("7","七").replaceAll("8","八").replaceAll("9","九");
	}
	/**
	 * Builds a new TuringApiManager for every request, with a watcher wrapping tts.
	 * turingApiConfig is created only by setTuLing(true).
	 */
	public void tulingUnderstand(String input){
		new TuringApiManager(turingApiConfig, new HttpRequestWatcherImp(tts)).requestTuringAPI(input);
	}
}
