package cn.com.valrerix.android.clearmaster.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.com.valrerix.android.clearmaster.R;

/**
 * Splash screen. WelcomeHandler receives message 0 after 1500 ms and takes over from there.
 */
public class WelcomeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		welcomeHandler.sendEmptyMessageDelayed(0, 1500L);
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash before the delay ends drops the pending start of the main screen.
		welcomeHandler.removeMessages(0);
		super.onDestroy();
	}

	private Handler welcomeHandler = new WelcomeHandler(
			this);
}
