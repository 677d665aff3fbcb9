/*
 * Sets up every instance of the home-screen widget so that tapping its image sends a broadcast
 * with the OneKeyClear action. When that broadcast arrives, the widget launches
 * ClearShortcutActivity in a new task. onUpdate builds the click PendingIntent. onReceive gets the
 * broadcast that the PendingIntent sends and matches its action string.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.com.valrerix.android.clearmaster.R;

public class ClearWidget extends AppWidgetProvider {
   /**
    * The same string also appears as literals in onReceive and onUpdate; all three must match for
    * a tap to reach the activity.
    */
   public final String action = "com.android.opda.onekeyclear.Widget.OneKeyClear";

   @Override
   public void onDisabled(Context context) {
      super.onDisabled(context);
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // super.onReceive still dispatches the standard widget broadcasts, such as updates to
      // onUpdate; the custom action is checked after it.
      super.onReceive(context, intent);
      if("com.android.opda.onekeyclear.Widget.OneKeyClear".equals(intent.getAction())) {
         Intent shortcutIntent = new Intent(context, ClearShortcutActivity.class);
         // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
         // receiver context.
         shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         context.startActivity(shortcutIntent);
      }

   }

   @Override
   public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
      super.onUpdate(context, appWidgetManager, appWidgetIds);
      AppWidgetManager manager = AppWidgetManager.getInstance(context);
      // Request code 0 and flags 0: every call builds an equal intent, so the existing
      // PendingIntent is returned rather than a new one.
      PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, new Intent("com.android.opda.onekeyclear.Widget.OneKeyClear"), 0);
      RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_onekeyclear);
      views.setOnClickPendingIntent(R.id.onekeyClear_imageview, broadcast);
      // Every widget id in the update gets the same views and click target.
      manager.updateAppWidget(appWidgetIds, views);
   }
}
