/*
 * Shows a tab screen with two tabs: one for the SMS conversation list and one for the call log.
 * Tab tags, target activities and indicator views are matched by index. getTabView builds each
 * indicator from the tabview layout.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public class TabMarkClean_Activity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.communication_clean_activity);
		TabHost tabHost = getTabHost();
		// tabs and intents are parallel arrays, so entry i of each belongs to the same tab. A new
		// tab needs an entry in both arrays and a case in getTabView.
		String[] tabs = new String[] { "sms", "historycall" };
		Intent[] intents = new Intent[] {
				new Intent(this, SMSManageConVersationListActivity.class),
				new Intent(this, PhoneLog_Activity.class) };
		int size = tabs.length;
		for (int i = 0; i < size; i++) {
			String tab = tabs[i];
			Intent intent = intents[i];
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tab).setIndicator(getTabView(i))
					.setContent(intent);
			tabHost.addTab(tabSpec);
		}
	}

	private View getTabView(int i) {
		View view = getLayoutInflater().inflate(R.layout.tabview, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.tabview_icon);
		TextView textView = (TextView) view.findViewById(R.id.tabview_name);
		// An index with no case returns the inflated view with no icon or text set.
		switch (i) {
		case 0:
			imageView.setImageResource(R.drawable.tab_sms);
			textView.setText(R.string.MESSAGE_CLEAR);
			break;
		case 1:
			imageView.setImageResource(R.drawable.tab_historycall);
			textView.setText(R.string.phonelog_clean);
			break;
		}
		return view;
	}
}
