/*
 * Base adapter for the memory, traffic and long-unused lists. getView hooks every row to onClick,
 * which remembers the row's item and opens its system details. The screen then reads
 * getSelectedApp and calls refresh to drop the row.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.valrerix.android.clearmaster.util.AppActions;

import java.util.List;

/**
 * App rows of the memory, traffic and long-unused lists: a tapped row's app opens in the system's
 * app details, and stays the selected app, so the screen can drop it on return if it was
 * uninstalled there.
 */
abstract class AppRowAdapter<T> extends ToolRowAdapter<T> implements View.OnClickListener {
	/**
	 * Stays null until a row is tapped, and goes back to null after refresh.
	 */
	private T selectedApp;

	AppRowAdapter(Context context, List<T> items) {
		super(context, items);
	}

	abstract String getPackageName(T item);

	public T getSelectedApp() {
		return selectedApp;
	}

	/**
	 * Drops the row of an app that is gone.
	 */
	public void refresh(T item) {
		// remove() matches by equals; after it, the selection is cleared so a later return finds
		// no app.
		items.remove(item);
		selectedApp = null;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// Set on every call because rows are reused; the row's holder tag decides which item a tap
		// means.
		row.setOnClickListener(this);
		return row;
	}

	@Override
	public void onClick(View row) {
		// The holder's item is cast to T without a check.
		selectedApp = (T) ((ToolRowHolder) row.getTag()).item;
		AppActions.showAppDetails(context, getPackageName(selectedApp));
	}
}
