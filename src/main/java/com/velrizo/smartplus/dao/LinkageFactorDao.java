/*
 * Reads linkage trigger factors for a user and switches their enable flag. Plain lookups go
 * through the private getLinkageFactors overload, which queries the linkageFactor table alone,
 * sorts by factorId and maps 18 columns. The command and linkage-id lookups instead run a raw
 * inner join with the linkage table and pass the rows to getFactorsWithLinkage. That method maps
 * 25 columns, including the parent linkage's times, name, enable flag and text fields. Both
 * mappers read by position, so each depends on the exact column order of its query.
 */
package com.velrizo.smartplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.LinkageFactor;

import java.util.List;

public class LinkageFactorDao {

    public static final class LinkageFactorColumns implements BaseColumns {
        public static final String TABLE_NAME = "linkageFactor";
        public static final String _ENABLE = "enable";
        public static final String _FACTOR_GROUP_KEY = "factorGroupKey";
        public static final String _CMD_TYPE = "cmdType";
        public static final String _LINKAGE_CMD_NAME = "linkageCmdName";
        public static final String _LINKAGE_CMD = "linkageCmd";
        public static final String _LINKAGE_CMD_ID = "linkageCmdId";
        public static final String _FACTOR_TYPE = "factorType";
        public static final String _CREATE_TIME = "createTime";
        public static final String _LINKAGE_ID = "linkageId";
        public static final String _USER_ID = "userId";
        public static final String _LINKAGE_AFON = "linkageAfon";
        public static final String _LINKAGE_GPS_LAT = "linkageGpsLat";
        public static final String _LINKAGE_GPS_LON = "linkageGpsLon";
        public static final String _LINKAGE_VALUE = "linkageValue";
        public static final String _FACTOR_ID = "factorId";
        public static final String _LINKAGE_FLAG1 = "linkageFlag1";
        public static final String _LINKAGE_FLAG2 = "linkageFlag2";
        public static final String _LINKAGE_FLAG3 = "linkageFlag3";
    }

    /**
     * This order defines the cursor indexes used in getLinkageFactors, from factorId at 0 through
     * factorGroupKey at 17. In the join queries factorGroupKey sits at 23 instead.
     */
    private static final String[] linkageFactorColumns = {LinkageFactorColumns._FACTOR_ID,
            LinkageFactorColumns._FACTOR_TYPE, LinkageFactorColumns._LINKAGE_ID, LinkageFactorColumns._LINKAGE_CMD_ID,
            LinkageFactorColumns._CMD_TYPE, LinkageFactorColumns._LINKAGE_CMD, LinkageFactorColumns._LINKAGE_CMD_NAME,
            LinkageFactorColumns._LINKAGE_VALUE, LinkageFactorColumns._LINKAGE_GPS_LON,
            LinkageFactorColumns._LINKAGE_GPS_LAT, LinkageFactorColumns._LINKAGE_AFON,
            LinkageFactorColumns._CREATE_TIME, LinkageFactorColumns._LINKAGE_FLAG1,
            LinkageFactorColumns._LINKAGE_FLAG2, LinkageFactorColumns._LINKAGE_FLAG3, LinkageFactorColumns._USER_ID,
            LinkageFactorColumns._ENABLE, LinkageFactorColumns._FACTOR_GROUP_KEY};
    private SQLiteClientDaoHelper helper;

    public LinkageFactorDao(Context mContext) {
        helper = SQLiteClientDaoHelper.getInstance(mContext);
    }

    /**
     * Table-only mapping that fills no linkage fields. startTime, endTime, linkageName,
     * linkageEnable, speakTxt, weeks and msgTxt keep whatever a new LinkageFactor holds.
     */
    private List<LinkageFactor> getLinkageFactors(String selection, String[] selectionArgs) {
        return helper.getAll(LinkageFactorColumns.TABLE_NAME, linkageFactorColumns, selection, selectionArgs, null,
                null, LinkageFactorColumns._FACTOR_ID + " ASC", new SQLiteClientDaoHelper.BuildData<LinkageFactor>() {
                    @Override
                    public LinkageFactor onBuildData(Cursor cursor) {
                        LinkageFactor item = new LinkageFactor();
                        item.setFactorId(cursor.getInt(0));
                        item.setFactorType(cursor.getInt(1));
                        item.setLinkageId(cursor.getInt(2));
                        item.setLinkageCmdId(cursor.getInt(3));
                        item.setCmdType(cursor.getInt(4));
                        item.setLinkageCmd(cursor.getString(5));
                        item.setLinkageCmdName(cursor.getString(6));
                        item.setLinkageValue(cursor.getString(7));
                        item.setLinkageGpsLon(cursor.getString(8));
                        item.setLinkageGpsLat(cursor.getString(9));
                        item.setLinkageAfon(cursor.getInt(10));
                        item.setCreateTime(cursor.getString(11));
                        item.setLinkageFlag1(cursor.getInt(12));
                        item.setLinkageFlag2(cursor.getInt(13));
                        item.setLinkageFlag3(cursor.getInt(14));
                        item.setUserId(cursor.getString(15));
                        item.setEnable(cursor.getInt(16));
                        item.setFactorGroupKey(cursor.getString(17));
                        return item;
                    }
                });
    }

