/*
 * Stores and updates security devices in the anfang_sb table and answers lookups by user, floor,
 * address or device type. Reads go through a private query that maps the fourteen columns of
 * anfangColumns onto Anfang objects, highest anfangId first, while getAnfangsWithFloorName uses
 * hand-written SQL that left-joins anfang_floor to add each device's floor name. Writes build
 * ContentValues and hand them to the helper's insert, update and delete. The arm and disarm paths
 * change only the enable column and exclude device types 3 and 5, and bufang depends on the bulk
 * update running before the per-device ones.
 */
package com.velrizo.smartplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.Anfang;
import com.velrizo.util.DateUtil;
import com.velrizo.smart.util.StringUtil;

import java.util.List;

public class AnfangDao {
	private SQLiteClientDaoHelper helper;

	// 每列对应数组
	private final static String[] anfangColumns = {
			AnfangColumns._ID, 
			AnfangColumns._ANFANGNAME, 
			AnfangColumns._WAY,
			AnfangColumns._ADDRES, 
			AnfangColumns._CREAT_DATE, 
			AnfangColumns._FLOOR_ID,
			AnfangColumns._TYPE,
			AnfangColumns._IS_DL,
			AnfangColumns._DL_VAL,
			AnfangColumns._ENABLE, 
			AnfangColumns._AST_VAL,
			AnfangColumns._AST_TIME,
			AnfangColumns._UST_VAL,
			AnfangColumns._UST_TIME,};

