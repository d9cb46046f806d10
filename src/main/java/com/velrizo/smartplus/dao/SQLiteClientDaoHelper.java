package com.velrizo.smartplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <pre>
 * SQLite数据库帮助类
 * </pre>
 * 
 */
public class SQLiteClientDaoHelper {

	// 数据库帮助类实例,单例模式
	private static SQLiteClientDaoHelper instance = null;

	// 当前上下文对象
	private Context context;

	// 数据库帮助器，封装了数据库的的创建和升级
	private SQLiteOpenHelper helper;
    SQLiteHelperWrapper helperWrapper;
   
	
	
public SQLiteHelperWrapper getHelperWrapper() {
		return helperWrapper;
	}

	public void setHelperWrapper(SQLiteHelperWrapper helperWrapper) {
		this.helperWrapper = helperWrapper;
	}

	/**
	 * 
	 * 构造函数
	 * 
	 * @param context
	 */
	private SQLiteClientDaoHelper(Context context) {
		this.context = context;
		helper = SQLiteHelperWrapper.getInstance(context);
		// helper and helperWrapper are the same object; the cast holds because
		// SQLiteHelperWrapper.getInstance only ever builds a SQLiteHelperWrapper.
		helperWrapper =(SQLiteHelperWrapper) helper;
	
	}

	/**
	 * 
	 * <pre>
	 * 获取帮助类实例
	 * </pre>
	 * 
	 * @param context 上下文
	 */
	public static synchronized SQLiteClientDaoHelper getInstance(Context context) {
		// Only the first caller's context is kept. Later calls return the same instance and ignore
		// their context argument.
		if (instance == null)
			instance = new SQLiteClientDaoHelper(context);
		return instance;
	}

	/**
	 * 
	 * <pre>
	 * 获取上下文对象
	 * </pre>
	 * 
	 */
	public Context getContext() {
		return this.context;
	}

