/*
 * Lists the files left behind by software, with a checkbox image on each row that toggles the
 * entry's checked flag. The data list comes from SetList, and every row reads from that list by
 * position. The name shown is chosen by the device's country, and the size and path lines add
 * resource labels in front of the data values. Toggling a checkbox changes the SoftData entry
 * itself and redraws the list.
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
import cn.com.valrerix.android.clearmaster.bean.SoftData;

import java.util.List;

/**
 *               清理适配器
 */
public class CleanUpAdapter extends BaseAdapter {

	private Context cleanUpContext;
	private List<SoftData> list;
	private LayoutInflater mInflater;

	public CleanUpAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.cleanUpContext = context;
	}

	/**
	 * Must be called before the adapter is attached, because getCount and getView read list
	 * directly.
	 */
	public void SetList(List<SoftData> li) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.cleanup_activity_listitem, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.cleanupbox_name);
			holder.fileSize = (TextView) convertView
					.findViewById(R.id.cleanupbox_filesize);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.cleanup_checkbox);
			holder.filePath = (TextView) convertView
					.findViewById(R.id.cleanupbox_context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SoftData data = list.get(position);
		// Only the country "CN" shows the Chinese name; every other country shows the English
		// name.
		String country = cleanUpContext.getResources().getConfiguration().locale
				.getCountry();
		if ("CN".equalsIgnoreCase(country)) {
			holder.name.setText(data.getSoftChinesename());

		} else {
			holder.name.setText(data.getSoftEnglishname());
		}
		holder.fileSize.setText(cleanUpContext.getResources().getString(
				R.string.CleanUp_RemainFileSize)
				+ data.getSoftsize());
		holder.filePath.setText(cleanUpContext.getResources().getString(
				R.string.CleanUp_RemainFilePath)
				+ data.getFilepath());
		// The image is set on every bind, so a recycled row never keeps the previous item's
		// checkbox state.
		if (data.isChecked()) {
			holder.imageView.setImageResource(R.drawable.checkbox_on);
		} else {
			holder.imageView.setImageResource(R.drawable.checkbox_off);
		}
		// The listener is attached again on each bind, so a recycled view always toggles the item
		// now in that position.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				data.setChecked(!data.isChecked());
				CleanUpAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView fileSize;
		ImageView imageView;
		TextView filePath;
	}

}
