/*
 * Manages security modes in the security_mode table, where each read goes through one private
 * query, sorted by modeId ascending, that maps fourteen columns to an AnfangMode. The isNow column
 * marks the current mode: updateModeNow clears it on every row and then sets it on one, while
 * getAnfangModeNow reads it back and falls back to the first mode of type 2 when no row is
 * flagged. The lookups that take a userId add no user clause, so they search the whole table.
 */
package com.velrizo.smartplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.AnfangMode;

import java.util.List;

public class AnfangModeDao {
	private SQLiteClientDaoHelper helper;

	public AnfangModeDao(Context context) {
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
	private List<AnfangMode> getAnfangModes(String selection,
			String[] selectionArgs) {

		return helper.getAll(AnfangModeColumns.TABLE_NAME,
				anfangModeColumns, selection, selectionArgs, null, null,
				AnfangModeColumns._ID + " ASC",
				new SQLiteClientDaoHelper.BuildData<AnfangMode>() {

					@Override
					public AnfangMode onBuildData(Cursor cursor) {
						// Indices 0 to 13 follow anfangModeColumns; _PRODUCT_ID names the homeCode
						// column, so setProductId receives the homeCode value.
						AnfangMode p = new AnfangMode();
						p.setAnfangModeId(cursor.getInt(0));
						p.setProductId(cursor.getString(1));
						p.setModeType(cursor.getInt(2));
						p.setModeName(cursor.getString(3));
						p.setHour(cursor.getString(4));
						p.setMinute(cursor.getString(5));
						p.setWeek(cursor.getString(6));
						p.setMsgType(cursor.getString(7));
						p.setAnfangIds(cursor.getString(8));
						p.setIsNow(cursor.getInt(9));
						p.setEnableTime(cursor.getInt(10));
						p.setEnable(cursor.getInt(11));
						p.setDelFlag(cursor.getInt(12));
						p.setCreateDate(cursor.getString(13));
						return p;
					}
				});

	}
	public  List<AnfangMode> getAnfangModesTime( int enableTime ){
		// enableTime is bound as a string, so 1 becomes "1", and only rows whose enableTime equals
		// it are returned, in modeId order.
		return getAnfangModes(AnfangModeColumns._ENABLE_TIME + " =?",
				new String[] { String.valueOf(enableTime) });
	}
	/**
	 * 获取列表(不按用户过滤)
	 * 
	 * @return
	 */
	public List<AnfangMode> getAnfangModes(String userId) {

		return getAnfangModes(null,
				null);
	}

	/**
	 * 获取列表
	 * 
	 * @return
	 */
	public List<AnfangMode> getAnfangModes() {

		return getAnfangModes(null, null);
	}

	/**
	 * 获取模式详情
	 * 
	 * @return
	 */
	public AnfangMode getAnfangModeById(int id) {

		List<AnfangMode> modes = getAnfangModes(AnfangModeColumns._ID + " =?",
				new String[] { String.valueOf(id) });
		if (modes.size() > 0) {
			return modes.get(0);
		} else {
			return null;
		}
	}

	/**
	 * 获取是否当前模式
	 * 
	 * @return
	 */
	public AnfangMode getAnfangModeNow(int isNow) {

		// If several rows carry the flag, the lowest modeId wins; any int is accepted, so passing
		// 0 returns the first mode that is not current.
		List<AnfangMode> modes = getAnfangModes(AnfangModeColumns._IS_NOW + " =?",
				new String[] { String.valueOf(isNow) });
		if (modes.size() > 0) {
			return modes.get(0);
		} else {
			return null;
		}
	}

	/**
	 * 获取当前模式，没有则取类型为2的模式
	 * 
	 * @return
	 */
	public AnfangMode getAnfangModeNow() {
		
		List<AnfangMode> modes = getAnfangModes(AnfangModeColumns._IS_NOW + " =?",
					new String[] { String.valueOf(1) });
		if (modes.size() > 0) {
			return modes.get(0);
		} else {
			// Reached only when no row has isNow = 1; after all flags are cleared, for example,
			// the type 2 mode with the smallest modeId is returned, or null if there is none.
			List<AnfangMode> modes2 = getAnfangModes(AnfangModeColumns._MODE_TYPE + " =?",
					new String[] { String.valueOf(2) });
			if (modes2.size() > 0) {
				return modes2.get(0);
			} else {
				return null;
			}
		}
	}
	public AnfangMode getAnfangModeNowByUser( String userId) {
		
		// The trailing spaces in the clause change nothing; the lookup and fallback match
		// getAnfangModeNow, and userId is part of neither query.
		List<AnfangMode> modes = getAnfangModes(AnfangModeColumns._IS_NOW + " =?"+"  ",
					new String[] { String.valueOf(1) });
		if (modes.size() > 0) {
			return modes.get(0);
		} else {
			List<AnfangMode> modes2 = getAnfangModes(AnfangModeColumns._MODE_TYPE + " =?"+"  ",
					new String[] { String.valueOf(2) });
			if (modes2.size() > 0) {
				return modes2.get(0);
			} else {
				return null;
			}
		}
		
	}
	/**
	 * 将所有模式改为非当前模式，再将指定模式设为当前模式
	 */
	public void updateModeNow(int modeId) {

		ContentValues values = new ContentValues();

		values.put(AnfangModeColumns._IS_NOW, 0);
		// A null clause with null arguments updates every row, so no mode is current until
		// markModeNow runs; a modeId that matches no row leaves all modes unflagged.
		helper.update(AnfangModeColumns.TABLE_NAME, values,null,null);
		markModeNow(modeId);
	}
	public void markModeNow(int modeId) {

		ContentValues values = new ContentValues();

		values.put(AnfangModeColumns._IS_NOW, 1);
		// Called on its own, this sets the flag without clearing the others, so several modes can
		// be flagged, and getAnfangModeNow then returns the one with the lowest modeId.
		helper.update(AnfangModeColumns.TABLE_NAME, values, AnfangModeColumns._ID
				+ "=?", new String[] { String.valueOf(modeId) });

	}

	private final static String[] anfangModeColumns = {
			AnfangModeColumns._ID, AnfangModeColumns._PRODUCT_ID,
			AnfangModeColumns._MODE_TYPE, AnfangModeColumns._MODE_NAME,
			AnfangModeColumns._HOUR, AnfangModeColumns._MINUTE,
			AnfangModeColumns._WEEK, 
			AnfangModeColumns._MSG_TYPE, 
			AnfangModeColumns._ANFANG_IDS,
			AnfangModeColumns._IS_NOW,
			AnfangModeColumns._ENABLE_TIME,
			AnfangModeColumns._ENABLE,
			AnfangModeColumns._DEL_FLAG,
			AnfangModeColumns._CREATE_DATE,
			};
				

	public static final class AnfangModeColumns implements BaseColumns {

		// 表名
		public static final String TABLE_NAME = "security_mode";
		public static final String _ID = "modeId";

		public static final String _PRODUCT_ID = "homeCode";
		public static final String _MODE_NAME = "modeName";
		public static final String _MODE_TYPE = "modeType";
		public static final String _HOUR = "hour";
		public static final String _MINUTE = "minute";
		public static final String _WEEK = "week";
		public static final String _MSG_TYPE = "msgType";
		public static final String _ANFANG_IDS = "devIds";

		public static final String _IS_NOW = "isNow";
		public static final String _ENABLE_TIME = "enableTime";
		public static final String _ENABLE = "enable";
		public static final String _DEL_FLAG = "delFlag";
		public static final String _CREATE_DATE = "createDate";


	}
}
