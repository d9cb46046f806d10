/*
 * Maps Template objects to rows of the Template table through SQLiteClientDaoHelper. Every read
 * ends in the three-argument getTemplates, which builds one Template per cursor row by column
 * position and takes an optional sort. Lookups go by usertempId, tempPath, locationId, or
 * locationId plus userID. Inserts write all fourteen columns, including the caller's usertempId.
 * The full update writes twelve columns, and the position update writes only tempX and tempY,
 * keyed by usertempId.
 */
package com.velrizo.smartplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.Template;

import java.util.List;

public class TemplateDao {

	/** 表Template的别名 */
	public static final class TemplateColumns implements BaseColumns {

		/** 存储表名 */
		public static final String TABLE_NAME = "Template";

		/** _ID */
		public static final String _ID = "usertempId";

		/** 产品_ID */
		public static final String _PROD_ID = "productId";

		/** 专区_ID */
		public static final String _LOCATION_ID = "locationId";

		/** 模版ID */
		public static final String _TEMP_ID = "tempId";

		/** 模板Path */
		public static final String _TEMP_PATH = "tempPath";

		/** 模版位置X */
		public static final String _LAYOUTX = "tempX";

		/** 模版位置Y */
		public static final String _LAYOUTY = "tempY";

		/** 模版内容 */
		public static final String _TEMP_CONTENT = "tempContent";

		/** 创建日期 */
		public static final String _CREATDATE = "creatDate";

		/** 模板是否启用 */
		public static final String _ENABLE = "enable";

		/** 用户_ID */
		public static final String _USER_ID = "userID";

		/** 暖气中例如：已关闭 代表title Content */
		public static final String _TITLE_ICO = "titleContent";

		/** 暖气中标识title_content是颜色还是图标 */
		public static final String _IS_ICO = "isICO";
		
		/** 设备的模板类型 */
		public static final String _TMP_TYPE = "tempType";
	}

	/** 表Template的全部字段 */
	private static final String[] templateColumns = { TemplateColumns._ID, TemplateColumns._PROD_ID,
			TemplateColumns._LOCATION_ID, TemplateColumns._TEMP_ID, TemplateColumns._TEMP_PATH,
			TemplateColumns._LAYOUTX, TemplateColumns._LAYOUTY, TemplateColumns._TEMP_CONTENT,
			TemplateColumns._CREATDATE, TemplateColumns._ENABLE, TemplateColumns._USER_ID, TemplateColumns._TITLE_ICO,
			TemplateColumns._IS_ICO, TemplateColumns._TMP_TYPE };

	/** SQLiteClientDaoHelper */
	private SQLiteClientDaoHelper helper;

	/**
	 * Takes its helper from SQLiteClientDaoHelper.getInstance, and all reads and writes go through
	 * it.
	 */
	public TemplateDao(Context context) {
		this.helper = SQLiteClientDaoHelper.getInstance(context);
	}

	/**
	 * 获得模板集合
	 * 
	 * @param whereClause
	 *            条件语句
	 * @param whereArgs
	 *            条件参数
	 * @return 模板对象集合
	 */
	private List<Template> getTemplates(String whereClause, String[] whereArgs) {
		// 不指定排序
		return getTemplates(whereClause, whereArgs, null);
	}

	/**
	 * A null orderBy leaves row order to SQLite. Only getTemplate(String) passes an order,
	 * usertempId DESC.
	 */
	private List<Template> getTemplates(String whereClause, String[] whereArgs, String orderBy) {
		// 查询语句
		return helper.getAll(TemplateColumns.TABLE_NAME, templateColumns, whereClause, whereArgs, null, null, orderBy,
				new SQLiteClientDaoHelper.BuildData<Template>() {
					@Override
					public Template onBuildData(Cursor cursor) {
						// Reads by position, so indexes 0 to 13 must match the order of
						// templateColumns, from usertempId first to tempType last. A new column
						// has to be added at the same place in both.
						Template template = new Template();
						template.setUserTempId(cursor.getInt(0));
						template.setProductId(cursor.getString(1));
						template.setLocationId(cursor.getInt(2));
						template.setTempId(cursor.getInt(3));
						template.setTempPath(cursor.getString(4));
						// tempX and tempY are read as strings, although updateTemplate(int, int,
						// int) stores ints. The cursor returns a stored integer such as 120 as the
						// text "120".
						template.setTempX(cursor.getString(5));
						template.setTempY(cursor.getString(6));
						template.setTempContent(cursor.getString(7));
						template.setCreatDate(cursor.getString(8));
						template.setEnable(cursor.getInt(9));
						template.setUserId(cursor.getString(10));
						template.setTitleContent(cursor.getString(11));
						template.setIsICO(cursor.getInt(12));
						template.setTempType(cursor.getInt(13));
						return template;
					}
				});
	}

	/**
	 * 获取模板
	 * 
	 * @param id
	 *            模板ID
	 * @return 返回模板实例
	 * @see #TemplateColumns._ID
	 */
	public Template getTemplate(int id) {
		// 条件语句
		String whereClause = TemplateColumns._ID + "=?";

		// 取出参数
		String[] whereArgs = { String.valueOf(id) };

		// 查询语句
		List<Template> templates = getTemplates(whereClause, whereArgs);
		// No sort is given here, so the first matching row in SQLite's order is returned, or null
		// when none match.
		if (templates.size() == 0) {
			return null;
		} else {
			return templates.get(0);
		}
	}

