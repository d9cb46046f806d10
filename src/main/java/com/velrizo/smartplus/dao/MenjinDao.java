/*
 * Reads Menjin entries from the menjin table through the shared SQLiteClientDaoHelper. The public
 * lookups by user, by menjinId and by address each build a where clause for the private
 * getMenjins, which sorts by menjinId ascending and maps sixteen columns by position. The
 * single-result lookups take the first row or return null, and nothing here writes to the table.
 */
package com.velrizo.smartplus.dao;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.Menjin;

import java.util.List;

public class MenjinDao {
    public static final class MenjinColumns implements BaseColumns {
        public static final String TABLE_NAME = "menjin";
        public static final String _ENABLE = "enable";
        public static final String _NODE_NAME = "nodeName";
        public static final String _NODE_FLAG = "nodeFlag";
        public static final String _ADDRES = "addres";
        public static final String _WAY = "way";
        public static final String SHOW_TIME = "showTime";
        public static final String _USER_ID = "userId";
        public static final String _CREAT_DATE = "createDate";
        public static final String _REMARK1 = "remark1";
        public static final String _REMARK2 = "remark2";
        public static final String _USER_NAME = "userName";
        public static final String _USER_PWD = "userPwd";
        public static final String _PRODUCT_ID = "productId";
        public static final String _PTP_UID = "ptpUid";
        public static final String _PTP_URL = "ptpUrl";
        public static final String _ID = "menjinId";
    }

    /**
     * Projection order fixes the indexes read in getMenjins, from menjinId at 0, createDate at 1
     * and userId at 2 through remark2 at 15. Changing this order means renumbering the cursor
     * reads.
     */
    private static final String[] mjColumns = {MenjinColumns._ID, MenjinColumns._CREAT_DATE, MenjinColumns._USER_ID,
            MenjinColumns._ENABLE, MenjinColumns._PRODUCT_ID,
            MenjinColumns._USER_NAME, MenjinColumns._USER_PWD, MenjinColumns._PTP_UID, MenjinColumns._PTP_URL, MenjinColumns._WAY, MenjinColumns._ADDRES
            , MenjinColumns.SHOW_TIME, MenjinColumns._NODE_FLAG, MenjinColumns._NODE_NAME
            , MenjinColumns._REMARK1, MenjinColumns._REMARK2};
    private SQLiteClientDaoHelper helper;

    public MenjinDao(Context mContext) {
        helper = SQLiteClientDaoHelper.getInstance(mContext);
    }

    /**
     * menjinId at 0, enable at 3 and showTime at 11 are read as ints, and every other column is
     * read as a string.
     */
    private List<Menjin> getMenjins(String selection, String[] selectionArgs) {
        return helper.getAll(MenjinColumns.TABLE_NAME, mjColumns, selection, selectionArgs, null, null,
                MenjinColumns._ID + " ASC", new SQLiteClientDaoHelper.BuildData<Menjin>() {
                    @Override
                    public Menjin onBuildData(Cursor cursor) {
                        Menjin item = new Menjin();
                        item.setMenjinId(cursor.getInt(0));
                        item.setCreateDate(cursor.getString(1));
                        item.setUserId(cursor.getString(2));
                        item.setEnable(cursor.getInt(3));
                        item.setProductId(cursor.getString(4));
                        item.setUserName(cursor.getString(5));
                        item.setUserPwd(cursor.getString(6));
                        item.setPtpUid(cursor.getString(7));
                        item.setPtpUrl(cursor.getString(8));
                        item.setWay(cursor.getString(9));
                        item.setAddres(cursor.getString(10));
                        item.setShowTime(cursor.getInt(11));
                        item.setNodeFlag(cursor.getString(12));
                        item.setNodeName(cursor.getString(13));
                        item.setRemark1(cursor.getString(14));
                        item.setRemark2(cursor.getString(15));
                        return item;
                    }
                });
    }

    public List<Menjin> getMenjins(String userId) {
        return getMenjins(MenjinColumns._USER_ID + " =?", new String[]{userId});
    }

    /**
     * Returns null when no row has this id. menjinId is converted to text for the selection
     * argument.
     */
    public Menjin getMenjin(int menjinId) {
        List<Menjin> list = getMenjins(MenjinColumns._ID + " =?", new String[]{String.valueOf(menjinId)});
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    //按地址节点查询门禁，返回第一条
    public Menjin getMenjin(String addres) {
        // getMenjins sorts by menjinId ascending, so when several entries share the same address
        // the first one has the smallest menjinId.
        List<Menjin> list = getMenjins(MenjinColumns._ADDRES + " =?", new String[]{addres});
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
}
