/*
 * Sends a verification-code text message and turns an XML reply into a flat JSONObject. sendSms
 * wraps the code in a fixed message template, builds a URL-encoded query string and hands it to
 * the SmsClientAccessTool singleton, returning the raw reply text. parserXml walks pull-parser
 * events: each child element of returnsms becomes a key holding its text, and the object is
 * returned when the closing returnsms tag is reached. The two methods share no state.
 */
package com.velrizo.godbox.android.util;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class SmsClientSend {

	/**
	 * Returns null if no closing returnsms tag is found or parsing throws; a repeated element name
	 * overwrites the earlier value. Example: <returnsms><status>ok</status></returnsms> yields
	 * {"status":"ok"}.
	 */
	public static JSONObject parserXml(String xmlStr) {
		try {
			// 生成一个解析器
			XmlPullParser parser = Xml.newPullParser();
			// getBytes uses the platform default charset while the parser is told UTF-8, so
			// non-ASCII replies decode correctly only when the two agree.
			parser.setInput(new ByteArrayInputStream(xmlStr.getBytes()), "utf-8");

			// 当前事件类型
			int eventType = parser.getEventType();
			JSONObject returnsms = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// 文档开始事件，可以进行数据初始化处理
				case XmlPullParser.START_DOCUMENT:
					returnsms = new JSONObject();
					break;
				// 开始元素事件
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name != null) {
						if (name.equals("returnsms")) {
							// Meeting returnsms starts a fresh object, dropping any keys gathered
							// from elements before it.
							returnsms = new JSONObject();
						} else {
							// nextText consumes the element's text and its end tag, so a child
							// that itself holds elements throws and the method returns null.
							returnsms.put(name, parser.nextText());
						}
					}
					break;
				// 结束元素事件
				case XmlPullParser.END_TAG:
					String tagName = parser.getName();
					if (tagName != null && tagName.equals("returnsms")) {
						return returnsms;
					}
					break;

				default:
					break;
				}
				eventType = parser.next(); // 进入下一个元素并触发相应事件
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @param mobile 手机号码
	 * @param content 验证码
	 */
	public static String sendSms(String mobile,String content) {
		try {
			//第一步，设置服务器地址
			String posturl = "http://sms.kingtto.com:9999/sms.aspx";
			//第二步，组装请求数据
			content = "【示例科技】验证码是 " + content +"， 有效时间10分钟，请注意保密";
			StringBuffer param = new StringBuffer();
			
			param.append("action=").append("send"); 	//操作类型：发送
			param.append("&userid=").append("YOUR_USER_ID");	//公司ID
			param.append("&account=").append(URLEncoder.encode("YOUR_ACCOUNT", "UTF-8")); 	//用户名
			param.append("&password=").append(URLEncoder.encode("YOUR_PASSWORD", "UTF-8")); //密码
			
			param.append("&mobile=").append(mobile); //手机号码
			param.append("&content=").append(URLEncoder.encode(content, "UTF-8")); //短信内容
			
			//第三步，执行发送操作 
			String method = "GET";
			String answer ="";
			// method is fixed to GET here, so the parameters always travel in the query string and
			// the POST branch does not run.
			if ("GET".toLowerCase().equals(method.toLowerCase())) 
			{
				posturl = posturl+"?"+ param.toString();
				answer = SmsClientAccessTool.getInstance().doAccessHTTPGet(posturl, "UTF-8");
			}
			else
			{
				answer = SmsClientAccessTool.getInstance().doAccessHTTPPost(posturl,param.toString(),"UTF-8");
			}
			return answer;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when building or sending throws, so callers get this fixed text instead of
		// a server reply.
		return "未发送，编码异常";
	}

}
