/*
 * Checks a server for a newer app version, offers it in a dialog, downloads the package with a
 * progress bar and launches the system installer. The caller's UpdateInfo supplies server paths,
 * file names and dialog texts, and its updateCallBack runs after the install attempt.
 * getServerVerCode must run first, since it stores the Context and the version fields that
 * doNewVersionUpdate and the download read. The download runs on a worker thread that writes the
 * shared progress field and posts messages to mHandler, which moves the bar and, when done, calls
 * update to install.
 */
package com.velrizo.godbox.android.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.velrizo.godbox.android.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateApk {

	public String TAG = "Update";

	UpdateInfo updateInfo;

	public Handler handler = new Handler();

	/**
	 * Filled by getServerVerCode; -1 marks a version entry whose fields could not be read.
	 */
	public float newVerCode = 0;
	public String newVerName = "";
	public String newFileName = "";
	public String verDescription = "";

	public ProgressDialog pBar;

	/**
	 * Written by the download thread and read by mHandler when DOWN_UPDATE arrives.
	 */
	private int progress;

	private static final int DOWN_UPDATE = 1;

	private static final int DOWN_OVER = 2;

	/**
	 * Set only by getServerVerCode; dialogs, the file provider and the install intent all need it,
	 * so it is null before that call.
	 */
	Context context;

	public UpdateApk(UpdateInfo info) {
		this.updateInfo = info;
	}

	/**
	 * A failed fetch returns just a newline, which then fails JSON parsing in getServerVerCode
	 * instead of throwing here.
	 */
	public String getContent(String path) throws Exception {
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(ClientHttp.doGet(path));
		} catch (Exception e) {
			return sb.append("\n").toString();
		}
		Log.i(TAG, sb.toString());
		return sb.toString();
	}

	/**
	 * Expects a JSON array whose first object has verCode, verName, fileName and verDescription;
	 * an empty array still returns true with the fields unchanged. Returns false when fetching or
	 * parsing fails or a field is missing.
	 */
	public boolean getServerVerCode(Context context) {
		try {
			this.context = context;
			String verjson = getContent(updateInfo.getServeRoot() + updateInfo.getApkPath()
					+ updateInfo.getApkVerFileName());
			JSONArray array = new JSONArray(verjson);

			if (array.length() > 0) {
				JSONObject obj = array.getJSONObject(0);
				try {
					// Parsed as a float, so "12" becomes 12.0 and "12.5" is also accepted.
					newVerCode = Float.parseFloat(obj.getString("verCode"));
					newVerName = obj.getString("verName");
					newFileName = obj.getString("fileName");
					verDescription = obj.getString("verDescription");
				} catch (Exception e) {
					newVerCode = -1;
					newVerName = "";
					return false;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			return false;
		}
		Log.i(TAG, String.valueOf(newVerCode));
		return true;
	}

	public void doNewVersionUpdate() {
		String str = updateInfo.getMsg() + verDescription;
		// Cancel does nothing; OK builds a non-cancelable bar scaled 0 to 100 and starts the
		// download from server root, package path and fileName.
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(updateInfo.getTitle()).setMessage(str)
				.setPositiveButton(updateInfo.getBtnOK(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pBar = new ProgressDialog(context);
						pBar.setCanceledOnTouchOutside(false);
						pBar.setCancelable(false);
						pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						pBar.setTitle(updateInfo.getBarTitle());
						pBar.setMessage(updateInfo.getBarMsg());
						pBar.setMax(100);
						pBar.setProgress(0);
						pBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialogInterface) {
								pBar = null;
								return;
							}
						});
						// 下载文件
						downFile(updateInfo.getServeRoot() + updateInfo.getApkPath()
								+ newFileName);
					}
				}).setNegativeButton(updateInfo.getBtnCancel(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {

					}
				}).create();// 创建
		// 显示对话框
		dialog.show();
	}

	/**
	 * pBar must already exist, since it is shown here before the thread starts.
	 */
	void downFile(final String url) {
		pBar.show();
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					URL myURL = new URL(url);
					conn = (HttpURLConnection) myURL.openConnection();
					conn.setRequestMethod("GET");
					conn.connect();
					// Any status other than 200 just closes the bar, so no install follows.
					if (conn.getResponseCode() == 200) {
						long length = conn.getContentLength();// 文件大小
						is = conn.getInputStream();
						if (is != null) {
							File apkFile = new File(Environment.getExternalStorageDirectory(),
									updateInfo.getApkName());
							fos = new FileOutputStream(apkFile);
							byte buf[] = new byte[2048];
							int len = -1;
							int count = 0;
							while ((len = is.read(buf)) != -1) {

								fos.write(buf, 0, len);
								count += len;
								// Percent done from bytes read: 1024 of 4096 bytes gives
								// (1024/4096)*100 = 25.
								progress = (int) ((((float) count / length)) * 100);
								// 更新进度
								mHandler.sendEmptyMessage(DOWN_UPDATE);
							}
						}
						fos.flush();
						if (fos != null) {

							fos.close();
						}
						// 下载完成通知安装
						mHandler.sendEmptyMessage(DOWN_OVER);
					} else {
						pBar.dismiss();
					}
				} catch (Exception e) {
					pBar.dismiss();
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * The no-argument Handler binds to the thread that constructs UpdateApk, so that thread needs
	 * a Looper; progress and completion messages run there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				if(pBar!=null) {
					pBar.setProgress(progress);
				}
				break;
			case DOWN_OVER:
				try {
					if(pBar!=null) {
						pBar.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				update();
				break;
			}
		}

	};

	/**
	 * Returns the installed versionCode as a float, or -1 if the package lookup fails.
	 */
	public Float getVerCode(Context context) {
		float verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return verCode;
	}
	/**
	 * Skips the download and installs whatever file already sits at the package path.
	 */
	public void testInstall() {
		mHandler.sendEmptyMessage(DOWN_OVER);
	}
	
	public String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return verName;
	}

	/**
	 * 是否允许安装未知来源 
	 * @param context
	 * @return true 允许 false 不允许
	 */
	public boolean allowUnKnowSrc(Context context) {
		// Reads the global unknown-sources setting with 0 as the default; only the value 1 counts
		// as allowed.
		try {
			int value = Settings.Global.getInt(context.getContentResolver(),
					Settings.Global.INSTALL_NON_MARKET_APPS, 0);
			if (value == 1) {
				return true;
			}
		}catch (SecurityException e) {
			Log.e("SecurityException==", "安装未知应用权限问题");
		}

		return false;
	}
	
	/**
	 * A missing permission only shows a tip; the install intent is still sent. The file must be
	 * exposed by a FileProvider registered under the package name plus ".fileprovider".
	 */
	public void update() {
       
		try {
			boolean allow = allowUnKnowSrc(context);
			if (allow == false){
				MainActivity.getInstance().alertTips("没有安装未知应用权限");
			}

			Intent intent = new Intent(Intent.ACTION_VIEW);
			File apkfile = new File(Environment.getExternalStorageDirectory(), updateInfo.getApkName());
			Uri uri = FileProvider.getUriForFile(context,context.getPackageName() + ".fileprovider", apkfile);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// From Android N on, the installer needs granted access to the content URI.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			} 
			intent.setDataAndType(uri, "application/vnd.android.package-archive");

			context.startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Runs whether or not starting the installer succeeded.
		updateInfo.updateCallBack();
	}
	public interface UpdateInfo {

		public String getServeRoot();

		public String getApkPath();

		public String getApkVerFileName();

		public String getApkName();

		public String getTitle();

		public String getMsg();

		public String getBtnOK();

		public String getBtnCancel();

		public String getBarTitle();

		public String getBarMsg();

		public void logOut(String msg); 

		public void updateCallBack();
	}

}
