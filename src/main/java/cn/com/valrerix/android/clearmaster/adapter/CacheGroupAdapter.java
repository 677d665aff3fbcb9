/*
 * Drives an expandable list where each group is an ApkGroup and its children are AppInfo items.
 * groups and children are parallel lists: children.get(i) is the ArrayList of items under
 * groups.get(i), and every index-based method relies on that. Each group and child row shows a
 * select or unselect image, and its click listener is rebuilt on every bind. updateTotalSize
 * reports the checked children's summed size to the ByteCountListener, getSelectedChildren
 * collects the items to act on, and removeChild drops one item and keeps its group's count in
 * step.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.callback.ByteCountListener;
import cn.com.valrerix.android.clearmaster.model.ApkGroup;
import cn.com.valrerix.android.clearmaster.model.AppInfo;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * 展开列表
 */
public final class CacheGroupAdapter extends BaseExpandableListAdapter {

    /**分组列表*/
    ArrayList groups;
    /**孩子对象*/
    ArrayList children;
    /**父类的上下文对象*/
    Context context;
    /**默认偏好设置对象*/
    SharedPreferences preferences;
    /**设置布局的填充*/
    private LayoutInflater inflater;
    /**设置ByteCountListener实例*/
    private ByteCountListener sizeListener;

    /**
     * CacheGroupAdapter
     * 构造函数
     * @param context
     * 上下文对象
     * @param groups
     * 分组列表
     * @param children
     * 子类对象
     */
    public CacheGroupAdapter(Context context, ArrayList groups, ArrayList children) {

        // The lists are held by reference, so outside changes show up here after
        // notifyDataSetChanged.
        this.groups = groups;
        this.children = children;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * updateTotalSize
     * 更新总的尺寸方法
     */
    public final void updateTotalSize() {

        // Only child flags count; a checked group whose children are all unchecked adds nothing.
        // Example: sizes 100 and 50 checked in one group and 30 unchecked in another give 150.
        long totalSize = 0L;
        for (Iterator iterator = children.iterator();
             iterator.hasNext(); ) {
            ArrayList list = (ArrayList) iterator.next();
            if (list != null && list.size() > 0) {
                for (Iterator childIterator = list.iterator();
                     childIterator.hasNext(); ) {
                    AppInfo appinfo = (AppInfo) childIterator.next();
                    // Null entries are skipped rather than failing.
                    if (appinfo != null && appinfo.isChecked()) {
                        totalSize += appinfo.getSize();
                    }
                }
            }
        }

        // sizeListener must have been set through setSizeListener first, or this call throws
        // NullPointerException.
        sizeListener.onBytesFreed(totalSize);
    }

    /**
     * removeChild
     * 删除子类方法
     * @param groupPosition
     * 位置索引
     * @param childPosition
     * 位置索引
     */
    public final void removeChild(int groupPosition, int childPosition) {
        // 达到删除子类的功能
        ((ArrayList) children.get(groupPosition)).remove(childPosition);
        ((ApkGroup) groups.get(groupPosition)).setCount(((ArrayList) children.get(groupPosition)).size());
        // By this point the child has been removed by index, through the int overload of
        // ArrayList.remove. The group count has also been reset from the list's new size, so 4
        // children become 3. Redrawing makes both rows show the change.
        notifyDataSetChanged();
    }

    /**
     * setSizeListener
     * 设置字节接口事件
     * @param listener
     * 字节接口事件
     */
    public final void setSizeListener(ByteCountListener listener) {
        // Must be called before updateTotalSize, which uses the listener without a null check.
        sizeListener = listener;
    }

    /**
     * getSelectedChildren
     * 获取选择子类方法
     * @return
     * 子类集合
     */
    public final ArrayList getSelectedChildren() {
        // 定义集合对象
        ArrayList selected = new ArrayList();
        // 遍历获取选择的子类对象
        for (int i = 0; i < groups.size(); i++)
            if (((ApkGroup) groups.get(i)).isChecked()) {
                // A checked group contributes every child, checked or not. Example: a checked
                // group with three children, one of them checked, adds all three. An unchecked
                // group with two children, one checked, adds one, for four in total.
                selected.addAll((Collection) children.get(i));
            } else {
                ArrayList groupChildren = (ArrayList) children.get(i);
                Iterator iterator = groupChildren.iterator();
                while (iterator.hasNext()) {
                    AppInfo appinfo = (AppInfo) iterator.next();
                    if (appinfo.isChecked()) {
                        selected.add(appinfo);
                    }
                }
            }
        // Order follows the groups, then the children within each group.
        return selected;

    }

    /**
     * getChild
     * 获取子类对象
     * @param groupPosition
     * 索引位置组
     * @param childPosition
     * 索引位置
     * @return
     * 返回子类的对象
     */
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Both indices must be in range for the parallel lists, or the get calls throw.
        return ((ArrayList) children.get(groupPosition)).get(childPosition);
    }