	public AnfangDao(Context context) {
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
	private List<Anfang> getAnfangs(String selection, String[] selectionArgs) {

		return helper.getAll(AnfangColumns.TABLE_NAME, anfangColumns,
				selection, selectionArgs, null, null, AnfangColumns._ID
						+ " DESC", new SQLiteClientDaoHelper.BuildData<Anfang>() {

					@Override
					public Anfang onBuildData(Cursor cursor) {
						Anfang p = new Anfang();
						// Positions 0 to 13 mirror anfangColumns; userId is filtered on but is not
						// in that array, so it is never read back into the object.
						p.setAnfangId(cursor.getInt(0));
						p.setName(cursor.getString(1));
						p.setWay(cursor.getString(2));
						p.setAddres(cursor.getString(3));
						p.setCreateDate(cursor.getString(4));
						p.setFloorId(cursor.getInt(5));
						p.setAnfangType(cursor.getInt(6));
						p.setIsDelay(cursor.getInt(7));
						p.setDelayValue(cursor.getInt(8));
						p.setEnable(cursor.getInt(9));
						p.setAlarmState(cursor.getInt(10));
						p.setAlarmTime(cursor.getString(11));
						p.setUsableState(cursor.getInt(12));
						p.setUsableTime(cursor.getString(13));
						return p;
					}
				});

	}

	/**
	 * 获取已添加
	 * 
	 * @return
	 */
	public List<Anfang> getAnfangs(String userId) {

		return getAnfangs(AnfangColumns._USER_ID + " =?",
				new String[] { userId });
	}
	/**
	 * 获取已添加
	 * 
	 * @return
	 */
	public List<Anfang> getAnfangsByHW(String userId) {

		// The arguments are positional: the first binds the device type, here 2, and the second
		// the user id, matching the order of the two placeholders in the joined query.
		return getAnfangsWithFloorName(new String[] {String.valueOf(2), userId } );
	}

	/**
	 * 获取已添加
	 * 
	 * @return
	 */
	public List<Anfang> getAnfangsByFloor(int floorId) {

		return getAnfangs(AnfangColumns._FLOOR_ID + " =?",
				new String[] { String.valueOf(floorId) });
	}

	/**
	 * 获取已添加
	 * 
	 * @return
	 */
	public List<Anfang> getAnfangs() {

		return getAnfangs(null, null);
	}

	public int getAnfangsCount(String userId) {
		List<Anfang> anfangs = getAnfangs(userId);

		// Returns the list size, or 0 when the query yields null or no rows; a user with three
		// rows gets 3.
		if (null != anfangs && 0 < anfangs.size()) {
			return anfangs.size();
		} else {
			return 0;
		}
	}

	/**
	 * 获取安防设备详情
	 * 
	 * @return
	 */
	public Anfang getAnfang(String addres) {

		// The address is matched exactly; if several rows share it, the descending sort hands back
		// the one with the highest anfangId, and no match returns null.
		List<Anfang> anfangs = getAnfangs(AnfangColumns._ADDRES + " =?",
				new String[] { addres });
		if (anfangs.size() > 0) {
			return anfangs.get(0);
		} else {
			return null;
		}
	}

	public void delAnfang(int anfangId) {

		helper.delete(AnfangColumns.TABLE_NAME, AnfangColumns._ID + "=?",
				new String[] { String.valueOf(anfangId) });
	}
	public void delAnfangByFloor(int floorId) {

		// Removes every device whose floorId matches; the anfang_floor row itself is deleted
		// separately by AnfangFloorDao.delAnfangFloor.
		helper.delete(AnfangColumns.TABLE_NAME, AnfangColumns._FLOOR_ID + "=?",
				new String[] { String.valueOf(floorId) });
	}
	public void insertAnfang(Anfang anfang) {

		// Only floor, name, way, address and user id are written; type, delay, enable, the alarm
		// and usable pairs and the creation date are not set here, so their stored values come
		// from the table definition.
		ContentValues values = new ContentValues();

		values.put(AnfangColumns._FLOOR_ID, anfang.getFloorId());
		values.put(AnfangColumns._ANFANGNAME, anfang.getName());
		values.put(AnfangColumns._WAY, anfang.getWay());
		values.put(AnfangColumns._ADDRES, anfang.getAddres());
		values.put(AnfangColumns._USER_ID, anfang.getUserId());

		helper.insert(AnfangColumns.TABLE_NAME, values);
	}

	public void updateAnfang(Anfang anfang) {

		// Overwrites the name, placement, enable flag and both state/time pairs of the row with
		// this anfangId; userId, type and the delay settings stay as stored.
		ContentValues values = new ContentValues();

		values.put(AnfangColumns._FLOOR_ID, anfang.getFloorId());
		values.put(AnfangColumns._ANFANGNAME, anfang.getName());
		values.put(AnfangColumns._WAY, anfang.getWay());
		values.put(AnfangColumns._ADDRES, anfang.getAddres());
		values.put(AnfangColumns._ENABLE, anfang.getEnable());
		
		values.put(AnfangColumns._AST_VAL, anfang.getAlarmState());
		values.put(AnfangColumns._AST_TIME, anfang.getAlarmTime());
		values.put(AnfangColumns._UST_VAL, anfang.getUsableState());
		values.put(AnfangColumns._UST_TIME, anfang.getUsableTime());

		helper.update(AnfangColumns.TABLE_NAME, values, AnfangColumns._ID
				+ "=?", new String[] { String.valueOf(anfang.getAnfangId()) });

	}

	public static final class AnfangColumns implements BaseColumns {

		// 表名
		public static final String TABLE_NAME = "anfang_sb";
		public static final String _ID = "anfangId";
		public static final String _ANFANGNAME = "name";
		public static final String _WAY = "way";
		public static final String _ADDRES = "addres";
		public static final String _USER_ID = "userId";
		public static final String _CREAT_DATE = "creatDate";
		public static final String _FLOOR_ID = "floorId";
		public static final String _TYPE = "anfangType";
		public static final String _IS_DL = "isDelay";
		public static final String _DL_VAL = "delayValue";
		public static final String _ENABLE = "enable";

		public static final String _AST_VAL = "alarmState";
		public static final String _AST_TIME = "alarmTime";
		public static final String _UST_VAL =  "usableState";
		public static final String _UST_TIME = "usableTime";
	}

	/**
	 * 全部布防
	 */
	public void armAll() {

		updateAnfangState( 1);
	}

	/**
	 * 全部撤防
	 */
	public void disarmAll() {

		updateAnfangState( 0);
	}

	/**
	 * 不参与布防
	 * 
	 * @param ids
	 */
	public void bufang(String ids) {

		// The bulk enable must come first: it sets every eligible device to 1, then the listed ids
		// are switched back to 0. In the other order the bulk call would re-enable the devices
		// meant to stay out.
		updateAnfangState( 1);
		if (!StringUtil.isEmpty(ids)) {
			// Ids are separated by '@', so "4@7" disables devices 4 and 7; pieces that test as
			// empty are skipped, and a non-numeric piece makes Integer.parseInt throw
			// NumberFormatException, ending the loop with the earlier ids already updated.
			String[] idParts = ids.split("[@]");
			for (String id : idParts) {
				if (null != id && !StringUtil.isEmpty(id)) {
					updateAnfangState(Integer.parseInt(id), 0);
				}
			}

		}
	}

	/**
	 * 更新类型不为3、5的所有设备的启用状态
	 * 
	 * @param enable
	 */
	public void updateAnfangState( int enable) {
		ContentValues values = new ContentValues();

		values.put(AnfangColumns._ENABLE, enable);

		// With no arguments the clause is literal and hits every row, for all users, whose
		// anfangType is neither 3 nor 5; a NULL anfangType does not satisfy NOT IN, so such rows
		// are left unchanged as well.
		helper.update(AnfangColumns.TABLE_NAME, values, AnfangColumns._TYPE
				+ " not in (3,5) ", null);
	}

	/**
	 * 更新指定设备(类型不为3、5)的启用状态
	 * 
	 * @param anfangId
	 * @param enable
	 */
	public void updateAnfangState(int anfangId, int enable) {
		ContentValues values = new ContentValues();

		values.put(AnfangColumns._ENABLE, enable);

		// Both conditions must hold, so an id that belongs to a type 3 or 5 device updates nothing
		// and raises no error.
		helper.update(AnfangColumns.TABLE_NAME, values, AnfangColumns._ID
				+ "=?" + "   AND " +AnfangColumns._TYPE+" not in (3,5) ", new String[] { String.valueOf(anfangId) });
	}
	
	
	public void updateAlarmState(String addres, int alarmState) {
		ContentValues values = new ContentValues();

		values.put(AnfangColumns._AST_VAL, alarmState);
		// Each call stamps the current time in this pattern, and every row sharing the address
		// receives the same state and stamp.
		values.put(AnfangColumns._AST_TIME, DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss"));

		helper.update(AnfangColumns.TABLE_NAME, values, AnfangColumns._ADDRES
				+ "=? ", new String[] { addres });
	}
	public void updateUsableState(String addres, int usableState) {
		ContentValues values = new ContentValues();

		values.put(AnfangColumns._UST_VAL, usableState);
		values.put(AnfangColumns._UST_TIME, DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss"));

		helper.update(AnfangColumns.TABLE_NAME, values, AnfangColumns._ADDRES
				+ "=? ", new String[] { addres });
	}
	public void updateAnfangOld(Anfang anfang) {
		ContentValues values = new ContentValues();

		// Unlike updateAnfang, name, floor, way and address stay as they are; only the enable flag
		// and the alarm and usable state/time pairs are rewritten.
		values.put(AnfangColumns._ENABLE, anfang.getEnable());
		values.put(AnfangColumns._AST_VAL, anfang.getAlarmState());
		values.put(AnfangColumns._AST_TIME, anfang.getAlarmTime());
		values.put(AnfangColumns._UST_VAL, anfang.getUsableState());
		values.put(AnfangColumns._UST_TIME, anfang.getUsableTime());

		helper.update(AnfangColumns.TABLE_NAME, values, AnfangColumns._ID
				+ "=?", new String[] { String.valueOf(anfang.getAnfangId()) });
	}
	private List<Anfang> getAnfangsWithFloorName(String[] selectionArgs) {

		// The select list repeats anfangColumns in the same order and appends the floor name as
		// column 14; the left join keeps devices whose floorId has no matching floor, and those
		// carry a null floor name. There is no ORDER BY, so row order is left to SQLite.
		String sql = "select a."
				+ AnfangColumns._ID
				+ ", a." + AnfangColumns._ANFANGNAME
				+ ","+"a." + AnfangColumns._WAY
				+ ","+"a." + AnfangColumns._ADDRES
				+ ","+"a." + AnfangColumns._CREAT_DATE
				+ ","+"a." + AnfangColumns._FLOOR_ID
				+ ","+"a." + AnfangColumns._TYPE
				+ ", a."+ AnfangColumns._IS_DL
				+ ", a."+ AnfangColumns._DL_VAL
				+ ",a."+ AnfangColumns._ENABLE
				+ ", a."+ AnfangColumns._AST_VAL
				+ ",a."+ AnfangColumns._AST_TIME
				+ ",a."+ AnfangColumns._UST_VAL
				+ ",a."+ AnfangColumns._UST_TIME
				+ ",b."+ AnfangFloorDao.AnfangFloorColumns._FLOOR_NAME
				+ "  FROM " + AnfangColumns.TABLE_NAME+" a left join "+AnfangFloorDao.AnfangFloorColumns.TABLE_NAME+" b on a."+AnfangColumns._FLOOR_ID
				+"=b."+AnfangFloorDao.AnfangFloorColumns._ID
				+ "  WHERE a." + AnfangColumns._TYPE + "=? and "+"a."+AnfangColumns._USER_ID+" =? ";
		return helper.getAll(sql, selectionArgs,
				new SQLiteClientDaoHelper.BuildData<Anfang>() {

					@Override
					public Anfang onBuildData(Cursor cursor) {
						Anfang p = new Anfang();

						p.setAnfangId(cursor.getInt(0));
						p.setName(cursor.getString(1));
						p.setWay(cursor.getString(2));
						p.setAddres(cursor.getString(3));
						p.setCreateDate(cursor.getString(4));
						p.setFloorId(cursor.getInt(5));
						p.setAnfangType(cursor.getInt(6));
						p.setIsDelay(cursor.getInt(7));
						p.setDelayValue(cursor.getInt(8));
						p.setEnable(cursor.getInt(9));
						p.setAlarmState(cursor.getInt(10));
						p.setAlarmTime(cursor.getString(11));
						p.setUsableState(cursor.getInt(12));
						p.setUsableTime(cursor.getString(13));
						p.setFloorName(cursor.getString(14));

						return p;
					}
				});

	}
}
