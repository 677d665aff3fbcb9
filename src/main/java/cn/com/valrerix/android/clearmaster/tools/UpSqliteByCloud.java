/*
 * Checks at most once per calendar day whether a newer cleanup database is offered online and, if
 * the user agrees, downloads it over the local copy. Update starts a worker thread that fetches
 * version.xml, parses it with ReadXmlByPull and compares its version with the one in the
 * "sdcardfileversion" preferences it shares with SoftAnalysis. Results come back through the
 * handler: a newer version opens a confirm dialog, and otherwise the check date is written to the
 * "timerversion" preferences. Accepting starts a download on another thread, which then stores the
 * new version and date and posts a toast.
 */
package cn.com.valrerix.android.clearmaster.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.bean.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

/**
 * 软件清理数据库升级
 * 
 */
public class UpSqliteByCloud {

    private Context context;

    // UPDATE：弹出更新对话框；LASTUPDATE：无需更新，记录检查时间
    private static final int UPDATE = 3;

    private static final int LASTUPDATE = 4;

    // SAVED：数据库已下载并替换
    private static final int SAVED = 5;

    /**
     * These fields are static, so every instance shares them. The worker thread sets them, and the
     * dialog code reads them on the handler's thread.
     */
    private static int globalVersion = 0;

    private static String globalurl = "";

    private Toast mToast;

    public UpSqliteByCloud(Context context) {
        this.context = context;
    }

    public void Update() {
        // On the first run no date is stored, so comparetime returns true and only today's date is
        // written; the first network check therefore happens on a later day. A check already
        // recorded today also ends here.
        boolean isTime = comparetime(); // 判断今天是否已经检查过
        if (!isTime) {
            Thread thread = new Thread(new Runnable() {

                public void run() {
                    // The "server" setting, where one is set, points the check at another server.
                    downLoadandXML(context.getSharedPreferences("timerversion", Context.MODE_PRIVATE)
                            .getString("server", "https://updates.example") + "/AndroidApp/ClearMaster/version.xml");
                }
            });
            thread.start();
        } else {
            writetime();
        }
    }

