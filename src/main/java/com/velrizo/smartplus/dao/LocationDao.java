/*
 * Stores and reads location rows in the location table through the shared SQLiteClientDaoHelper.
 * Lookups by user, id, floor and product build a where clause for the private getLocations, which
 * sorts by the orders column and maps ten columns by position. Writes insert or update a row from
 * a Location, move the Ishandy flag onto a single row, or delete a row by locationId.
 */
package com.velrizo.smartplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.Location;

import java.util.List;

public class LocationDao {
    public static final class LocationColumns implements BaseColumns {
        public static final String TABLE_NAME = "location";
        public static final String _IS_HANDY = "Ishandy";
        public static final String _ORDERS = "orders";
        public static final String _TYPE = "type";
        public static final String _NAME = "locationName";
        public static final String _USER_ID = "userID";
        public static final String _SLAVE_NO = "slaveNo";
        public static final String _DATA_COMMAND = "datacommand";
        public static final String _PROD_ID = "productId";
        public static final String _ID = "locationId";
        public static final String _FLOOR_ID = "floorId";

    }

    /**
     * Index order for the cursor reads in getLocations, from locationId at 0 and productId at 1
     * through floorId at 9.
     */
    private static final String[] locationColumns = {LocationColumns._ID, LocationColumns._PROD_ID,
            LocationColumns._NAME, LocationColumns._TYPE, LocationColumns._SLAVE_NO, LocationColumns._IS_HANDY,
            LocationColumns._ORDERS, LocationColumns._DATA_COMMAND, LocationColumns._USER_ID, LocationColumns._FLOOR_ID};
    // 房间类型

    public final static int LOCATION_TYPE_ROOM = 1;
    // 设备分类，如灯光，音控等
    public final static int LOCATION_TYPE_CATEGORIE = 2;
    // 多路电类型
    public final static int LOCATION_TYPE_ELECTRI = 3;
    // 命令类型
    public final static int LOCATION_TYPE_COMMAND = 4;

    private SQLiteClientDaoHelper helper;
    private SceneCommandDao sceneCommandDao;
    private TimerDao timerDao;

    public LocationDao(Context mContext) {
        sceneCommandDao = new SceneCommandDao(mContext);
        timerDao = new TimerDao(mContext);
        helper = SQLiteClientDaoHelper.getInstance(mContext);
    }

    // 定时器命令类型
    public final static int TIMER_TYPE_COMMAND = 1;

    /**
     * All public lookups funnel through here. Results are sorted by orders ascending, which also
     * decides which row counts as first in the single-result lookups.
     */
    private List<Location> getLocations(String selection, String[] selectionArgs) {
        return helper.getAll(LocationColumns.TABLE_NAME, locationColumns, selection, selectionArgs, null, null,
                LocationColumns._ORDERS + " ASC", new SQLiteClientDaoHelper.BuildData<Location>() {
                    @Override
                    public Location onBuildData(Cursor cursor) {
                        Location item = new Location();
                        item.setLocationId(cursor.getInt(0));
                        item.setProductId(cursor.getString(1));
                        item.setLocationName(cursor.getString(2));
                        item.setType(cursor.getInt(3));
                        item.setSlaveNo(cursor.getString(4));
                        item.setIshandy(cursor.getInt(5));
                        item.setOrders(cursor.getInt(6));
                        item.setDatacommand(cursor.getString(7));
                        item.setUserId(cursor.getString(8));
                        item.setFloorId(cursor.getInt(9));
                        return item;
                    }
                });
    }

    public List<Location> getLocations(String userId) {
        return getLocations(LocationColumns._USER_ID + " =?", new String[]{userId});
    }

