/*
 * Shared base for the tool-screen lists. getView inflates or recycles a tools_list_item row and
 * keeps a ToolRowHolder in the row's tag. It then records the row's item on the holder and hands
 * both to the subclass's bind. Subclasses fill only the views they need.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.R;

import java.util.List;

/**
 * Rows of the tool screens (layout tools_list_item): icon, name, summary, and as a row needs
 * them a sample app icon and a check box.
 */
abstract class ToolRowAdapter<T> extends BaseAdapter {
	final Context context;
	/**
	 * Not final, so a subclass can point the adapter at another list, as TrashListAdapter does.
	 */
	List<T> items;

	ToolRowAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ToolRowHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tools_list_item, null);
			holder = new ToolRowHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ToolRowHolder) convertView.getTag();
		}
		T item = items.get(position);
		// Stored before bind so the holder always names the item its row now shows.
		holder.item = item;
		bind(holder, item);
		return convertView;
	}

	/**
	 * Views that bind leaves untouched keep either the layout's state or whatever the last row
	 * bound to that view set.
	 */
	abstract void bind(ToolRowHolder holder, T item);
}

/**
 * Looks up the five row views once per inflated row. item is the object the row last showed.
 */
final class ToolRowHolder {
	final ImageView icon;
	final TextView name;
	final TextView summary;
	final ImageView app;
	final CheckBox check;
	Object item;

	ToolRowHolder(View row) {
		icon = (ImageView) row.findViewById(R.id.tools_item_icon);
		name = (TextView) row.findViewById(R.id.tools_item_name);
		summary = (TextView) row.findViewById(R.id.tools_item_summary);
		app = (ImageView) row.findViewById(R.id.tools_item_app);
		check = (CheckBox) row.findViewById(R.id.tools_item_check);
	}
}
