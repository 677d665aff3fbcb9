/*
 * Runs shell commands through a su process and turns their results into root status codes, and
 * uses them to remount /system, copy, remove, install or uninstall files and packages, kill
 * processes and toggle components. Shell work goes through one of two runCommand overloads: the
 * String form returns "status---stderr---stdout", the int form maps exit status and stderr to
 * NOROOT, ROOT_ALLOWED, ROOT_REFUSED or RUN_ERROR. doMountRw caches the /system device and
 * filesystem type in the "mount_data" preferences, which doMountRo reads back. getRoot turns the
 * ADB setting on if needed, calls doMountRw and stores the result in the default preferences,
 * where hasRootPermission reads it. Caller-supplied arguments are wrapped by shellQuote before
 * being joined into a command line.
 */
package cn.com.valrerix.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

public class RootUtil {

	/**
	 * Codes returned by the int runCommand and by every operation built on it; getRoot stores one
	 * of them under ROOT_PERMISSION.
	 */
	public static final int NOROOT = 0;// 未取到root权限
	public static final int ROOT_ALLOWED = 1;// 已经取到root权限
	public static final int ROOT_REFUSED = 2;// 用户拒绝授权
	public static final int RUN_ERROR = -1;// 运行命令出错

	/**
	 * Key in the default SharedPreferences written by getRoot and read by hasRootPermission.
	 */
	public static final String ROOT_PERMISSION = "_root_permission";

	/** 超时时间，单位毫秒 */
	private final static int RUN_TIME = 25000;
	/** 文件系统 */
	private final static String[] FSTYPE = { "yaffs2", "ext3", "rfs", "ext4" };
	private final static String TAG = "RootUtil";
	/**
	 * Field separator in the String runCommand result; doMountRw splits on it, so index 0 is the
	 * exit status, 1 stderr and 2 stdout.
	 */
	private final static String SPLIT = "---";
	/** su可能所在的路径 */
	private static String[] SU_OPTIONS = new String[] { "/system/bin/su", "/data/bin/su", "/system/xbin/su" };
	/** Busybox可能所在的路径 */
	private static String[] BUSYBOX_OPTIONS = new String[] { "/system/bin/busybox", "/data/bin/busybox", "/system/xbin/busybox" };

