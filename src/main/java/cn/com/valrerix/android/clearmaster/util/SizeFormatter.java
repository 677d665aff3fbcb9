/*
 * Turns byte counts into display text using 1024-based units; the methods differ in precision and
 * in the smallest unit they use.
 */
package cn.com.valrerix.android.clearmaster.util;

import java.text.DecimalFormat;

/**
 * Byte counts as display text.
 */
public class SizeFormatter {
	private static final long KB = 1024L;
	private static final long MB = KB * 1024L;
	private static final long GB = MB * 1024L;

	/**
	 * "512B", "1.50KB", "12.34MB", "2.00GB".
	 */
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < KB) {
			// Below 1024 the raw count is shown with no decimals, so 0 gives "0B".
			return size + "B";
		} else if (size < MB) {
			// For 1536 bytes, 1536 / 1024 = 1.5, shown as "1.50KB"; the decimal separator follows
			// the default locale.
			return df.format((double) size / KB) + "KB";
		} else if (size < GB) {
			return df.format((double) size / MB) + "MB";
		}
		return df.format((double) size / GB) + "GB";
	}

	/**
	 * Whole units only: "12MB".
	 */
	public static String formatShortSize(long size) {
		if (size < KB) {
			return size + "B";
		} else if (size < MB) {
			// Integer division truncates, so both 1536 and 2047 give "1KB".
			return size / KB + "KB";
		} else if (size < GB) {
			return size / MB + "MB";
		}
		return size / GB + "GB";
	}

	/**
	 * RAM figures: whole MB below 1 GB, else GB with one decimal.
	 */
	public static String formatMemorySize(long size) {
		if (size < GB) {
			// Below 1 MB this gives "0MB"; 1610612736 bytes gives 1.5, shown as "1.5GB".
			return size / MB + "MB";
		}
		return new DecimalFormat("0.0").format((double) size / GB) + "GB";
	}

	/**
	 * Always ends in a two-character unit (KB, MB or GB), so callers can split number and unit.
	 */
	public static String formatTotal(long size) {
		DecimalFormat df = new DecimalFormat("0.0");
		if (size < MB) {
			// Sizes under 1 MB still show as KB: 500 gives "0.5KB" and 0 gives "0.0KB".
			return df.format((double) size / KB) + "KB";
		} else if (size < GB) {
			return df.format((double) size / MB) + "MB";
		}
		return df.format((double) size / GB) + "GB";
	}

	/**
	 * True when both sizes show as the same text, e.g. two paths on one volume.
	 */
	public static boolean isSameSize(long size1, long size2) {
		// 2048 and 2050 both show as "2.00KB" and so count as the same.
		return formatSize(size1).equals(formatSize(size2));
	}

	/**
	 * Two decimals.
	 */
	public static float round(float value) {
		// 3.14159 becomes 314.159, rounds to 314, and ends as 3.14.
		return Math.round(value * 100) / 100.0F;
	}
}
