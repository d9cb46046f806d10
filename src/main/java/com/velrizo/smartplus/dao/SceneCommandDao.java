/*
 * Reads and writes rows of the scene_command table through the shared SQLiteClientDaoHelper
 * singleton. Each query passes raw SQL with ? placeholders to getAll, together with an anonymous
 * BuildData that reads columns by position. The cursor indexes must therefore follow the order of
 * the SELECT list exactly. Some queries left join the scene and command tables to filter by scene
 * or to add command text. Writes use the names in SceneCommandColumns and go through the helper's
 * insert and delete, each of which runs in its own transaction.
 */
package com.velrizo.smartplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.velrizo.smart.util.StringUtils;
import com.velrizo.smartplus.domain.SceneCommand;

import java.util.List;

/**
 * 
 * <pre>
 * 情景指令
 * </pre>
 * 
 */
public class SceneCommandDao {

	/**
	 * Every DAO built on SQLiteClientDaoHelper gets this same object, because getInstance keeps
	 * one static instance.
	 */
	private SQLiteClientDaoHelper helper;

	/**
	 * 
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public SceneCommandDao(Context context) {
		// Only the first context ever passed to getInstance is kept; contexts from later DAOs are
		// ignored.
		this.helper = SQLiteClientDaoHelper.getInstance(context);
	}


	/**
	 * Returns the commands whose sceneWay equals the argument, ordered by sceneSeq ascending, or
	 * an empty list when none match.
	 */
	public List<SceneCommand> getSceneCommandsCmd(String strSendOrder) {
		String sql = "SELECT sceneSeq,sceneId,sceneName,delay,cmdData,uuIdType,uuId  FROM scene_command a "
				 + " where sceneWay=? " + "  order by a.sceneSeq ASC";
		String[] params	 = { strSendOrder};	 

		return helper.getAll(sql, params , new SQLiteClientDaoHelper.BuildData<SceneCommand>() {

					@Override
					public SceneCommand onBuildData(Cursor cursor) {
						SceneCommand sceneCommand = new SceneCommand();
						
						sceneCommand.setSceneSeq(cursor.getInt(0));
						sceneCommand.setSceneId(cursor.getInt(1));
						sceneCommand.setSceneName(cursor.getString(2));
						sceneCommand.setDelay(cursor.getInt(3));
						sceneCommand.setCommand(cursor.getString(4));
						// uuIdType and uuId, the sixth and seventh selected columns, are stored as
						// the node flag and the node name.
						sceneCommand.setNodeFlag(cursor.getString(5));	
						sceneCommand.setNodeName(cursor.getString(6));
						
						return sceneCommand;
					}

				});
		
	}
// by名称查找情景
	public List<SceneCommand> getSceneCommandsNS(String scenename) {
		// Both the raw name and its textChange form are tried, so a scene stored under either
		// spelling, in sceneName or in soundKey, is found.
		String name =  StringUtils.textChange(scenename);
		String sql = "SELECT sceneSeq,sceneId,sceneName,delay,cmdData,uuIdType,uuId  FROM scene_command a "
				 + " where sceneName=? or soundKey=? or sceneName=? or soundKey=?" + " order by a.sceneSeq ASC";
		// The order follows the four placeholders: the raw name for the first sceneName and
		// soundKey, the converted name for the last two.
		String[] params	 = { scenename,scenename,name,name};	 

		return helper.getAll(sql, params , new SQLiteClientDaoHelper.BuildData<SceneCommand>() {

					@Override
					public SceneCommand onBuildData(Cursor cursor) {
						SceneCommand sceneCommand = new SceneCommand();
						
						sceneCommand.setSceneSeq(cursor.getInt(0));
						sceneCommand.setSceneId(cursor.getInt(1));
						sceneCommand.setSceneName(cursor.getString(2));
						sceneCommand.setDelay(cursor.getInt(3));
						sceneCommand.setCommand(cursor.getString(4));
						sceneCommand.setNodeFlag(cursor.getString(5));	
						sceneCommand.setNodeName(cursor.getString(6));
						
						return sceneCommand;
					}

				});
	}
	
	
	/**
	 * The WHERE on b.sceneId drops any scene_command row without a matching scene row, so the left
	 * join to scene behaves like an inner join. Command text is joined only for rows with type 1;
	 * for other rows columns 8 to 10 are NULL.
	 */
	public List<SceneCommand> getSceneCommandsBySceneId(int sceneId) {
	/*BY ID	查找情景对应的命令。	 */
		String sql = "SELECT a.userId,a.sceneSeq,a.sceneId,a.commandId,a.type,a.scenename,a.delay,a.orders,c.command ,c.nodeFlag,c.nodeName, a.cmdData,a.cmdType,a.nodeFlag,a.nodeName FROM scene_command a "
				 + " left join scene b on a.sceneId = b.sceneId"
				 + " left join command c on a.commandId=c.cmdId and a.type=1"
				 +" WHERE b.sceneId =? " 
				 + "  order by a.sceneSeq ASC";
		String[] params	 = { String.valueOf(sceneId)};	 

		return helper.getAll(sql, params , new SQLiteClientDaoHelper.BuildData<SceneCommand>() {

					@Override
					public SceneCommand onBuildData(Cursor cursor) {
						SceneCommand sceneCommand = new SceneCommand();
						
						sceneCommand.setUserId(cursor.getString(0));
						sceneCommand.setSceneSeq(cursor.getInt(1));
						sceneCommand.setSceneId(cursor.getInt(2));
						sceneCommand.setCommandId(cursor.getInt(3));
						sceneCommand.setType(cursor.getInt(4));
						sceneCommand.setSceneName(cursor.getString(5));
						sceneCommand.setDelay(cursor.getInt(6));
						sceneCommand.setOrders(cursor.getInt(7));
						sceneCommand.setCommand(cursor.getString(8));
						sceneCommand.setNodeFlag(cursor.getString(9));	
						sceneCommand.setNodeName(cursor.getString(10));
						// Columns 11 to 14 come from scene_command itself and are kept in separate
						// fields from the command-table values in columns 8 to 10.
						sceneCommand.setCmdData(cursor.getString(11));	
						sceneCommand.setCmdType(cursor.getInt(12));
						sceneCommand.setNodeFlag1(cursor.getString(13));	
						sceneCommand.setNodeName1(cursor.getString(14));
						
						return sceneCommand;
					}

				});
	}

