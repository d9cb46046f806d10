/*
 * Reads linkage execution rows from the linkageExe table through the shared SQLiteClientDaoHelper
 * and turns each row into a LinkageExe. The three public getLinkageExes overloads only build a
 * where clause and its arguments. They then delegate to the private overload, which fixes the
 * column list, sorts by linkageId ascending and maps cursor columns by position. Nothing in the
 * class inserts, updates or deletes.
 */
package com.velrizo.smartplus.dao;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.LinkageExe;

import java.util.List;

public class LinkageExeDao {
    public static final class LinkageExeColumns implements BaseColumns {
        public static final String TABLE_NAME = "linkageExe";
        public static final String _ENABLE = "enable";
        public static final String _CMD_TYPE = "cmdType";
        public static final String _EXE_CMD_NAME = "exeCmdName";
        public static final String _EXE_CMD = "exeCmd";
        public static final String _EXE_CMD_ID = "exeCmdId";
        public static final String _CREATE_TIME = "createTime";
        public static final String _LINKAGE_ID = "linkageId";
        public static final String _IS_LINKAGE = "isLinkage";
        public static final String _USER_ID = "userId";
        public static final String _EXE_ID = "exeId";
        public static final String _EXE_TYPE = "exeType";
    }

    /**
     * Projection order matters because onBuildData below reads columns by index, so exeId is 0 and
     * userId is 10. Adding or reordering a name here means renumbering every cursor read.
     */
    private static final String[] linkageExeColumns = {LinkageExeColumns._EXE_ID,
            LinkageExeColumns._LINKAGE_ID, LinkageExeColumns._EXE_TYPE, LinkageExeColumns._EXE_CMD_ID,
            LinkageExeColumns._CMD_TYPE, LinkageExeColumns._EXE_CMD, LinkageExeColumns._EXE_CMD_NAME,
            LinkageExeColumns._CREATE_TIME, LinkageExeColumns._IS_LINKAGE, LinkageExeColumns._ENABLE,
            LinkageExeColumns._USER_ID};
    private SQLiteClientDaoHelper helper;

    public LinkageExeDao(Context mContext) {
        helper = SQLiteClientDaoHelper.getInstance(mContext);
    }

    /**
     * Common query path with group-by and having passed as null. The BuildData callback builds one
     * LinkageExe from the cursor it is given, reading ints and strings at the positions fixed by
     * linkageExeColumns.
     */
    private List<LinkageExe> getLinkageExes(String selection, String[] selectionArgs) {
        return helper.getAll(LinkageExeColumns.TABLE_NAME, linkageExeColumns, selection, selectionArgs, null, null,
                LinkageExeColumns._LINKAGE_ID + " ASC", new SQLiteClientDaoHelper.BuildData<LinkageExe>() {
                    @Override
                    public LinkageExe onBuildData(Cursor cursor) {
                        LinkageExe item = new LinkageExe();
                        item.setExeId(cursor.getInt(0));
                        item.setLinkageId(cursor.getInt(1));
                        item.setExeType(cursor.getInt(2));
                        item.setExeCmdId(cursor.getInt(3));
                        item.setCmdType(cursor.getInt(4));
                        item.setExeCmd(cursor.getString(5));
                        item.setExeCmdName(cursor.getString(6));
                        item.setCreateTime(cursor.getString(7));
                        item.setIsLinkage(cursor.getInt(8));
                        item.setEnable(cursor.getInt(9));
                        item.setUserId(cursor.getString(10));
                        return item;
                    }
                });
    }

    public List<LinkageExe> getLinkageExes(String userId) {
        return getLinkageExes(LinkageExeColumns._USER_ID + " =?", new String[]{userId});
    }

    /**
     * Both conditions must hold. The int linkage id is sent as text because selection arguments
     * are strings, so 7 becomes "7".
     */
    public List<LinkageExe> getLinkageExes(String userId, int linkageid) {
        return getLinkageExes(LinkageExeColumns._USER_ID + " =?  AND " + LinkageExeColumns._LINKAGE_ID + " =?  ",
                new String[]{userId, String.valueOf(linkageid)});
    }

    public List<LinkageExe> getLinkageExes() {
        // An empty selection with no arguments gives the helper no where condition.
        return getLinkageExes("", new String[]{});
    }

}
