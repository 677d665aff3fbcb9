/*
 * Feeds a flat list of AppInfo rows, each showing name, size, package name and a check image, and
 * tracks which rows are selected. Tapping a row's check image runs an ItemCheckListener that flips
 * the item and calls updateTotalSize, which reports the summed size of all checked items to the
 * registered ByteCountListener. getSelectedItems and removeItem work on the same list the views
 * are built from.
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
import cn.com.valrerix.android.clearmaster.callback.ByteCountListener;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

public final class ItemAdapter extends BaseAdapter {

    private ArrayList<AppInfo> items;
    private Context context;
    private LayoutInflater inflater;
    private ByteCountListener sizeListener;

    public ItemAdapter(Context context, ArrayList<AppInfo> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public final ArrayList<AppInfo> getSelectedItems() {
        ArrayList<AppInfo> selectedItems = new ArrayList<AppInfo>();
        for (AppInfo item : items) {
            if (item.isChecked()) {
                selectedItems.add(item);
            }
        }

        return selectedItems;
    }

    public final void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Must be set before the first updateTotalSize call, which uses the listener directly.
     */
    public final void setSizeListener(ByteCountListener listener) {
        sizeListener = listener;
    }

    public final void updateTotalSize() {
        // Recomputed from scratch on each call: checked items of 100 and 250 bytes with an
        // unchecked one of 900 report 350, and with nothing checked it reports 0.
        long freeSize = 0;
        for (AppInfo item : items) {
            if (item.isChecked()) {
                freeSize += item.getSize();
            }
        }

        sizeListener.onBytesFreed(freeSize);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift after removeItem.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ItemHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.listview_depth_clear_item, null);
            holder = new ItemHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.tvName);
            holder.sizeView = (TextView) view.findViewById(R.id.tvSize);
            holder.packageView = (TextView) view.findViewById(R.id.tvPackage);
            holder.checkView = (ImageView) view.findViewById(R.id.check);

            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        AppInfo appInfo = (AppInfo) items.get(position);
        holder.nameView.setText(appInfo.getName());
        holder.sizeView.setText(SizeFormatter.formatSize(appInfo.getSize()));
        holder.packageView.setText(appInfo.getPackageName());
        // The check image is chosen from the item on every bind because a recycled row keeps the
        // previous row's image.
        if (appInfo.isChecked()) {
            holder.checkView.setImageResource(R.drawable.check_box_checked);
        } else {
            holder.checkView.setImageResource(R.drawable.check_box_unchecked);
        }

        // Replaced on each bind so a recycled row's listener points at the item it now shows.
        holder.checkView.setOnClickListener(new ItemCheckListener(this, appInfo));
        return view;
    }

}
