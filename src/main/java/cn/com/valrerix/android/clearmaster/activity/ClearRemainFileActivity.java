/*
 * Shows a confirmation dialog that gives the formatted size of some leftover files and offers
 * Cancel or Delete. The file list and byte total come from the "files" and "size" intent extras.
 * They are kept in package-visible fields so the button and cancel listeners, each given this
 * activity, can reach them. Touches outside do not finish the activity.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ClearRemainFileActivity extends Activity {
   /**
    * Path strings from the "files" extra; this is null when the launching intent has no such
    * extra.
    */
   ArrayList remainFiles;
   long remainSize;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.remainFiles = this.getIntent().getStringArrayListExtra("files");
      // Defaults to 0 when no "size" extra is given, so the message then shows the formatted value
      // of 0.
      this.remainSize = this.getIntent().getLongExtra("size", 0L);
      this.setFinishOnTouchOutside(false);
      MessageDialog dialog = new MessageDialog(this);
      dialog.setTitleResId(R.string.hint_choice);
      dialog.hideTitleIcon();
      // The formatted size fills the single format argument of the remain_file_message string.
      String message = this.getString(R.string.remain_file_message, new Object[]{SizeFormatter.formatSize(this.remainSize)});
      dialog.setMessage(message);
      dialog.setNegativeButton(R.string.cancel, new ClearRemainFileCancelClickListener(this, dialog));
      dialog.setPositiveButton(R.string.remain_file_delete, new ClearRemainFileDeleteClickListener(this, dialog));
      dialog.setOnCancelListener(new ClearRemainFileDismissListener(this));
      dialog.show();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled;
      switch(keyCode) {
      // Returning true without calling super consumes Back, so the default handling never finishes
      // the activity.
      case KeyEvent.KEYCODE_BACK:
         handled = true;
         break;
      default:
         handled = super.onKeyDown(keyCode, event);
      }

      return handled;
   }

   @Override
   protected void onResume() {
      MobclickAgent.onResume(this);
      com.google.android.gms.analytics.k tracker = com.google.android.gms.analytics.c.a(this).c();
      tracker.a("ClearRemainFileActivity");
      tracker.a((new com.google.android.gms.analytics.f()).a());
      super.onResume();
   }
}
