package cn.com.valrerix.android.clearmaster.util;

import android.app.ActivityManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import cn.com.valrerix.android.clearmaster.clean.CleanTask;
import cn.com.valrerix.android.clearmaster.data.AppSelectionHelper;
import cn.com.valrerix.android.clearmaster.db.AppCleaner;
import cn.com.valrerix.android.clearmaster.model.AppEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules the screens rest on: size texts, stored defaults, the keep list and the cache white list.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void sizeTexts() {
		assertEquals("512B", SizeFormatter.formatSize(512));
		assertEquals("1.50KB", SizeFormatter.formatSize(1536));
		assertEquals("12MB", SizeFormatter.formatShortSize(12L * 1024 * 1024 + 5));
		// DailyClear splits the last two characters off as the unit, even for tiny totals.
		assertEquals("0.0KB", SizeFormatter.formatTotal(0));
		assertEquals("2.0GB", SizeFormatter.formatTotal(2L << 30));
		assertEquals(18.75F, SizeFormatter.round(18.7549F), 0F);
		assertTrue(SizeFormatter.isSameSize(1000000000L, 1000000100L));
		assertFalse(SizeFormatter.isSameSize(1L << 30, 2L << 30));
		// Labels are sorted by their first letter; a Chinese label gets a Latin one.
		assertEquals("w", PinyinHelper.toPinyin("\u5fae\u4fe1").substring(0, 1));
		assertEquals("/sdcard/Download/", PathUtils.join("/sdcard", "/Download/"));
	}

	@Test
	public void storedDefaultsAndKeysTheScreensReadDirectly() {
		assertEquals("Celsius", PrefUtils.getTemperatureUnit(context));
		assertEquals(-1, PrefUtils.getUpdateProgress(context));
		// Settings writes the interval itself; the notification reads it back here.
		context.getSharedPreferences("notification", Context.MODE_PRIVATE).edit()
				.putInt("update_process", 2).commit();
		assertEquals(2, PrefUtils.getUpdateProgress(context));
		PrefUtils.setAppSearchFlag(context, true);
		assertTrue(context.getSharedPreferences("searchOne", Context.MODE_PRIVATE)
				.getBoolean("appSearch", false));
		assertEquals(7L, PrefUtils.getLastCleanTime(context, 7L));
		PrefUtils.saveLastCleanTime(context, 99L);
		assertEquals(99L, PrefUtils.getLastCleanTime(context, 7L));
	}

	@Test
	public void keepListIsSkippedByTheBoost() {
		AppEntry entry = new AppEntry();
		entry.setPackageName("com.keep.me");
		AppSelectionHelper.addEntry(context, entry);
		assertTrue(AppSelectionHelper.isIgnored(context, "com.keep.me"));
		assertEquals(Collections.singletonList("com.keep.me"), AppSelectionHelper.getPackageNames(context));

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Arrays.asList(process("com.keep.me", 11), process("com.other", 12)));
		CleanTask task = MemoryUtils.cleanMemory(context);
		assertEquals(1, task.getResult());
		assertEquals("com.other", shadowOf(am).getBackgroundPackage());

		AppSelectionHelper.remove(context, "com.keep.me");
		assertFalse(AppSelectionHelper.isIgnored(context, "com.keep.me"));
	}

	@Test
	public void cacheWhiteListHoldsEachPackageOnce() {
		AppCleaner.addToWhiteList(context, "com.a");
		AppCleaner.addToWhiteList(context, "com.a");
		AppCleaner.addToWhiteList(context, "com.b");
		assertEquals(Arrays.asList("com.a", "com.b"), AppCleaner.getWhiteList(context));
		AppCleaner.removeFromWhiteList(context, "com.a");
		assertEquals(Collections.singletonList("com.b"), AppCleaner.getWhiteList(context));
	}

	private static ActivityManager.RunningAppProcessInfo process(String pkg, int pid) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, pid,
				new String[] { pkg });
		info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		return info;
	}
}
