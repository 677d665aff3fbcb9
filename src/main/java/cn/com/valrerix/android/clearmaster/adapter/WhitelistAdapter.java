/*
 * Shows each whitelist entry as one text row from the whitelistdailog_listitem layout. SetList
 * supplies the data, and the adapter keeps that list object itself, so later changes appear once
 * the list is notified.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.bean.CleanUpWhiteListData;

import java.util.List;

/**
 * Rows of Whitelistdailog_Activity: one kept path each.
 */
public class WhitelistAdapter extends BaseAdapter {

	/**
	 * Null until SetList is called, so getCount would throw if the list were attached first.
	 */
	private List<CleanUpWhiteListData> list;
	private LayoutInflater mInflater;

	public WhitelistAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	public void SetList(List<CleanUpWhiteListData> li) {
		list = li;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No holder is kept, so each bind finds the path text view again, and recycled rows
			// simply get their text replaced.
			convertView = mInflater.inflate(R.layout.whitelistdailog_listitem, null);
		}
		TextView path = (TextView) convertView.findViewById(R.id.whitelist_path);
		path.setText(list.get(position).getWhitepath());
		return convertView;
	}
}
