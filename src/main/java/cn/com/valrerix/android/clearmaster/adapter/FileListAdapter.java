/*
 * Backs a flat list of AppInfo files, one row each, showing name, formatted size, path and a check
 * mark. Each bind attaches a new FileActionListener to the check mark. That listener and its
 * dialog helpers change the item's checked flag, then call updateTotalSize and
 * notifyDataSetChanged. updateTotalSize adds getSize over checked items and reports the sum
 * through the ByteCountListener, so setSelectionListener must be called before any row is tapped.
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

public final class FileListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The list passed to the constructor is kept by reference, not copied, and every element is
     * cast to AppInfo when read.
     */
    private ArrayList items;
    private ByteCountListener selectionListener;
    Context context;

    public FileListAdapter(Context context, ArrayList arrayList) {
        items = arrayList;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        FileItemHolder itemHolder;
        // A null convertView means there is no recycled row: inflate one and cache its views in a
        // new holder. Otherwise reuse the holder stored as the tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.listview_bigfile_clear_item, null);

            itemHolder = new FileItemHolder(this);

            itemHolder.titleView = (TextView) convertView.findViewById(R.id.bigfile_item_name_textview);

            itemHolder.sizeView = (TextView) convertView.findViewById(R.id.coop_app_cache);
            itemHolder.pathView = (TextView) convertView.findViewById(R.id.bigfile_item_path_textview);
            itemHolder.checkView = (ImageView) convertView.findViewById(R.id.bigfile_item_checked_imageview);

            convertView.setTag(itemHolder);

        } else {
            itemHolder = (FileItemHolder) convertView.getTag();
        }

        AppInfo item = (AppInfo) items.get(position);
        itemHolder.titleView.setText(item.getName());
        itemHolder.sizeView.setText(SizeFormatter.formatSize(item.getSize()));
        itemHolder.pathView.setText(item.getPath());

        if (item.isChecked()) {
            itemHolder.checkView.setImageResource(R.drawable.emmp_btn_check_on);
        } else {
            itemHolder.checkView.setImageResource(R.drawable.emmp_btn_check_off);
        }

        // A fresh listener per bind keeps the click tied to the item now shown, because a recycled
        // row may have displayed a different item before.
        itemHolder.checkView.setOnClickListener(new FileActionListener(this, item));
        return convertView;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    /**
     * Returns a new list of the checked items in list order; when nothing is checked it is empty.
     */
    public final ArrayList getCheckedItems() {
        ArrayList arrayList = new ArrayList();
        for (AppInfo appInfo : (ArrayList<AppInfo>) items)
            if (appInfo.isChecked()) {
                arrayList.add(appInfo);
            }
        return arrayList;
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so ids shift whenever removeItem removes an earlier row.
        return position;
    }

    /**
     * Removing shifts every later item down by one; removing index 2 of 5 makes the old item 3 the
     * new item 2.
     */
    public final void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public final void setSelectionListener(ByteCountListener byteCountListener) {
        selectionListener = byteCountListener;
    }

    /**
     * Sums getSize of checked items only. For example, checked files of 3000 and 5000 bytes plus
     * an unchecked one of 10000 report 8000; with none checked it reports 0.
     */
    public final void updateTotalSize() {
        long size = 0;
        for (AppInfo appInfo : (ArrayList<AppInfo>) items)
            if (appInfo.isChecked()) {
                size += appInfo.getSize();
            }
        selectionListener.onBytesFreed(size);
    }

}
