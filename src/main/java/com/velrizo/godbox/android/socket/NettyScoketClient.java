/*
 * Keeps the app's single TCP connection to the gateway or outer server and lets pages log in
 * through it. getInstance builds the one instance and starts a background reconnect; connect
 * replaces the channel for an explicit login, reconnect reopens it for the saved user, and close
 * drops it. All three are synchronized on the instance and go through openChannel and
 * closeChannel, which own the channel field; the handler sees the result through the static
 * clientChannel and connectListener fields.
 */
package com.velrizo.godbox.android.socket;

import android.content.Context;
import android.text.TextUtils;

import com.velrizo.godbox.android.GPhoneApplication;
import com.velrizo.godbox.android.util.CommonUtil;
import com.velrizo.smartplus.dao.CommonDao;
import com.velrizo.smartplus.domain.Network;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.bytes.ByteArrayDecoder;
import io.netty.handler.codec.bytes.ByteArrayEncoder;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.concurrent.DefaultThreadFactory;

/**
 * 与服务器的长连接：networkType为1时连本地网关，否则连外网服务器。
 * 登录帧由NettyScoketClientHandler.channelActive用保存的用户发出，登录结果通过connectListener返回。
 * 所有连接共用一个单线程的NioEventLoopGroup（应用生命周期内不关闭）。
 */
public class NettyScoketClient {
	private static final Logger logger = LoggerFactory
			.getLogger(NettyScoketClient.class);

	/** 本地网关端口 */
	private static final int LOCAL_PORT = 4989;
	/** 连接超时（毫秒） */
	private static final int CONNECT_TIMEOUT = 5000;
	/** 读空闲时间（秒），超过10秒没有收到数据由handler断开 */
	private static final int READER_IDLE_TIME = 10;

	/**
	 * Created lazily under the class lock in getInstance and never reset, so close leaves it
	 * usable for later connects.
	 */
	private static NettyScoketClient instance;

	/** 登录结果监听，收到loginresult时由NettyScoketClientHandler调用 */
	static ScoketConnectListener connectListener;

	private final Context context;
	private final Bootstrap bootstrap;
	/** 当前连接 */
	private Channel channel;

	private NettyScoketClient(Context context) {
		this.context = context;
		// One handler instance is added to the pipeline of every channel this bootstrap creates.
		final NettyScoketClientHandler handler = new NettyScoketClientHandler();
		bootstrap = new Bootstrap();
		// A single daemon thread serves all channels, so the empty task queued in closeChannel
		// runs after everything already queued for the old channel.
		bootstrap.group(new NioEventLoopGroup(1, new DefaultThreadFactory("netty-client", true)))
				.channel(NioSocketChannel.class)
				.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT)
				.handler(new ChannelInitializer<SocketChannel>() {
					@Override
					protected void initChannel(SocketChannel ch) throws Exception {
						// Reader-idle events fire after 10 seconds without inbound data, with
						// writer and all-idle checks disabled; frames pass through as raw byte
						// arrays in both directions.
						ch.pipeline().addLast(new IdleStateHandler(READER_IDLE_TIME, 0, 0),
								new ByteArrayDecoder(), new ByteArrayEncoder(), handler);
					}
				});
	}

	/**
	 * 取得连接管理（context可以为null）。第一次调用时创建，并在后台用保存的用户连接服务器。
	 */
	public static synchronized NettyScoketClient getInstance(Context context) {
		if (instance == null) {
			final NettyScoketClient client = new NettyScoketClient(
					context != null ? context.getApplicationContext() : GPhoneApplication.getInstance());
			instance = client;
			// 第一次连接期间断开不报告网络状态变化
			CommonUtil.fristConnect = true;
			GPhoneApplication.getInstance().getThreadPool().execute(new Runnable() {
				public void run() {
					client.reconnect();
					// Cleared only after reconnect returns, whether it succeeded or failed, so the
					// flag covers the whole first attempt.
					CommonUtil.fristConnect = false;
				}
			});
		}
		return instance;
	}

	/**
	 * 登录：关闭已有连接，保存监听后重新连接，channelActive用刚保存的用户登录。
	 * 连接不上时通过listener.onFail返回原因（最多等待CONNECT_TIMEOUT）。
	 */
	public synchronized void connect(ScoketConnectListener listener) {
		// 旧连接上迟到的登录结果不会回调这次的监听
		closeChannel();
		connectListener = listener;
		// openChannel blocks for up to CONNECT_TIMEOUT; on failure onFail runs on the caller's
		// thread, so listener must not be null.
		if (!openChannel()) {
			listener.onFail("连接服务器失败");
		}
	}

	/**
	 * 连接已断开且保存了用户时重新连接（启动时和ServiceCheckReceiver定时检查调用）。
	 * 重连后的登录结果不再回调之前页面的监听。
	 */
	public synchronized void reconnect() {
		if (channel != null && channel.isActive()) {
			return;
		}
		if (TextUtils.isEmpty(CommonUtil.getDefaultUser(context))) {
			return;
		}
		connectListener = null;
		if (!openChannel()) {
			logger.info("重连服务器失败");
		}
	}

	/**
	 * 关闭连接
	 */
	public synchronized void close() {
		closeChannel();
	}

	/**
	 * 关闭旧连接，连接networkType选择的服务器。
	 * @return 连接是否建立
	 */
	private boolean openChannel() {
		closeChannel();
		// The network type decides both the stored address record and the port: the fixed
		// LOCAL_PORT for the gateway, the record's own port otherwise.
		boolean isLocal = CommonUtil.getNetworkType(context) == CommonUtil.NETWORK_TYPE_LOCAL_HOST;
		CommonDao commonDao = new CommonDao(context);
		Network network = isLocal ? commonDao.getLocalNetwork() : commonDao.getOuterNetwork();
		if (network == null || TextUtils.isEmpty(network.getIp())) {
			logger.info("没有服务器地址, networkType:" + CommonUtil.getNetworkType(context));
			return false;
		}
		int port = isLocal ? LOCAL_PORT : network.getPort();
		logger.debug("连接服务器:" + network.getIp() + ":" + port);
		// Blocks until the connection succeeds, is refused or CONNECT_TIMEOUT elapses; an
		// interrupt does not end the wait.
		ChannelFuture future = bootstrap.connect(network.getIp(), port).awaitUninterruptibly();
		if (!future.isSuccess()) {
			logger.info("连接服务器失败:" + network.getIp() + ":" + port + " " + future.cause());
			return false;
		}
		channel = future.channel();
		// Published to the handler only after a successful connect; on failure, channel stays null
		// after the closeChannel above.
		NettyScoketClientHandler.clientChannel = channel;
		return true;
	}

	private void closeChannel() {
		final Channel old = channel;
		// Cleared before the blocking waits, so the field never points at a channel that is being
		// closed.
		channel = null;
		if (old == null) {
			return;
		}
		// 在连接自己的线程里关闭，再等一个排在后面的空任务：旧连接的channelInactive（清理clientChannel和isNetConnect）
		// 一定在新连接之前执行完
		old.eventLoop().submit(new Runnable() {
			public void run() {
				old.close();
			}
		}).awaitUninterruptibly();
		old.eventLoop().submit(new Runnable() {
			public void run() {
			}
		}).awaitUninterruptibly();
	}
}