	/**
	 * Finds scenes by SendOrder for one user. Both joins also require equal userId, so another
	 * user's scene or command with the same id is not matched.
	 */
	public List<SceneCommand> getSceneCommands(String strSendOrder,String userId) {
		/*BY SendOrder 查找情景对应的命令。	 */
			String sql = "SELECT a.userId,a.sceneSeq,a.sceneId,a.commandId,a.type,a.scenename,a.delay,a.orders,c.command,c.nodeFlag,c.nodeName" 
					 + " FROM  scene_command a"
					 + " left join scene b on (a.sceneId = b.sceneId and a.userId=b.userId)"
					 + " left join command c on (a.commandId=c.cmdId and a.userId=c.userId and a.type=1)"
					 +" WHERE b.SendOrder=? and b.userId=?" + " order by a.sceneSeq ASC";
			// The argument order must follow the placeholders: the send order first, then the user
			// id.
			String[] params	 = { String.valueOf(strSendOrder),userId};	 

			return helper.getAll(sql, params , new SQLiteClientDaoHelper.BuildData<SceneCommand>() {

						@Override
						public SceneCommand onBuildData(Cursor cursor) {
							SceneCommand sceneCommand = new SceneCommand();
							
							sceneCommand.setUserId(cursor.getString(0));
							sceneCommand.setSceneSeq(cursor.getInt(1));
							sceneCommand.setSceneId(cursor.getInt(2));
							sceneCommand.setCommandId(cursor.getInt(3));
							sceneCommand.setType(cursor.getInt(4));
							sceneCommand.setSceneName(cursor.getString(5));
							sceneCommand.setDelay(cursor.getInt(6));
							sceneCommand.setOrders(cursor.getInt(7));
							sceneCommand.setCommand(cursor.getString(8));
							sceneCommand.setNodeFlag(cursor.getString(9));	
							sceneCommand.setNodeName(cursor.getString(10));
							
							return sceneCommand;
						}

					});
		}
	/**
	 * 
	 * <pre>
	 * 得到一个情景模式对应的SceneCommand
	 * </pre>
	 * 
	 */
	public List<SceneCommand> getSceneCommands(int sceneId,String userId) {
		/*BY ID	查找情景对应的命令。	 */
		String sql = "SELECT userId,sceneSeq,sceneId,commandId,type,scenename,delay,orders FROM  scene_command WHERE sceneId=? and userId =?" 
		 + " order by sceneSeq ASC";
		String[] params	 = { String.valueOf(sceneId),userId};	 

		// Reads scene_command alone, so the command, node and cmdData fields of each result stay
		// unset.
		return helper.getAll(sql, params , new SQLiteClientDaoHelper.BuildData<SceneCommand>() {

					@Override
					public SceneCommand onBuildData(Cursor cursor) {
						SceneCommand sceneCommand = new SceneCommand();
						
						sceneCommand.setUserId(cursor.getString(0));
						sceneCommand.setSceneSeq(cursor.getInt(1));
						sceneCommand.setSceneId(cursor.getInt(2));
						sceneCommand.setCommandId(cursor.getInt(3));
						sceneCommand.setType(cursor.getInt(4));
						sceneCommand.setSceneName(cursor.getString(5));
						sceneCommand.setDelay(cursor.getInt(6));
						sceneCommand.setOrders(cursor.getInt(7));
						
						return sceneCommand;
					}

				});
	}
	
