/*
 * Queries and edits the command table, and also reads the location, boxfloor and scene tables for
 * voice-control lookups. Every call goes through the SQLiteClientDaoHelper singleton, with a
 * BuildData callback that turns one cursor row into a Command, Scene, String or String[] by column
 * position. Queries built from commandColumns share one mapper whose indices follow that array,
 * while each raw-SQL query maps its own select list. getChongDongThesaurus instead walks location
 * and command rows with nested cursors inside a helper.excute callback and concatenates the
 * results into one string.
 */
package com.velrizo.smartplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.velrizo.smart.util.StringUtils;
import com.velrizo.smartplus.domain.Command;
import com.velrizo.smartplus.domain.Scene;

import java.util.List;

public class CommandDao {
	/**
	 * Cursor index 0 through 8 in the shared mappers follows this order, so cmdId is read at 0 and
	 * uuId at 8; reordering it silently swaps fields.
	 */
	private static final String[] commandColumns = new String[]{
		CommandColumns._ID,
		CommandColumns._USER_ID,
		CommandColumns._PRODUCT_ID,
		CommandColumns._LOCATION_ID,
		CommandColumns._NAME,
		CommandColumns._COMMAND,
		CommandColumns._SOUND_KEY,
		CommandColumns._NODEFLAG,
		CommandColumns._NODENAME,
	};

	private SQLiteClientDaoHelper helper;
	/**
	 * 状态变更
	 */
	public static final int STATE_COMMAND_TYPE = 5;

	/**
	 * The constant names differ from the stored column names: _USER_ID maps to deviceId,
	 * _PRODUCT_ID to homeCode and _LOCATION_ID to roomId. Queries built from these constants
	 * therefore fill Command.userId from the deviceId column.
	 */
	public static final class CommandColumns implements BaseColumns{

		public static final String TABLE_NAME = "command";
		
		public static final String _ID = "cmdId";
		
		public static final String _USER_ID = "deviceId";
		
		public static final String _PRODUCT_ID = "homeCode";
		
		public static final String _LOCATION_ID = "roomId";
		
		public static final String _SOUND_KEY = "soundKey";
		
		public static final String _NAME = "cmdName";
		
		public static final String _COMMAND = "command";

        public static final String _NODEFLAG = "uuIdType";

        public static final String _NODENAME = "uuId";
	}

	public CommandDao(Context context){
		helper = SQLiteClientDaoHelper.getInstance(context);
	}
	
	private List<Command> getCommands(String selection, String[] selectionArgs) {
		return getCommands(selection, selectionArgs, CommandColumns._ID + " ASC");
	}

	/**
	 * The first matching row's locationId is parsed with Integer.valueOf. If the list is null or
	 * empty, -1 is returned instead, so callers must treat -1 as not found.
	 */
	public int getLocationId(String locationName) {
		List<String> list =  helper.getAll("select locationId,locationName FROM location WHERE locationName= ? " , new String[]{locationName}, new SQLiteClientDaoHelper.BuildData<String>() {
			@Override
			public String onBuildData(Cursor cursor) {
				return cursor.getString(0);
			}
		});
		if(list!=null&&list.size()>0) {
			return Integer.valueOf(list.get(0));
		}else {
			return -1;
		}
	}

	/**
	 * Returns -1 when no floor matches, and a non-numeric floorid throws.
	 */
	public int getFloorId(String floorName,String userId) {
		List<String> list =  helper.getAll("select floorid,floorname FROM boxfloor WHERE floorname= ? and userId= ? " , new String[]{floorName,userId}, new SQLiteClientDaoHelper.BuildData<String>() {
			@Override
			public String onBuildData(Cursor cursor) {
				return cursor.getString(0);
			}
		});
		if(list!=null&&list.size()>0) {
			return Integer.valueOf(list.get(0));
		}else {
			return -1;
		}
	}

	/**
	 * The order argument is appended to the query as-is, which lets getCommands(int, int) add a
	 * LIMIT clause after the sort.
	 */
	private List<Command> getCommands(String selection, String[] selectionArgs, String order) {
		return helper.getAll(CommandColumns.TABLE_NAME, commandColumns , selection, selectionArgs, null, null, order, new SQLiteClientDaoHelper.BuildData<Command>() {

			public Command onBuildData(Cursor cursor) {
				Command command = new Command();
				command.setCmdId(cursor.getInt(0));
				command.setUserId(cursor.getString(1));
				command.setProductId(cursor.getString(2));
				command.setLocationId(cursor.getInt(3));
				command.setName(cursor.getString(4));
				command.setCommand(cursor.getString(5));
				command.setSoundKey(cursor.getString(6));
				command.setNodeFlag(cursor.getString(7));
				command.setNodeName(cursor.getString(8));
				return command;
			}
			
		});
	}
	/**
	 * 查出所有的控制
	 */
	public List<Command> getStateCommands(){
		return getCommands(null, null);
	}


