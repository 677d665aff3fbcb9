package cn.com.valrerix.android.clearmaster.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one file row's child views so a reused row needs no fresh lookups.
 */
final class FileItemHolder {

    ImageView checkView;
    TextView sizeView;
    TextView titleView;
    TextView pathView;

    final FileListAdapter outer;

    private FileItemHolder(FileListAdapter fileListAdapter) {
        outer = fileListAdapter;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    FileItemHolder(FileListAdapter fileListAdapter, byte ignored) {
        this(fileListAdapter);
    }

}
