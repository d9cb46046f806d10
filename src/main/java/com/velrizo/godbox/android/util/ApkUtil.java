/*
 * Helpers for other installed apps and for device state: the foreground activity, installed
 * packages and their version codes, starting apps, the network type, and system-level dialogs.
 * Plug-in installation goes through startInstallPlug. It downloads an APK with downApkFile on the
 * application thread pool into the external storage root, then hands that same file to installPlug
 * for the package installer. Download failures are reported through StateService.
 */
package com.velrizo.godbox.android.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;

import com.velrizo.f9.phone.sf.R;
import com.velrizo.godbox.android.GPhoneApplication;
import com.velrizo.godbox.android.state.StatType;
import com.velrizo.godbox.android.state.StateService;
import com.velrizo.smartplus.domain.Menjin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * apk操作通用工具类
 *
 */
public class ApkUtil {
	
	/**
	 * 判断当前显示的activity是否为指定的类
	 * @param context
	 * @param cmpName
	 * @return
	 */
	public static boolean isTopActivy(Context context, String cmpName) {
		// Only the most recent task is fetched. The class name of its top activity must equal
		// cmpName exactly, and a null or empty task list gives false.
		String cmpNameTemp = null;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
		if (runningTaskInfo != null && !runningTaskInfo.isEmpty()) {
			ComponentName topActivity = runningTaskInfo.get(0).topActivity;
			cmpNameTemp = topActivity.getClassName();
			Log.e("cmpname", "cmpname:" + cmpName);
		}
		if (null == cmpNameTemp) {
			return false;
		} else {
			return cmpNameTemp.equals(cmpName);
		}
	}
	