	/**
	 * 查出指定父位置下的状态控制
	 */
	public List<Command> getStateCommands(int parentId){
		// STATE_COMMAND_TYPE is concatenated into the text, giving "a.type = 5"; only parentId is
		// bound. The mapper reads just indices 0, 1, 2, 3, 6, 7, 8 and 12 of the fifteen selected
		// columns.
		String sql = "select  a.cmdId , a.name , a.locationId , a.command , a.Ishandy ,  a.orders , a.soundKey , a.soundString , a.type , a.top ,  a.left , a.statecommand , a.ordercode , a.buttoncode , a.Isrelation from command a left join location b on a.locationId = b._id  where b.parentId = ? and a.type = "+STATE_COMMAND_TYPE;
		return helper.getAll(sql, new String[]{String.valueOf(parentId)} , new SQLiteClientDaoHelper.BuildData<Command>() {

			public Command onBuildData(Cursor cursor) {
				Command command = new Command();
				command.setCmdId(cursor.getInt(0));
				command.setName(cursor.getString(1));
				command.setLocationId(cursor.getInt(2));
				command.setCommand(cursor.getString(3));
				command.setSoundKey(cursor.getString(6));
				command.setSoundString(cursor.getString(7));
				command.setType(cursor.getInt(8));
				command.setOrderCode(cursor.getString(12));
				return command;
			}
		});
	}

	public List<Command> getCommandNames(int locationId){
		// Grouping by name yields one Command per distinct name at this location, with only the
		// name field filled in.
		String sql = "select   name  FROM command where  locationId =? group by name";
		return helper.getAll(sql , new String[]{String.valueOf(locationId)} , new SQLiteClientDaoHelper.BuildData<Command>() {

			public Command onBuildData(Cursor cursor) {
				Command command = new Command();
				command.setName(cursor.getString(0));
				return command;
			}
		});
	}

	public Command getCommand(int locationId , String name){
		// The built clause reads "roomId = ? AND (cmdName = ? )", bound in that order to
		// locationId and name. helper.get yields a single Command rather than a list.
		return helper.get(CommandColumns.TABLE_NAME, commandColumns,CommandColumns._LOCATION_ID +" = ?" + " AND " + "("+CommandColumns._NAME +" = "+"?"+  " "+ " )", new String[]{String.valueOf(locationId) , name }, null, null, null, new SQLiteClientDaoHelper.BuildData<Command>() {

			public Command onBuildData(Cursor cursor) {
				Command command = new Command();
				command.setCmdId(cursor.getInt(0));
				command.setUserId(cursor.getString(1));
				command.setProductId(cursor.getString(2));
				command.setLocationId(cursor.getInt(3));
				command.setName(cursor.getString(4));
				command.setCommand(cursor.getString(5));
				command.setSoundKey(cursor.getString(6));
				command.setNodeFlag(cursor.getString(7));
				command.setNodeName(cursor.getString(8));
				return command;
			}
		});
	}
	public Command getCommandBySoundKey(String soundKey){
		try {
			// The select list order is cmdId, uuIdType, uuId, command, cmdName, soundKey, and the
			// mapper reads indices 0 to 4 accordingly. soundKey at index 5 is selected but never
			// read.
			String sql = "SELECT "+ CommandColumns._ID+"," + CommandColumns._NODEFLAG+"," + CommandColumns._NODENAME+"," +CommandColumns._COMMAND+"," +CommandColumns._NAME+"," +CommandColumns._SOUND_KEY+"  FROM "+CommandColumns.TABLE_NAME+" a where a."+CommandColumns._SOUND_KEY+" like ?  or a."+CommandColumns._SOUND_KEY+"  like ?";
			// Both patterns wrap their text in % so soundKey matches anywhere inside the stored
			// value; the second pattern uses StringUtils.textChange(soundKey). Any exception
			// thrown during the query is printed and null is returned.
			return helper.get(sql, new String[]{"%"+soundKey+"%", "%"+StringUtils.textChange(soundKey)+"%"}, new SQLiteClientDaoHelper.BuildData<Command>() {

				@Override
				public Command onBuildData(Cursor cursor) {
					try{
						Command command = new Command();
						command.setCmdId(cursor.getInt(0));
						command.setNodeFlag(cursor.getString(1));
						command.setNodeName(cursor.getString(2));
						command.setCommand(cursor.getString(3));
						command.setName(cursor.getString(4));
						// Type is forced to 0 here rather than read from the row.
						command.setType(0);
						return command;
					}catch (Exception ex){
						ex.printStackTrace();
					}
					return null;
				}
			});
		}catch (Exception  ex){
			ex.printStackTrace();
		}
		return  null;
	}
	public Command getCommand(List<Integer> roomIds , String soundKey){
		StringBuilder sb = new StringBuilder();
		// The room ids are joined with commas; for example, [3, 7] becomes "3,7", giving
		// "b.parentId in (3,7)". An empty list produces "in ()". Only soundKey is bound as a
		// parameter.
		for (int roomId : roomIds){
			if (sb.length() > 0){
				sb.append(",");
			}
			sb.append(roomId);
		}
		return helper.get("SELECT cmdId,userId,locationId,tempId,nameKey,name,command,type,addressCode,dataCode,orderCode,resister,outCode,remark,soundKey,soundString FROM command a WHERE EXISTS (SELECT locationId FROM location b WHERE a.locationId = b._id and b.parentId in ("+sb.toString()+")) and a.soundString = ?" , new String[]{soundKey}, new SQLiteClientDaoHelper.BuildData<Command>() {
			public Command onBuildData(Cursor cursor) {
				Command command = new Command();
				command.setCmdId(cursor.getInt(0));
				command.setUserId(cursor.getString(1));
				command.setLocationId(cursor.getInt(2));
				command.setTempId(cursor.getInt(3));
				command.setNameKey(cursor.getString(4));
				command.setName(cursor.getString(5));
				command.setCommand(cursor.getString(6));
				command.setType(cursor.getInt(7));
				command.setAddressCode(cursor.getString(8));
				command.setDataCode(cursor.getString(9));
				command.setOrderCode(cursor.getString(10));
				command.setResister(cursor.getString(11));
				command.setOutCode(cursor.getString(12));
				command.setRemark(cursor.getString(13));
				command.setSoundKey(cursor.getString(14));
				command.setSoundString(cursor.getString(15));
				return command;
			}
		});
	}

