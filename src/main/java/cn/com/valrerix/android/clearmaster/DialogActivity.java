/*
 * Shows a title-less screen whose text lists every clean_items entry followed by a blank line,
 * then clean_total formatted with the "cache" extra; its button closes the screen. The launching
 * intent must carry extras that include a "cache" string.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class DialogActivity extends Activity {
	private TextView textview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String cleancache = intent.getExtras().getString("cache");
		// The no-title feature is requested before setContentView, because the platform requires
		// window features to be set before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogactivity);

		textview = (TextView) this.findViewById(R.id.dialogtext);
		String[] choices = this.getResources().getStringArray(
				R.array.clean_items);
		StringBuffer textbuf = new StringBuffer();
		for (int i = 0; i < choices.length; i++) {
			textbuf.append(choices[i].toString());
			Log.i("tag8", choices.toString());
			textbuf.append("\n\n");
		}
		// The "cache" extra is inserted into the clean_total format string after all the item
		// lines.
		String total=String.format(this.getResources().getString(R.string.clean_total),cleancache);
		textbuf.append(total);
		textview.setText(textbuf.toString());
		Button button = (Button) this.findViewById(R.id.dialgcuebutton);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogActivity.this.finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