    /**
     * Returns null when no row has this locationId. If several rows match, the one with the
     * smallest orders value is returned.
     */
    public Location getLocation(int id) {
        List<Location> list = getLocations(LocationColumns._ID + "=?", new String[]{String.valueOf(id)});
        if (list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * A floor may hold several locations, but this returns only the one with the lowest orders, or
     * null if the floor has none. getLocationsByFloor returns the full list.
     */
    public Location getLocationByFloor(int floorid) {
        List<Location> list = getLocations(LocationColumns._FLOOR_ID + "=?", new String[]{String.valueOf(floorid)});
        if (list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    public List<Location> getLocationsByFloor(int floorid) {
        return getLocations(LocationColumns._FLOOR_ID + "=?", new String[]{String.valueOf(floorid)});
    }

    public List<Location> getLocations() {
        return getLocations("", new String[]{});
    }

    /**
     * productId is read back as a string, so the int is converted to text before binding; 12
     * becomes "12".
     */
    public List<Location> getLocations(int prodId) {
        return getLocations(LocationColumns._PROD_ID + "=?", new String[]{String.valueOf(prodId)});
    }

    /**
     * Writes locationId explicitly along with seven other fields, and datacommand and floorId are
     * not among the values. Returns whatever helper.insert reports.
     */
    public long insertLocation(Location item) {

        ContentValues cv = new ContentValues();
        cv.put(LocationColumns._ID, item.getLocationId());
        cv.put(LocationColumns._PROD_ID, item.getProductId());
        cv.put(LocationColumns._NAME, item.getLocationName());
        cv.put(LocationColumns._TYPE, item.getType());
        cv.put(LocationColumns._SLAVE_NO, item.getSlaveNo());
        cv.put(LocationColumns._IS_HANDY, item.getIshandy());
        cv.put(LocationColumns._ORDERS, item.getOrders());
        cv.put(LocationColumns._USER_ID, item.getUserId());
        return helper.insert(LocationColumns.TABLE_NAME, cv);
    }

    /**
     * Rewrites the same seven fields as insertLocation, keyed on locationId, which is itself left
     * unchanged.
     */
    public void updateLocation(Location item) {

        ContentValues cv = new ContentValues();
        cv.put(LocationColumns._PROD_ID, item.getProductId());
        cv.put(LocationColumns._NAME, item.getLocationName());
        cv.put(LocationColumns._TYPE, item.getType());
        cv.put(LocationColumns._SLAVE_NO, item.getSlaveNo());
        cv.put(LocationColumns._IS_HANDY, item.getIshandy());
        cv.put(LocationColumns._ORDERS, item.getOrders());
        cv.put(LocationColumns._USER_ID, item.getUserId());

        helper.update(LocationColumns.TABLE_NAME, cv, LocationColumns._ID + "=?", new String[]{String.valueOf(item.getLocationId())});
    }

    /**
     * The two steps must run in this order: Ishandy is reset to 0 on every row of the table for
     * all users, then the item's own value is written to its row. Reversing them would wipe the
     * item's value. For example, with rows 1, 2, 3 and row 2 set to 1, calling with locationId 3
     * and Ishandy 1 leaves only row 3 at 1.
     */
    public void updateLocationLock(Location item) {
        ContentValues cv = new ContentValues();
        cv.put(LocationColumns._IS_HANDY, 0);
        helper.update(LocationColumns.TABLE_NAME, cv, null, null);

        ContentValues cv1 = new ContentValues();
        cv1.put(LocationColumns._IS_HANDY, item.getIshandy());
        helper.update(LocationColumns.TABLE_NAME, cv1, LocationColumns._ID + "=?", new String[]{String.valueOf(item.getLocationId())});
    }

    public void deleteLocation(final int id) {
        // The delete runs inside the helper's excute callback, which supplies the SQLiteDatabase.
        // Only the location row itself is removed here.
        helper.excute(new SQLiteClientDaoHelper.TransactionHandle() {
            @Override
            public void onTransactionHandle(SQLiteDatabase sqliteDatabase) {
                sqliteDatabase.delete(LocationColumns.TABLE_NAME, LocationColumns._ID + "=?", new String[]{String.valueOf(id)});
            }
        });
    }
}