	public Command getCommand(int cmdId){
		// Returns the first row with this cmdId, or null when the list is empty.
		List<Command> commands = getCommands(CommandColumns._ID+"=?", new String[]{String.valueOf(cmdId)});
		if (commands.size() == 0){
			return null;
		}
		return commands.get(0);
	}

	public List<Command> getCommands(int locationId) {
		return getCommands(CommandColumns._LOCATION_ID+"=?", new String[]{String.valueOf(locationId)});
	}

	public List<Command> getCommands(int locationId , String name) {
		// Apart from the extra spaces, this builds "roomId=? and cmdName=?", bound to locationId
		// and then name.
		return getCommands(CommandColumns._LOCATION_ID+"=? " + " "+" " + " and " + " " + CommandColumns._NAME+"=? " + "  ", new String[]{String.valueOf(locationId) , name});
	}
	public List<Command> getCommands24GOpen(int locationId ) {
		// Filters identically to getCommands(int); the trailing spaces do not change the query.
		return getCommands(CommandColumns._LOCATION_ID+"=?  ", new String[]{String.valueOf(locationId)});
	}

	public List<Command> getCommands(int locationId, int limitSize) {
		// The limit rides on the ORDER BY argument; for example, limitSize 5 gives "cmdId ASC
		// LIMIT 5", so the first five commands by id are returned.
		return getCommands(CommandColumns._LOCATION_ID+"=?", new String[]{String.valueOf(locationId)}, CommandColumns._ID+" ASC LIMIT "+limitSize);
	}

	public List<String> getLocationKeyList(){
		String sql = "SELECT DISTINCT locationName  FROM location ";
		return helper.getAll(sql, null, new SQLiteClientDaoHelper.BuildData<String>() {
			@Override
			public String onBuildData(Cursor cursor) {
				return cursor.getString(0);
			}
		});
	}

	public List<String> getSceneKeyList(){
		String sql = "SELECT DISTINCT name FROM scene ";
		return helper.getAll(sql, null, new SQLiteClientDaoHelper.BuildData<String>() {
			@Override
			public String onBuildData(Cursor cursor) {
				return cursor.getString(0);
			}
		});
	}
	public List<String> getSceneSoundKeyList(){
		String sql = "SELECT DISTINCT soundKey FROM scene ";
		return helper.getAll(sql, null, new SQLiteClientDaoHelper.BuildData<String>() {
			@Override
			public String onBuildData(Cursor cursor) {
				return cursor.getString(0);
			}
		});
	}

