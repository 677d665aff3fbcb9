/*
 * Lists the installed non-system packages as AppInfo records, in two forms. getAppBaseInfo builds
 * light records with one shared default icon and the package name as the display name, and merges
 * question and answer counts from the AppInfoDao map keyed by package name. getAppBaseInfoDetail
 * instead loads each app's real label and fills in type, status, version name and a time taken
 * from the package file. getLabelFromPkg and isInstalled look up a single package, where null
 * means it is not installed.
 */
package cn.com.valrerix.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import cn.com.valrerix.android.apphistory.dao.AppInfoDao;
import cn.com.valrerix.android.apphistory.model.AppInfo;
import cn.com.valrerix.android.clearmaster.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetAppInfoUtils {
	
    /**
     * 获取手机里安装的App Info
     * @param context
     * 
     * @return List<AppInfo>
     * @throws PackageManager.NameNotFoundException
     */
    @SuppressWarnings({ "rawtypes" })
	public static List<AppInfo> getAppBaseInfo(Context context) throws PackageManager.NameNotFoundException {

        PackageManager pm = context.getPackageManager();
        List<AppInfo> listAppBaseInfo = new ArrayList<AppInfo>();
		// Flags 0 asks for only the basic PackageInfo fields, which covers the package name,
		// version and applicationInfo read below.
		ArrayList<PackageInfo> apps = (ArrayList) pm.getInstalledPackages(0);
		/**
		 * 统一使用默认图标
		 */
		Drawable icon = context.getResources().getDrawable(R.drawable.icon);
		
        AppInfoDao appInfoDao = new AppInfoDao(context);
        long tempSoftTotalQuestion = 0;
		long tempSoftTotalAnswer = 0; 
		// Stored records are fetched once before the loop and then looked up per package; if the
		// map is null, or a package has no entry, its question and answer counts are left unset.
		Map<String, AppInfo> appInfoMap = appInfoDao.getAllAppInfo(Constant.TYPE_SYSTEM);
		for (int i = 0; i < apps.size(); i++) {
            AppInfo appBaseInfo = new AppInfo();

        	// Packages whose applicationInfo has the FLAG_SYSTEM bit set are skipped, so only
        	// user-installed apps reach the list.
        	PackageInfo packageInfo = apps.get(i);
        	
			/** 过滤系统应用程序 */
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				
				appBaseInfo.setIcon(icon);
				appBaseInfo.setVersion_code(packageInfo.versionCode);
				appBaseInfo.setPkg(packageInfo.packageName);
				
				//从数据库查提问和回答数
				if(appInfoMap != null){
					AppInfo storedInfo = appInfoMap.get(appBaseInfo.getPkg());
					if(storedInfo != null){
						appBaseInfo.setQuestionNum(storedInfo.getQuestionNum());
						tempSoftTotalQuestion = tempSoftTotalQuestion + storedInfo.getQuestionNum();
						appBaseInfo.setAnswernum(storedInfo.getAnswernum());
						tempSoftTotalAnswer = tempSoftTotalAnswer + storedInfo.getAnswernum();
					}
				}
				
				/**
				 * 名称暂用包名
				 */
				appBaseInfo.setName(packageInfo.packageName);
				
				// Both load flags are set to false on every record this method returns.
				appBaseInfo.setIconLoadOk(false);
				appBaseInfo.setAllLoadOk(false);
				
				listAppBaseInfo.add(appBaseInfo);
			}
		}
		return listAppBaseInfo;
	}

    
    
    
    
    /**
     * 获取手机里安装的App Info
     * @param context
     * 
     * @return List<AppInfo>
     * @throws PackageManager.NameNotFoundException
     */
    @SuppressWarnings({  "rawtypes" })
	public static List<AppInfo> getAppBaseInfoDetail(Context context) throws PackageManager.NameNotFoundException {

        PackageManager pm = context.getPackageManager();
        List<AppInfo> listAppBaseInfo = new ArrayList<AppInfo>();
		ArrayList<PackageInfo> apps = (ArrayList) pm.getInstalledPackages(0);
		for (int i = 0; i < apps.size(); i++) {
	
			PackageInfo packageInfo = apps.get(i);

			/** 过滤系统应用程序 */
			if ((apps.get(i).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				
				AppInfo appBaseInfo = new AppInfo();
				appBaseInfo.setPkg(packageInfo.packageName);
				appBaseInfo.setVersion_code(packageInfo.versionCode);
				// Unlike getAppBaseInfo, the name here is the label loaded through the
				// PackageManager rather than the package name.
				appBaseInfo.setName(packageInfo.applicationInfo.loadLabel(pm).toString());
				// Every detail record is marked TYPE_INSTALL and STATUS_NEW, that is 1 and 0.
				appBaseInfo.setType(Constant.TYPE_INSTALL);
				appBaseInfo.setStatus(Constant.STATUS_NEW);
				
				//时间取安装包文件的修改时间
                String sourceDir = packageInfo.applicationInfo.sourceDir;
                File file = new File(sourceDir);
                // File.lastModified gives milliseconds since the epoch, or 0 if the file is
                // missing or cannot be read, so time may be 0.
                long timeCurrentFile = file.lastModified();
				appBaseInfo.setTime(timeCurrentFile);
				appBaseInfo.setVersion_name(packageInfo.versionName);
				
				listAppBaseInfo.add(appBaseInfo);
			}
		}
		return listAppBaseInfo;
	}
    
	public static PackageInfo getLabelFromPkg(Context context, String pkgname) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// A package that is not installed raises NameNotFoundException, which is caught and
			// printed, so callers get null instead of an exception.
			packageInfo = packageManager.getPackageInfo(pkgname, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo;
	}

	public static boolean isInstalled(Context context, String pkgname) {
		// True only when getPackageInfo found the package.
		return getLabelFromPkg(context, pkgname) != null;
	}

}
