/*
 * Reads and writes rows of the scene table through the shared SQLiteClientDaoHelper. Every read
 * goes through the private getScenes, which sorts by sceneId ascending and turns each cursor row
 * into a Scene; the public queries differ only in their where clause. Single-scene lookups return
 * the first row, or null when nothing matches. Deleting a scene first removes its commands through
 * SceneCommandDao, then removes the scene row, all inside a helper.excute callback.
 */
package com.velrizo.smartplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.Scene;
import com.velrizo.smartplus.domain.SceneCommand;

import java.util.List;

/** 
 * @ClassName: SceneDao 
 */
public class SceneDao {

	/** 表Scene的别名 */
	public static final class SceneColumns implements BaseColumns {

		/** 存储表名 */
		public static final String TABLE_NAME = "scene";

		/** 场景_ID */
		public static final String _ID = "sceneId";

		/** 用户_ID */
		public static final String _USER_ID = "userId";

		/** 场景名称 */
		public static final String _NAME = "name";

		/** 场景类型 */
		public static final String _TYPE = "type";

		/** 存储命令 */
		public static final String _COMMAND = "SendOrder";

		/** 音效名称(音效通过名称作为ID) */
		public static final String _SOUND_KEY = "soundKey";
		
		/** 专区id*/
		public static final String _LOCATION_ID = "locationId";
	}

	/** 表Scene的全部字段 */
	private static final String[] sceneColumns = { SceneColumns._ID, SceneColumns._USER_ID, SceneColumns._NAME,
			SceneColumns._TYPE, SceneColumns._COMMAND, SceneColumns._SOUND_KEY, SceneColumns._LOCATION_ID };

	/** 场景类型：主机场景 */
	public static final int SCENE_HOST_TYPE = 1;

	/** 场景类型：本地场景 */
	public static final int SCENE_LOCAL_TYPE = 2;

	/** SQLiteClientDaoHelper */
	private SQLiteClientDaoHelper helper;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 */
	public SceneDao(Context context) {
		// Takes the helper from SQLiteClientDaoHelper.getInstance, and every query, insert, update
		// and delete below goes through this field.
		this.helper = SQLiteClientDaoHelper.getInstance(context);
	}

	/**
	 * 获得场景集合
	 * 
	 * @param whereClause
	 *            条件语句
	 * @param whereArgs
	 *            条件参数
	 * @return 场景对象集合
	 */
	private List<Scene> getScenes(String whereClause, String[] whereArgs) {
		// 查询语句
		return helper.getAll(SceneColumns.TABLE_NAME, sceneColumns, whereClause, whereArgs, null, null,
				SceneColumns._ID + " ASC", new SQLiteClientDaoHelper.BuildData<Scene>() {
					// helper.getAll calls this once per row and reads by position, so indexes 0 to
					// 6 must stay in the order of sceneColumns: sceneId, userId, name, type,
					// SendOrder, soundKey, locationId.
					@Override
					public Scene onBuildData(Cursor cursor) {
						Scene scene = new Scene();
						scene.setId(cursor.getInt(0));
						scene.setUserId(cursor.getString(1));
						scene.setName(cursor.getString(2));
						scene.setType(cursor.getInt(3));
						scene.setCommand(cursor.getString(4));
						scene.setSoundKey(cursor.getString(5));
						scene.setLocationId(cursor.getInt(6));
						return scene;
					}
				});
	}

	/**
	 * 获得全部场景
	 * 
	 * @return 全部场景集合(默认按照创建的先后顺序排序, 即_ID主键自增生序)
	 */
	public List<Scene> getScenes() {
		// A null clause and null args select every row, still in ascending sceneId order.
		return getScenes(null, null);
	}

	/**
	 * 根据类型获得主机场景集合
	 * 
	 * @return 返回主机场景集合
	 */
	public List<Scene> getHostScenes() {
		// The type constant is joined straight into the SQL text, giving type=1, so no whereArgs
		// are needed.
		String whereClause = SceneColumns._TYPE + "=" + SCENE_HOST_TYPE;
		return getScenes(whereClause, null);
	}

	/**
	 * 根据类型获得本地场景集合
	 * 
	 * @return 返回本地场景集合
	 */
	public List<Scene> getLocalScenes() {
		// Same form as getHostScenes, giving type=2.
		String whereClause = SceneColumns._TYPE + "=" + SCENE_LOCAL_TYPE;
		return getScenes(whereClause, null);
	}
	