	/**
	 * The dialog is shown on the caller's thread, then download, dialog cancel and installer
	 * launch run in that order on a pool thread. downApkFile catches its own exceptions, so the
	 * dialog is still cancelled and installPlug still runs when the download fails.
	 */
	public static void startInstallPlug(final Context context,final String packageName,final String appName,final LoadingDialog dialog){
        dialog.show();
        GPhoneApplication.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The file is fetched from the web server's /clientApk/ path and saved under the
                // same name in the external storage root, the location installPlug reads.
                downApkFile(CommonUtil.getWebServer(context) + "/clientApk/" + appName, Environment.getExternalStorageDirectory()+"/" + appName);
                dialog.cancel();
                installPlug(context, appName);
            }
        });
	}
	
	/** 
     * 下载完成后执行升级程序. 
     * @param context 
     */  
  
	public static void installPlug(Context context,String name){
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type makes the system route this file URI to the package installer.
        i.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), name)),"application/vnd.android.package-archive");
        context.startActivity(i);
	}
    
    /*
     * 判断手机是否已安装指定的软件
     */
	public static boolean checkAppExist(Context context, String appMainName) {
		// Linear scan of all installed packages, matching the package name without regard to case.
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo pn = packages.get(i);
			String pkgName = pn.packageName;
			if (pkgName.equalsIgnoreCase(appMainName)) {
				return true;
			}
		}
		return false;
	}
    
    public static void startApp(Context context,String packageName,String activityName){
        Intent intent = new Intent();  
        // The activity class is built as package plus "." plus activityName, so "com.example.app"
        // and "MainActivity" give "com.example.app.MainActivity". It only works for activities
        // inside that package.
        ComponentName cn = new ComponentName(packageName, packageName+"."+activityName);  
        intent.setComponent(cn);  
        context.startActivity(intent);
    }
    
    public static void startAppByPackage(Context context,String packageName){
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent();
        try 
        { 
            // Any exception from the lookup or the launch, including a package with no launch
            // intent, is printed rather than thrown.
            intent = pm.getLaunchIntentForPackage(packageName); 
            context.startActivity(intent); 
        }   
        catch (Exception e) 
        { 
           e.printStackTrace();
        } 
    }
    
    // 警报
    public static void alert(final Context context){
        // Two-button dialog: one button only dismisses, the other opens Wi-Fi settings.
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setMessage(context.getString(R.string.data_download_txt_3));
        ab.setTitle(context.getString(R.string.data_download_txt_4));
        ab.setCancelable(true);
        ab.setPositiveButton(context.getString(R.string.data_download_txt_5),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {dialog.dismiss();}
                });
        ab.setNeutralButton(context.getString(R.string.data_download_txt_6),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent_1 = new Intent("android.settings.WIFI_SETTINGS");
                        intent_1.setAction("android.intent.action.VIEW");
                        // NEW_TASK lets the activity start from a context that is not an Activity,
                        // such as the application.
                        intent_1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent_1);
                        dialog.dismiss();
                    }
                });
        ab.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {dialog.dismiss();}});
        final AlertDialog ad = ab.create();
        // The window type must be set before show(), so the dialog appears as a system alert above
        // other windows even without an activity.
        ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        ad.show();
    }
        
    // 确认
    public static void confirm(final Context context, final Menjin device){
        // Three choices: dismiss, open the camera view for the given device, or open Wi-Fi
        // settings.
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setMessage(context.getString(R.string.data_download_txt_11));
        ab.setCancelable(true);
        ab.setPositiveButton(context.getString(R.string.data_download_txt_8),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        ab.setNeutralButton(context.getString(R.string.data_download_txt_9),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent foscam = new Intent(context,null);
                        foscam.setAction("android.intent.action.VIEW");
                        foscam.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The camera screen receives the device's UID, password and URL, with the
                        // user name fixed to "admin" and the isLock flag set.
                        foscam.putExtra("camera_name", "IPCAM");
                        foscam.putExtra("cameraid", device.getPtpUid());
                        foscam.putExtra("camera_user", "admin");
                        foscam.putExtra("camera_pwd", device.getUserPwd());
                        foscam.putExtra("camera_url", device.getPtpUrl());
                        foscam.putExtra("isLock", true);
                        context.startActivity(foscam);
                    }
                });
        ab.setNegativeButton(context.getString(R.string.data_download_txt_10),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent_2 = new Intent("android.settings.WIFI_SETTINGS");
                        intent_2.setAction("android.intent.action.VIEW");
                        intent_2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent_2);
                        dialog.dismiss();
                    }
                });
        ab.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();}});
        final AlertDialog ad = ab.create();
        ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        ad.show();
    }
    
    /**
     * A connected Wi-Fi network gives NETWORKTYPE_WIFI, and any other connected network gives
     * NETWORKTYPE_3G. No active or connected network gives NETWORKTYPE_INVALID.
     */
    public static int netType(Context context){
            NetworkInfo activeNetInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected())
                            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
                                            return CommonUtil.NETWORKTYPE_WIFI;
                            else if (activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI)
                                            return CommonUtil.NETWORKTYPE_3G;
            return CommonUtil.NETWORKTYPE_INVALID;
    }
	
	/**
	 * Streams the response body in 2 KB chunks into filepath, overwriting any existing file, and
	 * prints a progress percentage after each chunk. Any exception ends the download, is sent as
	 * an EXCEPTION event and is printed; the caller is not told.
	 */
	public static void downApkFile(String address, String filepath) {
		try {
			URL url = new URL(address);  
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();
            InputStream input = conn.getInputStream();  
      
            int Length = conn.getContentLength();// 获取HTTP文件的长度  
            FileOutputStream output =null;
            if (input != null) {  
                File file = new File(filepath);  
                output = new FileOutputStream(file);  
                byte[] fdata = new byte[2 * 1024];  
                int readedByte = 0;// 读取的字符个数  
                int TotalReadedByte = 0;// 总共读取的字符个数  
                while ((readedByte = input.read(fdata)) != -1) {  
                    output.write(fdata, 0, readedByte);  
                    TotalReadedByte += readedByte; 
                    // Progress is the bytes read so far over the reported content length. With a
                    // length of 10240, the first 2048 bytes print 20%.
                    int ProgressPecent = (int) (((float) TotalReadedByte / Length ) * 100);// 计算模块下载进度百分比 
                    System.out.println("下载ApkFile文件进度："+ProgressPecent+"%");
                }  
            }  
      
            if (output != null) {  
                output.flush();
                output.close();
            }
        } catch (Exception e) {
            // StateService drops the event if the exception has no message.
            StateService.onEvent(GPhoneApplication.getInstance(), StatType.EXCEPTION, e.getMessage());
            e.printStackTrace();
        }
	}
	
	public static int getAppVer(Context context,String appMainName) {
        // Same case-insensitive scan as checkAppExist, returning the matching package's
        // versionCode. It returns 0 when the package is not installed.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
             PackageInfo pi = packages.get(i);
             String pn = pi.packageName;
             if (pn.equalsIgnoreCase(appMainName)) {
                 return pi.versionCode;
             }
         }
         return 0;
   }
}
