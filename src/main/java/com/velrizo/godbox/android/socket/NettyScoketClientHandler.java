/*
 * Netty inbound handler for a text protocol whose messages are colon-separated commands sent as
 * byte arrays. On connect it sends a login line and stores the channel in the static
 * clientChannel, which every static send helper writes through; disconnect, close and idle timeout
 * clear it again. Each received message, except heartbeats, very short messages and "answers:"
 * replies, is first acknowledged with "answers:" plus the message. It is then routed by prefix to
 * the login listener, to JavaScript calls on web pages, or to DataThreadUtil.
 */
package com.velrizo.godbox.android.socket;

import com.velrizo.godbox.android.GPhoneApplication;
import com.velrizo.godbox.android.util.CommonUtil;
import com.velrizo.godbox.android.util.DataThreadUtil;
import com.velrizo.godbox.android.util.ReceiverDataListener;
import com.velrizo.smart6.phone.H5Plugin.DataHanlderUtil;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleStateEvent;

import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * Sharable lets one instance sit in several pipelines; connection state shared with the static
 * helpers lives in static fields.
 */
@ChannelHandler.Sharable
public class NettyScoketClientHandler extends
		SimpleChannelInboundHandler<byte[]> {
	private static final Logger logger = LoggerFactory
			.getLogger(NettyScoketClientHandler.class);
	/**
	 * The listener receives netStateChange(1, true) on every activation and netStateChange(1,
	 * false) on disconnect.
	 */
	public static ReceiverDataListener getListener() {
		return listener;
	}

	public static void setListener(ReceiverDataListener listener) {
		NettyScoketClientHandler.listener = listener;
	}

	public static boolean isContinueConnect = false;
	private static ReceiverDataListener listener;

	/**
	 * Set true on activation and on every read, and false on channelInactive.
	 */
	public static boolean isNetConnect = false;

	/**上一次收到主机的数据时间。如果有10秒钟的空余，则需要重新连接*/
	long lastReadTime = 0;

	/**
	 * The channel that sendToSvr writes to: set on activation, rebound on a read when missing or
	 * inactive, and nulled on disconnect, close() and idle timeout.
	 */
	static Channel clientChannel = null;

	/**
	 * 连接建立后发送登录数据
	 * @param context
	 * @throws Exception
	 */
	@Override
	public void channelActive(ChannelHandlerContext context) throws Exception {
		// Reset to zero so the idle check in userEventTriggered stays off until the first read of
		// this connection.
		lastReadTime = 0;
		System.out.println("激活时间是：" + new Date());
		if (logger.isDebugEnabled())
			logger.debug("连接到服务器");
		// Login line is "applogin:4:<user>:<password>:1:::<8 random chars>", encoded with the
		// platform default charset.
		context.writeAndFlush(("applogin:4:"
				+ CommonUtil.getDefaultUser(GPhoneApplication.getInstance())
				+ ":"
				+ CommonUtil.getDefaultPsw(GPhoneApplication.getInstance())
				+ ":1:::" + CommonUtil.getRandomChar(8)).getBytes());
		isNetConnect = true;
		if (listener != null) {
			listener.netStateChange(1, true);
		}
		// Published for the static send helpers before the event is passed to the next handler.
		clientChannel = context.channel();
		context.fireChannelActive();
	}

	@Override
	public void channelInactive(ChannelHandlerContext context) throws Exception {
		// 如果断开了链接，则需要 清理clientChannel。否则send时候无法判断是否需要重连
		System.out.println("停止时间是：" + new Date());
		isNetConnect = false;
		if (listener != null) {
			// While CommonUtil.fristConnect is set, the disconnect is not reported to the
			// listener.
			if(!CommonUtil.fristConnect){
				listener.netStateChange(1, false);
			}
			
		}
		if (logger.isDebugEnabled())
			logger.debug("one client Disconnect");
		// Cleared so sendToSvr returns false instead of writing to a closed channel.
		clientChannel = null;
		try {
			context.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reset to false whenever an "answers:" reply arrives.
	 */
	public static boolean isSendAs=false;
	/**
	 * 命令模式的发送
	 * @param roomName
	 * @param deviceName
	 * @param operation
	 * @return
	 */
	public static boolean buildCmdSend(String roomName, String deviceName,
			String operation) {
		// Builds "appsendcontrol:4:<user>:0:<room>:<operation>:<device>::<8 random chars>", with
		// operation placed before device. Returns false when no active channel exists.
		String randomChars = CommonUtil.getRandomChar(8);
		return sendToSvr("appsendcontrol:4:" + CommonUtil.getDefaultUser(GPhoneApplication.getInstance()) + ":0:" +
				 roomName + ":" + operation + ":" +deviceName 
				 + "::" + randomChars );
	}
	
	/**
	 * 获取网管列表,并请求他们的网管在线状态
	 * @return boolean  
	 */
	public static boolean getgatewayList(){
		// Sends the same request line as getgateway, with a 6-character random suffix.
		String randomChars = CommonUtil.getRandomChar(6);
		return sendToSvr("appgetgateway:4::" +randomChars );
	}

	@Override
	protected void channelRead0(ChannelHandlerContext context, byte[] message)
			throws Exception {

		String msg = new String(message, "UTF-8");
		
		// 记录最近一次收到数据的时间
		lastReadTime = System.currentTimeMillis();
		// Any incoming data counts as the link being up, and it rebinds the channel for sendToSvr
		// if the stored one is missing or inactive.
		isNetConnect = true;
		if (clientChannel == null || !clientChannel.isActive()) {
			clientChannel = context.channel();

		}
		// The exact heartbeat text and any message shorter than 2 characters return here without
		// an acknowledgement, but they have already refreshed lastReadTime.
		if ("F5F5F5F5F5".equals(msg)) {
			logger.debug("收到服务器心跳数据:"+msg);
			return;
		}
		if (msg.length() >= 2) {
			if (logger.isDebugEnabled())
				logger.debug("接到主机数据:" + msg);
		} else {
			// 检测到收到的是小于2的数据 则丢弃
			logger.debug("收到服务器心跳数据:"+msg);
			return;
		}

		
		// Replies are not acknowledged, so acknowledgements are never answered in turn. Every
		// other message, login results included, is acknowledged before it is dispatched.
		if (msg.startsWith("answers:")) {	// 对于应答包 不继续处理	
			isSendAs=false;
			return;
		}
		// 非应答包 回复应答 告诉服务器已经收到通知
		context.writeAndFlush(("answers:" + msg).getBytes());
		// "loginresult:readdatafail" reports the same text as "fail", and any other loginresult
		// suffix is ignored. All loginresult messages stop here.
		if (msg.startsWith("loginresult")) {
			if (msg.startsWith("loginresult:success")) {
				
				if(NettyScoketClient.connectListener!=null)
					NettyScoketClient.connectListener.onSuccess("登录成功");
			} else if (msg.startsWith("loginresult:fail")) {
				
				if(NettyScoketClient.connectListener!=null)
					NettyScoketClient.connectListener.onFail("登录失败");
			} else if (msg.startsWith("loginresult:notuser")) {
				if(NettyScoketClient.connectListener!=null)
					NettyScoketClient.connectListener.onFail("用户不存在");
				
			} else if (msg.startsWith("loginresult:pwdfail")) {
				if(NettyScoketClient.connectListener!=null)
					NettyScoketClient.connectListener.onFail("密码错误");
				
			} else if (msg.startsWith("loginresult:readdatafail")) {
				if(NettyScoketClient.connectListener!=null)
					NettyScoketClient.connectListener.onFail("登录失败");
				
			}
			return;
		}
		// Neither gateway branch returns, so these messages also pass through the later checks and
		// finally reach DataThreadUtil.dataHandler.
		if (msg.startsWith("GatewayList:")){
			// split[1] keeps only the text up to the next ':'; any later fields are dropped. -1 keeps
			// an empty list as "".
			String[] split = msg.split(":", -1);
			DataHanlderUtil.callLastPageJS("gatewayDeviceState('"+jsString(split[1])+"')");
		}
		if (msg.startsWith("Gatewaylineorun:")){
			String[] split = msg.split(":", -1);
			DataHanlderUtil.callLastPageJS("gatewayDeviceState('"+jsString(split[1])+"')");
		}
		// Ends processing so this reply is not handed to DataThreadUtil.
		if (msg.startsWith("validatelogin:notlogin")) {	// 对于应答包 不继续处理	
			return;
		}
		
		if (msg.startsWith("sendcontrolresult:deviceunline")) {
			
		}
		if (msg.startsWith("sendcontrolresult:ordersend")) {
		
		}
		// Fields are read by index. For example, "sendstatetoapp:4:D1:a:b:2:c:{x}" gives deviceId
		// split[2]="D1", type split[5]="2" and payload split[7]="{x}". A message with too few
		// fields throws after its acknowledgement has been sent.
		if (msg.startsWith("sendstatetoapp:4:")) {
			String[] split = msg.split(":", -1);
			String msgType = split[5];
			if(msgType.equals("2")){
				String jsonData = jsString(split[7]);
				String deviceId = jsString(split[2]);
				// Type 2 goes to the current page and also to home.html and roomControl.html, so
				// those pages stay current. Type 4 reaches only the current page.
				DataHanlderUtil.callLastPageJS("deviceState('"+deviceId+"','"+jsonData+"')");
				DataHanlderUtil.callJSToPage("home.html","deviceState('"+deviceId+"','"+jsonData+"')");
				DataHanlderUtil.callJSToPage("roomControl.html","deviceState('"+deviceId+"','"+jsonData+"')");
			}else if(msgType.equals("3")){
				//这个不是实时上传的，不属于这里掌控的范围。所以此处不处理
			}else if(msgType.equals("4")){
				DataHanlderUtil.callLastPageJS("deviceDiscovery('"+jsString(split[7])+"')");
			}else if(msgType.equals("5")){
			}
		}
		// No return here, so the message also reaches DataThreadUtil.
		if (msg.startsWith("appforcedoffline:")) {	// 用户被踢下线 需要在各个页面进行处理 
			DataHanlderUtil.callLastPageJS("userState()");
		}
		
		if(msg.startsWith("security:devState:")){
			// replace removes every occurrence of the prefix text, not only the leading one.
			String devState = jsString(msg.replace("security:devState:", ""));
			DataHanlderUtil.callLastPageJS("deviceDiscovery('"+devState+"')");
			DataHanlderUtil.callJSToPage("security.html","deviceDiscovery('"+devState+"')");
		}
		
		if(msg.startsWith("message:")){
			// The full message, prefix included, goes to the application. The page receives it
			// with the prefix removed.
			hanldMessage(msg);
			DataHanlderUtil.callLastPageJS("messageReceived('"+jsString(msg.replace("message:", ""))+"')");
			return ;
		}
		if(msg.startsWith("musicsonglist:")){
			
			// The whole message, prefix included, is passed to the page.
			DataHanlderUtil.callLastPageJS("musicListShow('"+jsString(msg)+"')");
			return ;
		}
		// 其余数据交给数据处理线程
		DataThreadUtil.dataHandler(msg);
	}

	private static String jsString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			default:
				if (c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * 获取网管列表,并请求他们的网管在线状态
	 * @return boolean  
	 */
	public static boolean getgateway(){
		// Sends the same line as getgatewayList.
		String randomChars = CommonUtil.getRandomChar(6);
		return sendToSvr("appgetgateway:4::" +randomChars );
	}
	
	/**
	 * 更新网关
	 * @param gatewayId
	 */
	public static boolean updateGateway(String gatewayId){
		
		// Sends "appnoticeunline:4:<gatewayId>:<6 random chars>".
		return sendToSvr("appnoticeunline:4:" + gatewayId + ":" +CommonUtil.getRandomChar(6) );
	}
	
	/**
	 * App更新时间
	 */
	public static boolean appTimeupdate(){
		
		// "uuid" and "homecode" are sent literally, not substituted.
		return sendToSvr("appnoticetimeupdate:4:uuid:2:homecode:"+CommonUtil.getRandomChar(6) );
	}
	
	/**
	 * 发送数据（字符串)
	 */
	public static boolean sendToSvr(String msg) {
		try {
			Channel channel = clientChannel; // read once: another thread may clear it
			// Without an active channel the message is dropped, not queued, and false is returned.
			if (channel == null || !channel.isActive()) {
				return false;
			}
			// The write is not awaited, so true means the bytes were handed to Netty, not
			// delivered.
			channel.writeAndFlush(msg.getBytes("utf-8"));
			if (logger.isDebugEnabled())
				logger.debug("netty client send is:" + msg);
			return true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * 关闭
	 */
	public void close() {
		// Clears the static channel shared with the send helpers, even though this is an instance
		// method.
		if (clientChannel != null) {

			clientChannel.close();

			clientChannel = null;
		}

	}

	@Override
	public void userEventTriggered(ChannelHandlerContext ctx, Object evt)
			throws Exception {
		// Acts on any idle event, but only after more than 10 seconds without a read. A lastReadTime
		// of zero, meaning no read since connect, never times out.
		if (evt instanceof IdleStateEvent) {
			// 任一空闲事件下，超过10秒未收到数据则断开
			if (lastReadTime != 0
					&& System.currentTimeMillis() - lastReadTime > 10 * 1000) {

				try {
					// Fires channelInactive through the pipeline so this handler's disconnect
					// steps and the listener run, then closes the channel.
					ctx.channel().pipeline().fireChannelInactive();
					ctx.channel().close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				clientChannel = null;

			}
		} else {
			// Non-idle events continue down the pipeline.
			super.userEventTriggered(ctx, evt);
		}

	}

	/**处理信息
	 * @param message
	 * void  
	 */
	private void hanldMessage(String message) {
		GPhoneApplication.getInstance().messageReceived(message);
		if (logger.isDebugEnabled())logger.debug("XMPPPPP接受到消息："+message);
	}



}
