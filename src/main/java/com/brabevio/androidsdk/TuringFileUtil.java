/*
 * Small helpers over the Turing directory on external storage: reading a whole file as text, and
 * checking whether storage is mounted.
 */
package com.brabevio.androidsdk;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public final class TuringFileUtil {
	
	/**
	 * 读取Turing目录下某个文件的内容
	 * 
	 * @return 文件内容，读取失败时返回空字符串
	 */
	public static String readTextFile(String key) {

		String content = "";
		try {
			String filename = TuringApiConfig.strTulingFileDir
					+ File.separator + key;
			FileInputStream fin = new FileInputStream(filename);
			ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();

			int len;
			byte[] buff = new byte[512];
			while ((len = fin.read(buff)) != -1) {
				mByteArrayOutputStream.write(buff, 0, len);
			}
			mByteArrayOutputStream.close();

			fin.close();
			// The bytes are decoded with the platform default charset, which matches how
			// TuringApiConfig.onSuceess wrote the userid with getBytes().
			content = mByteArrayOutputStream.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return content;
	}

	public static boolean isExternalStorageMounted() {

		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
}
