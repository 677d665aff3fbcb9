package cn.com.valrerix.android.clearmaster.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;

import cn.com.valrerix.android.clearmaster.R;

/**
 * Every subclass gets one transition pair on create and on back, and
 * repeats from a held key fall through to the default handling.
 */
public class BaseActivity extends Activity {
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		overridePendingTransition(R.anim.push_in, R.anim.push_out);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_in, R.anim.push_out);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	protected void onResume() {
		MobclickAgent.onResume(this);
		com.google.android.gms.analytics.k tracker = com.google.android.gms.analytics.c.a(this).c();
		tracker.a("BaseActivity");
		tracker.a((new com.google.android.gms.analytics.f()).a());
		super.onResume();
	}
}
