/*
 * Shows a two-button confirmation screen with no title bar and reports the choice to whoever
 * started it for a result. OK sets result code -1 (Activity.RESULT_OK) and finishes. Cancel
 * finishes without setting a result, so the caller sees the default cancelled result.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;

import cn.com.valrerix.android.clearmaster.R;

public class ClearResultActivity extends Activity implements View.OnClickListener {
   private Button okButton;
   private Button cancelButton;

   @Override
   public void onClick(View view) {
      switch(view.getId()) {
      case R.id.clear_ok:
         this.setResult(-1);
         // falls through: the OK button also closes the screen
      case R.id.clear_cancel:
         this.finish();
         return;
      default:
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, which
      // would throw otherwise.
      this.requestWindowFeature(1);
      this.setContentView(R.layout.clear_result_dialog);
      this.okButton = (Button)this.findViewById(R.id.clear_ok);
      this.cancelButton = (Button)this.findViewById(R.id.clear_cancel);
      // A single listener, this activity, serves both buttons and tells them apart by view id in
      // onClick.
      this.okButton.setOnClickListener(this);
      this.cancelButton.setOnClickListener(this);
   }

   @Override
   protected void onResume() {
      MobclickAgent.onResume(this);
      com.google.android.gms.analytics.k tracker = com.google.android.gms.analytics.c.a(this).c();
      tracker.a("ClearResultActivity");
      tracker.a((new com.google.android.gms.analytics.f()).a());
      super.onResume();
   }
}
