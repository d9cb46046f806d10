/*
 * Reads stored alarm messages from the anfang_msg table through SQLiteClientDaoHelper, mapping the
 * eight columns of each row onto an AnfangMsg. A private query sorts by anfangMsgId descending;
 * one public method filters by user and the other picks a single message by type.
 */
package com.velrizo.smartplus.dao;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.AnfangMsg;

import java.util.List;

public class AnfangMsgDao {
	private SQLiteClientDaoHelper helper;

	public AnfangMsgDao(Context context) {
		this.helper = SQLiteClientDaoHelper.getInstance(context);
	}

	/**
	 * 
	 * @param selection
	 *            关联的表字段参数
	 * @param selectionArgs
	 *            关联的表字段参数赋值
	 * @return
	 */
	private List<AnfangMsg> getAnfangMsgs(String selection,
			String[] selectionArgs) {

		return helper.getAll(AnfangMsgColumns.TABLE_NAME,
				anfangMsgColumns, selection, selectionArgs, null, null,
				AnfangMsgColumns._ID + " DESC",
				new SQLiteClientDaoHelper.BuildData<AnfangMsg>() {

					@Override
					public AnfangMsg onBuildData(Cursor cursor) {
						// Indices 0 to 7 track anfangMsgColumns, declared below, so the array and
						// these getters must be edited together.
						AnfangMsg p = new AnfangMsg();
						p.setAnfangMsgId(cursor.getInt(0));
						p.setProductId(cursor.getString(1));
						p.setUserId(cursor.getString(2));
						p.setMsgType(cursor.getInt(3));
						p.setMsgContent(cursor.getString(4));
						p.setMsgFile(cursor.getString(5));
						p.setEnable(cursor.getInt(6));
						p.setCreateDate(cursor.getString(7));
						return p;
					}
				});

	}

	/**
	 * 获取列表
	 * 
	 * @return
	 */
	public List<AnfangMsg> getAnfangMsgs(String userId) {

		// The user id is bound as a string argument, and the messages come back highest id first.
		return getAnfangMsgs(AnfangMsgColumns._USER_ID + " =?",
				new String[] { userId });
	}

	
	/**
	 * 获取消息
	 * 
	 * @return
	 */
	public AnfangMsg getAnfangMsg(int msgType) {

		// The type filter does not involve userId, so rows of every user compete; because of the
		// descending sort the message of that type with the highest anfangMsgId is returned, or
		// null if none exists.
		List<AnfangMsg> msgs = getAnfangMsgs(AnfangMsgColumns._MSG_TYPE + " =?",
				new String[] { String.valueOf(msgType) });
		if (msgs.size() > 0) {
			return msgs.get(0);
		} else {
			return null;
		}
	}


	private final static String[] anfangMsgColumns = {
			AnfangMsgColumns._ID, AnfangMsgColumns._PRODUCT_ID,
			AnfangMsgColumns._USER_ID, AnfangMsgColumns._MSG_TYPE,
			AnfangMsgColumns._MSG_CONTENT, AnfangMsgColumns._MSG_FILE,
			AnfangMsgColumns._ENABLE,
			AnfangMsgColumns._CREATE_DATE};

	public static final class AnfangMsgColumns implements BaseColumns {

		// 表名
		public static final String TABLE_NAME = "anfang_msg";
		public static final String _ID = "anfangMsgId";

		public static final String _PRODUCT_ID = "productId";
		public static final String _USER_ID = "userId";
		public static final String _MSG_TYPE = "msgType";
		public static final String _MSG_CONTENT = "msgContent";
		public static final String _MSG_FILE = "msgFile";
		public static final String _ENABLE = "enable";
		public static final String _CREATE_DATE = "createDate";

	}
}