	/**
	 * Same as the two-argument form, but returns the rows of every user for the scene.
	 */
	public List<SceneCommand> getSceneCommands(int sceneId) {
		/*BY ID	查找情景对应的命令。	 */
		String sql = "SELECT userId,sceneSeq,sceneId,commandId,type,scenename,delay,orders FROM  scene_command WHERE sceneId=?" 
		 + " order by sceneSeq ASC";
		String[] params	 = { String.valueOf(sceneId)};	 

		return helper.getAll(sql, params , new SQLiteClientDaoHelper.BuildData<SceneCommand>() {

					@Override
					public SceneCommand onBuildData(Cursor cursor) {
						SceneCommand sceneCommand = new SceneCommand();
						
						sceneCommand.setUserId(cursor.getString(0));
						sceneCommand.setSceneSeq(cursor.getInt(1));
						sceneCommand.setSceneId(cursor.getInt(2));
						sceneCommand.setCommandId(cursor.getInt(3));
						sceneCommand.setType(cursor.getInt(4));
						sceneCommand.setSceneName(cursor.getString(5));
						sceneCommand.setDelay(cursor.getInt(6));
						sceneCommand.setOrders(cursor.getInt(7));
						
						return sceneCommand;
					}

				});
	}




	/**
	 * Joins command on commandId alone, with no type or user condition, so any row whose commandId
	 * matches a cmdId gets that command's text whatever its type.
	 */
	public List<SceneCommand> getSceneCommandsCmd(int sceneId) {
		String sql = "SELECT a.userId,a.sceneSeq,a.sceneId,a.commandId,a.type,a.scenename,a.delay,a.orders,b.command ,b.nodeFlag,b.nodeName, a.cmdData,a.cmdType,a.nodeFlag,a.nodeName  FROM  scene_command a"
				 + " left join command b on a.commandId=b.cmdId " 
				 +" WHERE sceneId=?"
				 + " order by sceneSeq ASC";
		String[] params	 = { String.valueOf(sceneId)};	 

		return helper.getAll(sql, params , new SQLiteClientDaoHelper.BuildData<SceneCommand>() {

					@Override
					public SceneCommand onBuildData(Cursor cursor) {
						SceneCommand sceneCommand = new SceneCommand();
						
						sceneCommand.setUserId(cursor.getString(0));
						sceneCommand.setSceneSeq(cursor.getInt(1));
						sceneCommand.setSceneId(cursor.getInt(2));
						sceneCommand.setCommandId(cursor.getInt(3));
						sceneCommand.setType(cursor.getInt(4));
						sceneCommand.setSceneName(cursor.getString(5));
						sceneCommand.setDelay(cursor.getInt(6));
						sceneCommand.setOrders(cursor.getInt(7));
						sceneCommand.setCommand(cursor.getString(8));
						sceneCommand.setNodeFlag(cursor.getString(9));	
						sceneCommand.setNodeName(cursor.getString(10));
						sceneCommand.setCmdData(cursor.getString(11));	
						sceneCommand.setCmdType(cursor.getInt(12));
						sceneCommand.setNodeFlag1(cursor.getString(13));	
						sceneCommand.setNodeName1(cursor.getString(14));
						
						return sceneCommand;
					}

				});
}
	
	
	/**
	 * 
	 * <pre>
	 * 插入数据
	 * </pre>
	 * 
	 * @param sceneCommand
	 *            要插入的数据
	 */
	public void insertSceneCommand(SceneCommand sceneCommand) {
		// Only the scene id, command id, delay and orders are written; userId, sceneSeq, type and
		// scene name are not set here.
		ContentValues content = new ContentValues();
		content.put(SceneCommandColumns._SCENE_ID, sceneCommand.getSceneId());
		content.put(SceneCommandColumns._COMMAND_ID, sceneCommand.getCommandId());
		content.put(SceneCommandColumns._DELAY, sceneCommand.getDelay());
		content.put(SceneCommandColumns._ORDERS, sceneCommand.getOrders());
		
		
	
		// The row id that insert returns is not passed on to the caller.
		helper.insert(SceneCommandColumns.TABLE_NAME, content);
	}