	public Scene getSceneOne(String sceneName, String userId){
		// sceneName is bound twice, so a scene matches if either its name or its soundKey equals
		// it, restricted to userId. The SendOrder column at index 4 is stored via setCommand.
		String sql = "SELECT sceneId,userId,name,type,SendOrder,soundKey from scene where ( name = ? or soundKey = ? ) and userId=?  ";
		return helper.get(sql, new String[]{sceneName,sceneName,userId}, new SQLiteClientDaoHelper.BuildData<Scene>() {
			@Override
			public Scene onBuildData(Cursor cursor) {
				Scene scene = new Scene();
				scene.setId(cursor.getInt(0));
				scene.setUserId(cursor.getString(1));
				scene.setName(cursor.getString(2));
				scene.setType(cursor.getInt(3));
				scene.setCommand(cursor.getString(4));
				scene.setSoundKey(cursor.getString(5));
				return scene;
			}
		});
	}
	public List<String> getFloorKeyList(){
		String sql = "SELECT DISTINCT floorname  FROM boxfloor ";
		return helper.getAll(sql, null, new SQLiteClientDaoHelper.BuildData<String>() {
			@Override
			public String onBuildData(Cursor cursor) {
				return cursor.getString(0);
			}
		});
	}
	public List<String> getCommandKeyList(){
		// UNION ALL keeps duplicates across the three selects: DISTINCT applies only within each
		// column. For example, a word stored both as a name and as a soundKey appears twice in the
		// result.
		String sql = "SELECT DISTINCT name FROM command" +
				" UNION ALL " + "SELECT DISTINCT nameKey FROM command" +
				" UNION ALL " + "SELECT DISTINCT soundKey FROM command";
		return helper.getAll(sql, null, new SQLiteClientDaoHelper.BuildData<String>() {
			@Override
			public String onBuildData(Cursor cursor) {
				return cursor.getString(0);
			}
		});
	}

	public List<String> getCommandNameKeyList(){
		// Keeps names of rows whose tempId is neither bound value. The same two values are used by
		// the neighbouring methods, which split rows into the sets inside and outside this pair.
		String sql = "SELECT DISTINCT name FROM command where tempId   not in (?,?) ";
		return helper.getAll(sql, new String[]{"27","43"}, new SQLiteClientDaoHelper.BuildData<String>() {
			@Override
			public String onBuildData(Cursor cursor) {
				return cursor.getString(0);
			}
		});
	}
	public List<String> getCommandSoundKeyList(){
		String sql = "SELECT DISTINCT soundKey FROM command where tempId     not in (?,?) ";
		return helper.getAll(sql, new String[]{"27","43"}, new SQLiteClientDaoHelper.BuildData<String>() {
			@Override
			public String onBuildData(Cursor cursor) {
				return cursor.getString(0);
			}
		});
	}
	public List<String> getCommandAirNameKeyList(){
		// The inverse of getCommandNameKeyList: only names of rows whose tempId is one of the two
		// bound values.
		String sql = "SELECT DISTINCT name FROM command where tempId  in( ? , ?) ";
		return helper.getAll(sql, new String[]{"27","43"}, new SQLiteClientDaoHelper.BuildData<String>() {
			@Override
			public String onBuildData(Cursor cursor) {
				return cursor.getString(0);
			}
		});
	}
	public List<String> getCommandActionList(){
		String sql = "SELECT DISTINCT nameKey FROM command where tempId  not  in( ? , ?) ";
		return helper.getAll(sql, new String[]{"27","43"}, new SQLiteClientDaoHelper.BuildData<String>() {
			@Override
			public String onBuildData(Cursor cursor) {
				return cursor.getString(0);
			}
		});
	}
	public String getVoiceCommand(String roomName,String deviceName,String action) {
		// Because the WHERE clause filters on b.locationName, commands with no matching location
		// row never match despite the left join. Arguments are bound as action, deviceName,
		// roomName to follow the placeholder order, not the parameter order.
		String sql = "SELECT a.command FROM command a left JOIN location b ON a.locationId = b.locationId WHERE a.nameKey =? AND a.name=? AND  b.locationName =? ";
		return helper.get(sql, new String[]{action,deviceName,roomName}, new SQLiteClientDaoHelper.BuildData<String>() {
			@Override
			public String onBuildData(Cursor cursor) {
				return cursor.getString(0);
			}
		});
	}

