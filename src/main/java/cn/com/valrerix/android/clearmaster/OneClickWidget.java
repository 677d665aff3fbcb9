/*
 * Home-screen widget whose image, when tapped, sends a broadcast that this same provider receives
 * and handles by running a full quick clean. onUpdate binds the tap to a broadcast carrying
 * ONCLICK_CLEAN_ACTION; onReceive matches that action, shows a busy image, runs quickClean
 * synchronously, toasts the amount of cache cleared, then restores the normal image. quickClean
 * measures the total cache size before clearing it and stores the formatted result in mCleanCache,
 * which the toast reads, so the toast must follow quickClean.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.com.valrerix.android.clearmaster.tools.CleaneHistory;
import cn.com.valrerix.android.clearmaster.tools.MemoryStatus;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

public class OneClickWidget extends AppWidgetProvider {
	private String mCleanCache;
	private RemoteViews views;
	/**
	 * The same string is used to build the tap intent in onUpdate and to recognise it in
	 * onReceive; the two must stay equal.
	 */
	private static final String ONCLICK_CLEAN_ACTION = "cn.com.valrerix.android.clearmaster";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		views = new RemoteViews(context.getPackageName(), R.layout.oneclick_widget_layout);
		Intent intentClick = new Intent(ONCLICK_CLEAN_ACTION);
		// Request code 0 and flags 0; the intent carries only the action.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentClick, 0);
		views.setOnClickPendingIntent(R.id.oneClick_widget_imageView, pendingIntent);
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		ComponentName thisWidget = new ComponentName(context, OneClickWidget.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// A receiver instance may be new for each broadcast, so views set in onUpdate may not carry
		// over into onReceive.
		if (views == null) {
			views = new RemoteViews(context.getPackageName(), R.layout.oneclick_widget_layout);
		}
		if (intent.getAction().equals(ONCLICK_CLEAN_ACTION)) {
			// The busy image is pushed before quickClean starts and the normal image after it
			// returns, all within this one onReceive call.
			views.setImageViewResource(R.id.oneClick_widget_imageView, R.drawable.widget2);
			manager.updateAppWidget(thisWidget, views);
			quickClean(context);
			// mCleanCache is set in step 0 of quickClean, so this text is only filled in after
			// that call.
			Toast.makeText(context, context.getString(R.string.quick_clean_toast) + mCleanCache, Toast.LENGTH_LONG).show();
			views.setImageViewResource(R.id.oneClick_widget_imageView, R.drawable.widget1);
			manager.updateAppWidget(thisWidget, views);
		}
	}

	/**
	 * Reuses the views field, pushing it to the widget once per step; onReceive makes sure it is
	 * non-null before calling this. Unlike the list screen, market search is cleared before maps
	 * search here.
	 */
	public void quickClean(Context context) {
		int step = 0;
		CleaneHistory mCleaneHistory = new CleaneHistory(context);
		ComponentName thisWidget = new ComponentName(context, OneClickWidget.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Runs exactly six passes, step 0 to 5, each case advancing it once, so the steps
		// always run in this order.
		while (step <= 5) {
			manager.updateAppWidget(thisWidget, views);
			switch (step) {
				case 0:
					step++;
					// 1.clear All cache
					mCleanCache = SizeFormatter.formatSize(MemoryStatus.getCacheTotalSize(context));
					MemoryStatus.clearAllCaches(context);
					break;
				case 1:
					// 2.clean Cookie
					mCleaneHistory.cleanCookies();
					step++;
					break;
				case 2:
					// 3.clean
					// GmailSearchRecorder
					mCleaneHistory.cleanGmailSearchRecorder();
					step++;
					break;
				case 3:
					// 4.clean
					// MarketSearchRecorder
					mCleaneHistory.cleanMarketSearchRecorder();
					step++;
					break;
				case 4:
					// 5.clean MapsSearchRecorder
					mCleaneHistory.cleanMapsSearchRecorder();
					step++;
					break;
				case 5:
					// 6.clean ClipBoard
					mCleaneHistory.cleanClipboard();
					step++;
					break;

			}
		}
	}
}
