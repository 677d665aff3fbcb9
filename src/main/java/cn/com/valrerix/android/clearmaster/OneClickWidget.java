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
	private RemoteViews rv;
	/**
	 * The widget click broadcasts this action; onReceive runs the clean only when the action
	 * matches it.
	 */
	private static final String ONCLICK_CLEAN_ACTION = "cn.com.valrerix.android.clearmaster";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		rv = new RemoteViews(context.getPackageName(), R.layout.oneclick_widget_layout);
		Intent intentClick = new Intent(ONCLICK_CLEAN_ACTION);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentClick, 0);
		rv.setOnClickPendingIntent(R.id.oneClick_widget_imageView, pendingIntent);
		appWidgetManager.updateAppWidget(appWidgetIds, rv);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		ComponentName thisWidget = new ComponentName(context, OneClickWidget.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// A receiver instance may be new for each broadcast, so rv set in onUpdate may not carry
		// over into onReceive.
		if (rv == null) {
			rv = new RemoteViews(context.getPackageName(), R.layout.oneclick_widget_layout);
		}
		if (intent.getAction().equals(ONCLICK_CLEAN_ACTION)) {
			// Shows the busy image, cleans synchronously, then restores the idle image; quickClean
			// fills mCleanCache before the toast reads it.
			rv.setImageViewResource(R.id.oneClick_widget_imageView, R.drawable.widget2);
			manager.updateAppWidget(thisWidget, rv);
			quickClean(context);
			Toast.makeText(context, context.getString(R.string.quick_clean_toast) + mCleanCache, Toast.LENGTH_LONG).show();
			rv.setImageViewResource(R.id.oneClick_widget_imageView, R.drawable.widget1);
			manager.updateAppWidget(thisWidget, rv);
		}
	}

	public void quickClean(Context cx) {
		int m_count = 0;
		CleaneHistory mCleaneHistory = new CleaneHistory(cx);
		ComponentName thisWidget = new ComponentName(cx, OneClickWidget.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(cx);
		// Runs exactly six passes, m_count 0 to 5, each case advancing it once, so the steps
		// always run in this order.
		while (m_count <= 5) {
			manager.updateAppWidget(thisWidget, rv);
			switch (m_count) {
				case 0:
					m_count++;
					// 1.clear All cache
					mCleanCache = SizeFormatter.formatSize(MemoryStatus.getCacheTotalSize(cx));
					MemoryStatus.clearAllCaches(cx);
					break;
				case 1:
					// 2.clean Cookie
					mCleaneHistory.cleanCookies();
					m_count++;
					break;
				case 2:
					// 3.clean
					// GmailSearchRecorder
					mCleaneHistory.cleanGmailSearchRecorder();
					m_count++;
					break;
				case 3:
					// 4.clean
					// MarketSearchRecorder
					mCleaneHistory.cleanMarketSearchRecorder();
					m_count++;
					break;
				case 4:
					// 5.clean MapsSearchRecorder
					mCleaneHistory.cleanMapsSearchRecorder();
					m_count++;
					break;
				case 5:
					// 6.clean ClipBoard
					mCleaneHistory.cleanClipboard();
					m_count++;
					break;

			}
		}
	}
}
