/*
 * Reads the linkage table into Linkage objects and changes one field in it, the linkageEnable
 * state. Every read goes through a private query with a fixed 17-column projection ordered by
 * linkageId, and the public methods supply only the WHERE clause. updateLinkState writes by
 * linkageId through the shared SQLiteClientDaoHelper and touches no other column.
 */
package com.velrizo.smartplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.Linkage;

import java.util.List;

public class LinkageDao {
    /**
     * The builder reads these columns by index 0 to 16, so the order here and in onBuildData must
     * stay in step; linkageEnable, for example, is last at index 16.
     */
    private static final String[] linkageColumns = new String[] { LinkageColumns._LINKAGE_ID,
            LinkageColumns._PRODUCT_ID, LinkageColumns._LINKAGE_TYPE,
            LinkageColumns._LINKAGE_NAME, LinkageColumns._LINKAGE_AFON,
            LinkageColumns._START_TIME,LinkageColumns._END_TIME,
            LinkageColumns._IS_LINKAGE, LinkageColumns._LINKAGE_FLAG1,
            LinkageColumns._LINKAGE_FLAG2, LinkageColumns._LINKAGE_FLAG3,
            LinkageColumns._CREATE_TIME, LinkageColumns._LINKAGE_STR1,
            LinkageColumns._LINKAGE_STR2, LinkageColumns._LINKAGE_STR3,
            LinkageColumns._USER_ID, LinkageColumns._LINKAGE_ENABLE };
    private SQLiteClientDaoHelper helper;

    public LinkageDao(Context context) {
        helper = SQLiteClientDaoHelper.getInstance(context);
    }

    private List<Linkage> getLinkages(String selection,
                                        String[] selectionArgs) {
        // Results are sorted by linkageId ascending, the same column that updateLinkState matches
        // on.
        return helper.getAll(LinkageColumns.TABLE_NAME,
                linkageColumns, selection, selectionArgs,
                null, null, LinkageColumns._LINKAGE_ID + " ASC",
                new SQLiteClientDaoHelper.BuildData<Linkage>() {
                    @Override
                    public Linkage onBuildData(Cursor cursor) {
                        Linkage linkage = new Linkage();
                        linkage.setLinkageId(cursor.getInt(0));
                        linkage.setProductId(cursor.getString(1));
                        linkage.setLinkageType(cursor.getInt(2));
                        linkage.setLinkageName(cursor.getString(3));
                        linkage.setLinkageAfon(cursor.getInt(4));
                        linkage.setStartTime(cursor.getString(5));
                        linkage.setEndTime(cursor.getString(6));
                        linkage.setIsLinkage(cursor.getInt(7));
                        linkage.setLinkageFlag1(cursor.getInt(8));
                        linkage.setLinkageFlag2(cursor.getInt(9));
                        linkage.setLinkageFlag3(cursor.getInt(10));
                        linkage.setCreateTime(cursor.getString(11));
                        linkage.setLinkageStr1(cursor.getString(12));
                        linkage.setLinkageStr2(cursor.getString(13));
                        linkage.setLinkageStr3(cursor.getString(14));
                        linkage.setUserId(cursor.getString(15));
                        linkage.setLinkageEnable(cursor.getInt(16));
                        return linkage;
                    }
                });
    }

    /**
     * 更新联动启用状态
     * @param linkageId
     * @param linkageEnable
     */
    public void updateLinkState(int linkageId, int linkageEnable) {
        ContentValues values = new ContentValues();
        values.put(LinkageColumns._LINKAGE_ENABLE, linkageEnable);
        // Every row with this linkageId gets the new value and no other column changes; when the
        // id is absent, no row changes.
        helper.update(LinkageColumns.TABLE_NAME, values, LinkageColumns._LINKAGE_ID
                + "=?", new String[] { String.valueOf(linkageId) });
    }

    public List<Linkage> getLinkages(String userId) {
        // userId is bound as a string argument, matching the text read back by
        // setUserId(cursor.getString(15)).
        return getLinkages(LinkageColumns._USER_ID + " =?", new String[]{userId});
    }

    public List<Linkage> getLinkages() {
        return getLinkages("", new String[]{});
    }

    /**
     * Unlike the jiankong column holders, this class keeps BaseColumns._ID as "_id"; the queries
     * here key on _LINKAGE_ID instead.
     */
    public static final class LinkageColumns implements BaseColumns {
        public static final String TABLE_NAME = "linkage";
        /**
         * 联动ID
         */
        public static final String _LINKAGE_ID = "linkageId";
        /**
         * 指定网关
         */
        public static final String _PRODUCT_ID = "productId";
        /**
         * 是系统还是用户联动
         */
        public static final String _LINKAGE_TYPE = "linkageType";
        /**
         * 联动名字
         */
        public static final String _LINKAGE_NAME = "linkageName";
        /**
         * 联动提醒
         */
        public static final String _LINKAGE_AFON = "linkageAfon";
        /**
         * 开始时间
         */
        public static final String _START_TIME = "startTime";
        /**
         * 结束时间
         */
        public static final String _END_TIME = "endTime";
        /**
         * 是否是互斥联动
         */
        public static final String _IS_LINKAGE = "isLinkage";
        /**
         * 周期
         */
        public static final String _LINKAGE_FLAG1 = "linkageFlag1";
        /**
         * 作为标识条件优先级0，是自动执行标识
         */
        public static final String _LINKAGE_FLAG2 = "linkageFlag2";

        public static final String _LINKAGE_FLAG3 = "linkageFlag3";

        public static final String _CREATE_TIME = "createTime";

        public static final String _LINKAGE_STR1 = "linkageStr1";

        public static final String _LINKAGE_STR2 = "linkageStr2";

        public static final String _LINKAGE_STR3 = "linkageStr3";

        public static final String _USER_ID = "userId";
        /** 联动的启用状态 */
        public static final String _LINKAGE_ENABLE = "linkageEnable";
    }
}
