/*
 * Reads alarm contact rows from the Anfang_Contact table via SQLiteClientDaoHelper and turns each
 * row into an AnfangContact. Both public lookups go through one private query that fixes the
 * column list and sorts by anfangContactId descending, so the highest ids come first. One lookup
 * filters on userId and the other passes no clause, which returns the contacts of every user. The
 * class only reads.
 */
package com.velrizo.smartplus.dao;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.AnfangContact;

import java.util.List;

public class AnfangContactDao {
	private SQLiteClientDaoHelper helper;

	public AnfangContactDao(Context context) {
		this.helper = SQLiteClientDaoHelper.getInstance(context);
	}

	/**
	 * 
	 * @param selection
	 *            关联的表字段参数
	 * @param selectionArgs
	 *            关联的表字段参数赋值
	 * @return
	 */
	private List<AnfangContact> getAnfangContacts(String selection,
			String[] selectionArgs) {

		return helper.getAll(AnfangContactColumns.TABLE_NAME,
				anfangContactColumns, selection, selectionArgs, null, null,
				AnfangContactColumns._CONTACT_ID + " DESC",
				new SQLiteClientDaoHelper.BuildData<AnfangContact>() {

					@Override
					public AnfangContact onBuildData(Cursor cursor) {
						// Indices 0 to 8 depend on the order of anfangContactColumns, declared
						// lower in the class, so the array and these getters have to change
						// together.
						AnfangContact p = new AnfangContact();
						p.setAnfangContactId(cursor.getInt(0));
						p.setProductId(cursor.getString(1));
						p.setUserId(cursor.getString(2));
						p.setContactName(cursor.getString(3));
						p.setContactType(cursor.getInt(4));
						p.setPhoneCode(cursor.getString(5));
						p.setMsgContent(cursor.getString(6));
						p.setEnable(cursor.getInt(7));
						p.setCreateDate(cursor.getString(8));
						return p;
					}
				});

	}

	/**
	 * 获取报警联系人
	 * 
	 * @return
	 */
	public List<AnfangContact> getAnfangContacts(String userId) {

		// The user id is bound through the ? placeholder rather than concatenated into the clause,
		// so its characters are not read as SQL.
		return getAnfangContacts(AnfangContactColumns._USER_ID + " =?",
				new String[] { userId });
	}

	/**
	 * 获取报警联系人
	 * 
	 * @return
	 */
	public List<AnfangContact> getAnfangContacts() {

		// A null selection with null arguments leaves the query unfiltered, so the result spans
		// all users in the table.
		return getAnfangContacts(null, null);
	}

	// 每列对应数组

	private final static String[] anfangContactColumns = {
			AnfangContactColumns._CONTACT_ID, AnfangContactColumns._PRODUCT_ID,
			AnfangContactColumns._USER_ID, AnfangContactColumns._CONTACT_NAME,
			AnfangContactColumns._CONTACT_TYPE,
			AnfangContactColumns._PHONE_CODE,
			AnfangContactColumns._MSG_CONTENT, AnfangContactColumns._ENABLE,
			AnfangContactColumns._CREATE_DATE };

	public static final class AnfangContactColumns implements BaseColumns {

		// 表名
		public static final String TABLE_NAME = "Anfang_Contact";
		public static final String _CONTACT_ID = "anfangContactId";
		public static final String _PRODUCT_ID = "productId";
		public static final String _USER_ID = "userId";
		public static final String _CONTACT_NAME = "contactName";
		public static final String _CONTACT_TYPE = "contactType";
		public static final String _PHONE_CODE = "phoneCode";
		public static final String _MSG_CONTENT = "msgContent";
		public static final String _ENABLE = "enable";
		public static final String _CREATE_DATE = "createDate";

	}
}