	/**
	 * 验证当前手机是否已经取得了ROOT权限
	 * 
	 * @return true已经取得ROOT权限
	 */
	public static boolean isRoot(Context cxt) {
		// Stays null unless one of the two manager packages is installed.
		ApplicationInfo info = null;
		try {
			info = cxt.getPackageManager().getApplicationInfo("com.noshufou.android.su", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (info == null) {
			try {
				info = cxt.getPackageManager().getApplicationInfo("com.miui.uac", 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		String path = getSuPath();

		// True only when a manager package was found, its sourceDir is set, and getSuPath found su
		// at one of the fixed paths; getSuPath returns the bare name "su" when none exists, so an
		// app without a su binary gives false.
		return !(info == null || "su".equals(path) || info.sourceDir == null);
	}

	/**
	 * True when getRoot stored ROOT_ALLOWED in the default prefs.
	 */
	public static boolean hasRootPermission(Context cxt) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cxt);
		// NOROOT is the default, so a fresh install, RUN_ERROR and ROOT_REFUSED all read as false.
		return prefs.getInt(ROOT_PERMISSION, NOROOT) == ROOT_ALLOWED;
	}

	public static int getRoot(Context cxt) {
		// Stays -1 if doMountRw throws before assigning.
		int retval = -1;

		ContentResolver cr = cxt.getContentResolver();
		boolean isADBEnable = false, isNeedDisable = false;
		try {
			// A missing setting is rethrown unchecked, so getRoot never runs the shell in that
			// case.
			int adbMode = Settings.Secure.getInt(cr, Settings.Secure.ADB_ENABLED);
			isADBEnable = adbMode == 1;
		} catch (Settings.SettingNotFoundException e1) {
			e1.printStackTrace();
			throw new RuntimeException(e1);
		}

		try {
			if (!isADBEnable) {
				// The boolean from putInt decides whether the finally block later switches ADB
				// back off; a failed write leaves the setting untouched afterwards.
				isNeedDisable = setADBEnabledState(cr, true, cxt);
				if (isNeedDisable)
					sleep(1000);
			}

			retval = doMountRw(cxt);

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(cxt);
			SharedPreferences.Editor editor = prefs.edit();
			// Any result is stored, so a later hasRootPermission reflects this latest attempt.
			editor.putInt(ROOT_PERMISSION, retval);
			editor.commit();
		} finally {
			// Runs even if doMountRw throws, restoring the ADB state this method changed and then
			// waiting five seconds.
			if (isNeedDisable) {
				setADBEnabledState(cr, false, cxt);
				sleep(5000);
			}
		}

		return retval;
	}

	/**
	 * 开启SuperUser
	 * 
	 * @param cxt
	 */
	public static void startSuperUser(final Context cxt) {
		String name = null;

		ApplicationInfo info = null;
		try {
			info = cxt.getPackageManager().getApplicationInfo("com.noshufou.android.su", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (info == null) {
			try {
				info = cxt.getPackageManager().getApplicationInfo("com.miui.uac", 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if(info != null){
				name = "com.miui.uac";
			}
		}else{
			// The first manager package found wins; the second is only looked up when the first is
			// absent.
			name = "com.noshufou.android.su";
		}
		
		if (name != null) {
			try {
				Intent i = cxt.getPackageManager().getLaunchIntentForPackage(name);
				// Any exception from the lookup or the launch is printed and swallowed.
				cxt.startActivity(i);
			} catch (Exception ex ) {
				ex.printStackTrace();
			}
		}
	}

	public static int write(String text, String logPath) {
		// Both the text and the path are quoted, so the root shell redirects to exactly that path;
		// the int result follows the int runCommand codes.
		String command = "echo " + shellQuote(text) + " > " + shellQuote(logPath);

		return runCommand(command, null, RUN_TIME);
	}

	/**
	 * 以读写方式挂载/system分区
	 * 
	 * @param cxt
	 * @return 1：挂载成功；2：无权限；-1：挂载失败，但原因未知
	 */
	public static int doMountRw(final Context cxt) {
		int retval = -1;
		SharedPreferences sp = cxt.getSharedPreferences("mount_data", Context.MODE_PRIVATE);
		// Empty strings mean nothing is cached yet.
		String fstype = sp.getString("FSTYPE", "");
		String dev = sp.getString("DEV", "");

		// The mount table is only read when neither value is cached; once stored, later calls skip
		// straight to the remount.
		if ("".equals(fstype) && "".equals(dev)) {
			// The script ends with a bare exit after echo $?, so tmp[0] reports whether su ran the
			// script, while the command's own status is the last line of stdout.
			String retStr = runCommand("mount", RUN_TIME);
			if (null != retStr && !"time out".equals(retStr)) {
				String[] tmp = retStr.split(SPLIT);
				if (null != tmp) {
					// Status 0 with "Permission denied" on stderr, or any nonzero status, means
					// the su request was refused.
					if ("0".equals(tmp[0].trim())) {
						if (tmp[1].indexOf("Permission denied") >= 0) {
							return ROOT_REFUSED;
						}
					} else {
						return ROOT_REFUSED;
					}

					InputStream in = new ByteArrayInputStream(tmp[2].getBytes());
					String input = getSystemMountPoint(in);
					// For the line "/dev/block/mmcblk0p6 /system ext4 rw,..." this yields dev
					// "/dev/block/mmcblk0p6" and fstype "ext4".
					String[] sys_lines = null != input ? input.split(" ") : null;
					if (null != sys_lines) {
						/** 开始查找设备文件 */
						for (int i = 0; i < sys_lines.length; i++) {
							// Every token containing /dev/ overwrites dev, so the last such token
							// on the line is kept.
							if (sys_lines[i].contains("/dev/")) {
								dev = sys_lines[i];
								sp.edit().putString("DEV", dev).commit();
							}
							/** 遍历所有的文件系统，找出当前的那个类型 */
							if ("".equals(fstype)) {
								// Only the first token matching the FSTYPE list is taken, since
								// the outer check skips this once fstype is set.
								for (int j = 0; j < FSTYPE.length; j++) {
									if (FSTYPE[j].equals(sys_lines[i])) {
										fstype = FSTYPE[j];
										sp.edit().putString("FSTYPE", fstype).commit();
										break;
									}
								}
							}
						}
					}
				}
			}
		}

		String busybox = getBusyboxPath();
		// When no busybox exists at the fixed paths, the prefix is empty and plain mount is looked
		// up on the shell's PATH.
		busybox = "busybox".equals(busybox) ? "" : busybox + " ";

		String cmd = busybox + "mount -o remount,rw /system";
		// The typed form with device is used only when both values are known; otherwise the
		// shorter remount command runs.
		if (!"".equals(fstype) && !"".equals(dev))
			cmd = String.format(busybox + "mount -o remount,rw -t %1$s %2$s /system", shellQuote(fstype), shellQuote(dev));

		// Up to five attempts; a null result or a nonzero command status retries, and if all five
		// fail retval keeps its initial -1.
		for (int i = 0; i < 5; i++) {
			String retStr = runCommand(cmd, RUN_TIME);
			if (null != retStr) {
				if ("time out".equals(retStr)) {
					retval = RUN_ERROR;
					break;
				} else {
					String[] tmp = retStr.split(SPLIT);
					if (null != tmp) {
						if ("0".equals(tmp[0].trim())) {
							// A quiet remount leaves only the echoed status in stdout, so "0\n"
							// trims to "0"; a failed mount printing "255" leads to another
							// attempt.
							if ("0".equals(tmp[2].trim())) {
								if (tmp[1].indexOf("Permission denied") >= 0) {
									retval = ROOT_REFUSED;
								} else {
									retval = ROOT_ALLOWED;
								}
								break;
							}
						} else {
							// A nonzero su status ends the loop at once, since retrying a refused
							// grant cannot succeed.
							retval = ROOT_REFUSED;
							break;
						}
					}
				}
			}
		}

		return retval;
	}

	/**
	 * 以只读方式挂载/system分区
	 * 
	 * @param cxt
	 * @return 1：挂载成功；0：无权限；2：被拒绝或执行失败；-1：运行超时
	 */
	public static int doMountRo(final Context cxt) {
		int retval = -1;

		SharedPreferences sp = cxt.getSharedPreferences("mount_data", Context.MODE_PRIVATE);
		// Unlike doMountRw this never reads the mount table; it relies only on values cached by an
		// earlier doMountRw.
		String fstype = sp.getString("FSTYPE", "");
		String dev = sp.getString("DEV", "");

		String busybox = getBusyboxPath();
		busybox = "busybox".equals(busybox) ? "" : busybox + " ";

		String cmd = busybox + "mount -o ro,remount /system";
		if (!"".equals(fstype) && !"".equals(dev))
			cmd = String.format(busybox + "mount -o ro,remount -t %1$s %2$s /system", shellQuote(fstype), shellQuote(dev));

		retval = runCommand(cmd, null, RUN_TIME);

		return retval;
	}

	/**
	 * 获取系统根文件系统挂载点
	 * 
	 * @return
	 */
	public static String getSystemMountPoint(InputStream is) {

		// Matches by substring, so any line containing "/system" counts, including longer paths
		// that start with it.
		return getMountPoint(is, "/system");
	}

	/**
	 * 获取包含 mp_name 的挂载信息行
	 * 
	 * @return
	 */
	public static String getMountPoint(InputStream is, String mp_name) {
		String mp = null;
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new InputStreamReader(is), 1024);
			String line;
			while (null != (line = reader.readLine())) {

				// /dev/block/mmcblk0p6 /system ext4
				// rw,nodev,noatime,nodiratime,discard,barrier=1,data=ordered,nodelalloc,errors=panic
				// 0 0
				if (line.contains(mp_name)) {
					// Only the first matching line is returned; null comes back when no line
					// matches or reading fails.
					mp = line;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != reader)
				try {
					// Closing the reader also closes the caller's stream.
					reader.close();
				} catch (IOException e) {

				}
		}
		return mp;
	}

	/**
	 * 以root方式移除文件
	 * 
	 * @param fullName
	 *            文件的全路径
	 * @return 1：移除成功；0：无权限；2：被拒绝或执行失败；-1：运行超时
	 */
	public static int doRemoveFile(String fullName) {
		String cmd;
		String busybox = getBusyboxPath();
		// Without a busybox binary the command falls back to toolbox rm.
		if ("busybox".equals(busybox)) {
			cmd = "toolbox rm " + shellQuote(fullName);
		} else {
			// The busybox path is followed by the rm applet name.
			cmd = busybox + " rm " + shellQuote(fullName);
		}
		return runCommand(cmd, null, RUN_TIME);
	}

	/**
	 * 以root方式卸载应用
	 * 
	 * @param packagename
	 * @return
	 */
	public static int doUninstallApp(String packagename) {
		// Runs pm as root; the result follows the int runCommand codes.
		String cmd = "pm uninstall " + shellQuote(packagename);
		return runCommand(cmd, null, RUN_TIME);
	}

	/**
	 * 以root方式安装应用
	 * 
	 * @param appPath
	 *            apk文件路径
	 * @return
	 */
	public static int doInstallApp(String appPath) {
		String cmd = "pm install " + shellQuote(appPath);
		return runCommand(cmd, null, RUN_TIME);
	}

	/**
	 * 以root方式复制文件
	 * 
	 * @param srcFile
	 *            源文件的全路径
	 * @param targetFile
	 *            目标文件的全路径
	 * @return 1：复制成功；0：无权限；2：被拒绝或执行失败；-1：运行超时
	 */
	public static int doCopyFile(String srcFile, String targetFile) {

		String cmd;
		String busybox = getBusyboxPath();
		if ("busybox".equals(busybox)) {
			cmd = "toolbox cp -f " + shellQuote(srcFile) + " " + shellQuote(targetFile);
		} else {
			cmd = busybox + " cp -f " + shellQuote(srcFile) + " " + shellQuote(targetFile);
		}
		return runCommand(cmd, null, RUN_TIME);
	}

	/**
	 * 杀死进程
	 * 
	 * @param pid
	 * @return
	 */
	public static int doKillApp(int pid) {
		// The pid is an int, so it goes into the command without quoting.
		String cmd = "kill " + pid;
		return runCommand(cmd, null, RUN_TIME);
	}

	/**
	 * 按包名杀死进程
	 * 
	 * @param packageName
	 * @return
	 */
	public static int doKillAppForPname(String packageName) {
		// The package name is quoted as one argument for pkill.
		String cmd = "pkill " + shellQuote(packageName);
		return runCommand(cmd, null, RUN_TIME);
	}

	/**
	 * enable 或 disable 组件
	 * 
	 * @param mDoEnable
	 *            是否enable
	 * @param packageName
	 *            包名
	 * @param componentName
	 *            组件名
	 * @return
	 */
	public static int doChangeComponent(boolean mDoEnable, String packageName, String componentName) {
		/* Different PM Commands */
		String[][] commands = new String[][] { { "pm %s %s", null }, { "sh /system/bin/pm %s %s", null },
				{ "app_process /system/bin com.android.commands.pm.Pm %s %s", "CLASSPATH=/system/framework/pm.jar" },
				{ "/system/bin/app_process /system/bin com.android.commands.pm.Pm %s %s", "CLASSPATH=/system/framework/pm.jar" } };

		// Overwritten on the first pass, since commands is never empty.
		int retval = 0;
		for (int i = 0; i < commands.length; i++) {
			String[] set = commands[i];
			// Package and component are joined with "/" and quoted as a single argument, e.g.
			// 'com.a/.Main'.
			String cmd = String.format(set[0], mDoEnable ? "enable" : "disable", shellQuote(packageName + "/" + componentName));

			// NOROOT and RUN_ERROR also stop the loop, so only a command that ran and failed tries
			// the next variant.
			retval = runCommand(cmd, set[1] != null ? new String[] { set[1] } : null, RUN_TIME);
			// Only a failed command moves on to the next variant.
			if (retval != ROOT_REFUSED)
				break;
		}

		return retval;
	}

	/**
	 * 获取 Super User 的路径
	 * 
	 * @return Super User 的路径
	 */
	public static String getSuPath() {
		// Bare "su" is the not-found value; the first existing path in SU_OPTIONS order wins.
		String suPath = "su";
		for (String path : SU_OPTIONS) {
			File file = new File(path);
			if (file.exists()) {
				suPath = path;
				break;
			}
		}
		return suPath;
	}

	/**
	 * 获取 Busybox 的路径
	 * 
	 * @return Busybox 的路径
	 */
	public static String getBusyboxPath() {

		// Callers compare the result with "busybox" to detect that no binary was found at the
		// fixed paths.
		String busyboxPath = "busybox";
		for (String path : BUSYBOX_OPTIONS) {
			File file = new File(path);
			if (file.exists()) {
				busyboxPath = path;
				break;
			}
		}
		return busyboxPath;
	}

	/**
	 * 以root方式运行命令
	 * 
	 * @param cmd
	 *            终端运行的命令
	 * @param timeout
	 *            超时时间，单位毫秒；为null时一直等待
	 * @return 返回为null时表示运行失败；"time out" 表示运行超时；否则则表示 "执行状态---命令错误信息---返回结果"
	 */
	public static String runCommand(String cmd, Integer timeout) {
		String retval = null;

		Process process = null;
		DataOutputStream os = null;
		try {
			// The command is fed to su on stdin rather than passed as an argument.
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(cmd + "\n");
			// Appends the command's own exit status as the last line of stdout.
			os.writeBytes("echo $?\n");
			os.writeBytes("exit\n");
			os.flush();
			if (timeout != null) {
				// Polls every 300 ms until the process exits or the deadline passes; a null
				// timeout waits with no limit instead.
				long finish = System.currentTimeMillis() + timeout;

				do {
					Thread.sleep(300); // Yield to waiting thread
				} while (isProcessAlive(process) && System.currentTimeMillis() <= finish);

				// A process still running past the deadline gives "time out"; the finally block
				// then destroys it.
				if (isProcessAlive(process)) {
					retval = "time out";
					return retval;
				}
			} else {
				process.waitFor();
			}

			// Both streams are read only after the process has exited, stderr first.
			String _msg_stream = readStream(process.getErrorStream());
			String _data_stream = readStream(process.getInputStream());

			// A quiet success reads "0---" followed by "---0\n".
			retval = process.exitValue() + SPLIT + _msg_stream + SPLIT + _data_stream;

		} catch (FileNotFoundException e) {
			// 未取到ROOT权限 - 找不到权限管理程序
			e.printStackTrace();
		} catch (IOException e) {
			// 未取到ROOT权限 - 执行权限管理程序失败
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (os != null)
				try {
					os.close();
				} catch (IOException e) {
					// A failure to close the stream is rethrown unchecked, even after a result was
					// built.
					throw new RuntimeException(e);
				}

			if (process != null)
				process.destroy();
		}

		return retval;
	}

	/**
	 * 以root方式运行命令
	 * 
	 * @param cmd
	 *            终端运行的命令
	 * @param list
	 *            自定义环境变量（未使用）
	 * @return 1：运行成功；0：未取到root权限；2：被拒绝或执行失败；-1：运行超时
	 */
	public static int runCommand(String cmd, String[] list, Integer timeout) {
		// Stays NOROOT when su cannot be started or any I/O or interrupt exception occurs, since
		// those catches leave it unchanged.
		int retval = NOROOT;

		Process process = null;
		DataOutputStream os = null;
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(cmd + "\n");
			// su exits with cmd's own status, so a failed command is not read as success.
			os.writeBytes("s=$?; echo $s\n");
			os.writeBytes("exit $s\n");
			os.flush();
			if (timeout != null) {
				long finish = System.currentTimeMillis() + timeout;

				do {
					Thread.sleep(300); // Yield to waiting thread
				} while (isProcessAlive(process) && System.currentTimeMillis() <= finish);

				if (isProcessAlive(process)) {
					// Timeout maps to RUN_ERROR, the same code used for an unknown failure
					// elsewhere.
					retval = RUN_ERROR;
					return retval;
				}
			} else {
				process.waitFor();
			}

			int status = process.exitValue();

			if (status == 0) {
				String _msg_stream = readStream(process.getErrorStream());
				// Stdout is drained and discarded; only stderr affects the result.
				readStream(process.getInputStream());
				if (_msg_stream != null) {

					// Exit status 0 with "Permission denied" on stderr still counts as refused.
					if (_msg_stream.indexOf("Permission denied") >= 0) {

						retval = ROOT_REFUSED;
					} else {

						retval = ROOT_ALLOWED;
					}
				} else {

					retval = ROOT_ALLOWED;
				}
			} else {

				// A nonzero status covers both a refused su and a command that failed inside a
				// granted shell; doChangeComponent relies on this to try its next variant.
				retval = ROOT_REFUSED;
			}
		} catch (FileNotFoundException e) {
			// 未取到ROOT权限 - 找不到权限管理程序
		} catch (IOException e) {
			// 未取到ROOT权限 - 执行权限管理程序失败
		} catch (InterruptedException e) {
		} finally {
			if (os != null)
				try {
					os.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			if (process != null)
				process.destroy();
		}
		return retval;
	}

	/**
	 * 将参数用单引号包裹，作为 shell 的单个字面参数
	 */
	private static String shellQuote(String arg) {
		// Each embedded quote becomes '\'' so the result stays one literal word: a'b becomes
		// 'a'\''b'; a null argument becomes 'null'.
		return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
	}

	private static Process runWithEnv(String command, String[] customEnv) throws IOException {
		// get current environment
		Map<String, String> orgEnv = System.getenv();

		int orgEnvSize = orgEnv.size();
		int envSize = customEnv != null ? customEnv.length : 0;
		// Sized exactly for the inherited variables plus the custom ones, which are appended after
		// them.
		String[] environment = new String[orgEnvSize + envSize];
		int i = 0;
		for (Map.Entry<String, String> entry : orgEnv.entrySet())
			environment[i++] = entry.getKey() + "=" + entry.getValue();

		if (customEnv != null)
			for (String variable : customEnv)
				environment[i++] = variable;

		return Runtime.getRuntime().exec(command, environment);
	}

	/**
	 * Reads everything from an input stream as a String. This is used to turn
	 * the stdOut stream from a process call into a workable string of a result.
	 * 
	 * @param is
	 *            input stream to be read, then returned as a String
	 * @return the content of the input stream.
	 */
	private static String readStream(InputStream is) throws IOException {
		// Reads in 64K-character chunks, decoding as UTF-8; the stream is not closed here.
		char[] buff = new char[1024 * 64];
		StringBuilder out = new StringBuilder();
		Reader in = new InputStreamReader(is, "UTF-8");
		for (;;) {
			int rsz = in.read(buff, 0, buff.length);
			if (rsz > 0)
				out.append(buff, 0, rsz);
			// Only end of stream stops the loop; a zero-length read just loops again.
			if (rsz < 0)
				break;
		}
		return out.toString();
	}

	/**
	 * 验证正在运行的shell线程是否存活
	 * 
	 * @return false：线程停止；true：线程还存活
	 */
	public static boolean isProcessAlive(Process p) {
		try {
			// exitValue throws IllegalThreadStateException while the process is still running,
			// which signals alive.
			p.exitValue();
			return false;
		} catch (IllegalThreadStateException ex) {
			return true;
		}
	}

	/**
	 * 线程休眠
	 * 
	 * @param time
	 */
	public static void sleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			// An interrupt is printed and the method returns early instead of rethrowing.
			e.printStackTrace();
		}
	}

	/**
	 * 设置 ADB 调试开关
	 * 
	 * @param cr
	 * @param enabled
	 * @return 是否设置成功
	 */
	public static boolean setADBEnabledState(ContentResolver cr, boolean enabled, Context context) {
		// Returns putInt's result, which getRoot uses to decide whether to restore the setting
		// afterwards.
		return Settings.Secure.putInt(cr, Settings.Secure.ADB_ENABLED, enabled ? 1 : 0);
	}
}
