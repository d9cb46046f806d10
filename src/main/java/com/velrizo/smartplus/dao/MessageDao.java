/*
 * Reads and writes rows of the SQLite message table through the shared SQLiteClientDaoHelper
 * instance taken in the constructor. Queries are built either from messageColumns plus a where
 * clause or as raw SELECT text. Each result row becomes a Message by reading cursor positions 0 to
 * 14 in one fixed column order, so the column lists and the builders must change together. Paging
 * binds an offset and a count. The page-total methods load every matching row and divide by a
 * fixed 20. Read state lives in isRead, and the update methods set it.
 */
package com.velrizo.smartplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.Message;

import java.util.List;

public class MessageDao {
	
	/**
	 * Column order fixes cursor indices 0 to 14 for the builders in both getMessages overloads;
	 * msgId must stay first and custom4 last.
	 */
	private static final String[] messageColumns = new String[] {MessageColumns._ID,MessageColumns._MSG_CT,MessageColumns._MSG_TP
		   ,MessageColumns._FROM_USER,MessageColumns._TO_USER,MessageColumns._CREAT_DATE
		   ,MessageColumns._USER_ID,MessageColumns._IS_BEEP,MessageColumns._IS_READ
		   ,MessageColumns._ENABLE,MessageColumns._MSG_FROM,MessageColumns._CUSTOM_1
		   ,MessageColumns._CUSTOM_2,MessageColumns._CUSTOM_3,MessageColumns._CUSTOM_4};

	private SQLiteClientDaoHelper helper;

	public MessageDao(Context context) {
		helper = SQLiteClientDaoHelper.getInstance(context);
	}

	/**
	 * Binds selectionArgs[0] to msgType and selectionArgs[1] to userId; any further entries bind
	 * placeholders inside limitClause, which is appended right after the ORDER BY clause.
	 */
	private List<Message> getMessagesByLimit(String [] selectionArgs,String limitClause) {
		// Sorts by msgId descending first, so createDate ascending only breaks ties between equal
		// ids. limitClause is concatenated directly after the ORDER BY text, so any placeholders
		// in it are bound after the two in the WHERE clause.
		String sql = "SELECT a."+MessageColumns._ID+", a."+MessageColumns._MSG_CT+", a."+MessageColumns._MSG_TP
				   +", a."+MessageColumns._FROM_USER+", a."+MessageColumns._TO_USER+", a."+MessageColumns._CREAT_DATE
				   +", a."+MessageColumns._USER_ID+", a."+MessageColumns._IS_BEEP+", a."+MessageColumns._IS_READ
				   +", a."+MessageColumns._ENABLE+", a."+MessageColumns._MSG_FROM+", a."+MessageColumns._CUSTOM_1
				   +", a."+MessageColumns._CUSTOM_2+", a."+MessageColumns._CUSTOM_3+", a."+MessageColumns._CUSTOM_4
				   +" FROM "+MessageColumns.TABLE_NAME+"  a "
				   +" where "
				   +"  a."+MessageColumns._MSG_TP+"=? and  a."+MessageColumns._USER_ID+"=? order by "
				   + MessageColumns._ID+" DESC ,"+MessageColumns._CREAT_DATE+" ASC "+limitClause;
	    return helper.getAll(sql,selectionArgs,new SQLiteClientDaoHelper.BuildData<Message>() {
			// Positions 0 to 14 follow the SELECT list above rather than messageColumns, though
			// both use the same order.
			public Message onBuildData(Cursor c) {
				Message msg =new Message();
				msg.setMsgId(c.getInt(0));
				msg.setMsgContent(c.getString(1));
				msg.setMsgType(c.getString(2));
				msg.setFromUser(c.getString(3));
				msg.setToUser(c.getString(4));
				msg.setCreateDate(c.getString(5));
				msg.setUserId(c.getString(6));
				msg.setIsBeep(c.getInt(7));
				msg.setIsRead(c.getInt(8));
				msg.setEnable(c.getInt(9));
				msg.setMsgFrom(c.getString(10));
				msg.setCustom1(c.getString(11));
				msg.setCustom2(c.getString(12));
				msg.setCustom3(c.getString(13));
				msg.setCustom4(c.getString(14));
				return msg;
			}
		});
	}
	
