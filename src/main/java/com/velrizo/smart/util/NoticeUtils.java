/*
 * Posts a status-bar notification for an incoming message and picks its sound from the message
 * type; for type mt4 the sound comes from the sound table by index. The sound is a resource URI
 * built from the package name and a raw resource id. On Android 8.0 and later it is set on a
 * channel named after the type; on earlier versions it is set on the notification itself. Every
 * notice uses the same id, so each one replaces the last, and the content text is also spoken when
 * the setting read through CommonUtil.getTZbbState is on.
 */
package com.velrizo.smart.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.velrizo.f9.phone.sf.R;
import com.velrizo.godbox.android.GPhoneApplication;
import com.velrizo.godbox.android.util.CommonUtil;

public abstract class NoticeUtils {
	
	public static final int XMPP_NOTIFY_ID = 0;

	/**
	 * Sounds for mt4 notices, indexed by soundIndex; slot 0 holds 0, so real sounds start at index
	 * 1. Valid indexes are 0 to 19, and any other value throws ArrayIndexOutOfBoundsException in
	 * sendNotice. Slots 15 and 16 name the same resource.
	 */
	public static int[] AF_RAW_ID = {0,R.raw.infraredinto,R.raw.infraredremove,R.raw.infrarednopower,R.raw.windooropen,R.raw.windoorclose,R.raw.windoorremove,R.raw.windoornopower,R.raw.smokeoverproof,R.raw.smokeremove,R.raw.smokenopower,R.raw.gasoverproof,R.raw.gasremove,R.raw.gasnopower,R.raw.securitychange,R.raw.securitycancel,R.raw.securitycancel,R.raw.watersoak,R.raw.watermover,R.raw.waternopower};
	
	private NoticeUtils(){
	}
	
	
	/**
	 * mt must not be null, because it is compared with equals before the notification is built.
	 */
	public static void  sendNotice(Context context,String title,String content,String mt,int soundIndex){
		
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		String uriString = android.content.ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
		+ context.getPackageName() + "/";
		
		// A type other than mt1 to mt5 leaves the URI ending at the slash, with no resource id
		// appended.
		if(mt.equals("mt4")){
			uriString += AF_RAW_ID[soundIndex];
		}else if(mt.equals("mt2")){
			uriString += R.raw.notice_system;
		}else if(mt.equals("mt3")){
			uriString += R.raw.notice_system;
		}else if(mt.equals("mt1")){
			uriString += R.raw.notice_message;
		}else if(mt.equals("mt5")){
			uriString += R.raw.notice_door;
		}
		
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		
		
		Notification notification = null;
        Notification.Builder builder = new Notification.Builder(context);
		// From Android 8.0 a notification needs a channel. A channel's sound cannot be changed
		// once the channel exists, so later calls with the same mt keep the sound set on the first
		// call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// 8.0起通知必须属于一个渠道，每种消息类型一个渠道，提示音设在渠道上
			NotificationChannel channel = new NotificationChannel(mt, mt, NotificationManager.IMPORTANCE_DEFAULT);
			channel.setSound(Uri.parse(uriString), Notification.AUDIO_ATTRIBUTES_DEFAULT);
			manager.createNotificationChannel(channel);
			builder = new Notification.Builder(context, mt);
		}
		builder.setAutoCancel(true);
		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setContentIntent(pendingIntent);
		builder.setSmallIcon(R.drawable.logo);
		builder.setWhen(System.currentTimeMillis());
		builder.setOngoing(false);
		notification = builder.build();
		
		// This is an assignment, not an OR, so it replaces whatever flags the builder set with
		// auto-cancel alone. The sound field below only takes effect before Android 8.0.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.sound = Uri.parse(uriString) ;
		// The id is fixed at 0, so a new notice replaces the one already shown.
		manager.notify(XMPP_NOTIFY_ID, notification);
		
		if(CommonUtil.getTZbbState(context)){
			GPhoneApplication.getInstance().speakingTxt(content);
		}
		
		
	}

}