    /**
     * Maps rows of a raw select whose columns 0 to 16 follow the table projection order and whose
     * later columns come from the joined linkage row. These are startTime 17, endTime 18,
     * linkageName 19, linkageEnable 20, linkageStr1 at 21 as speakTxt, weeks 22, then
     * factorGroupKey 23 and linkageStr2 at 24 as msgTxt. Every caller's select list must keep
     * exactly this order.
     */
    private List<LinkageFactor> getFactorsWithLinkage(String sql, String[] params) {
        return helper.getAll(sql, params, new SQLiteClientDaoHelper.BuildData<LinkageFactor>() {
            @Override
            public LinkageFactor onBuildData(Cursor cursor) {
                LinkageFactor item = new LinkageFactor();
                item.setFactorId(cursor.getInt(0));
                item.setFactorType(cursor.getInt(1));
                item.setLinkageId(cursor.getInt(2));
                item.setLinkageCmdId(cursor.getInt(3));
                item.setCmdType(cursor.getInt(4));
                item.setLinkageCmd(cursor.getString(5));
                item.setLinkageCmdName(cursor.getString(6));
                item.setLinkageValue(cursor.getString(7));
                item.setLinkageGpsLon(cursor.getString(8));
                item.setLinkageGpsLat(cursor.getString(9));
                item.setLinkageAfon(cursor.getInt(10));
                item.setCreateTime(cursor.getString(11));
                item.setLinkageFlag1(cursor.getInt(12));
                item.setLinkageFlag2(cursor.getInt(13));
                item.setLinkageFlag3(cursor.getInt(14));
                item.setUserId(cursor.getString(15));
                item.setEnable(cursor.getInt(16));
                item.setStartTime(cursor.getString(17));
                item.setEndTime(cursor.getString(18));
                item.setLinkageName(cursor.getString(19));
                item.setLinkageEnable(cursor.getInt(20));
                item.setSpeakTxt(cursor.getString(21));
                item.setWeeks(cursor.getString(22));
                item.setFactorGroupKey(cursor.getString(23));
                item.setMsgTxt(cursor.getString(24));
                return item;
            }
        });
    }

    //获取2.4G联动因素
    public List<LinkageFactor> getLinkageFactor24GByCmd(String userId, String title, String titleN) {
        // Because this is an inner join, a factor whose linkageId has no row in linkage is not
        // returned. Only factorType 2 rows qualify, and linkageCmd may equal either title or
        // titleN, so one query finds a command stored under either of two names.
        String sql = "select a.factorId,a.factorType,a.linkageId , a.linkageCmdId,a.cmdType,a.linkageCmd,"
                + "a.linkageCmdName,a.linkageValue, a.linkageGpsLon ,a.linkageGpsLat,a.linkageAFOn,a.createTime,"
                + "a.linkageFlag1, a.linkageFlag2,a.linkageFlag3,a.userId,a.enable, b.startTime,b.endTime,"
                + "b.linkageName,b.linkageEnable,b.linkageStr1 ,b.weeks,a.factorGroupKey ,b.linkageStr2"
                + " from linkageFactor a inner join linkage b on  a.linkageId = b.linkageId "
                + " where a.userId = ? and a.factorType = 2  and ( a.linkageCmd = ? OR a.linkageCmd = ?)";
        // Arguments bind in placeholder order: userId, then title, then titleN.
        return getFactorsWithLinkage(sql, new String[]{userId, title, titleN});
    }

