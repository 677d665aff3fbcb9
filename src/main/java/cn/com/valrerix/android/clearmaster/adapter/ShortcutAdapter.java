/*
 * Extends the toolbox grid with a new-app count. setNewCount stores the count and redraws. getView
 * lets the base class bind the cell and hide the badge, then shows the count on the entry with id
 * 3. addItem appends to the shared list and redraws.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.model.ToolItem;
import cn.com.valrerix.android.clearmaster.R;

/**
 * Bottom grid of the toolbox (the store entry, id 3, and the toolbox ads): as
 * ShortcutGridAdapter, with the store's new-app count as a badge on the store entry.
 */
public class ShortcutAdapter extends ShortcutGridAdapter {
	private int newCount;

	public ShortcutAdapter(Context context, ArrayList<ToolItem> items) {
		super(context, items);
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
		notifyDataSetChanged();
	}

	public void addItem(ToolItem item) {
		items.add(item);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base call always hides the badge, so only this branch can show it. A count of 0 or
		// less leaves it hidden.
		View view = super.getView(position, convertView, parent);
		if (items.get(position).getId() == 3 && newCount > 0) {
			TextView badge = (TextView) view.findViewById(R.id.toolbox_item_badge);
			badge.setText(String.valueOf(newCount));
			badge.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
