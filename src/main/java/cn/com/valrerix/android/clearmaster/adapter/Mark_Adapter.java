/*
 * Shows trace entries as rows with an icon, a title and a tappable check image. A tap flips the
 * entry's checked flag and redraws the list, and rows are recycled through a ViewHolder kept in
 * the view's tag.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.bean.markData;

import java.util.List;

/**
 * Trace rows: icon, title, check box. SetList must be called before the adapter is attached.
 */
public class Mark_Adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Null until SetList is called, so getCount would throw if the list asked for rows first.
	 */
	private List<markData> list;

	public Mark_Adapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	public void SetList(List<markData> li) {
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the layout root's own layout params are not applied
			// against the list.
			convertView = mInflater.inflate(R.layout.mark_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.mark_item_icon);
			holder.title = (TextView) convertView.findViewById(R.id.mark_item_title);
			holder.check = (ImageView) convertView.findViewById(R.id.mark_item_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final markData data = list.get(position);
		holder.icon.setImageDrawable(data.image);
		holder.title.setText(data.title);
		holder.check.setImageResource(data.checked ? R.drawable.checkbox_on
				: R.drawable.checkbox_off);
		// A new listener is set on every bind so it captures this position's data. A recycled
		// view's old listener would toggle the entry it showed before.
		holder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				data.SetChecked(!data.checked);
				// Redraws so the check image switches between checkbox_on and checkbox_off.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView title;
		ImageView check;
	}
}
