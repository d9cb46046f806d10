/*
 * Manages the SQLite music table through the shared SQLiteClientDaoHelper. It lists every track,
 * adds one, deletes by songId, and replaces the whole table from a batch of SQL statements. Reads
 * select musicColumns and build each Music by cursor position in that order. importSqlText hands a
 * callback to the helper's excute; the callback clears the table and then runs each statement on
 * the database handle it receives.
 */
package com.velrizo.smartplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;

import com.velrizo.smartplus.domain.Music;

import java.util.List;

public class MusicDao {

	/**
	 * Column order fixes the cursor indices in getMusicList. strTime sits at index 8, and the
	 * builder skips that position.
	 */
	private static final String[] musicColumns = new String[] { MusicColumns._M_ID, MusicColumns._M_TITLE,
			MusicColumns._M_SINGER, MusicColumns._M_ALBUM, MusicColumns._M_URL, MusicColumns._M_SIZE,
			MusicColumns._M_TIME, MusicColumns._M_NAME,MusicColumns._M_STRTIME, MusicColumns._M_TYPE,
			MusicColumns._M_IMGURL,MusicColumns._M_ATTR,MusicColumns._M_FORMAT,MusicColumns._M_RATE
			,MusicColumns._M_LRCLINK,MusicColumns._M_SONGLINK,MusicColumns._M_SONG_ID };

	private SQLiteClientDaoHelper helper;

	public MusicDao(Context context) {
		helper = SQLiteClientDaoHelper.getInstance(context);
	}

	private List<Music> getMusicList(String where, String[] conditions) {
		// Sorts by type, then by musicId, both ascending.
		return helper.getAll(MusicColumns.TABLE_NAME, musicColumns, where, conditions, null, null,
				MusicColumns._M_TYPE + " ASC , "+MusicColumns._M_ID+" ASC ", new SQLiteClientDaoHelper.BuildData<Music>() {
					public Music onBuildData(Cursor c) {
						Music music = new Music();
						music.setMusicId(c.getInt(0));
						music.setTitle(c.getString(1));
						music.setSinger(c.getString(2));
						music.setAlbum(c.getString(3));
						music.setUrl(c.getString(4));
						music.setSize(c.getInt(5));
						music.setTime(c.getInt(6));
						music.setName(c.getString(7));
						// Index 8 (strTime) is passed over here. Indices 9 onward must keep their
						// current places in musicColumns.
						music.setType(c.getInt(9));
						music.setImgUrl(c.getString(10));
						music.setAttrType(c.getInt(11));
						music.setFormat(c.getString(12));
						music.setRate(c.getInt(13));
						music.setLrcLink(c.getString(14));
						music.setSongLink(c.getString(15));
						music.setSongId(c.getString(16));
						return music;
					}
				});
	}

	public List<Music> getMusicList() {
		return getMusicList(null, null);
	}

	public void insertMusic(Music music) {
		// Neither musicId nor strTime is put, so those columns are not set from music.
		ContentValues values = new ContentValues();
		values.put(MusicColumns._M_TITLE, music.getTitle());
		values.put(MusicColumns._M_SINGER, music.getSinger());
		values.put(MusicColumns._M_ALBUM, music.getAlbum());
		values.put(MusicColumns._M_URL, music.getUrl());
		values.put(MusicColumns._M_SIZE, music.getSize());
		values.put(MusicColumns._M_TIME, music.getTime());
		values.put(MusicColumns._M_NAME, music.getName());
		values.put(MusicColumns._M_TYPE, music.getType());
		values.put(MusicColumns._M_IMGURL, music.getImgUrl());
		values.put(MusicColumns._M_ATTR, music.getAttrType());
		values.put(MusicColumns._M_FORMAT, music.getFormat());
		values.put(MusicColumns._M_RATE, music.getRate());
		values.put(MusicColumns._M_LRCLINK, music.getLrcLink());
		values.put(MusicColumns._M_SONGLINK, music.getSongLink());
		values.put(MusicColumns._M_SONG_ID, music.getSongId());
		helper.insert(MusicColumns.TABLE_NAME, values);
	}
	public void delMusic(String songId) {
		// Deletes every row with this songId, so duplicate entries of one song are removed
		// together.
		helper.delete(MusicColumns.TABLE_NAME, MusicColumns._M_SONG_ID + "= ?", new String[] { songId });
	}
	//清空音乐表后，在同一事务中执行导入的SQL语句
	public void importSqlText(final String[] data) {
		helper.excute(new SQLiteClientDaoHelper.TransactionHandle() {
			
			@Override
			public void onTransactionHandle(SQLiteDatabase db) {
				//清除原有数据
				clearAllData(db);
				// data.length sits inside the try, so a null array is also turned into a
				// SQLiteException. An empty array leaves the table cleared.
				try {
					for (int i = 0; i < data.length; i++) {
						db.execSQL(data[i]);
					}
				} catch (Exception e) {
					// Wraps any failure as SQLiteException, which is unchecked, so it can leave
					// onTransactionHandle; only the original message is kept.
					throw new SQLiteException(e.getMessage());
				}
			}
		});
	}

	private void clearAllData(SQLiteDatabase db) {
		
		// A null where clause deletes every row of the music table.
		db.delete(MusicColumns.TABLE_NAME, null, null);
		
	}

	public static final class MusicColumns implements BaseColumns {

		public static final String TABLE_NAME = "music";
		public static final String _M_ID = "musicId";
		public static final String _M_TITLE = "title";
		public static final String _M_SINGER = "singer";
		public static final String _M_ALBUM = "album";
		public static final String _M_URL = "url";
		public static final String _M_SIZE = "size";
		public static final String _M_TIME = "time";
		public static final String _M_NAME = "name";
		public static final String _M_STRTIME = "strTime";
		public static final String _M_TYPE = "type";
		public static final String _M_IMGURL = "imgUrl";
		public static final String _M_ATTR = "attrType";
		public static final String _M_FORMAT = "format";
		public static final String _M_RATE = "rate";
		public static final String _M_LRCLINK = "lrcLink";
		public static final String _M_SONGLINK = "songLink";
		public static final String _M_SONG_ID = "songId";
		
	}
}
