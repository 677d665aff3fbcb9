/*
 * Shows how storage is split. onCreate sums total and free bytes over external storage, internal
 * storage when it is a separate volume, and a secondary storage path when present, then hands the
 * sums and the label and scale views to StorageScaleRunnable on a new thread.
 * calculateAppCacheSize adds up size and cache of installed apps through the hidden
 * getPackageSizeInfo call, waiting for each result in turn.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.custom.ScaleView;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.ActivityUtils;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;
import cn.com.valrerix.android.clearmaster.util.StorageUtils;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class StorageSpaceActivity extends BaseActivity {

	/**
	 * Blocks the calling thread on each app's latch, so it must not run on the UI thread. Packages
	 * without applicationInfo or sourceDir are skipped; when the reflective call fails the trace
	 * is printed and whatever sizes the AppInfo holds are still added. A null package list gives
	 * 0.
	 */
	public final long calculateAppCacheSize() {
		PackageManager packageManager = getPackageManager();
		List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

		if (packages != null) {
			long cacheTotal = 0L;
			for (PackageInfo pInfo : packages) {
				if (pInfo.applicationInfo == null
						|| pInfo.applicationInfo.sourceDir == null) {
					continue;
				}

				AppInfo appInfo = new AppInfo();
				appInfo.setPackageName(pInfo.applicationInfo.packageName);

				// A fresh latch per app makes the loop wait for one callback before asking about
				// the next package; it goes to PackageStatsCallback with the AppInfo whose sizes
				// are read after the wait.
				CountDownLatch latch = new CountDownLatch(1);
				try {
					Method getPackageSizeInfo = packageManager
							.getClass().getMethod("getPackageSizeInfo",
									String.class, IPackageStatsObserver.class);
					getPackageSizeInfo.invoke(packageManager,
							appInfo.getPackageName(), new PackageStatsCallback(this,
									appInfo, latch));
					latch.await();// Wait for the callback to complete.
				} catch (Exception e) {
					e.printStackTrace();
				}

				cacheTotal += appInfo.getCacheSize();
				cacheTotal += appInfo.getSize();

			}
			return cacheTotal;
		}
		return 0L;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_storage);

		ActivityUtils.setTitle(this, R.string.storage_space);

		ActivityUtils.initTitleBar(this);

		TextView text_app = (TextView) findViewById(R.id.storage_space_used_app);
		TextView text_media = (TextView) findViewById(R.id.storage_space_used_media);
		TextView text_other = (TextView) findViewById(R.id.storage_space_used_others);
		TextView text_free = (TextView) findViewById(R.id.storage_space_free);
		long storageTotalSize = StorageUtils.getExternalTotalSize();

		// The "used" figures passed on are the free bytes: StorageScaleRunnable takes them as such.
		long storageTotalUsed = StorageUtils.getExternalAvailableSize();

		long totalRAM = StorageUtils.getInternalTotalSize();
	
		long ramUsed = StorageUtils.getInternalAvailableSize();
		// Internal storage is added only when its total or free size differs from the external
		// figures, so a device that reports one volume under both names is not counted twice; e.g.
		// equal totals and equal free sizes add nothing.
		if (!SizeFormatter.isSameSize(totalRAM, storageTotalSize)
				|| !SizeFormatter.isSameSize(ramUsed, storageTotalUsed)) {
			storageTotalSize += totalRAM;
			storageTotalUsed += ramUsed;
		}
		String primaryStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String secondaryStoragePath = StorageUtils.getSecondaryStoragePath();
		if (!TextUtils.isEmpty(secondaryStoragePath) && !primaryStoragePath.equals(secondaryStoragePath)) {
			long secondSize = StorageUtils.getTotalSize(secondaryStoragePath);
			long secondUsed = StorageUtils.getAvailableSize(secondaryStoragePath);
			// The secondary path counts only if it differs from the primary path, reports a size
			// above 0, and that size is not the internal total.
			if (secondSize > 0 && secondSize != totalRAM) {
				storageTotalSize += secondSize;
				storageTotalUsed += secondUsed;
			}
		}

		ScaleView scaleView = (ScaleView) findViewById(R.id.storage_space_scale_view);
		new Thread(new StorageScaleRunnable(this, storageTotalSize, storageTotalUsed, 
				scaleView, text_media, text_app, text_other, text_free)).start();
	}

	@Override
	protected void onResume() {		
		MobclickAgent.onResume(this);
		com.google.android.gms.analytics.k t = com.google.android.gms.analytics.c.a(this).c();
		t.a("StorageSpaceActivity");
		t.a(new com.google.android.gms.analytics.f().a());
		super.onResume();
	}
}
