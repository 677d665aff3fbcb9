/*
 * Menu screen with two entries. Each tap starts its activity and leaves this one on the stack, so
 * back returns here.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.valrerix.android.clearmaster.util.ActivityUtils;

/**
 * Privacy tab: opens the SMS / call log clean screen and the trace clean screen.
 */
public class ClearPrivacyActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clear_privacy);
		ActivityUtils.setTitle(this, R.string.privacy_clear);
		findViewById(R.id.privacy_sms_calllog).setOnClickListener(this);
		findViewById(R.id.privacy_traces).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both views share this activity as their listener, so the view id picks the target; any
		// other id does nothing.
		switch (v.getId()) {
		case R.id.privacy_sms_calllog:
			startActivity(new Intent(this, TabMarkClean_Activity.class));
			break;
		case R.id.privacy_traces:
			startActivity(new Intent(this, Mark_Activity.class));
			break;
		}
	}
}
