/*
 * Finds folders on external storage whose database row names a package that is not installed, and
 * deletes their files on request. Relative folder paths and package names come from a bundled
 * SQLite database read through DBCleanUpUtils; copyDB places it in the app's database directory
 * and versions it through the "sdcardfileversion" preferences. GetCleanUplist compares those rows
 * with the installed packages and the DBWhiteUtils whitelist, and it reports sizes. GetWhiteList
 * fills mWhiteList with directories that hold files matching the filter words, and deletedir later
 * skips those directories. Both scans set mRootFile, the storage root that isExitFile and the
 * results prepend to each relative path.
 */
package cn.com.valrerix.android.clearmaster.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.format.Formatter;

import cn.com.valrerix.android.clearmaster.bean.SoftData;
import cn.com.valrerix.android.clearmaster.bean.Whitelistdata;
import cn.com.valrerix.android.clearmaster.interface_.UpdateProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SoftAnalysis {

    /**
     * Storage root prepended to every relative database path. isExitFile reads it, so
     * GetCleanUplist or GetWhiteList must have set it first.
     */
    private String mRootFile = "";

    /**
     * Name of both the bundled asset and the database file under getDatabasePath. UpSqliteByCloud
     * writes its download to the same file name.
     */
    private static final String DBNAME = "filepath.db";

    private List<ApplicationInfo> iApplicationList;

    /**
     * Rows from DBCleanUpUtils, each a relative folder path with its package name. GetAllSoftData
     * and GetWhiteList reload it.
     */
    private List<SoftData> iSoftList;

    /**
     * Result of GetCleanUplist. The same instance is cleared and returned on every call, so a list
     * a caller holds changes on the next scan.
     */
    private List<SoftData> iCleanUpSoftList;

    /**
     * Directories found by GetWhiteList, which deletedir leaves untouched. mWhiteDataList holds
     * the stored whitelist that GetCleanUplist reads and matches by full path.
     */
    private List<String> mWhiteList;
    private List<Whitelistdata> mWhiteDataList;

    private Context context;

    /**
     * The lists are created here so that GetCleanUplist and GetWhiteList can clear them without
     * null checks.
     */
    public SoftAnalysis(Context context) {
        this.context = context;
        try {
            iCleanUpSoftList = new ArrayList<SoftData>();
            mWhiteList= new ArrayList<String>();
        } catch (Exception e) {}
    }

    /**
     * 获取可清理的软件列表
     * 
     * @return List<SoftData>
     */
    public List<SoftData> GetCleanUplist(UpdateProgress updateProgress) {
        boolean sdCardExist = isExistSdcard(); // 判断sd卡是否存在
        if (sdCardExist) {
            mRootFile = Environment.getExternalStorageDirectory().getPath();
            // The list is cleared only when storage is mounted. Otherwise it comes back as the
            // previous scan left it.
            iCleanUpSoftList.clear();

            int tAppCount;
            PackageManager pm = context.getPackageManager();
            // Flags 0 asks for no extra metadata, since only packageName is read.
            iApplicationList = pm
                    .getInstalledApplications(0);

            GetAllSoftData();
            mWhiteDataList = DBWhiteUtils.getAllWhiteList(context);
            tAppCount = iApplicationList.size();
            int tSoftCount = iSoftList.size();
            for (int i = 0; i < tSoftCount; i++) {

                for (int j = 0; j < tAppCount; j++) {

                    if (iSoftList.get(i).getApkname()
                                .equals(iApplicationList.get(j).packageName)) {
                        break; // 如果比较获得两个相同内容就跳出多余的循环
                    }

                    // Reaching the last index without breaking means no installed package matched.
                    // Example: for rows A and B with installed apps X and A, row A breaks at j =
                    // 1, while row B reaches j = 1 unmatched and becomes a candidate if its folder
                    // exists. With no installed apps the inner loop never runs and nothing is
                    // added.
                    if ((j == tAppCount - 1)
                            && (isExitFile(iSoftList.get(i).getFilepath()))) {// 比较到最后一条数据的时候
                        boolean iswhite = true;
                        if(mWhiteDataList!= null){
                            for(int k = 0; k< mWhiteDataList.size(); k++){
                                // The whitelist stores full paths, so the relative path is joined
                                // to the root and compared ignoring case. Any hit drops the row.
                                if((mRootFile + iSoftList.get(i).getFilepath()).equalsIgnoreCase(mWhiteDataList.get(k).getFilepath())){
                                    iswhite = false;
                                    break;
                                }
                            }
                        }
                        if(iswhite){
                            SoftData tSoftData = new SoftData();
                            tSoftData.setSoftChinesename(iSoftList.get(i)
                                    .getSoftChinesename());
                            tSoftData.setSoftEnglishname(iSoftList.get(i)
                                    .getSoftEnglishname());
                            tSoftData.setFilepath(mRootFile
                                    + iSoftList.get(i).getFilepath());

                            // softsizelong 保存原始大小，softsize 保存格式化后的大小
                            tSoftData.softsizelong = GetFileSizeLongByPath(mRootFile
                                    + iSoftList.get(i).getFilepath());

                            tSoftData.setSoftsize(Formatter.formatFileSize(context,
                                    tSoftData.softsizelong));

                            tSoftData.setApkname(iSoftList.get(i).getApkname());
                            iCleanUpSoftList.add(tSoftData);
                        }
                    }
                }
                // Progress is sent as {total rows, rows done} after every row, matched or not, so
                // the last call carries two equal values.
                Integer[] progress = {tSoftCount, i + 1};
                updateProgress.updateProgress(progress);
            }
        }
        return iCleanUpSoftList;
    }
    
    /**
     * 获取白名单目录列表
     * 
     * @return List<String>
     */
    public List<String> GetWhiteList(String[] filterword) {
    	// The list is cleared even when storage is absent, so an absent card yields an empty list.
    	mWhiteList.clear();
        boolean sdCardExist = isExistSdcard(); // 判断sd卡是否存在
        if (sdCardExist) {
            mRootFile = Environment.getExternalStorageDirectory().getPath();
            // Reloads the database rows itself, so GetAllSoftData need not run first.
            iSoftList = DBCleanUpUtils.get(context);
            for(int i = 0; i < iSoftList.size(); i++){
            	List<String> temp = null;
            	 // Rows whose folder is missing are skipped. For the rest, each directory below
            	 // the folder that directly holds a matching file is collected.
            	 if(isExitFile(iSoftList.get(i).getFilepath())){
            		 temp =  getFilewhitelist(mRootFile + iSoftList.get(i).getFilepath(), filterword);
            	 }
                 if(temp!=null){
                    for(int j = 0; j< temp.size(); j++){
                    	mWhiteList.add(temp.get(j));
                    }
                 }
            }
        }
        return mWhiteList;
    }
    
    public List<String> getFilewhitelist(String path, String[] filterword){
    	List<String> stringList = new ArrayList<String>();
    	getwhiteFile(path, stringList, filterword);
    	return stringList;
    }
    
    /**
     * Depth-first walk that adds a directory's path to list once a file directly inside it matches
     * any filter word. Subdirectories listed before that file are walked. After a match, the rest
     * of the directory, including later subdirectories, is not visited. A null listing from a
     * missing or unreadable directory adds nothing.
     */
    public void getwhiteFile(String path,List<String> list, String[] filterword)  {  
        File file = new File(path);  
        if(file != null){
        	 File[] array = file.listFiles();  
             if(array != null){
            	 for(int i = 0; i < array.length; i++)  {  
                     if(array[i].isFile())  {
                    	 boolean matched = false;
                    	 for(int j = 0; j < filterword.length; j++){
                    		 // Each filter word is a regular expression that, because of the
                    		 // leading .*, must match the end of the whole name. For example,
                    		 // "log" matches "app.log" but not "log.txt".
                    		 if(array[i].getName().matches(".*" + filterword[j]))
                    		 {  
                    			 list.add(path);   
                    			 matched = true;
                    			 break;
                    	     }
                    	 }
                    	 if(matched){
                    		 break;
                    	 }
                     }else if (array[i].isDirectory()){  
                    	 getwhiteFile(array[i].getPath(),list, filterword);  
                     }  
            	 }  
             }          
        }        
    }
    
    // 读取数据库中的数据
    public void GetAllSoftData() {
        iSoftList = DBCleanUpUtils.get(context);
    }

    // 判断文件是否存在
    public boolean isExitFile(String aPath) {
        File tFile = new File(mRootFile + aPath);
        if (tFile != null && tFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    // 删除sd卡上指定路径的文件
    public boolean DeleteByPackageName(String aPackagePath) {
        // An empty path would make the target the storage root itself, so it is refused.
        if (aPackagePath.equals("")) {
            return false;
        }
        boolean sdCardExist = isExistSdcard(); // 判断sd卡是否存在
        if (sdCardExist) {
            File sdDir = Environment.getExternalStorageDirectory();
            // Deletion goes through deletedir, which honours mWhiteList. The true result only says
            // that storage was mounted, not that every file was removed.
            DeleteFileByPath(sdDir.getPath() + aPackagePath);

            return true;
        }
        return false;
    }

    public boolean isExistSdcard() {
        // read sdcard, check the sdcard exist or not
        String sdStatus = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount is treated as absent.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }

    // 根据文件路径获取文件的大小
    public String GetFileSizeByPath(String path) {
        File file = new File(path);
        return Formatter.formatFileSize(context, getFileSize(file));
    }

    // 根据文件路径获取文件的大小
    public long GetFileSizeLongByPath(String path) {
        File file = new File(path);
        return getFileSize(file);
    }

    // 根据文件的路径删除文件
    public void DeleteFileByPath(String path) {
        File file = new File(path);
        if (file != null && file.exists())
            deletedir(file);
    }

    // 递归计算文件的大小
    public long getFileSize(File f) {
        long size = 0;

        if (f == null) {
            return size;
        }

        // A plain file counts its own length.
        if (!f.isDirectory()) {
            // A missing path is not a directory and lands here, and File.length() returns 0 for
            // it.
            return f.length();
        }

        if (!f.exists()) {
            return size;
        }

        // listFiles() returns null for an unreadable directory, and its size then counts as 0.
        File flist[] = f.listFiles();
        if (flist == null) {
            return size;
        }

        // Subdirectories recurse and files add their length, so the result is the total bytes of
        // all files below f.
        for (int j = 0; j < flist.length; j++) {
            if (flist[j].isDirectory()) {
                size = size + getFileSize(flist[j]);
            } else {
                size = size + flist[j].length();
            }
        }

        return size;
    }

    // 删除目录下的文件，跳过白名单中的子目录
    public void deletedir(File f) {
        // Removes every file below f but keeps all directories, including f. A whitelisted
        // subdirectory and everything under it are skipped, and a plain file passed in is deleted
        // directly.
        if (f.isDirectory()) {
            File files[] = f.listFiles();
            if (files == null) { // 无法读取或已不存在的目录
                return;
            }
            for (int i = 0; i < files.length; i++) {
            	boolean deletable = true;
                if (files[i].isDirectory()) { // 递归文件夹
                	for(int j = 0; j < mWhiteList.size(); j++){
                        // An entry matches only if it equals the subdirectory's absolute path,
                        // ignoring case. mWhiteList is filled by GetWhiteList, so before any
                        // GetWhiteList call nothing is skipped.
                        if (mWhiteList.get(j).equalsIgnoreCase(files[i].getAbsolutePath())) {
                        	deletable = false;
                        	break;
                        }
                	}
                	if(deletable){
                		deletedir(files[i]);
                	}
                } else {
                	deletefile(files[i]);
                }
            }
        } else {
            f.delete();
        }

    }

    // 删除文件
    public static void deletefile(File f) {
    	// Only regular files are deleted, and the result of delete() is ignored.
    	if (f.isFile()) {
    		f.delete();
       	}
    }

    //递归获取目录下的文件名
    public List<String> getFilelist(String path){
    	List<String> stringList = new ArrayList<String>();
    	getFile(path, stringList);
    	return stringList;
    }
    
    /**
     * Collects bare file names, not paths, from every level below path. A name found in several
     * folders appears more than once.
     */
    public void getFile(String path,List<String> list)  {  
        File file = new File(path);  
        File[] array = file.listFiles();  
        if (array == null) {
            return;
        }
       
        for(int i=0;i<array.length;i++)  {  
            if(array[i].isFile())  {  
                 list.add(array[i].getName());  
            }else if (array[i].isDirectory()){  
                 getFile(array[i].getPath(),list);  
            }  
        }  
       }  
    /**
     * copy db from assets dir to DATABASES dir
     */
    public void copyDB() {
        File file = context.getDatabasePath(DBNAME);
        File fileDir = file.getParentFile();
        // The asset is copied when the file is absent or when the stored version is below 2.
        // Example: no stored value reads as 0, so an existing file is recopied once and 2 is
        // written. After UpSqliteByCloud stores a higher version, the downloaded file is kept.
        if (!file.exists()) {
            try {
                // If an IOException occurs, the version stays unwritten, so the next call recopies
                // because the stored version is still below 2.
                fileDir.mkdirs();
                CopyFile(file);
                writeVersion(2);
            } catch (IOException e) {}
        } else {
            try {
                int versioncode = readVersion();
                if (versioncode < 2) {
                    CopyFile(file);
                    writeVersion(2);
                }
            } catch (Exception e) {}

        }
    }

    public void CopyFile(File file) throws IOException {
        // try-with-resources closes both streams even if a read or write throws. read() returns -1
        // at end of input, which ends the loop.
        try (InputStream myInput = context.getAssets().open(DBNAME);
                OutputStream myOutput = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        }
    }

    /**
     * Shares the "sdcardfileversion" preferences and the "version" key with UpSqliteByCloud.
     * commit() writes synchronously.
     */
    private void writeVersion(int version) {
        String PREFS_NAME = "sdcardfileversion";
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("version", version);
        editor.commit();
    }

    private int readVersion() {
        String PREFS_NAME = "sdcardfileversion";
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                0);
        int dbVersion = settings.getInt("version", 0);
        return dbVersion;
    }

}