	/**
	 * Returns {command, nodeFlag, nodeName} in that order; the node flag and name are stored in
	 * uuIdType and uuId.
	 */
	public String[] getVoiceCommand(String userId,String roomName,String deviceName,String action) {
		// Same lookup as the three-argument form, with userId bound first to narrow it to one
		// user's commands.
		String sql = "SELECT a.command ,a.uuIdType,a.uuId FROM command a left JOIN location b ON a.locationId = b.locationId WHERE a.userId=? AND a.nameKey =? AND a.name=? AND  b.locationName =? ";
		return helper.get(sql, new String[]{userId,action,deviceName,roomName}, new SQLiteClientDaoHelper.BuildData<String[]>() {
			@Override
			public String[] onBuildData(Cursor cursor) {
				return new String[]{cursor.getString(0),cursor.getString(1),cursor.getString(2)};
			}
		});
	}

	/**
	 * 生成 "<位置-名称-动作、动作>" 形式的词库
	 */
	public String getChongDongThesaurus(){
		// sb is captured by the callback and read after excute returns.
		StringBuilder sb = new StringBuilder();
		helper.excute(new SQLiteClientDaoHelper.TransactionHandle() {
			@Override
			public void onTransactionHandle(SQLiteDatabase database) {
				// For each location, the distinct command names in that location are read, and for
				// each name its distinct nameKeys. For example, location Kitchen with name Light
				// and nameKeys on and off yields "<Kitchen-Light-on、off>". Entries are
				// concatenated with no separator.
				Cursor cursor = database.rawQuery("SELECT locationId,locationName FROM location", null);
				try {
					if (cursor.moveToFirst()) {
						do {
							Cursor cursorCommand = database.rawQuery("SELECT distinct name FROM command WHERE locationId =? ", new String[]{String.valueOf(cursor.getInt(0))});
							try {

								if (cursorCommand.moveToFirst()) {
									do {
										StringBuilder sbTemp = new StringBuilder();
										sbTemp.append("<").append(cursor.getString(1)).append("-").append(cursorCommand.getString(0));
										// Both arguments are bound as strings. locationId is
										// rebound from the outer cursor so that names shared
										// across locations only collect their own keys.
										Cursor cursorCommandKey = database.rawQuery("SELECT distinct nameKey FROM command WHERE name = ? and locationId =? ", new String[]{String.valueOf(cursorCommand.getString(0)), String.valueOf(cursor.getInt(0))});
										boolean isHasCommandKey;
										try {
											isHasCommandKey = cursorCommandKey.moveToFirst();
											if (isHasCommandKey) {
												sbTemp.append("-").append(cursorCommandKey.getString(0));
												while (cursorCommandKey.moveToNext()) {
													sbTemp.append("、").append(cursorCommandKey.getString(0));
												}
											}
										} finally {
											if (cursorCommandKey != null && !cursorCommandKey.isClosed()) {
												cursorCommandKey.close();
											}
										}
										sbTemp.append(">");
										// A name with no nameKey rows still builds a fragment such
										// as "<Kitchen-Light>", but it is dropped here, so only
										// entries with at least one action are appended.
										if (isHasCommandKey) {
											sb.append(sbTemp);
										}

									}
									while (cursorCommand.moveToNext());

								}
							} finally {
								// Each cursor is closed in its own finally, innermost first, so an
								// exception at any level does not leave a cursor open.
								if (cursorCommand != null && !cursorCommand.isClosed()) {
									cursorCommand.close();
								}
							}
						}
						while (cursor.moveToNext());
					}
				} finally {
					if (cursor != null && !cursor.isClosed()){
						cursor.close();
					}
				}
			}
		});
		return sb.toString();
	}

	/**
	 * Only cmdName, roomId, command and soundKey are written; cmdId is not supplied, and the other
	 * columns get whatever the table assigns.
	 */
	public void insertCommand(Command command) {
		ContentValues values = new ContentValues();
		values.put(CommandColumns._NAME, command.getName());
		values.put(CommandColumns._LOCATION_ID, command.getLocationId());
		values.put(CommandColumns._COMMAND, command.getCommand());
		values.put(CommandColumns._SOUND_KEY, command.getSoundKey());
		helper.insert(CommandColumns.TABLE_NAME, values);
	}

	/**
	 * The row is chosen by cmdId, and the same four columns as insertCommand are overwritten;
	 * deviceId, homeCode, uuIdType and uuId stay unchanged.
	 */
	public void updateCommand(Command command) {
		ContentValues values = new ContentValues();
		values.put(CommandColumns._NAME, command.getName());
		values.put(CommandColumns._COMMAND, command.getCommand());
		values.put(CommandColumns._LOCATION_ID, command.getLocationId());
		values.put(CommandColumns._SOUND_KEY, command.getSoundKey());
		helper.update(CommandColumns.TABLE_NAME, values, CommandColumns._ID + "=?", new String[]{String.valueOf(command.getCmdId())});
	}

}