    /**
     * Returns true when the stored year, month and day equal today's, or when no year is stored.
     * Any other stored date returns false.
     */
    private boolean comparetime() {
        String PREFS_NAME = "timerversion";
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                0);
        int year = settings.getInt("year", 0);
        int month = settings.getInt("month", 1);
        int day = settings.getInt("day", 2);
        boolean result = true;
        // Only the year tells that no date is stored: month 0 is January.
        if (year != 0) {
            long time = System.currentTimeMillis();
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(time);
            int ayear = mCalendar.get(Calendar.YEAR); // 获取Calendar对象中的年
            int amonth = mCalendar.get(Calendar.MONTH);// 获取Calendar对象中的月
            int aday = mCalendar.get(Calendar.DAY_OF_MONTH);// 获取这个月的第几天
            if (ayear == year && month == amonth && day == aday)
                result = true;
            else
                result = false;
        }
        return result;
    }

    // 记录当前时间
    private void writetime() {
        // Stores today's year, month and day in the device's default time zone, the same fields
        // comparetime reads.
        long time = System.currentTimeMillis();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        int year = mCalendar.get(Calendar.YEAR); // 获取Calendar对象中的年
        int month = mCalendar.get(Calendar.MONTH);// 获取Calendar对象中的月
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);// 获取这个月的第几天
        String PREFS_NAME = "timerversion";
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("year", year);
        editor.putInt("month", month);
        editor.putInt("day", day);
        editor.commit();
    }

    /**
     * It is created with no Looper argument, so it binds to the thread that constructs this
     * object. That thread needs a Looper, and the dialog and toasts run on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LASTUPDATE:
                    writetime();
                    break;
                case SAVED:
                    ShowToast(R.string.MainTabActivity_Sqlitefinish);
                    break;
                case UPDATE:
                    buildDialog(R.string.app_name,
                            R.string.MainTabActivity_SqliteUpdate,
                            R.string.opda_global_ok, R.string.opda_global_no,
                            globalurl, globalVersion);
                    break;
            }
        }
    };

    private void downLoadandXML(String httpUrl) {
        // No message is sent when there is no network address, when the XML has no entry, or when
        // anything throws, including a version that is not a number. The date then stays
        // unrecorded, so the next Update checks again.
        String NetWorkString = NetworkUtil.getNetworkIp(context);
        try {
            if (NetWorkString != null) {
                HttpURLConnection httpcon = NetworkUtil.getURLConnection(
                        httpUrl, context);
                if (httpcon.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    List<Version> tVersion = ReadXmlByPull
                            .anysisXmlByPull(httpcon.getInputStream());
                    if (tVersion != null && tVersion.size() > 0) {
                        globalVersion = Integer.parseInt(tVersion.get(0).softversion);
                        globalurl = tVersion.get(0).url;
                        int localver = readVersion();
                        // Example: a remote version 3 against a stored 2 sends UPDATE. An equal or
                        // lower version sends LASTUPDATE, which records today so that no further
                        // check runs today.
                        if (globalVersion > localver) {
                            handler.sendEmptyMessage(UPDATE);
                        } else
                            handler.sendEmptyMessage(LASTUPDATE);
                    }
                } else {
                    handler.sendEmptyMessage(LASTUPDATE);
                }
            }
        } catch (Exception e) {}
    }

    private int readVersion() {
        String PREFS_NAME = "sdcardfileversion";
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                0);
        int dbVersion = settings.getInt("version", 0);
        return dbVersion;
    }

    // 提示对话框
    public void buildDialog(int title, int content, int button1, int button2,
            final String url, final int version) {
        // setCancelable(false) means only the buttons close the dialog. A button id of -1 leaves
        // that button out.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setCancelable(false);
        if (button1 != -1) {
            builder.setPositiveButton(button1, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    // The download runs off the main thread; a failed one writes nothing, so the
                    // next check offers it again.
                    new Thread(new Runnable() {

                        public void run() {
                            // Uses the static globalurl and globalVersion rather than the url and
                            // version parameters. The version and date are written only after the
                            // rename succeeds, and SAVED shows the finish toast.
                            if (downLoadAndSave(globalurl)) {
                                writeVersion(globalVersion);
                                writetime();
                                handler.sendEmptyMessage(SAVED);
                            }
                        }
                    }).start();
                }


            });
        }
        if (button2 != -1) {
            builder.setNegativeButton(button2, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    // Declining records today, so the offer is not repeated until a later day.
                    writetime();
                }
            });
        }
        builder.show();

    }

    // 更新数据库文件：先下载到临时文件，完整下载后才替换数据库
    private boolean downLoadAndSave(String httpUrl) {
        // A malformed address leaves url null, and the method returns false without opening a
        // connection.
        URL url = null;
        try {
            url = new URL(httpUrl);
        } catch (Exception e) {}
        try {
            if (url != null) {
                HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
                String outFileName = context.getDatabasePath("filepath.db").getPath();
                // Data goes to filepath.db.part first, and only the final rename replaces the live
                // database. The method returns that rename's result.
                File part = new File(outFileName + ".part");
                try (InputStream myInput = urlConn.getInputStream();
                        OutputStream myOutput = new FileOutputStream(part)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                    myOutput.flush();
                } finally {
                    // disconnect runs after the streams close, whether the copy succeeded or
                    // threw. An exception skips the rename and returns false.
                    urlConn.disconnect();
                }
                return part.renameTo(new File(outFileName));
            }
        } catch (Exception e) {}
        return false;
    }

    /**
     * Writes the same preferences and key as readVersion and SoftAnalysis, so a stored version
     * above 2 stops copyDB from overwriting the download.
     */
    private void writeVersion(int version) {
        String PREFS_NAME = "sdcardfileversion";
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("version", version);
        editor.commit();
    }

    /**
     * Each call replaces mToast, and earlier toasts are not cancelled.
     */
    public void ShowToast(int idResouse) {
        mToast = Toast.makeText(context, idResouse, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void ShowToast(String text) {
        mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
