/*
 * Reads rows of the jiankong table into Jiankong objects, all through one private query that
 * projects a fixed list of 17 columns and sorts by jiankongId. The public lookups differ only in
 * the WHERE clause they pass: by userId, by row id, by floor and userId, or none for every row.
 * The class only reads, and it holds no state besides the helper from
 * SQLiteClientDaoHelper.getInstance.
 */
package com.velrizo.smartplus.dao;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.Jiankong;

import java.util.List;

public class JiankongDao {
    /**
     * Projection shared by every query; the builder reads positions 0 to 16, so reordering or
     * inserting a name here must be matched in onBuildData.
     */
    private static final String[] jiankongColumns = new String[] { JiankColumns._ID,
            JiankColumns._CREAT_DATE, JiankColumns._USER_ID,
            JiankColumns._ENABLE, JiankColumns._PRODUCT_ID,
            JiankColumns._USER_NAME, JiankColumns._USER_PWD,
            JiankColumns._PTP_UID, JiankColumns._PTP_URL,
            JiankColumns._WAY, JiankColumns._ADDRES,
            JiankColumns._FLOOR_ID, JiankColumns.SHOW_TIME,
            JiankColumns._NODE_FLAG, JiankColumns._NODE_NAME,
            JiankColumns._REMARK1, JiankColumns._REMARK2};
    private SQLiteClientDaoHelper helper;

    public JiankongDao(Context context) {
        helper = SQLiteClientDaoHelper.getInstance(context);
    }

    private List<Jiankong> getJiankongs(String selection,
                                        String[] selectionArgs) {
        // Rows come back sorted by jiankongId ascending; a null selection with null args returns
        // every row.
        return helper.getAll(JiankColumns.TABLE_NAME,
                jiankongColumns, selection, selectionArgs,
                null, null, JiankColumns._ID + " ASC",
                new SQLiteClientDaoHelper.BuildData<Jiankong>() {
                    @Override
                    public Jiankong onBuildData(Cursor cursor) {
                        Jiankong jiankong = new Jiankong();
                        jiankong.setJiankongId(cursor.getInt(0));
                        jiankong.setCreateDate(cursor.getString(1));
                        jiankong.setUserId(cursor.getString(2));
                        jiankong.setEnable(cursor.getInt(3));
                        jiankong.setProductId(cursor.getString(4));
                        jiankong.setUserName(cursor.getString(5));
                        jiankong.setUserPwd(cursor.getString(6));
                        jiankong.setPtpUid(cursor.getString(7));
                        jiankong.setPtpUrl(cursor.getString(8));
                        jiankong.setWay(cursor.getString(9));
                        jiankong.setAddres(cursor.getString(10));
                        jiankong.setFloorId(cursor.getInt(11));
                        jiankong.setShowTime(cursor.getInt(12));
                        jiankong.setNodeFlag(cursor.getString(13));
                        jiankong.setNodeName(cursor.getString(14));
                        jiankong.setRemark1(cursor.getString(15));
                        jiankong.setRemark2(cursor.getString(16));
                        return jiankong;
                    }
                });
    }

    public List<Jiankong> getJiankongs(String userId) {
        // userId is bound as a string parameter, so an id cannot change the shape of the WHERE
        // clause.
        return getJiankongs(JiankColumns._USER_ID + " =?", new String[]{userId});
    }

    public List<Jiankong> getJiankongs() {
        return getJiankongs(null, null);
    }

    public Jiankong getJiankong(int id) {
        // Returns the row with this jiankongId, or null when the list comes back empty.
        List<Jiankong> jks = getJiankongs(JiankColumns._ID + " =?",
                new String[]{String.valueOf(id)});
        if (jks.size() > 0) {
            return jks.get(0);
        }
        return null;
    }

    /**
     * 查找楼层下的监控信息
     */
    public List<Jiankong> getJiankongs(int floorId, String userId) {
        // Both conditions must hold; the floor id is bound as its decimal string, so floorId 3
        // with userId "u1" binds {"3", "u1"}.
        return getJiankongs(JiankColumns._FLOOR_ID + " =? and " + JiankColumns._USER_ID + " =?",
                new String[]{String.valueOf(floorId), userId});
    }

    /**
     * _ID is redeclared as "jiankongId" and hides BaseColumns._ID, so JiankColumns._ID never means
     * the "_id" column.
     */
    public static final class JiankColumns implements BaseColumns {
        public static final String TABLE_NAME = "jiankong";

        public static final String _ID = "jiankongId";

        public static final String _CREAT_DATE = "createDate";

        public static final String _USER_ID = "userId";

        public static final String _USER_NAME = "userName";

        public static final String _ENABLE = "enable";

        public static final String _PRODUCT_ID = "productId";

        public static final String _USER_PWD = "userPwd";

        public static final String _PTP_UID = "ptpUid";

        public static final String _PTP_URL = "ptpUrl";

        public static final String _WAY = "way";

        public static final String _ADDRES = "addres";

        public static final String _FLOOR_ID = "floorId";

        // 滚动间隔
        public static final String SHOW_TIME = "showTime";

        public static final String _NODE_FLAG = "nodeFlag";

        public static final String _NODE_NAME = "nodeName";

        public static final String _REMARK1 = "remark1";

        public static final String _REMARK2 = "remark2";

    }
}