	/**
	 * 
	 * <pre>
	 * 新增数据操作
	 * </pre>
	 * 
	 * @param values 新增的内容
	 * @param table 表名
	 */
	synchronized protected long insert(final String table, final ContentValues values) {
		// Each write runs in its own transaction on the shared writable database. The synchronized
		// methods serialise calls made through this singleton.
		if (TextUtils.isEmpty(table))
			throw new IllegalArgumentException("Table is not null!");
		// Stays -1 if insert throws. SQLiteDatabase.insert also returns -1 when the row is not
		// written.
		long insert_id = -1l;
		SQLiteDatabase db = helper.getWritableDatabase();
		// endTransaction commits only if setTransactionSuccessful was reached; an exception skips
		// it and the insert is rolled back.
		db.beginTransaction();
		try {
			insert_id = db.insert(table, null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
		return insert_id;
	}

	/**
	 * 
	 * <pre>
	 * 删除数据操作
	 * </pre>
	 * 
	 * @param table 表名
	 * @param whereClause 删除的SQL语句
	 * @param whereArgs 删除的参数
	 */
	synchronized protected void delete(final String table, final String whereClause, final String[] whereArgs) {
		if (TextUtils.isEmpty(table))
			throw new IllegalArgumentException("Table is not null!");
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(table, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 
	 * <pre>
	 * 修改数据操作
	 * </pre>
	 * 
	 * @param values 新的数据内容
	 * @param table 表名
	 * @param whereClause 修改的SQL语句
	 * @param whereArgs 修改的参数
	 */
	synchronized protected void update(final String table, final ContentValues values, final String whereClause, final String[] whereArgs) {
		if (TextUtils.isEmpty(table))
			throw new IllegalArgumentException("Table is not null!");

		SQLiteDatabase db = helper.getWritableDatabase();
		
		db.isDbLockedByCurrentThread();
			
		
		db.beginTransaction();
		try {
			db.update(table, values, whereClause, whereArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 
	 * <pre>
	 * 
	 * 执行SQL语句
	 * </pre>
	 * 
	 * @param sql 要执行的SQL语句
	 */
	protected void excute(String sql) {
		excute(sql, null);
	}

	/**
	 * 
	 * <pre>
	 * 执行SQL语句
	 * </pre>
	 * 
	 * @param sql 要执行的SQL语句
	 * @param bindArgs 参数
	 */
	synchronized protected void excute(String sql, Object[] bindArgs) {
		if (TextUtils.isEmpty(sql))
			throw new IllegalArgumentException("Sql is not null!");
		SQLiteDatabase db = helper.getWritableDatabase();

		db.beginTransaction();

		try {
			db.execSQL(sql, bindArgs);

			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 
	 * <pre>
	 * 执行事务处理
	 * </pre>
	 * 
	 * @param transactionHandle 事务处理接口
	 */
	synchronized protected void excute(TransactionHandle transactionHandle) {
		// Everything the callback writes through db is committed together. If it throws, all of it
		// is rolled back and the exception reaches the caller.
		if (transactionHandle == null)
			throw new IllegalArgumentException("TransactionHandle is not null!");
		SQLiteDatabase db = helper.getWritableDatabase();

		db.beginTransaction();

		try {
			transactionHandle.onTransactionHandle(db);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw e;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 
	 * <pre>
	 * 获取唯一对象
	 * </pre>
	 * 
	 * @param <E> 要获取数据的类型
	 * @param sql 查询语句
	 * @param selectionArgs 查询参数
	 * @param buildData 构建数据对象接口实现
	 */
	protected <E> E get(String sql, String[] selectionArgs, BuildData<E> buildData) {
		List<E> list = getAll(sql, selectionArgs, buildData);
		// All matching rows are still built; only the first is returned, or null when there are
		// none.
		return list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * 
	 * <pre>
	 * 获取所有查询对象
	 * </pre>
	 * 
	 * @param <E> 要获取数据对象的集合的类型
	 * @param sql 查询语句
	 * @param selectionArgs 查询参数
	 * @param buildData 构建数据对象接口实现
	 */
	synchronized protected <E> List<E> getAll(String sql, String[] selectionArgs, BuildData<E> buildData) {
		// No getAll variant recopies the database on failure; errors reach the caller.
		if (TextUtils.isEmpty(sql))
			throw new IllegalArgumentException("Sql is not null!");
		if (buildData == null)
			throw new IllegalArgumentException("BuildData is not null!");
		List<E> list = new ArrayList<E>();

		SQLiteDatabase db = helper.getReadableDatabase();

		// rawQuery runs before the try, so an error in the query itself reaches the caller, as
		// does an error while building rows.
		Cursor cursor = db.rawQuery(sql, selectionArgs);

		try {
			// moveToFirst is false for an empty result, so the list comes back empty rather than
			// null.
			if (cursor.moveToFirst()) {
				do {
					list.add(buildData.onBuildData(cursor));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed())
					cursor.close();
			}
		}

		return list;
	}

	/**
	 * 
	 * <pre>
	 * 获取查询出的对象
	 * </pre>
	 * 
	 * @param <E> 要获取的对象集合的类型
	 * @param table 表名
	 * @param columns 查询列
	 * @param selection 条件
	 * @param selectionArgs 条件参数
	 * @param groupBy 分组
	 * @param having 分组条件
	 * @param orderBy 排序
	 * @param buildData 构建数据对象接口实现
	 */
	protected <E> E get(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, BuildData<E> buildData) {
		List<E> list = getAll(table, columns, selection, selectionArgs, groupBy, having, orderBy, buildData);
		
		return list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * 
	 * <pre>
	 * 获取所有查询出来的对象
	 * </pre>
	 * 
	 * @param <E> 要获取的对象集合的类型
	 * @param table 表名
	 * @param columns 查询列
	 * @param selection 条件
	 * @param selectionArgs 条件参数
	 * @param groupBy 分组
	 * @param having 分组条件
	 * @param orderBy 排序
	 * @param buildData 构建数据对象
	 */
	synchronized protected <E> List<E> getAll(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, BuildData<E> buildData) {
		if (buildData == null)
			throw new IllegalArgumentException("BuildData is not null!");
		List<E> list = new ArrayList<E>();
		SQLiteDatabase db = helper.getReadableDatabase();

		Cursor cursor = null;
		try {
			// The query is inside the try here. A failing query, or a failing row build, reaches
			// the caller; the database file is left as it is.
			cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

			if (cursor.moveToFirst()) {
				do {
					list.add(buildData.onBuildData(cursor));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed())
					cursor.close();
			}
		}
		return list;
	}

	/**
	 * 
	 * <pre>
	 * 获取对象
	 * </pre>
	 * 
	 * @param <E> 对象类型
	 * @param table 表
	 * @param columns 查询列
	 * @param selection 条件
	 * @param selectionArgs 条件参数
	 * @param groupBy 分组
	 * @param having 分组条件
	 * @param orderBy 排序
	 * @param limit 限制结果数
	 * @param buildData 构建数据对象
	 */
	protected <E> E get(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, BuildData<E> buildData) {
		List<E> list = getAll(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, buildData);
		return list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * 
	 * <pre>
	 * 获取所有对象
	 * </pre>
	 * 
	 * @param <E> 对象类型
	 * @param table 表名
	 * @param columns 查询列
	 * @param selection 条件
	 * @param selectionArgs 条件参数
	 * @param groupBy 分组
	 * @param having 分组条件
	 * @param orderBy 排序
	 * @param limit 限制结果数
	 * @param buildData 构建数据对象
	 */
	synchronized protected <E> List<E> getAll(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, BuildData<E> buildData) {
		if (buildData == null)
			throw new IllegalArgumentException("BuildData is not null!");
		List<E> list = new ArrayList<E>();
		SQLiteDatabase db = helper.getReadableDatabase();
	
		// The query runs before the try; a failing query, or a failing row build, reaches the
		// caller.
		Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);

		try {
			if (cursor.moveToFirst()) {
				do {

					list.add(buildData.onBuildData(cursor));

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed())
					cursor.close();
			}
		}

		return list;
	}

	/**
	 * 
	 *   <pre>
	 * 构建数据接口
	 * </pre>
	 * 
	 */
	public interface BuildData<E> {
		/**
		 * 
		 * <pre>
		 * 构建数据对象
		 * </pre>
		 * 
		 * @param cursor {@link Cursor}
		 */
		public E onBuildData(Cursor cursor);
	}

	/**
	 * 
	 * <pre>
	 * 事务处理回调接口
	 * </pre>
	 * 
	 */
	public interface TransactionHandle {
		/**
		 * 
		 * <pre>
		 * 事务处理语句
		 * </pre>
		 * 
		 * @param db
		 */
		public void onTransactionHandle(SQLiteDatabase db);
	}
}
