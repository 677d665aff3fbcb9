/*
 * Binds a list of ToolItem into grid cells from the toolbox_item layout, showing each item's icon
 * and name. The list is shared with subclasses, which may add to it or decorate cells after this
 * binding.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.model.ToolItem;

/**
 * Toolbox grid: one cell (icon and name) per ToolItem.
 */
public class ShortcutGridAdapter extends BaseAdapter {
	/**
	 * The same list object the caller passed in, so changes to it appear after
	 * notifyDataSetChanged.
	 */
	final ArrayList<ToolItem> items;
	final LayoutInflater inflater;

	public ShortcutGridAdapter(Context context, ArrayList<ToolItem> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ToolItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No holder is kept, so each bind looks up its three views again.
			convertView = inflater.inflate(R.layout.toolbox_item, null);
		}
		ToolItem item = items.get(position);
		((ImageView) convertView.findViewById(R.id.toolbox_item_icon)).setImageDrawable(item.getIcon());
		((TextView) convertView.findViewById(R.id.toolbox_item_name)).setText(item.getName());
		// Hidden on every bind because a recycled cell may still show a badge from the entry it
		// held before.
		convertView.findViewById(R.id.toolbox_item_badge).setVisibility(View.GONE);
		return convertView;
	}
}
