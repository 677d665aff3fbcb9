/*
 * Lists AppInfo items in listview_process_item rows, each with a name, a memory figure, an icon
 * and a select image. The checked flag on each AppInfo is the only selection state.
 * CacheCheckListener flips it, then notifySelectionChanged recomputes the checked total and count
 * and reports them to an optional ByteCountListener and CleanListener. getSelectedItems returns
 * the checked items, and removeItem and getItems let callers change the list.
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
import cn.com.valrerix.android.clearmaster.callback.ByteCountListener;
import cn.com.valrerix.android.clearmaster.callback.CleanListener;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * CacheItemAdapter
 * 缓存项目的适配器
 */
public final class CacheItemAdapter extends BaseAdapter {

    /**列表项集合*/
    private ArrayList items;
    /**设置字节接口对象*/
    private ByteCountListener sizeListener;
    /**布局填充器对象*/
    private LayoutInflater inflater;
    /**缓存选择事件接口对象*/
    private CleanListener selectionListener;

    /**
     * CacheItemAdapter
     * 构造函数
     * @param context
     * 上下文对象
     * @param itemsArrayList
     * 数据集合
     */
    public CacheItemAdapter(Context context, ArrayList itemsArrayList) {

        // The list is held by reference; getItems hands the same list back.
        this.items = itemsArrayList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * getSelectedItems
     * 获取选定的项目
     * @return
     * 返回列表集合
     */
    public final ArrayList getSelectedItems() {

        // 定义选择集合对象
        ArrayList selectedItem = new ArrayList();
        // 遍历应用程序信息集合
        for (Iterator it = items.iterator();
             it.hasNext(); ) {
            AppInfo appInfo = (AppInfo) it.next();
            if (appInfo.isChecked()) {
                selectedItem.add(appInfo);
            }
        }

        // A new list in item order; it is empty when nothing is checked.
        return selectedItem;
    }

    /**
     * setSelectionListener
     * 设置选择监听器
     * @param cleanListener
     * 清理监听器对象
     */
    public final void setSelectionListener(CleanListener cleanListener) {
        // May stay null; notifySelectionChanged checks for null before calling it.
        this.selectionListener = cleanListener;
    }

    /**
     * removeItem
     * 删除项
     * @param appInfo
     * 程序信息
     */
    public final void removeItem(AppInfo appInfo) {
        // 删除应用程序信息
        items.remove(appInfo);
    }

    /**
     * notifySelectionChanged
     * 通知选择框发生改变
     */
    public final void notifySelectionChanged() {
        // Totals getMemory over checked non-null items and counts them. The
        // result then goes to whichever listeners are set.
        long totalMemory = 0L;
        int checkedCount = 0;
        // 遍历数据集合
        for (Iterator it = items.iterator();
             it.hasNext(); ) {
            AppInfo appInfo = (AppInfo) it.next();
            if (appInfo != null && appInfo.isChecked()) {
                totalMemory += appInfo.getMemory();
                ++checkedCount;
            }
        }
        // 通知字节监听器
        if (sizeListener != null) {
            // The figure sent is the summed getMemory, so two checked items of 300 and 200 report
            // 500.
            sizeListener.onBytesFreed(totalMemory);
        }
        if (this.selectionListener != null) {
            // 按选中数量通知选择监听器
            if (checkedCount == 0) {
                // No checked items calls onStart. This includes an empty list, since the zero test
                // comes before the all-checked test.
                selectionListener.onStart();
            } else if (checkedCount == getCount()) {
                // All items checked calls onFinish with the count, so 5 of 5 gives onFinish(5). A
                // partial selection, such as 2 of 5, gives onProgress(2).
                selectionListener.onFinish(checkedCount);
            } else {
                selectionListener.onProgress(checkedCount);
            }
        }
    }

    public final ArrayList getItems() {
        // Returns the adapter's own list, not a copy, so edits to it change what the adapter shows
        // after notifyDataSetChanged.
        return items;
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

        CacheItemHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.listview_process_item, null);
            // Keeping the holder in the tag lets recycled rows skip findViewById.
            holder = new CacheItemHolder(this);
            holder.name = (TextView) view.findViewById(R.id.cl_adapter_item_name);
            holder.checkBox = (ImageView) view.findViewById(R.id.cl_adapter_item_check);
            holder.size = (TextView) view.findViewById(R.id.cl_adapter_item_atom);
            holder.icon = (ImageView) view.findViewById(R.id.cl_adapter_item_icon);
            view.setTag(holder);
        } else {
            holder = (CacheItemHolder) view.getTag();
        }
        AppInfo appinfo = (AppInfo) items.get(position);
        holder.name.setText(appinfo.getName());
        // This row shows getMemory, the same figure notifySelectionChanged totals, not getSize.
        holder.size.setText(SizeFormatter.formatSize(appinfo.getMemory()));
        holder.icon.setImageDrawable(appinfo.getIcon());
        if (appinfo.isChecked()) {
            holder.checkBox.setImageResource(R.drawable.cmm_select);
        } else {
            holder.checkBox.setImageResource(R.drawable.cmm_unselect);
        }
        // A new listener on each bind, so a click on a recycled row toggles the item now shown.
        holder.checkBox.setOnClickListener(new CacheCheckListener(this, appinfo));
        return view;

    }

}