    //通过cmd来获取联动因素
    public List<LinkageFactor> getLinkageFactorGYQByCmd(String userId, String title) {
        // Uses the same join and column list as the other raw queries, restricted to factorType 5
        // and an exact linkageCmd match.
        String sql = "select a.factorId,a.factorType,a.linkageId , a.linkageCmdId,a.cmdType,a.linkageCmd,"
                + "a.linkageCmdName,a.linkageValue, a.linkageGpsLon ,a.linkageGpsLat,a.linkageAFOn,a.createTime,"
                + "a.linkageFlag1, a.linkageFlag2,a.linkageFlag3,a.userId,a.enable, b.startTime,b.endTime,"
                + "b.linkageName,b.linkageEnable,b.linkageStr1 ,b.weeks,a.factorGroupKey ,b.linkageStr2 "
                + " from linkageFactor a inner join linkage b on  a.linkageId = b.linkageId "
                + " where a.userId = ? and a.factorType = 5 and  a.linkageCmd = ?   ";
        return getFactorsWithLinkage(sql, new String[]{userId, title});
    }

    public List<LinkageFactor> getLinkageFactorAFByCmd(String userId, String title) {
        // Same as the command lookups above but for factorType 1, matching a single command
        // string.
        String sql = "select a.factorId,a.factorType,a.linkageId , a.linkageCmdId,a.cmdType,a.linkageCmd,"
                + "a.linkageCmdName,a.linkageValue, a.linkageGpsLon ,a.linkageGpsLat,a.linkageAFOn,a.createTime,"
                + "a.linkageFlag1, a.linkageFlag2,a.linkageFlag3,a.userId,a.enable, b.startTime,b.endTime,"
                + "b.linkageName,b.linkageEnable,b.linkageStr1 ,b.weeks,a.factorGroupKey ,b.linkageStr2"
                + " from linkageFactor a inner join linkage b on  a.linkageId = b.linkageId "
                + " where a.userId = ? and a.factorType = 1  and  a.linkageCmd = ?   ";
        return getFactorsWithLinkage(sql, new String[]{userId, title});
    }

    public List<LinkageFactor> getLinkageFactorByLinkId(String userId, int linkageId) {
        // Has no factorType filter, so it returns every factor of one linkage for the user
        // together with its linkage fields. A missing linkage row yields no rows rather than
        // factors with blank linkage data.
        String sql = "select a.factorId,a.factorType,a.linkageId , a.linkageCmdId,a.cmdType,a.linkageCmd,"
                + "a.linkageCmdName,a.linkageValue, a.linkageGpsLon ,a.linkageGpsLat,a.linkageAFOn,a.createTime,"
                + "a.linkageFlag1, a.linkageFlag2,a.linkageFlag3,a.userId,a.enable, b.startTime,b.endTime,"
                + "b.linkageName,b.linkageEnable,b.linkageStr1 ,b.weeks,a.factorGroupKey ,b.linkageStr2"
                + " from linkageFactor a inner join linkage b on  a.linkageId = b.linkageId "
                + " where a.userId = ? and a.linkageId = ?   ";
        return getFactorsWithLinkage(sql, new String[]{userId, String.valueOf(linkageId)});
    }

    public int getLinkageFactorCountByLinkId(String userId, int linkageId) {
        // Counts by loading the full joined list and taking its size. The count therefore follows
        // the same inner join, and factors of a linkage absent from the linkage table are not
        // counted.
        return getLinkageFactorByLinkId(userId, linkageId).size();
    }

    public List<LinkageFactor> getLinkageFactors(String userId) {
        return getLinkageFactors(LinkageFactorColumns._USER_ID + " =?", new String[]{userId});
    }

    public List<LinkageFactor> getLinkageFactors(String userId, int linkageid) {
        // Unlike getLinkageFactorByLinkId, this reads the factor table alone. Factors are returned
        // even without a matching linkage row, ordered by factorId.
        return getLinkageFactors(LinkageFactorColumns._USER_ID + " =?  AND " + LinkageFactorColumns._LINKAGE_ID + " =? ", new String[]{userId, String.valueOf(linkageid)});
    }

    public List<LinkageFactor> getLinkageFactors() {
        // Passes an empty selection and no arguments, so no where condition is supplied.
        return getLinkageFactors("", new String[]{});
    }

    public void updateLinkFactorState(int linkageId, int enable) {
        ContentValues values = new ContentValues();
        values.put(LinkageFactorColumns._ENABLE, enable);
        // Sets enable on every factor row of the given linkage id. The where clause has no userId
        // condition, so rows of any user sharing that linkageId change too.
        helper.update(LinkageFactorColumns.TABLE_NAME, values, LinkageFactorColumns._LINKAGE_ID + "=?", new String[]{String.valueOf(linkageId)});
    }
}
