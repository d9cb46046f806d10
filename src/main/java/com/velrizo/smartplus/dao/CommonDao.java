/*
 * Reads and writes the local SQLite store through a shared SQLiteClientDaoHelper. It covers
 * network endpoints and gateway host devices in the network table, user accounts in the user
 * table, and bulk import or wiping of the configuration tables. Network rows are told apart by
 * their type column: 1, 2 and 3 hold the local, login and outer endpoints, while 4 marks gateway
 * host devices keyed by uuId. Imports first empty a fixed list of data tables and then replay SQL
 * statements inside a helper.excute callback; the network and user tables are not in that list.
 * isDatabaseComplete checks that the expected tables exist and that exactly three non-host network
 * rows are present.
 */
package com.velrizo.smartplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.Network;
import com.velrizo.smartplus.domain.User;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class CommonDao {

    Context context;
    /**
     * Obtained once from SQLiteClientDaoHelper.getInstance in the constructor; every query, write
     * and excute callback in this class goes through it.
     */
    private SQLiteClientDaoHelper helper;

    /**
     * Values stored in the remember column; getUser() only matches the row whose remember equals
     * REMEMBER_TRUE and whose _id equals DEFAULT_USER_ID.
     */
    public static final int REMEMBER_FALSE = 0;
    public static final int REMEMBER_TRUE = 1;
    public static final int DEFAULT_USER_ID = 1;

    /**
     * Values of the network type column for the three single endpoints; gateway host devices use
     * type 4 instead, which getNetworkCount leaves out.
     */
    public static final int NETWORK_TYPE_LOCAL_HOST = 1;
    public static final int NETWORK_TYPE_LOGIN = 2;
    public static final int NETWORK_TYPE_OUTER_HOST = 3;

    /**
     * Tables isDatabaseComplete looks for in sqlite_master; it compares the match count with
     * TABLES.length, so adding or removing a name here changes the required count with it (nine
     * names as listed).
     */
    private static final String[] TABLES = { "location",// 房间
            "Template",// 模板

            "scene",// 情景
            "scene_command",// 情景命令
            "video",
            "timer",
            "user",// 用户表
            "music", "network",// 网络
    };

    public CommonDao(Context context) {
        this.context = context;
        helper = SQLiteClientDaoHelper.getInstance(context);
    }

    /**
     * Looks up the network row of one type, reading ip, port and type by positions 0 to 2 in
     * projection order; the result is whatever helper.get builds from the match.
     */
    private Network getNetwork(int type) {
        return helper.get(NetworkColumns.TABLE_NAME, new String[] {
                        NetworkColumns._IP, NetworkColumns._PORT,
                        NetworkColumns._TYPE }, NetworkColumns._TYPE + "=?",
                new String[] {String.valueOf(type) }, null, null, null, new SQLiteClientDaoHelper.BuildData<Network>() {
                    @Override
                    public Network onBuildData(Cursor cursor) {
                        Network network = new Network();
                        network.setIp(cursor.getString(0));
                        network.setPort(cursor.getInt(1));
                        network.setType(cursor.getInt(2));
                        return network;
                    }
                });
    }

    /**
     * Shared query for lists of network rows; the builder reads the six projected columns by
     * index, so the projection order and the getX(n) indexes must change together. productId has
     * no column here and is set to an empty string.
     */
    private List<Network> getNetworks(String selection, String[] selectionArgs, String orderBy) {
        return helper.getAll(NetworkColumns.TABLE_NAME, new String[] { NetworkColumns._IP, NetworkColumns._PORT,
                        NetworkColumns._TYPE, NetworkColumns._NAME, NetworkColumns._UUID,
                        NetworkColumns._NODEFLAG }, selection, selectionArgs,
                null, null, orderBy, new SQLiteClientDaoHelper.BuildData<Network>() {
                    @Override
                    public Network onBuildData(Cursor cursor) {
                        Network network = new Network();
                        network.setIp(cursor.getString(0));
                        network.setPort(cursor.getInt(1));
                        network.setType(cursor.getInt(2));
                        network.setName(cursor.getString(3));
                        network.setUuId(cursor.getString(4));
                        network.setNodeFlag(cursor.getString(5));
                        network.setProductId("");
                        return network;
                    }
                });
    }

    // 网关设备的网络类型为4
    public List<Network> getHostDevS() {
        // Ordered by the _id column inherited from BaseColumns, so the list follows row id order.
        return getNetworks(NetworkColumns._TYPE + "=?", new String[] {
                String.valueOf(4) }, "_id ASC");
    }

    public Network getHostDev(String uuid) {
        // Returns the first row by _id among those with the given uuId, or null when none match;
        // the row is returned whatever its type.
        List<Network> devs = getNetworks(NetworkColumns._UUID + "=?", new String[]{uuid}, "_id ASC");
        if (devs.size() > 0) {
            return devs.get(0);
        }
        return null;
    }

    public void saveHostDev(Network network) {
        // Picks update or insert by whether a row with this uuId already exists, so saving the
        // same uuId twice rewrites it rather than adding a second row.
        Network existing = getHostDev(network.getUuId());
        if (existing != null) {
            updateHostDev(network);
        } else {
            insertHostDev(network);
        }
    }

    public void insertHostDev(Network host) {
        ContentValues values = new ContentValues();
        values.put(NetworkColumns._IP, host.getIp());
        values.put(NetworkColumns._PORT, host.getPort());
        values.put(NetworkColumns._NAME, host.getName());
        values.put(NetworkColumns._UUID, host.getUuId());
        // Type is forced to 4 whatever network.getType() holds, which is what makes the row appear
        // in getHostDevS and stay out of getNetworkCount.
        values.put(NetworkColumns._TYPE, 4);
        values.put(NetworkColumns._NODEFLAG, host.getNodeFlag());
        helper.insert(NetworkColumns.TABLE_NAME, values);
    }

    public void updateHostDev(Network host) {
        ContentValues values = new ContentValues();
        values.put(NetworkColumns._IP, host.getIp());
        values.put(NetworkColumns._PORT, host.getPort());
        values.put(NetworkColumns._NAME, host.getName());
        values.put(NetworkColumns._TYPE, 4);
        values.put(NetworkColumns._NODEFLAG, host.getNodeFlag());
        // Matches on uuId, which is therefore not in the values and stays unchanged; every row
        // with that uuId is rewritten and also forced to type 4.
        helper.update(NetworkColumns.TABLE_NAME, values, NetworkColumns._UUID+"=?",new String[]{host.getUuId()});
    }

    public void delHostDev(String uuid) {
        // Removes every network row with this uuId, whatever its type.
        helper.delete(NetworkColumns.TABLE_NAME, NetworkColumns._UUID + " = ? ",
                new String[]{uuid});
    }

    public Network getLocalNetwork() {
        // The three endpoint getters differ only in the type constant they pass to getNetwork.
        return getNetwork(NETWORK_TYPE_LOCAL_HOST);
    }

    public Network getOuterNetwork() {
        return getNetwork(NETWORK_TYPE_OUTER_HOST);
    }

    public Network getLoginNetwork() {
        return getNetwork(NETWORK_TYPE_LOGIN);
    }

    /**
     * Counts the rows of the network table other than host devices of type 4.
     */
    private int getNetworkCount() {
        // isDatabaseComplete requires this count to be 3, for example one row each of types 1, 2
        // and 3, though the count alone does not check which types are present.
        return helper.get("SELECT count(1) as counts FROM network WHERE type <> ?",
                new String[] { String.valueOf(4) }, new SQLiteClientDaoHelper.BuildData<Integer>() {
                    @Override
                    public Integer onBuildData(Cursor cursor) {
                        return cursor.getInt(0);
                    }
                });
    }

    /**
     * 修改网络
     */
    public void updateNetwork(Network network, int type) {
        ContentValues values = new ContentValues();
        values.put(NetworkColumns._IP, network.getIp());
        values.put(NetworkColumns._PORT, network.getPort());
        // Only ip and port change, on every row whose type equals the given type; passing 4 would
        // rewrite the address of all host devices at once.
        helper.update(NetworkColumns.TABLE_NAME, values, NetworkColumns._TYPE + "=?",  new String[]{String.valueOf(type)});
    }

    /**
     * 删除数据库所有数据
     */
    private void clearAllData(SQLiteDatabase database) {
        // Empties 19 data tables with no filter; network and user are not in the list, so
        // endpoints, host devices and accounts keep their rows.
        database.delete("command", null, null);
        database.delete("timer", null, null);
        database.delete("scene_command", null, null);
        database.delete("scene", null, null);
        database.delete("Template", null, null);
        database.delete("location", null, null);
        database.delete("anfang_sb", null, null);
        database.delete("anfang_floor", null, null);
        database.delete("security_mode", null, null);
        database.delete("Anfang_Contact", null, null);
        database.delete("anfang_msg", null, null);
        database.delete("anfang_pass", null, null);
        database.delete("jiankong_floor", null, null);
        database.delete("jiankong", null, null);
        database.delete("menjin", null, null);
        database.delete("airBox", null, null);
        database.delete("linkage", null, null);
        database.delete("linkageFactor", null, null);
        database.delete("linkageExe", null, null);
    }

    private void clearAllData(SQLiteDatabase database, String userId) {
        // Same tables as the unfiltered overload, each delete restricted by the given id; SQLite
        // column names are case-insensitive, so userID in Template and location names the same
        // column as userId.
        database.delete("command",
                "deviceId =? ", new String[] { userId });
        database.delete("timer",
                "userId =? ", new String[] { userId });
        database.delete("scene_command",
                "userId =? ", new String[] { userId });
        database.delete("scene", "userId =? ",
                new String[] { userId });
        database.delete("Template", "userID =? ",
                new String[] { userId });
        database.delete("location", "userID =? ",
                new String[] { userId });
        database.delete("anfang_sb", "userId =? ", new String[] { userId });
        database.delete("anfang_floor",
                "userId =? ", new String[] { userId });
        database.delete("security_mode", null, null);
        database.delete("Anfang_Contact",
                "userId =? ",
                new String[] { userId });
        database.delete("anfang_msg", "userId =? ", new String[] { userId });
        database.delete("anfang_pass",
                "userId =? ", new String[] { userId });
        database.delete("jiankong_floor",
                "userId =? ", new String[] { userId });
        database.delete("jiankong",
                "userId =? ", new String[] { userId });
        database.delete("menjin",
                "userId =? ", new String[] { userId });
        database.delete("airBox",
                "userId =? ", new String[] { userId });
        database.delete("linkage",
                "userId =? ", new String[] { userId });
        database.delete("linkageFactor",
                "userId =? ", new String[] { userId });
        database.delete("linkageExe",
                "userId =? ", new String[] { userId });

    }

    /**
     * 导入指定路径的数据库文件，自动删除原有数据
     */
    public void importConfig(final String path) {
        // Clearing and replay share one excute callback and one database handle, so an exception
        // thrown inside stops all later statements.
        helper.excute(new SQLiteClientDaoHelper.TransactionHandle() {

            @Override
            public void onTransactionHandle(SQLiteDatabase database) {
                BufferedReader reader = null;
                try {
                    // Tables are emptied before the file is opened, so the file's statements
                    // replay into empty tables; a missing file is reported as a SQLiteException
                    // after the clear has already run in this callback.
                    clearAllData(database);
                    // InputStreamReader without a charset decodes the file with the platform
                    // default charset.
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
                    String line;
                    // Each non-blank line, trimmed, is executed as one statement, so the file must
                    // hold one complete SQL statement per line; a statement split over two lines
                    // fails on its first fragment.
                    while ((line = reader.readLine()) != null) {
                        if (line.trim().length() > 0) {
                            database.execSQL(line.trim());
                        }
                    }
                } catch (IOException e) {
                    // The IOException is rethrown as the unchecked SQLiteException, keeping only
                    // its message, so it can leave the callback.
                    throw new SQLiteException(e.getMessage());
                } finally {
                    // reader stays null when opening the file failed, so close is only attempted
                    // on a stream that was opened.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            throw new SQLiteException(e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears all data tables, then runs each array element as one statement. A failing statement
     * rolls all of it back and reaches the caller.
     */
    public void importConfig(final String[] data) {
        helper.excute(new SQLiteClientDaoHelper.TransactionHandle() {

            @Override
            public void onTransactionHandle(SQLiteDatabase database) {
                // The clear runs outside the try, so its own exceptions reach the caller
                // unwrapped; only statement failures, including the NullPointerException from a
                // null array, are turned into SQLiteException carrying the original message.
                clearAllData(database);
                try {
                    for (String s : data) {
                        database.execSQL(s);
                    }
                } catch (Exception e) {
                    throw new SQLiteException(e.getMessage());
                }
            }
        });
    }

    public void importConfig(final String[] data, final String userName) {
        helper.excute(new SQLiteClientDaoHelper.TransactionHandle() {
            @Override
            public void onTransactionHandle(SQLiteDatabase database) {
                // Only rows matched against the value passed as userName are cleared before the
                // statements run; unlike the other overloads, failures here are not wrapped and
                // leave as thrown.
                clearAllData(database, userName);
                for (String s : data) {
                    database.execSQL(s);
                }
            }
        });
    }

    /**
     * 检查一些数据表是否导入,增加判断网关数
     *
     * @return 是否全部导入
     */
    public boolean isDatabaseComplete() {
        // Builds an IN list from TABLES, giving "... tbl_name in
        // ('location','Template',...,'network')"; the names are quoted straight into the SQL.
        StringBuilder sql = new StringBuilder(
                "select count(1) as counts from sqlite_master where type = 'table' and tbl_name in (");
        for (int i = 0; i < TABLES.length; i++) {
            sql.append("'").append(TABLES[i]).append("'");
            if (i < TABLES.length - 1) {
                sql.append(",");
            }
        }
        sql.append(")");
        // && short-circuits, so the network count is only queried once every listed table, network
        // included, is known to exist.
        return helper.get(sql.toString(), null, new SQLiteClientDaoHelper.BuildData<Boolean>() {
            @Override
            public Boolean onBuildData(Cursor cursor) {
                // True only when all names were found; sqlite_master has one table row per name,
                // so with nine names the count must be 9.
                return cursor.getInt(0) == TABLES.length;
            }
        }) && getNetworkCount() == 3;
    }

    public User getUser(String userName) {
        // Reads five columns; userId, productId and enable are not selected, so those User fields
        // keep their defaults, unlike getUserByUserName, which reads all eight.
        return helper.get(UserColumns.TABLE_NAME, new String[] { UserColumns._ID,
                UserColumns._USERNAME, UserColumns._PASSWORD, UserColumns._REMEMBER,
                UserColumns._DATA_VER }, UserColumns._USERNAME + " =?  ",
                new String[] { userName }, null, null, null, new SQLiteClientDaoHelper.BuildData<User>() {
            @Override
            public User onBuildData(Cursor cursor) {
                User user = new User();
                user.setId(cursor.getInt(0));
                user.setUserName(cursor.getString(1));
                user.setPassword(cursor.getString(2));
                user.setRemember(cursor.getInt(3));
                user.setDataVersion(cursor.getString(4));
                return user;
            }
        });
    }

    public User getUserByUserName(String userName) {
        return helper.get(UserColumns.TABLE_NAME,
                new String[] { UserColumns._ID, UserColumns._USERNAME,
                        UserColumns._PASSWORD, UserColumns._REMEMBER,
                        UserColumns._DATA_VER, UserColumns._USER_ID,
                        UserColumns._PRODID, UserColumns._ENABLE },
                UserColumns._USERNAME + "=?  ", new String[] { userName }, null, null, null,
                new SQLiteClientDaoHelper.BuildData<User>() {
                    @Override
                    public User onBuildData(Cursor cursor) {
                        User user = new User();
                        user.setId(cursor.getInt(0));
                        user.setUserName(cursor.getString(1));
                        user.setPassword(cursor.getString(2));
                        user.setRemember(cursor.getInt(3));
                        user.setDataVersion(cursor.getString(4));
                        user.setUserId(cursor.getInt(5));
                        user.setProductId(cursor.getString(6));
                        user.setEnable(cursor.getInt(7));
                        return user;
                    }
                });
    }

    public User getUser() {
        // Returns the remembered default account: the row must have _id DEFAULT_USER_ID and
        // remember REMEMBER_TRUE, so an account with remember 0 or another id is not matched.
        return helper.get(UserColumns.TABLE_NAME,
                new String[] { UserColumns._ID, UserColumns._USERNAME,
                        UserColumns._PASSWORD, UserColumns._REMEMBER,
                        UserColumns._DATA_VER, UserColumns._USER_ID,
                        UserColumns._PRODID, UserColumns._ENABLE },
                UserColumns._ID + "=? and " + UserColumns._REMEMBER + "=?",
                new String[] { String.valueOf(DEFAULT_USER_ID),
                        String.valueOf(REMEMBER_TRUE) }, null, null, null, new SQLiteClientDaoHelper.BuildData<User>() {
                    @Override
                    public User onBuildData(Cursor cursor) {
                        User user = new User();
                        user.setId(cursor.getInt(0));
                        user.setUserName(cursor.getString(1));
                        user.setPassword(cursor.getString(2));
                        user.setRemember(cursor.getInt(3));
                        user.setDataVersion(cursor.getString(4));
                        user.setUserId(cursor.getInt(5));
                        user.setProductId(cursor.getString(6));
                        user.setEnable(cursor.getInt(7));
                        return user;
                    }
                });
    }

    public void delUserByUserName(String userName) {
        // Deletes only the account row; the data tables keep their rows, unlike delUser.
        helper.delete(UserColumns.TABLE_NAME,
                UserColumns._USERNAME + " = ? ", new String[] { userName });
    }

    public void delUser(final String userName) {
        // Empties every data table through clearAllData, not only rows tied to this user, and then
        // deletes the account row, both in one excute callback.
        helper.excute(new SQLiteClientDaoHelper.TransactionHandle() {

            @Override
            public void onTransactionHandle(SQLiteDatabase database) {
                clearAllData(database);
                delByName(database, userName);
            }
        });
    }

    /**
     * Takes the callback's database so the delete shares delUser's handle instead of going through
     * helper.
     */
    private void delByName(SQLiteDatabase db, String userName) {
        db.delete(UserColumns.TABLE_NAME, UserColumns._USERNAME + " =? ",
                new String[] { userName });
    }

    public void updateUser(User user) {
        ContentValues values = new ContentValues();
        values.put(UserColumns._USERNAME, user.getUserName());
        values.put(UserColumns._PASSWORD, user.getPassword());
        values.put(UserColumns._REMEMBER, user.getRemember());
        values.put(UserColumns._USER_ID, user.getUserId());
        values.put(UserColumns._PRODID, user.getProductId());
        values.put(UserColumns._ENABLE, user.getEnable());
        // Matches by _id from user.getId(); the dataVersion column is not written here and changes
        // only through updateDataVersion.
        helper.update(UserColumns.TABLE_NAME, values, UserColumns._ID + "=?",
                new String[] { String.valueOf(user.getId()) });
    }

    public void updateDataVersion(String userName, String version) {
        ContentValues values = new ContentValues();
        values.put(UserColumns._DATA_VER, version);
        // Matched by username rather than _id, so every row with that username gets the new
        // version.
        helper.update(UserColumns.TABLE_NAME, values, UserColumns._USERNAME
                + "=?", new String[] { userName });
    }

    /**
     * BaseColumns adds the _ID ("_id") and _COUNT names to each of these column holders.
     */
    public static final class SkinColumns implements BaseColumns {
        public static final String TABLE_NAME = "skin";

        // 皮肤名称
        public static final String _NAME = "name";

        // 是不是用户自定义
        public static final String _IS_USER = "isUser";
    }

    public static final class ColourColumns implements BaseColumns {
        public static final String TABLE_NAME = "colour";

        // 颜色名称
        public static final String _COLOUR_NAME = "colourname";

        // 颜色rgb
        public static final String _COLOUR_RGB = "colourrgb";
    }

    public static final class ConfigColumns implements BaseColumns {
        public static final String TABLE_NAME = "config";
        // 视频显示
        public static final String _VIDEO_SHOW = "videoshow";
        // 场景显示
        public static final String _SCENE_SHOW = "sceneshow";
        // 房间显示
        public static final String _ROOM_SHOW = "roomshow";
        // 定时显示
        public static final String _TIMER_SHOW = "timershow";

    }

    /**
     * The inherited _ID is the "_id" column that getHostDevS and getHostDev sort by.
     */
    public static final class NetworkColumns implements BaseColumns {
        public static final String TABLE_NAME = "network";// 网络表

        public static final String _IP = "ip";// ip

        public static final String _PORT = "port";// 端口

        public static final String _TYPE = "type";// 网络类型

        public static final String _NAME = "name";// 网关名称

        public static final String _UUID = "uuId";// 网关标识

        public static final String _NODEFLAG = "nodeFlag";//节点标识

    }

    /**
     * The inherited _ID is "_id", the key getUser() and updateUser match on; _USER_ID is a
     * separate userId column.
     */
    public static final class UserColumns implements BaseColumns {
        public static final String TABLE_NAME = "user";

        public static final String _USERNAME = "username";

        public static final String _PASSWORD = "password";

        public static final String _REMEMBER = "remember";

        /**
         * 数据的版本号
         */
        public static final String _DATA_VER = "dataVersion";
        /**
         * 用户的id
         */
        public static final String _USER_ID = "userId";
        /**
         * 产品id
         */
        public static final String _PRODID = "productId";
        /**
         * 1是启用,0是禁止
         */
        public static final String _ENABLE = "enable";

    }
}
