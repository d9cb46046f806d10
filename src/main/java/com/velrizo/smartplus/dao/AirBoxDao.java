/*
 * Reads air box records from the airBox table through the helper returned by
 * SQLiteClientDaoHelper.getInstance. One private query passes the fixed column list, a where
 * clause and its arguments to the helper, sorts by airBoxId ascending, and maps each cursor row to
 * an AirBox. The public lookups only supply the clause, matching either a user id or a MAC
 * address. Nothing here writes to the table.
 */
package com.velrizo.smartplus.dao;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.AirBox;

import java.util.List;

public class AirBoxDao {
	/**
	 * Taken from SQLiteClientDaoHelper.getInstance rather than constructed here, so every instance
	 * of this class works against whatever that factory hands out for the Context.
	 */
	private SQLiteClientDaoHelper helper;

	// 每列对应数组

	private final static String[] airBoxColumns = { AirBoxColumns._BOX_ID,
			AirBoxColumns._PRODUCTID, AirBoxColumns._BOX_NAME,
			AirBoxColumns._MAC, AirBoxColumns._BOX_TMP, AirBoxColumns._USER_ID,
			AirBoxColumns._FLOOR_ID, AirBoxColumns._ENABLE, AirBoxColumns._CREAT_DATE };

	public AirBoxDao(Context context) {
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
	private List<AirBox> getAirBoxs(String selection, String[] selectionArgs) {

		return helper.getAll(AirBoxColumns.TABLE_NAME, airBoxColumns,
				selection, selectionArgs, null, null, AirBoxColumns._BOX_ID
						+ " ASC", new SQLiteClientDaoHelper.BuildData<AirBox>() {

					@Override
					public AirBox onBuildData(Cursor cursor) {
						AirBox p = new AirBox();
						// Cursor positions 0 to 8 follow the order of airBoxColumns, so reordering
						// or inserting a name in that array shifts every getter below onto the
						// wrong column.
						p.setAirBoxId(cursor.getInt(0));
						p.setProductId(cursor.getString(1));
						p.setAirBoxName(cursor.getString(2));
						p.setMac(cursor.getString(3));
						p.setAirBoxTemplate(cursor.getString(4));
						p.setUserId(cursor.getString(5));
						p.setFloorId(cursor.getInt(6));
						p.setEnable(cursor.getInt(7));
						p.setCreateDate(cursor.getString(8));

						return p;
					}
				});

	}

	/**
	 * 获取用户的空气盒子列表
	 * 
	 * @return
	 */
	public List<AirBox> getAirBoxs(String userId) {
		return getAirBoxs(AirBoxColumns._USER_ID + " =?",
				new String[] { userId });
	}

	/**
	 * 根据mac获取空气盒子
	 * 
	 * @return
	 */
	public AirBox getAirBoxByKey(String mac) {
		List<AirBox> ps =getAirBoxs(AirBoxColumns._MAC + " =?", new String[] { mac });
		// When several rows share one MAC, the ascending sort means the one with the lowest
		// airBoxId is returned; no match gives null rather than an empty object.
		if(ps.size()>0){
			return ps.get(0);
		}else{
			return null;
		}
	}


	public static final class AirBoxColumns implements BaseColumns {

		// 表名
		public static final String TABLE_NAME = "airBox";
		public static final String _BOX_ID = "airBoxId";
		public static final String _PRODUCTID = "productId";
		public static final String _BOX_NAME = "airBoxName";
		public static final String _MAC = "mac";
		public static final String _BOX_TMP = "airBoxTemplate";
		public static final String _USER_ID = "userId";
		public static final String _FLOOR_ID = "floorId";
		public static final String _ENABLE = "enable";

		public static final String _CREAT_DATE = "creatDate";

	}
}
