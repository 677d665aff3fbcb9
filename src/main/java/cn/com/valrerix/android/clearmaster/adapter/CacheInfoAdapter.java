/*
 * Binds a list of AppInfo entries to rows that show the icon, name, version and formatted cache
 * size. The adapter keeps the list reference it is given, so the caller and the adapter share the
 * same list. getTotalSize sums cache sizes over that list. ViewHolder caches row views so recycled
 * rows skip findViewById.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

import java.util.List;

public class CacheInfoAdapter extends BaseAdapter {

    private Context context;
    private List<AppInfo> cacheInfoList;
    private LayoutInflater layoutInflater;
    private String TAG = "cacheInfoAdapter";

    public CacheInfoAdapter(Context context, List<AppInfo> cacheInfoList) {
        super();
        this.context = context;
        // Stored by reference, so changes the caller makes to this list show up here and the other
        // way round.
        this.cacheInfoList = cacheInfoList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public List<AppInfo> getList() {
        return cacheInfoList;
    }

    @Override
    public int getCount() {
        return cacheInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return cacheInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the view after removing
     * items; clear() does refresh on its own.
     */
    public void remove(AppInfo cache) {
        cacheInfoList.remove(cache);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view, and its views are cached in
        // the tag for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.cache_item, null);
            holder.imageView_Icon = (ImageView) convertView.findViewById(R.id.CacheItem_imgView);
            holder.textView_Name = (TextView) convertView.findViewById(R.id.CacheItem_textView);
            holder.textView_Version = (TextView) convertView
                    .findViewById(R.id.CacheItemVersion_textView);
            holder.textView_Cache_size = (TextView) convertView
                    .findViewById(R.id.CacheItem_textView_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows whose entry is null keep whatever the recycled view showed before.
        if (cacheInfoList != null) {
            AppInfo cacheInfo = cacheInfoList.get(position);
            Log.i(TAG, "cacheInfo");
            if (cacheInfo != null) {
                holder.imageView_Icon.setImageDrawable(cacheInfo.getIcon());
                holder.textView_Name.setText(cacheInfo.getName());
                holder.textView_Version.setText(cacheInfo.getVersionName());
                // The localized "Cache" label is joined directly to the formatted size, with no
                // separator added.
                holder.textView_Cache_size.setText(context.getText(R.string.Cache)
                        + SizeFormatter.formatSize(cacheInfo.getCacheSize()));
            }
        }

        return convertView;
    }

    public void clear() {
        cacheInfoList.clear();
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView imageView_Icon;
        TextView textView_Name;
        TextView textView_Version;
        TextView textView_Cache_size;
    }

    /**
     * Example: cache sizes 1024, 2048 and 0 give 3072. An empty list gives 0.
     */
    public long getTotalSize() {
        long size = 0;
        for (int i = 0; i < cacheInfoList.size(); i++) {
            AppInfo cacheInfo = cacheInfoList.get(i);
            size += cacheInfo.getCacheSize();
        }
        return size;
    }
}
