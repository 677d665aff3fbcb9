package com.surplusclear;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the Surplus clear SDK's main screen: it only names itself. */
public class SurplusMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Surplus clear (stand-in)");
		setContentView(text);
	}
}
