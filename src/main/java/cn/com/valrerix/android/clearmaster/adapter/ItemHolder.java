/*
 * Caches the check image and the name, package and size text views of one ItemAdapter row.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemHolder {

    final ItemAdapter adapter;
    ImageView checkView;
    TextView nameView;
    TextView packageView;
    TextView sizeView;

    ItemHolder(ItemAdapter adapter) {
        this.adapter = adapter;
    }

}