	private List<Message> getMessages(String where, String[] conditions) {
		// Orders by newest msgId first, with createDate descending as the tie-break.
		// getMessageLast and getMessage rely on the first element being the largest matching
		// msgId.
		return helper.getAll(MessageColumns.TABLE_NAME, messageColumns, where, conditions, null,
				null, MessageColumns._ID+" DESC ,"+MessageColumns._CREAT_DATE+" DESC ", new SQLiteClientDaoHelper.BuildData<Message>() {
					public Message onBuildData(Cursor c) {
						Message msg =new Message();
						msg.setMsgId(c.getInt(0));
						msg.setMsgContent(c.getString(1));
						msg.setMsgType(c.getString(2));
						msg.setFromUser(c.getString(3));
						msg.setToUser(c.getString(4));
						msg.setCreateDate(c.getString(5));
						msg.setUserId(c.getString(6));
						msg.setIsBeep(c.getInt(7));
						msg.setIsRead(c.getInt(8));
						msg.setEnable(c.getInt(9));
						msg.setMsgFrom(c.getString(10));
						msg.setCustom1(c.getString(11));
						msg.setCustom2(c.getString(12));
						msg.setCustom3(c.getString(13));
						msg.setCustom4(c.getString(14));
						return msg;
					}
				});
	}
	/**
	 * Uses the same query and order as the two-argument overload, with strLimit passed through as
	 * the limit text. getMessages(userId, pageIndex, pageSize) builds that text as offset then
	 * count.
	 */
	private List<Message> getMessages(String where, String[] conditions,String strLimit) {
		return helper.getAll(MessageColumns.TABLE_NAME, messageColumns, where, conditions, null,
				null, MessageColumns._ID+" DESC ,"+MessageColumns._CREAT_DATE+" DESC ",strLimit, new SQLiteClientDaoHelper.BuildData<Message>() {
					public Message onBuildData(Cursor c) {
						Message msg =new Message();
						msg.setMsgId(c.getInt(0));
						msg.setMsgContent(c.getString(1));
						msg.setMsgType(c.getString(2));
						msg.setFromUser(c.getString(3));
						msg.setToUser(c.getString(4));
						msg.setCreateDate(c.getString(5));
						msg.setUserId(c.getString(6));
						msg.setIsBeep(c.getInt(7));
						msg.setIsRead(c.getInt(8));
						msg.setEnable(c.getInt(9));
						msg.setMsgFrom(c.getString(10));
						msg.setCustom1(c.getString(11));
						msg.setCustom2(c.getString(12));
						msg.setCustom3(c.getString(13));
						msg.setCustom4(c.getString(14));
						return msg;
					}
				});
	}
	//获取相关楼层报警总页数
	public int getListMessageByFloorCount(int floorId){
		// Page total is the ceiling of the row count over 20. For 45 matching rows, 45 / 20 = 2,
		// plus 1 for the remainder of 5, gives 3 pages; 40 rows give 2; no rows give 0.
		int pageTotal=0;
		// Passing isLimit false fetches every message for the floor, so the pageIndex and pageSize
		// of 0 are ignored.
		List<Message> list = getListMessageByFloor(floorId,0,0,false);
		if (list.size() % 20 >0) {
			pageTotal = 1;
		}
		pageTotal = list.size() / 20 + pageTotal;
		return pageTotal;
	}
	//获取相关楼层报警
	public List<Message> getListMessageByFloor(int floorId, int pageIndex, int pageSize){
		// pageIndex is bound as the LIMIT offset, not as a page number, so the second page of 20
		// needs pageIndex 20.
		return getListMessageByFloor(floorId,pageIndex, pageSize,true);
	}
		private List<Message> getListMessageByFloor(int floorId, int pageIndex, int pageSize,boolean isLimit) {
			// Links a message to a floor through custom1 matching anfang_sb.addres. Because the
			// WHERE tests c.floorId, messages with no matching device or floor never appear, even
			// though the joins are LEFT JOINs.
			String sql = "SELECT "+"a."+MessageColumns._ID+", a."+MessageColumns._MSG_CT+", a."+MessageColumns._MSG_TP
			+", a."+MessageColumns._FROM_USER+", a."+MessageColumns._TO_USER+", a."+MessageColumns._CREAT_DATE
			+", a."+MessageColumns._USER_ID+", a."+MessageColumns._IS_BEEP+", a."+MessageColumns._IS_READ
			+", a."+MessageColumns._ENABLE+", a."+MessageColumns._MSG_FROM+", a."+MessageColumns._CUSTOM_1
			+", a."+MessageColumns._CUSTOM_2+", a."+MessageColumns._CUSTOM_3+", a."+MessageColumns._CUSTOM_4	
			+ " FROM "+MessageColumns.TABLE_NAME+" a" 
			+" left join  anfang_sb b on a."+MessageColumns._CUSTOM_1+"=b.addres"
			+" left join anfang_floor c on b.floorId = c.floorId"
			+" where c.floorId = ? order by a."+MessageColumns._ID+" desc  ";

			String[] selectionArgs =new String[] { String.valueOf(floorId)};
			if(isLimit){
				// SQLite reads "limit a , b" as offset a and count b, so pageIndex and pageSize
				// are bound in that order after floorId.
				sql += " limit ? , ?";
				selectionArgs =new String[] { String.valueOf(floorId), String.valueOf(pageIndex), String.valueOf(pageSize)};
			}
		return helper.getAll(sql, selectionArgs,
				new SQLiteClientDaoHelper.BuildData<Message>() {
					public Message onBuildData(Cursor c) {
						Message msg = new Message();
						msg.setMsgId(c.getInt(0));
						msg.setMsgContent(c.getString(1));
						msg.setMsgType(c.getString(2));
						msg.setFromUser(c.getString(3));
						msg.setToUser(c.getString(4));
						msg.setCreateDate(c.getString(5));
						msg.setUserId(c.getString(6));
						msg.setIsBeep(c.getInt(7));
						msg.setIsRead(c.getInt(8));
						msg.setEnable(c.getInt(9));
						msg.setMsgFrom(c.getString(10));
						msg.setCustom1(c.getString(11));
						msg.setCustom2(c.getString(12));
						msg.setCustom3(c.getString(13));
						msg.setCustom4(c.getString(14));
						return msg;
					}
				});
	}
	public List<Message> getMessages(String userId){
		return getMessages(MessageColumns._USER_ID +" =?", new String[]{userId});
	}
	public List<Message> getMessages(String userId,int pageIndex,int pageSize){
		// Builds the limit text as "offset,count"; for example, pageIndex 0 and pageSize 20
		// produce " 0,20 " and return the first 20 rows.
		String limit = " "+pageIndex+","+pageSize+" ";
		return getMessages(MessageColumns._USER_ID +" =? ", new String[]{userId},limit);
	}
	public Message getMessageLast(String userId){
		// Loads all of the user's messages and keeps only the one with the highest msgId. Returns
		// null when the user has none.
		List<Message> list = getMessages(userId);
		if(list.size() > 0){
			return list.get(0);
		}
		return null;
	}
	/**
	 * Bind order must match getMessagesByLimit: type, userId, then offset and count for " limit
	 * ?,?".
	 */
	public List<Message> getMessagesByType(String type,String userId,int pageIndex,int pageSize){
		String[] selectionArgs =new String[] {type,userId,String.valueOf(pageIndex), String.valueOf(pageSize)};
		String limitClause = " limit ?,?";
		return getMessagesByLimit(selectionArgs,limitClause);
	}
	//获取分页总数
	public int getMessagesByTypeCount(String msgType,String userId){
		int pageTotal=0;
		// Applies the same ceiling-by-20 rule as getListMessageByFloorCount, here over one type of
		// the user's messages; 21 rows give 2 pages.
		List<Message> list = getMessages(MessageColumns._MSG_TP +" =? and "+MessageColumns._USER_ID +" =? ", new String[]{msgType,userId});
		if (list.size() % 20 >0) {
			pageTotal = 1;
		}
		pageTotal = list.size() / 20 + pageTotal;
		return pageTotal;
	}
	//按类型查询消息未读总数
	public int getMessagesByTypeCountNot(String msgType,String userId){
		// Counts rows with isRead equal to 1, the unread state, by loading them all and taking the
		// list size.
		List<Message> list = getMessages(MessageColumns._MSG_TP +" =? and "+MessageColumns._USER_ID +" =?  and "+MessageColumns._IS_READ+" = 1 ", new String[]{msgType,userId});
		return list.size();
	}
	//查询所有消息未读总数
		public int getMessagesAllCountNot(String userId){
			// Applies the same unread rule as getMessagesByTypeCountNot, across every type for the
			// user.
			List<Message> list = getMessages(MessageColumns._USER_ID +" =?  and "+MessageColumns._IS_READ+" = 1 ", new String[]{userId});
			return list.size();
		}
	//查询消息具体信息
	public Message getMessage(int msgId){
		// Binds msgId as a string. Returns null when no row has that id.
		List<Message> list = getMessages(MessageColumns._ID +" =?", new String[]{String.valueOf(msgId)});
		if(list.size() > 0){
			return list.get(0);
		}
		return null;
	}
	//删除消息
	public void delMessage(int id){
		// An id with no stored row deletes nothing.
		helper.delete(MessageColumns.TABLE_NAME, MessageColumns._ID +"=?", new String[]{String.valueOf(id)});
	}
	//添加消息
	public void insertMessage(Message msg){
		// msgId is left out of the values, so msg.getMsgId() is not stored.
		ContentValues values = new ContentValues();
		values.put(MessageColumns._MSG_CT, msg.getMsgContent());
		values.put(MessageColumns._MSG_TP, msg.getMsgType());
		values.put(MessageColumns._FROM_USER, msg.getFromUser());
		values.put(MessageColumns._TO_USER, msg.getToUser());
		values.put(MessageColumns._CREAT_DATE, msg.getCreateDate());
		values.put(MessageColumns._USER_ID, msg.getUserId());
		values.put(MessageColumns._IS_BEEP, msg.getIsBeep());
		values.put(MessageColumns._IS_READ, msg.getIsRead());
		values.put(MessageColumns._ENABLE, msg.getEnable());
		values.put(MessageColumns._MSG_FROM, msg.getMsgFrom());
		values.put(MessageColumns._CUSTOM_1, msg.getCustom1());
		values.put(MessageColumns._CUSTOM_2, msg.getCustom2());
		values.put(MessageColumns._CUSTOM_3, msg.getCustom3());
		values.put(MessageColumns._CUSTOM_4, msg.getCustom4());
		helper.insert(MessageColumns.TABLE_NAME, values);
	}
	//更新消息
	public void updateMessage(String msgType,String userId){
		ContentValues cv = new ContentValues();  
		// 0 marks a message as read. Every message of this type for the user is set, whatever its
		// current state.
		cv.put(MessageColumns._IS_READ, 0); 
		helper.update(MessageColumns.TABLE_NAME, cv, MessageColumns._MSG_TP +"=? and "+MessageColumns._USER_ID +"=?",
				new String[] {msgType,userId});
	}
	//更新消息for all
	public void updateMessageAll(String userId){
		ContentValues cv = new ContentValues();  
		// Marks every message of the user as read, across all types.
		cv.put(MessageColumns._IS_READ, 0); 
		helper.update(MessageColumns.TABLE_NAME, cv,MessageColumns._USER_ID +"=?",
				new String[] {userId});
	}
	//更新消息单条
		public void updateMessageRead(Message msg){
			ContentValues cv = new ContentValues();  
			// Copies msg's own isRead value, so the caller sets 0 or 1 first. Only the row with
			// msg's msgId changes.
			cv.put(MessageColumns._IS_READ,msg.getIsRead()); 
			helper.update(MessageColumns.TABLE_NAME, cv,MessageColumns._ID +"=?",
					new String[] {String.valueOf(msg.getMsgId())});
		}

	/**
	 * Declaring _ID here hides the "_id" inherited from BaseColumns, so MessageColumns._ID names
	 * the msgId column.
	 */
	public static final class MessageColumns implements BaseColumns {

		public static final String TABLE_NAME = "message";
		public static final String _ID = "msgId";//消息表id
		public static final String _MSG_CT = "msgContent";//消息内容
		public static final String _MSG_TP = "msgType";//消息类型
		public static final String _FROM_USER = "fromUser";//消息来自用户
		public static final String _TO_USER = "toUser";//发送给用户
		public static final String _CREAT_DATE = "createDate";//发送时间
		public static final String _USER_ID = "userId";//登录用户
		public static final String _IS_BEEP = "isBeep";//是否响铃
		public static final String _IS_READ = "isRead";//读取状态：1未读，0已读
		public static final String _ENABLE = "enable";//是否有效
		public static final String _MSG_FROM = "msgFrom";//来源
		public static final String _CUSTOM_1 = "custom1";
		public static final String _CUSTOM_2 = "custom2";
		public static final String _CUSTOM_3 = "custom3";
		public static final String _CUSTOM_4 = "custom4";
	}

}
