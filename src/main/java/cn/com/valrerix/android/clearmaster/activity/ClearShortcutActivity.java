/*
 * Hosts a layout with two image views and keeps its state in package-visible fields that separate
 * helper classes share: two handlers, a layout listener, a clean thread, a result dialog and a
 * clean task. The static methods let those helpers start a ShortcutClearThread and set
 * shortcutShown, which starts out false. onCreate only hides the hint image and registers a
 * global-layout listener on the root layout. Back is consumed, so it cannot close the screen.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.clean.CleanTask;
import cn.com.valrerix.android.clearmaster.custom.CleanResultDialog;

import com.umeng.analytics.MobclickAgent;

public class ClearShortcutActivity extends Activity {
   String action;
   Context context;
   CleanTask cleanTask;
   ImageView hintImage;
   ImageView iconImage;
   Handler mainHandler = new ClearShortcutHandler(this);
   CleanResultDialog popupView;
   SharedPreferences prefs;
   LinearLayout rootLayout;
   boolean shortcutShown = false;
   String shortcutTitle;
   Handler timerHandler = new ClearShortcutStartHandler(this);
   View view;

   static void startCleanThread(ClearShortcutActivity activity) {
      // Each call starts a new thread. The method is static so helpers that hold only the activity
      // can start it.
      new ShortcutClearThread(activity).start();
   }

   static void markShortcutShown(ClearShortcutActivity activity) {
      activity.shortcutShown = true;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.overridePendingTransition(-1, -1);
      this.setContentView(R.layout.activity_shortcut_clear);
      this.context = this;
      this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
      this.hintImage = (ImageView)this.findViewById(R.id.smoke_imageview);
      // Gone, the hint takes no layout space until it is made visible.
      this.hintImage.setVisibility(View.GONE);
      this.iconImage = (ImageView)this.findViewById(R.id.fire_imageview);
      this.rootLayout = (LinearLayout)this.findViewById(R.id.rocket_layout);
      // The listener runs after layout passes, when rootLayout and its children have measured
      // sizes, which onCreate cannot know yet.
      this.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ShortcutLayoutListener(this));
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled;
      switch(keyCode) {
      // Returning true without calling super swallows Back, so the default finish never happens.
      case KeyEvent.KEYCODE_BACK:
         handled = true;
         break;
      default:
         handled = super.onKeyDown(keyCode, event);
      }

      return handled;
   }

   @Override
   protected void onPause() {
      // Paired with MobclickAgent.onResume in onResume, so each resume report has a matching pause
      // report.
      MobclickAgent.onPause(this);
      super.onPause();
   }

   @Override
   protected void onResume() {
      MobclickAgent.onResume(this);
      com.google.android.gms.analytics.k tracker = com.google.android.gms.analytics.c.a(this).c();
      tracker.a("ClearShortcutActivity");
      tracker.a((new com.google.android.gms.analytics.f()).a());
      super.onResume();
   }
}
