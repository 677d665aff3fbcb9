/*
 * Reports total and available RAM and the PSS of a process, and frees memory by killing background
 * processes. cleanMemory walks the running processes and kills the packages of those less
 * important than visible, except this app and the ignored packages. It sums the PSS of each
 * affected process through getProcessMemory into a CleanTask.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import cn.com.valrerix.android.clearmaster.clean.CleanTask;
import cn.com.valrerix.android.clearmaster.data.AppSelectionHelper;

/**
 * RAM figures and the memory boost.
 */
public class MemoryUtils {

	/**
	 * Total RAM in bytes, from /proc/meminfo.
	 */
	public static long getTotalMemory() {
		long total = 0L;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
			String line = reader.readLine();
			// First line: "MemTotal:        2048000 kB"
			if (line != null) {
				// Splitting on whitespace puts the number at index 1, so 2048000 kB becomes
				// 2048000 * 1024 = 2097152000 bytes.
				String[] parts = line.split("\\s+");
				total = Long.parseLong(parts[1]) * 1024L;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// A divisor for the callers: without /proc/meminfo the VM's own limit stands in.
		if (total <= 0L) {
			total = Runtime.getRuntime().maxMemory();
		}
		return total;
	}

	public static long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// In bytes, as ActivityManager reports it.
		return info.availMem;
	}

	/**
	 * Memory of one process in KB (total PSS).
	 */
	public static double getProcessMemory(ActivityManager am, int pid) {
		Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[] { pid });
		if (infos == null || infos.length == 0 || infos[0] == null) {
			return 0;
		}
		// getTotalPss is in KB; the method gives 0 when the system returns no entry for the pid.
		return infos[0].getTotalPss();
	}

	/**
	 * Kills the background processes whose package is not in the keep list; the result holds the
	 * number of processes killed and the bytes (PSS) they held.
	 */
	public static CleanTask cleanMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		long held = 0L;
		int killed = 0;
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// Lower importance values mean more important, so foreground and visible processes
				// are skipped.
				if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
						|| process.pkgList == null) {
					continue;
				}
				boolean kill = false;
				// A process may carry several packages. Each is killed on its own, but the process
				// counts only once.
				for (String pkg : process.pkgList) {
					if (!pkg.equals(context.getPackageName())
							&& !AppSelectionHelper.isIgnored(context, pkg)) {
						am.killBackgroundProcesses(pkg);
						kill = true;
					}
				}
				if (kill) {
					killed++;
					// PSS in KB times 1024 gives bytes, so 30720 KB gives 31457280.
					held += (long) (getProcessMemory(am, process.pid) * 1024);
				}
			}
		}
		return new CleanTask(held, killed);
	}
}