	/**
	 * 获取某个用户的主机场景 
	 * @param userId
	 * @return
	 */
	public List<Scene> getHostScenes(String userId) {
		// Builds "type=1 and userId =? ", and the one placeholder is filled from whereArgs, so the
		// user id is bound rather than pasted into the SQL.
		String whereClause = SceneColumns._TYPE + "=" + SCENE_HOST_TYPE + " and " + SceneColumns._USER_ID
				+ " =? ";
		String[] whereArgs = { userId };
		return getScenes(whereClause, whereArgs);
	}

	/**
	 * 获取场景实例
	 * 
	 * @param id
	 *            场景ID
	 * @return 返回场景实例
	 * @see #SceneColumns._ID
	 */
	public Scene getScene(int id) {
		// 条件语句
		String whereClause = SceneColumns._ID + "=?";

		// 取出参数
		String[] whereArgs = { String.valueOf(id) };

		// 查询语句
		List<Scene> scenes = getScenes(whereClause, whereArgs);
		// An empty list means no row has this sceneId, which is reported as null.
		if (scenes.size() == 0) {
			return null;
		} else {
			return scenes.get(0);
		}
	}

	/**
	 * 获取场景实例
	 * 
	 * @param command
	 *            场景命令
	 * @return 返回场景实例
	 * @see #SceneColumns._COMMAND
	 */
	public Scene getSceneByCmd(String command) {
		// 条件语句
		String whereClause = SceneColumns._COMMAND + "=?";

		// 取出参数
		String[] whereArgs = { command };

		// 查询语句
		List<Scene> scenes = getScenes(whereClause, whereArgs);
		// If several scenes share a SendOrder value, the ascending sort makes this the one with
		// the lowest sceneId.
		if (scenes.size() == 0) {
			return null;
		} else {
			return scenes.get(0);
		}
	}

	/**
	 * 添加场景
	 * 
	 * @param scene
	 *            场景实例
	 * @return
	 */
	public long insertScene(Scene scene) {
		// 实例化数据
		ContentValues values = new ContentValues();

		// 键值对赋值
		values.put(SceneColumns._NAME, scene.getName());
		// sceneId is not put, so the table supplies the id, and the returned long is whatever
		// helper.insert reports.
		values.put(SceneColumns._TYPE, scene.getType());
		values.put(SceneColumns._COMMAND, scene.getCommand());
		values.put(SceneColumns._SOUND_KEY, scene.getSoundKey());
		values.put(SceneColumns._USER_ID, scene.getUserId());
		values.put(SceneColumns._LOCATION_ID, scene.getLocationId());

		// 修改语句
		return helper.insert(SceneColumns.TABLE_NAME, values);
	}

	/**
	 * 更新场景
	 * 
	 * @param scene
	 *            场景实例
	 */
	public void updateScene(Scene scene) {
		// 实例化数据
		ContentValues values = new ContentValues();

		// 键值对赋值
		values.put(SceneColumns._NAME, scene.getName());
		// Only name, type, SendOrder and soundKey are written, so userId and locationId keep their
		// stored values.
		values.put(SceneColumns._TYPE, scene.getType());
		values.put(SceneColumns._COMMAND, scene.getCommand());
		values.put(SceneColumns._SOUND_KEY, scene.getSoundKey());

		// 条件语句
		String whereClause = SceneColumns._ID + "=?";

		// 取出参数
		String[] whereArgs = { String.valueOf(scene.getId()) };

		// 修改语句
		helper.update(SceneColumns.TABLE_NAME, values, whereClause, whereArgs);
	}

	/**
	 * 删除场景
	 * 
	 * @param id
	 *            场景ID
	 * @see #SceneColumns._ID
	 */
	public void deleteScene(final int id) {
		// id is final so this anonymous callback can capture it. The SQLiteDatabase that
		// helper.excute passes in is not used directly.
		helper.excute(new SQLiteClientDaoHelper.TransactionHandle() {
			@Override
			public void onTransactionHandle(SQLiteDatabase db) {
				// 场景命令
				SceneCommandDao sceneCommandDao = new SceneCommandDao(helper.getContext());
				// Each of the scene's commands is deleted before the scene row, so no commands for
				// this id are left behind.
				List<SceneCommand> sceneCommands = sceneCommandDao.getSceneCommands(id);
				for (SceneCommand sceneCommand : sceneCommands) {
					sceneCommandDao.deleteSceneCommand(id, sceneCommand.getCommandId().intValue());
				}

				// 条件语句
				String whereClause = SceneColumns._ID + "=?";

				// 取出参数
				String[] whereArgs = { String.valueOf(id) };

				// 删除语句
				helper.delete(SceneColumns.TABLE_NAME, whereClause, whereArgs);
			}
		});
	}
}
