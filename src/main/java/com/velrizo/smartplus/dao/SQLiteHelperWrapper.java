/*
 * Opens a single SQLite file, ghome.db, which is copied from the app's assets at
 * databases/ghome.db rather than built with SQL. The first getInstance call builds the only
 * instance. Its constructor computes PATH and DATABASE_PATH, then initDatabase copies the asset
 * unless the file already exists. copyDatabase overwrites the file from the same asset on request.
 */
package com.velrizo.smartplus.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class SQLiteHelperWrapper  extends SQLiteOpenHelper{

	/**
	 * Log entries from this class appear under SQLiteClientDaoHelper's simple name.
	 */
	private static final String TAG = SQLiteClientDaoHelper.class.getSimpleName();
	
	// 数据库文件名
	public static final String DATABASE_NAME = "ghome.db";
	// 数据库存放的目录
	public static String PATH = "";
	// 数据库存放的路径
	public static String DATABASE_PATH;

	// 数据库默认版本
	public static final int DEFAULT_DATABASE_VERSION = 1;

	// 帮助类唯一的实例
	private static SQLiteHelperWrapper instance;
	
	Context context;
	private SQLiteHelperWrapper(Context context) {
		super(context, DATABASE_NAME, null, DEFAULT_DATABASE_VERSION);
		PATH = context.getFilesDir().getPath();
		// Takes the parent of the files directory and appends /databases; a files directory of
		// /x/files gives PATH /x/databases and DATABASE_PATH /x/databases/ghome.db.
		PATH = PATH.substring(0, PATH.lastIndexOf("/")) + "/databases";
		DATABASE_PATH = PATH + File.separator + DATABASE_NAME;
		this.context = context;
		// The copy runs inside the constructor, so if it throws, getInstance never assigns
		// instance and the next call tries again.
		this.initDatabase(this.context);

	}
	private synchronized boolean initDatabase(Context mContext){
		
		InputStream input = null;
		FileOutputStream output = null;
		try {
			// An existing file is kept as it is and false is returned; only a missing file leads
			// to a copy.
			File sqLiteFile = new File(DATABASE_PATH);

			// path
			if (sqLiteFile != null && sqLiteFile.exists())
				return false;
			File filepath = new File(PATH);
			if (!sqLiteFile.exists() && !filepath.exists()) {
				if (!filepath.mkdirs()) {
					throw new IOException(PATH + " create fail!");
				}
			}
			// file
			if (!sqLiteFile.exists()) {
				if (!sqLiteFile.createNewFile()) { 
					throw new IOException(DATABASE_NAME + " create fail!"); 
				}
			}
			String assetPath = "databases" + File.separator + DATABASE_NAME;
			input = mContext.getAssets().open(assetPath);
			output = new FileOutputStream(sqLiteFile);

			int len = 0;
			byte[] buff = new byte[1024];
			// Copies in 1024-byte blocks until read returns -1 at the end of the asset.
			while ((len = input.read(buff)) != -1) {
				output.write(buff, 0, len);
			}
			output.flush();
			return true;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			// 复制失败时删除不完整的文件,下次重新复制
			new File(DATABASE_PATH).delete();
			// Deletes the partial file so a later construction copies afresh, then rethrows as
			// SQLiteException out of the constructor.
			throw new SQLiteException(e.getMessage());
		} finally {
			if (input != null) {
				try {
					input.close();
					output.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}
		
	}
	/**
	 * Unlike initDatabase, this overwrites any existing file with the asset and signals failure by
	 * returning false instead of throwing.
	 */
	public synchronized boolean copyDatabase(){	
		StackTraceElement[] stack = (new Exception()).getStackTrace();
		// Prints the calling class and method, taken from the frame one above this one, to
		// standard output.
		System.out.println(  stack[1].getClassName() +stack[1].getMethodName());
		InputStream input = null;
		FileOutputStream output = null;
		try {
			File filepath;
			File sqLiteFile = new File(DATABASE_PATH);
			filepath = new File(PATH);
			if (!filepath.exists() ) {
				if (!filepath.mkdirs()) {
					throw new IOException(PATH + " create fail!");
				}
			}
			
			String assetPath = "databases" + File.separator + DATABASE_NAME;
			input = context.getAssets().open(assetPath);
			output = new FileOutputStream(sqLiteFile);
			
			int len = 0;
			byte[] buff = new byte[1024];
			while ((len = input.read(buff)) != -1) {
				output.write(buff, 0, len);
			}
			output.flush();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (input != null) {
				try {
					input.close();
					output.close();
				} catch (IOException e) {
				}
			}
		}
		
	}
    /**
     * Both callbacks are empty because the schema and rows arrive with the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


	/**
	 * Synchronized, so concurrent first calls build one instance; later calls ignore their context
	 * argument.
	 */
	public static synchronized SQLiteOpenHelper getInstance(Context context) {
        if (instance == null)
            instance = new SQLiteHelperWrapper(context);
        return instance;
    }


}
