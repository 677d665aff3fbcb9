/*
 * Reads single-line sysfs values for per-core CPU state and temperature, and gives the core count
 * bucketed for display plus the API level. readLine is the shared reader: it returns the first
 * line trimmed, or null when the file is missing or unreadable.
 */
package cn.com.valrerix.android.clearmaster.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU readings from /sys.
 */
public class BatteryUtils {

	/**
	 * "sleep" for an offline core, else the core's thermal reading in millidegrees ("45000"),
	 * "0000" when the device gives none.
	 */
	public static String getCpuTemperature(String cpu) {
		// cpu is a core folder name such as "cpu2": the text after the first three characters
		// gives 2, which also picks thermal_zone2. A name without a number there throws
		// NumberFormatException.
		int index = Integer.parseInt(cpu.substring(3));
		String online = readLine("/sys/devices/system/cpu/" + cpu + "/online");
		// A missing online file yields null, so the core counts as online and its temperature is
		// read.
		if ("0".equals(online)) {
			return "sleep";
		}
		String temp = readLine("/sys/class/thermal/thermal_zone" + index + "/temp");
		// A reading shorter than three characters is treated as no reading.
		if (temp == null || temp.length() < 3) {
			return "0000";
		}
		return temp;
	}

	/**
	 * Number of CPU cores as 1, 2, 4 or 8.
	 */
	public static int getDisplayMode() {
		// Counts are bucketed upward: 3 cores give 4, 6 give 8, and anything above 8 still gives
		// 8.
		int cores = Runtime.getRuntime().availableProcessors();
		if (cores <= 1) {
			return 1;
		} else if (cores <= 2) {
			return 2;
		} else if (cores <= 4) {
			return 4;
		}
		return 8;
	}

	/**
	 * The platform's API level, the version key of the cache and leftover rules.
	 */
	public static int getVersion() {
		return Build.VERSION.SDK_INT;
	}

	private static String readLine(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String line = reader.readLine();
			return line == null ? null : line.trim();
		} catch (IOException e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