	/**
	 * 
	 * <pre>
	 * 批量插入
	 * </pre>
	 * 
	 * @param list
	 *            SceneCommand集合
	 */
	public void insertSceneCommand(List<SceneCommand> list) {
		// Overwrites each element's orders with its position before inserting, so a list of three
		// gets orders 0, 1 and 2. Each row is committed on its own, not as one batch.
		int index = 0;
		for (SceneCommand sceneCommand : list) {
			sceneCommand.setOrders(index++);
			insertSceneCommand(sceneCommand);
		}
	}

	/**
	 * 
	 * <pre>
	 * 是否存在scene command
	 * </pre>
	 * 
	 * @param sceneId
	 * @param commandId
	 */
	public boolean isExistsSceneCommand(int sceneId, int commandId) {
		// Selects only the delay column, for rows matching both ids; only whether a row exists
		// matters.
		Boolean exists = helper.get(SceneCommandColumns.TABLE_NAME, new String[] { SceneCommandColumns._DELAY }, SceneCommandColumns._SCENE_ID + "=? AND " + SceneCommandColumns._COMMAND_ID + "=?", new String[] { String.valueOf(sceneId), String.valueOf(commandId) }, null, null, null, new SQLiteClientDaoHelper.BuildData<Boolean>() {

					@Override
					public Boolean onBuildData(Cursor cursor) {
						// The helper calls this only after moveToFirst has succeeded, so it yields
						// true for each matched row. With no rows it never runs, get returns null,
						// and the method answers false.
						return cursor != null && cursor.getCount() > 0;
					}
				});
		// 没有匹配的行时get返回null
		return exists != null && exists.booleanValue();
	}

	/**
	 * 
	 * <pre>
	 * 删除数据
	 * </pre>
	 * 
	 * @param sceneId
	 *            要删除的情景模式的ID
	 */
	public void deleteSceneCommand(int sceneId) {
		// Removes every command of the scene, whatever its command id.
		helper.delete(SceneCommandColumns.TABLE_NAME, SceneCommandColumns._SCENE_ID + "=?", new String[] { String.valueOf(sceneId) });
	}

	/**
	 * 
	 * <pre>
	 * 删除数据
	 * </pre>
	 * 
	 * @param sceneId
	 *            情景模式的ID
	 * @param commandId
	 *            指令ID
	 */
	public void deleteSceneCommand(int sceneId, int commandId) {
		// Removes only the rows pairing this scene with this command.
		helper.delete(SceneCommandColumns.TABLE_NAME, SceneCommandColumns._SCENE_ID + "=? AND " + SceneCommandColumns._COMMAND_ID + "=?", new String[] { String.valueOf(sceneId), String.valueOf(commandId) });
	}

	/***
	 * 
	 * <pre>
	 * 根据指令ID删除数据
	 * </pre>
	 * 
	 * @param commandId
	 *            指令ID
	 */
	public void deleteSceneCommandByCommandId(int commandId) {
		// Removes the command from every scene that uses it.
		helper.delete(SceneCommandColumns.TABLE_NAME, SceneCommandColumns._COMMAND_ID + "=?", new String[] { String.valueOf(commandId) });
	}

	/**
	 * 情景指令表字段定义
	 * 
	 */
	public static final class SceneCommandColumns implements BaseColumns {

		/**
		 * 表名
		 */
		public static final String TABLE_NAME = "scene_command";
	

		/**
		  * 用户ID
		  */
		public static final String _USER_ID = "userId";
		
		/**
		  * 场景序号
		  */
		public static final String _SCENE_SEQ = "sceneSeq";
		
		/**
		  * 场景ID
		  */
		public static final String _SCENE_ID = "sceneId";
		/**
		 * 指令ID
		 */
		public static final String _COMMAND_ID = "commandId";
		/**
		 * 指令类型
		 */
		public static final String _TYPE = "type";
		/**
		 * 场景名称
		 */
		public static final String _SCENE_NAME = "scenename";
		/**
		 * 两个命令之间延时
		 */
		public static final String _DELAY = "delay";
		/**
		 * 位置
		 */
		public static final String _ORDERS = "orders";

	}
}