    /**
     * getChildId
     * 获取子类ID
     * @param groupPosition
     * 位置索引
     * @param childPosition
     * 索引位置
     * @return
     * 返回索引位置
     */
    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Uses the child position only, so ids repeat across groups and shift after removeChild;
        // hasStableIds returns false to match.
        return childPosition;
    }

    /**
     * getChildView
     * 获取子类试图对象
     * @param groupPosition
     * 位置组
     * @param childPosition
     * 位置索引
     * @param isLastChild
     * 是否最后一个孩子位置
     * @param view
     * 视图对象
     * @param viewgroup
     * 视图父类摸型对象
     * @return
     * 视图对象
     */
    @Override
    public final View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewgroup) {
        // 定义子类视图对象
        GroupItemHolder groupItemHolder;
        // 视图为空时创建新视图
        if (view == null) {
            // 获取布局实例
            view = inflater.inflate(R.layout.app_cache_item, null);
            // The holder is stored as the tag so a recycled row skips the findViewById lookups.
            groupItemHolder = new GroupItemHolder(this);
            // 设置标题
            groupItemHolder.titleView = (TextView) view.findViewById(R.id.cache_item_title);
            // 设置尺寸
            groupItemHolder.sizeView = (TextView) view.findViewById(R.id.cache_item_size);
            // 设置计数器
            groupItemHolder.countView = (TextView) view.findViewById(R.id.cache_item_count);
            // 设置图标
            groupItemHolder.iconView = (ImageView) view.findViewById(R.id.cache_item_icon);
            // 设置箭头
            groupItemHolder.arrowView = (ImageView) view.findViewById(R.id.cache_item_arrow);
            // 设置标志对象
            view.setTag(groupItemHolder);
        } else {
            // 视图不为空，复用持有者
            groupItemHolder = (GroupItemHolder) view.getTag();
        }

        // 获取子类对象
        AppInfo appinfo = (AppInfo) ((ArrayList) children.get(groupPosition)).get(childPosition);
        // 设置标题内容
        groupItemHolder.sizeView.setText(appinfo.getName());
        // 隐藏标题
        groupItemHolder.titleView.setVisibility(View.GONE);
        // 设置大小
        groupItemHolder.countView.setText(SizeFormatter.formatSize(appinfo.getSize()));
        // 显示选择图标
        groupItemHolder.arrowView.setVisibility(View.VISIBLE);
        // 选择框
        if (appinfo.isChecked()) {
            // The arrow view serves as the child's check mark.
            groupItemHolder.arrowView.setImageResource(R.drawable.cmm_select);
        } else {
            groupItemHolder.arrowView.setImageResource(R.drawable.cmm_unselect);
        }
        // 设置图标
        groupItemHolder.iconView.setImageDrawable(appinfo.getIcon());
        groupItemHolder.iconView.setVisibility(View.VISIBLE);
        // 设置点击事件
        groupItemHolder.arrowView.setOnClickListener(new ChildSelectListener(this, appinfo, groupPosition));
        // In a child row the name sits in sizeView and the formatted size in countView, while
        // titleView stays hidden. The listener attached above is new on each bind, so it carries
        // this row's item and group position.
        return view;
    }

    /**
     * getChildrenCount
     * 获取子类数量
     * @param groupPosition
     * 位置标志位
     * @return
     * 子类数量
     */
    @Override
    public final int getChildrenCount(int groupPosition) {
        // The index groupPosition must exist in children as well as in groups.
        return ((ArrayList) children.get(groupPosition)).size();
    }

    /**
     * getGroup
     * 获取分区对象
     * @param groupPosition
     * 位置索引
     * @return
     * 返回分区对象
     */
    @Override
    public final Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * getGroupCount
     * 返回分区数量
     * @return
     * 返回分区数量
     */
    @Override
    public final int getGroupCount() {
        return groups.size();
    }


    /**
     * getGroupId
     * 返回分区ID
     * @param groupPosition
     * 分区索引位置
     * @return
     * 返回分区的ID
     */
    @Override
    public final long getGroupId(int groupPosition) {
        // Group ids are positions too, consistent with hasStableIds returning false.
        return groupPosition;
    }


    /**
     * getGroupView
     * 返回分区的视图对象
     * @param groupPosition
     * 组位置索引
     * @param isExpanded
     * 是否展开
     * @param view
     * 视图对象
     * @param viewgroup
     * 视图的父类对象
     * @return
     * 视图对象
     */
    @Override
    public final View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewgroup) {

        // 定义显示对象
        ApkItemHolder apkItemHolder;
        // Recycled group views reuse the ApkItemHolder from their tag.
        if (view == null) {
            view = inflater.inflate(R.layout.app_cache_group_item, null);
            apkItemHolder = new ApkItemHolder(this);
            // 设置标题标志
            apkItemHolder.titleView = (TextView) view.findViewById(R.id.cache_group_title);
            // 设置尺寸标志
            apkItemHolder.sizeView = (TextView) view.findViewById(R.id.cache_group_size);
            // 设置图标标志位
            apkItemHolder.iconView = (ImageView) view.findViewById(R.id.cache_group_icon);
            // 设置箭头标志位
            apkItemHolder.arrowView = (ImageView) view.findViewById(R.id.cache_group_arrow);
            // 设置控件集合
            view.setTag(apkItemHolder);
        } else {
            // 标志位不为空，获取标志位集合对象
            apkItemHolder = (ApkItemHolder) view.getTag();
        }

        // 获取分组对象
        ApkGroup apkgroup = (ApkGroup) groups.get(groupPosition);
        apkItemHolder.titleView.setText(apkgroup.getName());
        // 显示数量
        apkItemHolder.sizeView.setVisibility(View.VISIBLE);
        // The group row's size view shows the child count as text, such as 3, which removeChild
        // keeps in step with the child list.
        apkItemHolder.sizeView.setText(String.valueOf(apkgroup.getCount()));
        apkItemHolder.iconView.setImageDrawable(apkgroup.getIcon());
        apkItemHolder.arrowView.setVisibility(View.VISIBLE);
        // 判断是否已选中
        if (apkgroup.isChecked()) {
            // As with children, the arrow image doubles as the group's check mark;
            // getSelectedChildren treats a checked group as selecting all its children.
            apkItemHolder.arrowView.setImageResource(R.drawable.cmm_select);
        } else {
            apkItemHolder.arrowView.setImageResource(R.drawable.cmm_unselect);
        }
        // 箭头点击事件
        apkItemHolder.arrowView.setOnClickListener(new GroupSelectListener(this, apkgroup, groupPosition));
        // A new GroupSelectListener on each bind ties the click to the group now shown in this
        // recycled view.
        return view;
    }

    /**
     * hasStableIds
     * 是否有稳定的ID
     * @return
     * 稳定的ID情况
     */
    @Override
    public final boolean hasStableIds() {
        // Ids are positions, which change when removeChild shifts the children.
        return false;
    }

    /**
     * isChildSelectable
     * 是否能够选中子类
     * @param groupPosition
     * 位置索引
     * @param childPosition
     * 位置索引
     * @return
     * 位置子类选中情况
     */
    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lets the list dispatch clicks on child rows; the check images have their own click
        // listeners.
        return true;
    }

}