	/**
	 * 获取模板
	 * 
	 * @param path
	 *            模板Path
	 * @return 返回模板实例
	 * @see #TemplateColumns._TEMP_PATH
	 */
	public Template getTemplate(String path) {
		// 条件语句
		String whereClause = TemplateColumns._TEMP_PATH + "=?";

		// 取出参数
		String[] whereArgs = { path };

		// 查询语句
		List<Template> templates = getTemplates(whereClause, whereArgs, TemplateColumns._ID + " DESC");
		// Rows with the same tempPath come back highest id first. With ids 3 and 7 sharing a path,
		// the template with usertempId 7 is returned.
		if (templates.size() == 0) {
			return null;
		} else {
			return templates.get(0);
		}
	}

	/**
	 * 获取专区的模板
	 * 
	 * @param locationId
	 *            专区ID
	 * @return 返回模板集合
	 * @see #TemplateColumns._LOCATION_ID
	 */
	public List<Template> getTemplates(int locationId) {
		// 条件语句
		String whereClause = TemplateColumns._LOCATION_ID + "=?  ";

		// 取出参数
		String[] whereArgs = { String.valueOf(locationId) };

		// 查询语句
		return getTemplates(whereClause, whereArgs);
	}
	
	/**
	 * 根据userId和专区Id获取模板
	 * @param locationId
	 * @param userId
	 * @return
	 */
	public List<Template> getTemplates(int locationId, String userId) {
		// 条件语句
		String whereClause = TemplateColumns._LOCATION_ID + "=?  and " + TemplateColumns._USER_ID
				+ " =? ";

		// 取出参数
		String[] whereArgs = { String.valueOf(locationId), userId };

		// 查询语句
		return getTemplates(whereClause, whereArgs);
	}

	/**
	 * 添加模板
	 * 
	 * @param template
	 *            模板实例
	 */
	public void insertTemplate(Template template) {
		// 实例化数据
		ContentValues values = new ContentValues();

		// 键值对赋值
		values.put(TemplateColumns._ID, template.getUserTempId());
		// Unlike both updates, the insert writes usertempId from the object, so the stored id is
		// the caller's rather than one the table chooses.
		values.put(TemplateColumns._PROD_ID, template.getProductId());
		values.put(TemplateColumns._LOCATION_ID, template.getLocationId());
		values.put(TemplateColumns._TEMP_ID, template.getTempId());
		values.put(TemplateColumns._TEMP_PATH, template.getTempPath());
		values.put(TemplateColumns._LAYOUTX, template.getTempX());
		values.put(TemplateColumns._LAYOUTY, template.getTempY());
		values.put(TemplateColumns._TEMP_CONTENT, template.getTempContent());
		values.put(TemplateColumns._CREATDATE, template.getCreatDate());
		values.put(TemplateColumns._ENABLE, template.getEnable());
		values.put(TemplateColumns._USER_ID, template.getUserId());
		values.put(TemplateColumns._TITLE_ICO, template.getTitleContent());
		values.put(TemplateColumns._IS_ICO, template.getIsICO());
		values.put(TemplateColumns._TMP_TYPE, template.getTempType());

		// 修改语句
		helper.insert(TemplateColumns.TABLE_NAME, values);
	}

	/**
	 * 修改模板
	 * 
	 * @param template
	 *            模板实例
	 */
	public void updateTemplate(Template template) {
		// 实例化数据
		ContentValues values = new ContentValues();

		// 键值对赋值
		values.put(TemplateColumns._PROD_ID, template.getProductId());
		// usertempId appears only in the where clause and tempType is never written, so a changed
		// tempType on the object is not saved by this update.
		values.put(TemplateColumns._LOCATION_ID, template.getLocationId());
		values.put(TemplateColumns._TEMP_ID, template.getTempId());
		values.put(TemplateColumns._TEMP_PATH, template.getTempPath());
		values.put(TemplateColumns._LAYOUTX, template.getTempX());
		values.put(TemplateColumns._LAYOUTY, template.getTempY());
		values.put(TemplateColumns._TEMP_CONTENT, template.getTempContent());
		values.put(TemplateColumns._CREATDATE, template.getCreatDate());
		values.put(TemplateColumns._ENABLE, template.getEnable());
		values.put(TemplateColumns._USER_ID, template.getUserId());
		values.put(TemplateColumns._TITLE_ICO, template.getTitleContent());
		values.put(TemplateColumns._IS_ICO, template.getIsICO());

		// 条件语句
		String whereClause = TemplateColumns._ID + "=?";

		// 取出参数
		String[] whereArgs = { String.valueOf(template.getUserTempId()) };

		// 修改语句
		helper.update(TemplateColumns.TABLE_NAME, values, whereClause, whereArgs);
	}
	
	/**
	 * Changes only tempX and tempY in the row with this usertempId and leaves every other column
	 * as stored.
	 */
	public void updateTemplate(int userTempId, int layoutx, int layouty) {
		// 实例化数据
		ContentValues values = new ContentValues();

		// 键值对赋值
		values.put(TemplateColumns._LAYOUTX, layoutx);
		values.put(TemplateColumns._LAYOUTY, layouty);

		// 条件语句
		String whereClause = TemplateColumns._ID + "=?";

		// 取出参数
		String[] whereArgs = { String.valueOf(userTempId) };
		// 修改语句
		helper.update(TemplateColumns.TABLE_NAME, values, whereClause, whereArgs);
	}
}
