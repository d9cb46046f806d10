/*
 * Copies files and folder trees on local storage, and extracts files bundled in the app's assets
 * into a target folder. copyDirectoryAndFile reads one level of a source folder. It sends files to
 * copyFile and subfolders to copyDirectiory, which recurses the same way and lets IOException
 * escape to its caller. copyAssets recurses over asset paths and treats an empty listing as a
 * file, while copyPlugFile extracts one named asset. Existing target files are overwritten.
 */
package com.velrizo.godbox.android.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyDirectory {
	/**
	 * 复制整个目录的内容
	 * 
	 * @param sourceDir String
	 *            待复制的目录
	 * @param targetDir String
	 *            目标目录
	 */
	public static void copyDirectoryAndFile(String sourceDir, String targetDir) {
		// 新建目标目录
		try {
			(new File(targetDir)).mkdirs();
			// 获取源文件夹当前下的文件或目录
			File[] file = (new File(sourceDir)).listFiles();
			// listFiles returns null when sourceDir is missing or not a folder, so reading length
			// throws and the catch below ends the copy after printing the trace. An empty folder
			// just leaves an empty target folder.
			for (int i = 0; i < file.length; i++) {
				if (file[i].isFile()) {
					// 源文件
					File sourceFile = file[i];
					// 目标文件
					File targetFile = new File(targetDir + File.separator + file[i].getName());
					// The target path joins targetDir and the entry name with the platform
					// separator; copyFile replaces any file already there.
					copyFile(sourceFile, targetFile);
				}
				if (file[i].isDirectory()) {
					// 准备复制的源文件夹
					String dir1 = sourceDir + File.separator + file[i].getName();
					// 准备复制的目标文件夹
					String dir2 = targetDir + File.separator + file[i].getName();
					// Nested folders go to copyDirectiory, and its IOException lands in the catch
					// below, so a failure deep in the tree also stops the rest of this loop.
					copyDirectiory(dir1, dir2);
				}
			}
		} catch (Exception e) {
			// Every failure, even one unreadable file, is only printed; the caller gets no signal
			// and the target may be left partly copied.
			e.printStackTrace();
		}
	}

	/**
	 * 复制文件
	 * 
	 * @param sourceFile
	 *            File 源文件
	 * @param targetFile
	 *            File 目标文件
	 * @throws IOException
	 */
	public static void copyFile(File sourceFile, File targetFile) throws IOException {
		// 新建文件输入流
		FileInputStream input = new FileInputStream(sourceFile);
		// 新建缓冲输入流
		BufferedInputStream inBuffer = new BufferedInputStream(input);
		// 新建文件输出流
		FileOutputStream output = new FileOutputStream(targetFile);
		// 新建缓冲输出流
		BufferedOutputStream outBuffer = new BufferedOutputStream(output);
		// 缓冲数组
		byte[] b = new byte[1024 * 5];
		int len;
		// read returns -1 only at end of stream, and len can be less than the 5 KB buffer, so only
		// the first len bytes of each chunk are written.
		while ((len = inBuffer.read(b)) != -1) {
			outBuffer.write(b, 0, len);
		}
		// 刷新此缓冲的输出流
		outBuffer.flush();
		// 关闭流
		inBuffer.close();
		outBuffer.close();
		output.close();
		input.close();
	}

	/**
	 * 复制文件夹
	 * 
	 * @param sourceDir
	 *            String 源文件夹
	 * @param targetDir
	 *            String 目标文件夹
	 * @throws IOException
	 */
	public static void copyDirectiory(String sourceDir, String targetDir) throws IOException {
		// 新建目标目录
		(new File(targetDir)).mkdirs();
		// 获取源文件夹当前下的文件或目录
		File[] file = (new File(sourceDir)).listFiles();
		// Unlike copyDirectoryAndFile, a null listing here throws a NullPointerException out to
		// the caller instead of being caught.
		for (int i = 0; i < file.length; i++) {
			if (file[i].isFile()) {
				// 源文件
				File sourceFile = file[i];
				// 目标文件
				File targetFile = new File(new File(targetDir).getAbsolutePath() + File.separator + file[i].getName());
				copyFile(sourceFile, targetFile);
			}
			if (file[i].isDirectory()) {
				// 准备复制的源文件夹
				String dir1 = sourceDir + "/" + file[i].getName();
				// 准备复制的目标文件夹
				String dir2 = targetDir + "/" + file[i].getName();
				// Recursion depth equals the folder nesting depth; each level creates its target
				// folder before copying into it.
				copyDirectiory(dir1, dir2);
			}
		}
	}

    /**
     * oldPath is relative to the assets root, with "" meaning the root itself; newPath is a folder
     * on storage that is created if it is absent.
     */
    public static void copyAssets(String oldPath, String newPath, Context context) {
        String fileNames[];
        try {
            // If listing fails, the method returns before newPath is created.
            fileNames = context.getAssets().list(oldPath);// 获取assets目录下的所有文件及目录名
        } catch (IOException e) {
            return;
        }
        File file = new File(newPath);
        if (!file.exists()) {
			file.mkdirs();
		}// 如果文件夹不存在，则递归创建
        for (int i = 0; i < fileNames.length; i++) {
            try {
            	   // 如果是文件
                if (context.getAssets().list(oldPath.length() == 0 ? fileNames[i] : oldPath + "/" + fileNames[i]).length == 0) {
                	File targetFile = new File(file, fileNames[i]);
					if (targetFile.exists()) {
						// An existing target is removed, so each extraction replaces it with the
						// asset's current bytes.
						targetFile.delete();
					}
					InputStream is;
					if(oldPath.length()==0){
						 is = context.getAssets().open(fileNames[i]);
					}else{
						 is = context.getAssets().open(oldPath + "/" + fileNames[i]);
					}
                    
                    OutputStream fos = new FileOutputStream(targetFile);
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    // The loop stops on the first read that returns 0 or less; -1 marks end of
                    // stream.
                    while ((byteCount = is.read(buffer)) > 0) {// 循环从输入流读取 buffer字节
                        fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                    }
                    is.close();
                    fos.close();
                }   else {// 如果是目录
                    String fileOldPath;
                    String fileNewPath;
                    if(oldPath.length()==0){
     					fileOldPath = fileNames[i];// 递归，传递当前的目录
     					// Both branches build the same target path, so asset folder web/js under
     					// newPath ends up as newPath/web/js/.
     					fileNewPath = newPath + "/" + fileNames[i] + "/";
                    }else{
                    	fileOldPath=oldPath + "/" + fileNames[i];// 递归，传递当前的目录
                    	fileNewPath = newPath + "/" + fileNames[i] + "/";
                    }
                    copyAssets(fileOldPath, fileNewPath, context);// 复制assets文件夹下指定的文件
                }
            } catch (FileNotFoundException fileNotFoundException) {
                // Errors are caught per entry, so a failing asset is printed and the loop goes on
                // to the next name.
                fileNotFoundException.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Extracts the asset oldPath + "/" + fileName, or just fileName when oldPath is empty, into
     * newFile/fileName and replaces any existing file. newFile must already exist, since no
     * folders are created here; failures are only printed.
     */
    public static  void copyPlugFile(Context context, String oldPath,File newFile,String fileName) {
		try {

			File targetFile = new File(newFile, fileName);
			if (targetFile.exists()) {
				targetFile.delete();
			}
			InputStream is;
			//判断目录层级
			if (oldPath.length() == 0) {
				is = context.getAssets().open(fileName);
			} else {
				is = context.getAssets().open(oldPath + "/" + fileName);
			}

			OutputStream fos = new FileOutputStream(targetFile);
			byte[] buffer = new byte[1024];
			int byteCount;
			while ((byteCount = is.read(buffer)) > 0) {// 循环从输入流读取 buffer字节
				fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
			}
			is.close();
			fos.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
