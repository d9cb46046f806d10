/*
 * Reads and updates rows of the anfang_pass table through the shared SQLiteClientDaoHelper
 * instance obtained from the constructor's Context. Every read goes through the private
 * two-argument query. That query selects the columns of anfangPassColumns, ordered by anfangPassId
 * ascending, and maps each cursor row to an AnfangPass by column position. The public lookups only
 * supply a WHERE clause and its arguments. The single update writes four fields back, keyed by id.
 */
package com.velrizo.smartplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.AnfangPass;

import java.util.List;

public class AnfangPassDao {
	/**
	 * Order matters: onBuildData reads index 0 as the id through index 8 as createDate, so
	 * inserting or reordering a column here shifts every getter in the mapper below.
	 */
	private static final String[] anfangPassColumns = new String[]{
		AnfangPassColumns._ID,
		AnfangPassColumns._PRODUCT_ID,
		AnfangPassColumns._USER_ID,
		AnfangPassColumns._PASS_TYPE,
        AnfangPassColumns._PASS_VALUE,
        AnfangPassColumns._QUESTION1,
        AnfangPassColumns._QUESTION2,
        AnfangPassColumns._ENABLE,
        AnfangPassColumns._CREATE_DATE,
	};
	
	private SQLiteClientDaoHelper helper;
	
	public static final class AnfangPassColumns implements BaseColumns{
		
		public static final String TABLE_NAME = "anfang_pass";
		
		public static final String _ID = "anfangPassId";
		
		public static final String _PRODUCT_ID = "productId";
		
		public static final String _USER_ID = "userId";
		
		public static final String _PASS_TYPE = "passType";
		
        public static final String _PASS_VALUE = "passValue";

        public static final String _QUESTION1 = "question1";

        public static final String _QUESTION2 = "question2";

        public static final String _ENABLE = "enable";

        public static final String _CREATE_DATE = "createDate";

	}
	
	public AnfangPassDao(Context context){
		helper = SQLiteClientDaoHelper.getInstance(context);
	}

	
	/**
	 * Every public read funnels through here, so all results come back sorted by anfangPassId
	 * ascending and built by the same positional mapper.
	 */
	private List<AnfangPass> getAnfangPasss(String selection, String[] selectionArgs) {
		return helper.getAll(AnfangPassColumns.TABLE_NAME, anfangPassColumns, selection, selectionArgs, null, null, AnfangPassColumns._ID + " ASC", new SQLiteClientDaoHelper.BuildData<AnfangPass>() {

			public AnfangPass onBuildData(Cursor cursor) {
				AnfangPass pass = new AnfangPass();
				pass.setAnfangPassId(cursor.getInt(0));
				pass.setProductId(cursor.getString(1));
				pass.setUserId(cursor.getString(2));
				pass.setPassType(cursor.getInt(3));
				pass.setPassValue(cursor.getString(4));
                pass.setQuestion1(cursor.getString(5));
				pass.setQuestion2(cursor.getString(6));
                pass.setEnable(cursor.getInt(7));
				pass.setCreateDate(cursor.getString(8));
				return pass;
			}
		});
	}

	public List<AnfangPass> getAnfangPasss(String userId) {
		return getAnfangPasss(AnfangPassColumns._USER_ID + " =?", new String[] { userId });
	}

    public List<AnfangPass> getAnfangPasss() {
        return getAnfangPasss(null, null);
    }

    /**
     * Because results are sorted by id ascending, the lowest-id row with this passValue wins when
     * several match. String.valueOf turns a null passValue into the text "null", so a null
     * argument searches for that literal. The list's size() is called directly before picking the
     * first element.
     */
    public AnfangPass getAnfangPass(String passValue) {
        List<AnfangPass> passes = getAnfangPasss(AnfangPassColumns._PASS_VALUE + " =?", new String[] { String.valueOf(passValue) });
        if (passes.size() > 0)
            return passes.get(0);
        else
            return null;
	}

    /**
     * Only productId, passType, passValue and enable are written; userId, question1, question2 and
     * createDate keep their stored values. The row is chosen by anfangPassId alone.
     */
    public void updateAnfangPass(AnfangPass anfangPass) {
        ContentValues values = new ContentValues();
        values.put(AnfangPassColumns._PRODUCT_ID, anfangPass.getProductId());
        values.put(AnfangPassColumns._PASS_TYPE, anfangPass.getPassType());
        values.put(AnfangPassColumns._PASS_VALUE, anfangPass.getPassValue());
        values.put(AnfangPassColumns._ENABLE, anfangPass.getEnable());

        helper.update(AnfangPassColumns.TABLE_NAME, values, AnfangPassColumns._ID + "=?", new String[]{String.valueOf(anfangPass.getAnfangPassId())});
    }

}
