/*
 * Lists call-log entries, each with a check image; a tap flips the entry's check flag and redraws.
 * Rows reuse a ViewHolder stored in the view's tag. The type column maps the numeric log type
 * through the phonelog_type string array, which the constructor loads once.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.bean.PhoneLogdata;

import java.util.List;

/**
 * Call-log rows: check box, contact name (the number when there is none), number, time, type.
 */
public class PhoneLog_Adapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<PhoneLogdata> list;
	/** phonelog_type: index 1..3 names the call-log types 1..3 */
	private String[] types;

	public PhoneLog_Adapter(Context context, List<PhoneLogdata> list) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.types = context.getResources().getStringArray(R.array.phonelog_type);
	}

	/**
	 * Swaps the list shown; the caller notifies.
	 */
	public void setList(List<PhoneLogdata> list) {
		this.list = list;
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
			convertView = mInflater.inflate(R.layout.phonelog_item, null);
			holder = new ViewHolder();
			holder.check = (ImageView) convertView.findViewById(R.id.phonelog_item_check);
			holder.name = (TextView) convertView.findViewById(R.id.phonelog_item_name);
			holder.number = (TextView) convertView.findViewById(R.id.phonelog_item_number);
			holder.time = (TextView) convertView.findViewById(R.id.phonelog_item_time);
			holder.type = (TextView) convertView.findViewById(R.id.phonelog_item_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PhoneLogdata data = list.get(position);
		// TextUtils.isEmpty treats null and "" alike, so a missing contact name falls back to the
		// number.
		holder.name.setText(TextUtils.isEmpty(data.getContactname()) ? data.getPhonenumber()
				: data.getContactname());
		holder.number.setText(data.getPhonenumber());
		holder.time.setText(data.getLogtime());
		// parseInt throws NumberFormatException when logtype is null or not a number.
		int type = Integer.parseInt(data.getLogtype());
		// Only indexes from 1 to types.length - 1 pick a label. For example, type 2 reads
		// types[2], while 0, a negative value or one at or past the array's length shows an empty
		// type.
		holder.type.setText(type > 0 && type < types.length ? types[type] : "");
		holder.check.setImageResource(data.isCheck() ? R.drawable.checkbox_on
				: R.drawable.checkbox_off);
		// Set on every bind so the listener captures this row's entry, not the one a recycled view
		// showed before.
		holder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				data.setCheck(!data.isCheck());
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView check;
		TextView name;
		TextView number;
		TextView time;
		TextView type;
	}
}
