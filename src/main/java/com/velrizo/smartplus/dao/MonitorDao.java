/*
 * Stores monitor entries in the SQLite video table through the shared SQLiteClientDaoHelper. It
 * supports listing, lookup by id, insert, full update and delete. Queries select monitorColumns
 * and build each Monitor from cursor positions 0 to 8 in that order. Rows are keyed by
 * BaseColumns._ID, since MonitorColumns declares no id name of its own.
 */
package com.velrizo.smartplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.Monitor;

import java.util.List;

public class MonitorDao {

	/**
	 * Order fixes the cursor indices read in getMonitors. _ID here is the inherited BaseColumns
	 * name "_id".
	 */
	private static final String[] monitorColumns = new String[] { MonitorColumns._ID, MonitorColumns._NAME,
			MonitorColumns._ADDRESS, MonitorColumns._PORT, MonitorColumns._USERNAME, MonitorColumns._PASSWORD,
			MonitorColumns._TYPE,MonitorColumns._INNER_TYPE,MonitorColumns._ORDERS };

	private SQLiteClientDaoHelper helper;

	public MonitorDao(Context context) {
		helper = SQLiteClientDaoHelper.getInstance(context);
	}

	private List<Monitor> getMonitors(String where, String[] conditions) {
		// Sorts by id ascending. getMonitors() passes a null where clause and null arguments,
		// which select every row.
		return helper.getAll(MonitorColumns.TABLE_NAME, monitorColumns, where, conditions, null, null,
				MonitorColumns._ID + " ASC", new SQLiteClientDaoHelper.BuildData<Monitor>() {

					public Monitor onBuildData(Cursor c) {
						Monitor monitor = new Monitor();
						monitor.setId(c.getInt(0));
						monitor.setName(c.getString(1));
						monitor.setAddress(c.getString(2));
						monitor.setPort(c.getInt(3));
						monitor.setUserName(c.getString(4));
						monitor.setPassword(c.getString(5));
						monitor.setType(c.getInt(6));
						monitor.setInnerType(c.getInt(7));
						monitor.setOrders(c.getInt(8));
						return monitor;
					}
				});
	}

	public List<Monitor> getMonitors() {
		return getMonitors(null,null);
	}

	public Monitor getMonitor(int monitorId) {
		// Returns the row with that id, or null when none matches.
		List<Monitor> list = getMonitors(MonitorColumns._ID + "=?", new String[] { String.valueOf(monitorId) });
		if(list.size() == 0){
			return null;
		}else{
			return list.get(0);
		}
	}

	public long insertMonitor(Monitor monitor) {
		// The id is left out of the values. The helper's insert result is returned as is.
		ContentValues values = new ContentValues();
		values.put(MonitorColumns._NAME, monitor.getName());
		values.put(MonitorColumns._ADDRESS, monitor.getAddress());
		values.put(MonitorColumns._PORT, monitor.getPort());
		values.put(MonitorColumns._USERNAME, monitor.getUserName());
		values.put(MonitorColumns._PASSWORD, monitor.getPassword());
		values.put(MonitorColumns._TYPE, monitor.getType());
		values.put(MonitorColumns._INNER_TYPE, monitor.getInnerType());
		values.put(MonitorColumns._ORDERS, monitor.getOrders());
		return helper.insert(MonitorColumns.TABLE_NAME, values);

	}

	public void updateMonitor(Monitor monitor) {
		// Overwrites every non-id column of the row whose id equals monitor.getId(). A monitor
		// with no stored row changes nothing.
		ContentValues values = new ContentValues();
		values.put(MonitorColumns._NAME, monitor.getName());
		values.put(MonitorColumns._ADDRESS, monitor.getAddress());
		values.put(MonitorColumns._PORT, monitor.getPort());
		values.put(MonitorColumns._USERNAME, monitor.getUserName());
		values.put(MonitorColumns._PASSWORD, monitor.getPassword());
		values.put(MonitorColumns._TYPE, monitor.getType());
		values.put(MonitorColumns._INNER_TYPE, monitor.getInnerType());
		values.put(MonitorColumns._ORDERS, monitor.getOrders());
		helper.update(MonitorColumns.TABLE_NAME, values, MonitorColumns._ID + "=?",
				new String[] { String.valueOf(monitor.getId()) });
	}

	public void deleteMonitor(int monitorId) {
		helper.delete(MonitorColumns.TABLE_NAME, MonitorColumns._ID + "=?", new String[] { String.valueOf(monitorId) });
	}

	/**
	 * Declares no _ID, so MonitorColumns._ID resolves to BaseColumns._ID.
	 */
	public static final class MonitorColumns implements BaseColumns {

		public static final String TABLE_NAME = "video";
		public static final String _NAME = "name";
		public static final String _ADDRESS = "address";
		public static final String _PORT = "port";
		public static final String _USERNAME = "username";
		public static final String _PASSWORD = "password";
		public static final String _TYPE = "type";
		public static final String _INNER_TYPE = "innertype";
		public static final String _ORDERS = "orders";
	}
}
