/*
 * Keeps the floors that devices are grouped under in the anfang_floor table. Reads map rows to
 * AnfangFloor in floorId order, and insert, update and delete each act on rows selected by
 * floorId. The read column list and the written columns differ: enable is written but never read
 * back, and imgUrl is read but never written by this class. Deleting a floor leaves its devices in
 * anfang_sb; AnfangDao.delAnfangByFloor removes those.
 */
package com.velrizo.smartplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.AnfangFloor;

import java.util.List;

public class AnfangFloorDao {
	private SQLiteClientDaoHelper helper;

	public AnfangFloorDao(Context context) {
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
	private List<AnfangFloor> getAnfangFloors(String selection,
			String[] selectionArgs) {

		return helper.getAll(AnfangFloorColumns.TABLE_NAME,
				anfangFloorColumns, selection, selectionArgs, null, null,
				AnfangFloorColumns._ID + " ASC",
				new SQLiteClientDaoHelper.BuildData<AnfangFloor>() {

					@Override
					public AnfangFloor onBuildData(Cursor cursor) {
						// Indices 0 to 5 follow anfangFloorColumns at the end of the class, which
						// lists floorId first and imgUrl last.
						AnfangFloor p = new AnfangFloor();
						p.setFloorId(cursor.getInt(0));
						p.setName(cursor.getString(1));
						p.setTmpContent(cursor.getString(2));
						p.setCreateDate(cursor.getString(3));
						p.setUserId(cursor.getString(4));
						p.setImgUrl(cursor.getString(5));
						return p;
					}
				});

	}

	/**
	 * 获取列表
	 * 
	 * @return
	 */
	public List<AnfangFloor> getAnfangFloors(String userId) {

		return getAnfangFloors(AnfangFloorColumns._USER_ID + " =?",
				new String[] { userId });
	}

	/**
	 * 获取列表
	 * 
	 * @return
	 */
	public List<AnfangFloor> getAnfangFloors() {

		return getAnfangFloors(null, null);
	}

	/**
	 * 获取楼层详情
	 * 
	 * @return
	 */
	public AnfangFloor getAnfangFloor(int id) {

		// An unknown id gives null; if more than one row matched, the ascending sort would return
		// the lowest floorId.
		List<AnfangFloor> floors = getAnfangFloors(AnfangFloorColumns._ID + " =?",
				new String[] { String.valueOf(id) });
		if (floors.size() > 0) {
			return floors.get(0);
		} else {
			return null;
		}
	}

	public void delAnfangFloor(int floorId) {

		helper.delete(AnfangFloorColumns.TABLE_NAME, AnfangFloorColumns._ID
				+ "=?", new String[] { String.valueOf(floorId) });
	}

	public void insertAnfangFloor(AnfangFloor floor) {

		ContentValues values = new ContentValues();

		// The row is written without a floorId value, and creatDate is copied from the object
		// rather than stamped here.
		values.put(AnfangFloorColumns._FLOOR_NAME, floor.getName());
		values.put(AnfangFloorColumns._TMP, floor.getTmpContent());
		values.put(AnfangFloorColumns._CREAT_DATE, floor.getCreateDate());
		values.put(AnfangFloorColumns._ENABLE, floor.getEnable());
		values.put(AnfangFloorColumns._USER_ID, floor.getUserId());


		helper.insert(AnfangFloorColumns.TABLE_NAME, values);

	}

	public void updateAnfangFloor(AnfangFloor floor) {

		ContentValues values = new ContentValues();

		values.put(AnfangFloorColumns._FLOOR_NAME, floor.getName());
		values.put(AnfangFloorColumns._TMP, floor.getTmpContent());
		values.put(AnfangFloorColumns._CREAT_DATE, floor.getCreateDate());
		values.put(AnfangFloorColumns._ENABLE, floor.getEnable());
		values.put(AnfangFloorColumns._USER_ID, floor.getUserId());
		// The floor's own floorId selects the row, and all five written columns are replaced, so a
		// null name or content on the object is stored as null.
		helper.update(AnfangFloorColumns.TABLE_NAME, values, AnfangFloorColumns._ID
				+ "=?", new String[] { String.valueOf(floor.getFloorId()) });

	}
	public void updateContent(AnfangFloor floor) {

		ContentValues values = new ContentValues();

		// Only tmpContent changes; the name, date, enable flag and owner stay as stored, unlike in
		// updateAnfangFloor.
		values.put(AnfangFloorColumns._TMP, floor.getTmpContent());
		helper.update(AnfangFloorColumns.TABLE_NAME, values, AnfangFloorColumns._ID
				+ "=?", new String[] { String.valueOf(floor.getFloorId()) });

	}

	private final static String[] anfangFloorColumns = {
			AnfangFloorColumns._ID, AnfangFloorColumns._FLOOR_NAME,
			AnfangFloorColumns._TMP, AnfangFloorColumns._CREAT_DATE,
			AnfangFloorColumns._USER_ID,
			AnfangFloorColumns._IMG_URL};

	public static final class AnfangFloorColumns implements BaseColumns {

		// 表名
		public static final String TABLE_NAME = "anfang_floor";
		public static final String _ID = "floorId";

		public static final String _FLOOR_NAME = "name";
		public static final String _TMP = "tmpContent";
		public static final String _CREAT_DATE = "creatDate";
		public static final String _ENABLE = "enable";
		public static final String _USER_ID = "userId";
		public static final String _IMG_URL = "imgUrl";

	}
}
