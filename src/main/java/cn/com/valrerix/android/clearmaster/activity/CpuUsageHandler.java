/*
 * Refreshes memory usage and per-core CPU temperatures on SystemDetailActivity each time a message
 * arrives. It reads available memory, computes the used amount and its percent against the
 * activity's totalMemory, and writes both into TextViews. displayMode and useCheckedMode then
 * choose which cores are read and which fields show them. Every call ends by queuing another
 * message on activity.updateHandler, which drives the repeated refresh.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.util.BatteryUtils;
import cn.com.valrerix.android.clearmaster.util.MemoryUtils;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

final class CpuUsageHandler extends Handler {

	final SystemDetailActivity activity;

	CpuUsageHandler(SystemDetailActivity detailActivity) {
		super();
		activity = detailActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		String usedMemory;
		int percent;
		long memoryAvailable = MemoryUtils.getAvailableMemory(activity);
		usedMemory = SizeFormatter.formatMemorySize(activity.totalMemory
				- memoryAvailable);
		// This uses long arithmetic and truncates. With totalMemory 2000 and 500 available, (2000
		// - 500) * 100 / 2000 = 75.
		percent = (int) ((activity.totalMemory - memoryAvailable) * 100 / activity.totalMemory);
		activity.cameraText.setText(new StringBuilder(String.valueOf(percent))
				.append("%").toString());
		activity.screenText.setText(new StringBuilder(String
				.valueOf(usedMemory)).append("/")
				.append(activity.totalMemoryText).toString());
		// Mode 1 shows only cpu0, without a label. The reading is shown with its last three
		// characters removed, as in every branch below.
		if (activity.displayMode == 1) {
			activity.cpuText.setText(BatteryUtils.getCpuTemperature("cpu0").substring(0,
					BatteryUtils.getCpuTemperature("cpu0").length() - 3));
		} else if (activity.displayMode == 2) {
			// Mode 2 writes cores 1 and 2 into ramText and storageText. Modes other than 1, 2, 4
			// and 8 update only the memory texts.
			activity.ramText.setText("Core1" + "  "
					+ BatteryUtils.getCpuTemperature("cpu0").substring(0,
							BatteryUtils.getCpuTemperature("cpu0").length() - 3) + activity
					.getResources().getString(R.string.deg_celsius));
			// When getCpuTemperature returns "sleep", the core is labelled as sleeping instead of
			// being trimmed and given a degree sign. cpu0 has no such check in any branch.
			if (BatteryUtils.getCpuTemperature("cpu1").equals("sleep")) {
				activity.storageText.setText("Core2  sleep");
			} else {
				String coreTemperature = BatteryUtils.getCpuTemperature("cpu1");
				activity.storageText.setText("Core2" + "  "
						+ coreTemperature.substring(0, coreTemperature.length() - 3)
						+ activity.getResources().getString(R.string.deg_celsius));
			}
		} else if (activity.displayMode == 4 || (activity.displayMode == 8 && activity.useCheckedMode)) { 
			// Mode 4, or mode 8 with useCheckedMode set, shows cores 1 to 4 in the resolution, OS,
			// model and version fields.
			activity.resolutionText.setText("Core1" + "  "
					+ BatteryUtils.getCpuTemperature("cpu0").substring(0,
							BatteryUtils.getCpuTemperature("cpu0").length() - 3) + activity
					.getResources().getString(R.string.deg_celsius));
			if (BatteryUtils.getCpuTemperature("cpu1").equals("sleep")) {
				activity.osText.setText("Core2  sleep");
			} else {
				String coreTemperature = BatteryUtils.getCpuTemperature("cpu1");
				activity.osText.setText("Core2" + "  "
						+ coreTemperature.substring(0, coreTemperature.length() - 3)
						+ activity.getResources().getString(R.string.deg_celsius));
			}
			if (BatteryUtils.getCpuTemperature("cpu2").equals("sleep")) {
				activity.modelText.setText("Core3  sleep");
			} else {
				String coreTemperature = BatteryUtils.getCpuTemperature("cpu2");
				activity.modelText.setText("Core3" + "  "
						+ coreTemperature.substring(0, coreTemperature.length() - 3)
						+ activity.getResources().getString(R.string.deg_celsius));
			}
			if (BatteryUtils.getCpuTemperature("cpu3").equals("sleep")) {
				activity.versionText.setText("Core4  sleep");
			} else {
				String coreTemperature = BatteryUtils.getCpuTemperature("cpu3");
				activity.versionText.setText("Core4" + "  "
						+ coreTemperature.substring(0, coreTemperature.length() - 3)
						+ activity.getResources().getString(R.string.deg_celsius));
			}
		} else if (activity.displayMode == 8 && !activity.useCheckedMode) {
			// Mode 8 without useCheckedMode reuses the same four fields for cores 5 to 8, so only
			// one half of an eight-core set is visible at a time.
			if (BatteryUtils.getCpuTemperature("cpu4").equals("sleep")) {
				activity.resolutionText.setText("Core5  sleep");
			} else {
				String coreTemperature = BatteryUtils.getCpuTemperature("cpu4");
				activity.resolutionText.setText("Core5" + "  "
						+ coreTemperature.substring(0, coreTemperature.length() - 3)
						+ activity.getResources().getString(R.string.deg_celsius));
			}
			if (BatteryUtils.getCpuTemperature("cpu5").equals("sleep")) {
				activity.osText.setText("Core6  sleep");
			} else {
				String coreTemperature = BatteryUtils.getCpuTemperature("cpu5");
				activity.osText.setText("Core6" + "  "
						+ coreTemperature.substring(0, coreTemperature.length() - 3)
						+ activity.getResources().getString(R.string.deg_celsius));
			}
			if (BatteryUtils.getCpuTemperature("cpu6").equals("sleep")) {
				activity.modelText.setText("Core7  sleep");
			} else {
				String coreTemperature = BatteryUtils.getCpuTemperature("cpu6");
				activity.modelText.setText("Core7" + "  "
						+ coreTemperature.substring(0, coreTemperature.length() - 3)
						+ activity.getResources().getString(R.string.deg_celsius));
			}
			if (BatteryUtils.getCpuTemperature("cpu7").equals("sleep")) {
				activity.versionText.setText("Core8  sleep");
			} else {
				String coreTemperature = BatteryUtils.getCpuTemperature("cpu7");
				activity.versionText.setText("Core8" + "  "
						+ coreTemperature.substring(0, coreTemperature.length() - 3)
						+ activity.getResources().getString(R.string.deg_celsius));
			}
		}
		// The next refresh is queued 1000 ms later as message 0, whichever mode ran.
		activity.updateHandler.sendEmptyMessageDelayed(
				0, 1000);
	}
}
