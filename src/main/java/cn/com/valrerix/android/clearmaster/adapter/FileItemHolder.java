/*
 * Caches one file row's check, size, title and path views; FileListAdapter.getView fills it and
 * stores it as the row's tag.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FileItemHolder {

    ImageView checkView;
    TextView sizeView;
    TextView titleView;
    TextView pathView;

    final FileListAdapter adapter;

    FileItemHolder(FileListAdapter fileListAdapter) {
        adapter = fileListAdapter;
    }

}
