/*
 * Reads the jiankong_floor table into JiankongFloor objects through one private query that
 * projects six columns and sorts by floorId. The public lookups select the floors of one userId,
 * or a single floor by id, returning null when that id has no row; nothing is written.
 */
package com.velrizo.smartplus.dao;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.JiankongFloor;

import java.util.List;

public class JiankongFloorDao {
    /**
     * The builder reads these by positions 0 to 5; enable is declared in JKFloorColumns but not
     * selected, so it is never set on the result.
     */
    private static final String[] jkFloorColumns = new String[] { JKFloorColumns._ID,
            JKFloorColumns._FLOOR_NAME, JKFloorColumns._TMP, JKFloorColumns._CREAT_DATE,
            JKFloorColumns._USER_ID, JKFloorColumns._IMG_URL };
    private SQLiteClientDaoHelper helper;

    public JiankongFloorDao(Context context) {
        helper = SQLiteClientDaoHelper.getInstance(context);
    }

    private List<JiankongFloor> getJiankongFloors(String selection,
                                                  String[] selectionArgs) {
        // Sorted by floorId ascending; the builder's index order must follow jkFloorColumns
        // exactly.
        return helper.getAll(JKFloorColumns.TABLE_NAME,
                jkFloorColumns, selection, selectionArgs,
                null, null, JKFloorColumns._ID + " ASC",
                new SQLiteClientDaoHelper.BuildData<JiankongFloor>() {
                    @Override
                    public JiankongFloor onBuildData(Cursor cursor) {
                        JiankongFloor jiankongFloor = new JiankongFloor();
                        jiankongFloor.setFloorId(cursor.getInt(0));
                        jiankongFloor.setName(cursor.getString(1));
                        jiankongFloor.setTmpContent(cursor.getString(2));
                        jiankongFloor.setCreateDate(cursor.getString(3));
                        jiankongFloor.setUserId(cursor.getString(4));
                        jiankongFloor.setImgUrl(cursor.getString(5));
                        return jiankongFloor;
                    }
                });
    }

    public List<JiankongFloor> getJiankongFloors(String userId) {
        return getJiankongFloors(JKFloorColumns._USER_ID + " =?", new String[]{userId});
    }
    
    public JiankongFloor getJiankongFloor(int id) {
        // Returns the row whose floorId equals id, or null when the list is empty.
        List<JiankongFloor> jks = getJiankongFloors(JKFloorColumns._ID + " =?",
                new String[]{String.valueOf(id)});
        if (jks.size() > 0) {
            return jks.get(0);
        }
        return null;    
    }

    /**
     * _ID is redeclared as "floorId", hiding BaseColumns._ID; the creation date column is named
     * creatDate, not createDate as in the jiankong table.
     */
    public static final class JKFloorColumns implements BaseColumns {
        public static final String TABLE_NAME = "jiankong_floor";

        public static final String _ID = "floorId";

        public static final String _FLOOR_NAME = "name";

        public static final String _IMG_URL = "imgUrl";

        public static final String _TMP = "tmpContent";

        public static final String _CREAT_DATE = "creatDate";

        public static final String _ENABLE = "enable";

        public static final String _USER_ID = "userId";
    }
}
