/*
 * Lists AppInfo items in apk_list_item rows showing a name, a formatted size, an icon, a date and
 * a checkbox. Selection lives in each item's checked flag: a click on the row flips it through
 * AppManCheckListener, and getSelectedItems gathers the flagged items in list order. setItems
 * swaps the whole list and redraws.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.activity.AppManActivity;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class AppManAdapter extends BaseAdapter {

    public AppManAdapter(Context context, ArrayList items) {

        this.items = items;
        // The context must be an AppManActivity; any other Context makes this cast throw
        // ClassCastException.
        activity = (AppManActivity) context;
        inflater = LayoutInflater.from(activity);
    }

    public final ArrayList getSelectedItems() {
        // A new list is built on each call; an empty adapter, or one with no checked items, gives
        // an empty list.
        ArrayList selected = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            AppInfo appinfo = (AppInfo) items.get(i);
            if (appinfo.isChecked()) {
                selected.add(appinfo);
            }
        }

        return selected;
    }

    public final void setItems(ArrayList items) {
        this.items = items;
        // Makes the ListView query getCount again and rebind its rows against the new list.
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        AppManHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.apk_list_item, null);
            holder = new AppManHolder(this);
            holder.name = (TextView) view.findViewById(R.id.apk_name);
            holder.size = (TextView) view.findViewById(R.id.apk_size);
            holder.date = (TextView) view.findViewById(R.id.apk_date);
            holder.icon = (ImageView) view.findViewById(R.id.apk_icon);
            holder.checkBox = (CheckBox) view.findViewById(R.id.apk_select);
            view.setTag(holder);
        } else {
            holder = (AppManHolder) view.getTag();
        }
        AppInfo appinfo = (AppInfo) getItem(position);
        holder.name.setText(appinfo.getName());
        holder.size.setText(SizeFormatter.formatSize(appinfo.getSize()));
        holder.icon.setImageDrawable(appinfo.getIcon());
        // The long is boxed, so DateFormat.format treats it as milliseconds since the epoch and
        // renders it in the default time zone. A new formatter is built on every bind.
        holder.date.setText(new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(appinfo.getDate())));
        holder.checkBox.setChecked(appinfo.isChecked());
        // Rebound every time because recycled rows move between items, and the listener must point
        // at the item now shown.
        view.setOnClickListener(new AppManCheckListener(this, appinfo, holder));
        return view;

    }

    private ArrayList items;
    private AppManActivity activity;
    private LayoutInflater inflater;
}
