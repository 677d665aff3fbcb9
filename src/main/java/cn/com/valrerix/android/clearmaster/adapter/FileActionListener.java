/*
 * Handles a tap on a file row's check mark in FileListAdapter. An already checked file is
 * unchecked at once. For an unchecked file, a MessageDialog opens whose title depends on the file
 * extension, tried as picture, then audio, then video, then archive, with a generic title when
 * none match. The file is checked only if the user presses the clean button, which
 * FileSelectConfirmListener handles.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.view.View;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.custom.MessageDialog;
import cn.com.valrerix.android.clearmaster.model.AppInfo;

final class FileActionListener implements View.OnClickListener {

    private final AppInfo item;
    final FileListAdapter adapter;

    FileActionListener(FileListAdapter fileListAdapter, AppInfo item) {
        this.adapter = fileListAdapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Only checking needs confirmation; unchecking goes to the else branch below.
        if (!item.isChecked()) {
            MessageDialog dialog = new MessageDialog(adapter.context);

            dialog.setMessageResId(R.string.apk_need_install);
            String name = item.getName();

            boolean matched = false;
            // extension is the text after the last dot. With no dot, lastIndexOf gives -1 and the
            // whole name is used. For example, "photo.JPG" gives "JPG" and "README" gives
            // "README".
            String extension = name.substring(name.lastIndexOf(".") + 1, name.length());
            // Only the first entry of each pair is compared, and the lowercased extension must
            // equal it exactly: "photo.PNG" matches, while "photo.png.bak" yields "bak" and does
            // not.
            String[][] picFormat = {
                    {"bmp", "0"}, {"dib", "1"}, {"gif", "2"}, {"jfif", "3"}, {"jpe", "4"}, {"jpeg", "5"},
                    {"jpg", "6"}, {"png", "7"}, {"tif", "8"}, {"tiff", "9"}, {"ico", "10"}
            };
            // The loop does not break on a hit; matched simply stays true for the remaining
            // entries.
            for (int i = 0; i < picFormat.length; i++)
                if (picFormat[i][0].equals(extension.toLowerCase())) {
                    matched = true;
                }

            // Audio is tested only when no picture format matched, so "a.jpg" never reaches the
            // later tables; each table recomputes the same extension from the same name.
            if (!matched) {
                String audioName = item.getName();

                String audioExtension = audioName.substring(audioName.lastIndexOf(".") + 1, audioName.length());
                String[][] songFormat = {
                        {"mp3", "0"}, {"wma", "1"}, {"wav", "2"}, {"ogg", "3"}, {"aac", "4"}
                };
                for (int i = 0; i < songFormat.length; i++)
                    if (songFormat[i][0].equals(audioExtension.toLowerCase())) {
                        matched = true;
                    }

                // matched was false on entry to this block, so true here can only mean an audio
                // hit.
                if (matched) {
                    dialog.setTitleResId(R.string.file_song_tip);
                } else {

                    String videoName = item.getName();

                    String videoExtension = videoName.substring(videoName.lastIndexOf(".") + 1, videoName.length());
                    String[][] videoFormat = {
                            {"avi", "0"}, {"rm", "1"}, {"rmvb", "2"}, {"3gp", "3"}, {"mp4", "4"}, {"mpeg", "5"},
                            {"mpg", "6"}
                    };
                    for (int i = 0; i < videoFormat.length; i++)
                        if (videoFormat[i][0].equals(videoExtension.toLowerCase())) {
                            matched = true;
                        }

                    // For example, "clip.MP4" fails the picture and audio tables and matches "mp4"
                    // here.
                    if (matched) {
                        dialog.setTitleResId(R.string.file_vedio_tip);
                    } else {

                        String archiveName = item.getName();

                        String archiveExtension = archiveName.substring(archiveName.lastIndexOf(".") + 1, archiveName.length());
                        String[][] zipFormat = {
                                {"zip", "0"}, {"rar", "1"}
                        };
                        for (int i = 0; i < zipFormat.length; i++)
                            if (zipFormat[i][0].equals(archiveExtension.toLowerCase())) {
                                matched = true;
                            }

                        if (matched) {
                            dialog.setTitleResId(R.string.file_zip_tip);
                        } else {
                            // Reached when the extension is in none of the four tables, for
                            // instance "notes.txt" or a name with no dot such as "README".
                            dialog.setTitleResId(R.string.file_other_tip);
                        }

                    }

                }

            } else {
                dialog.setTitleResId(R.string.file_pic_tip);
            }

            // Clean is set as the negative button and no as the positive one; only the clean
            // listener changes the item.
            dialog.setNegativeButton(R.string.clean, new FileSelectConfirmListener(this, dialog, item));
            dialog.setPositiveButton(R.string.no, new FileActionCancelListener(this, dialog));
            dialog.show();
        } else {
            // The item is checked in this branch, so the toggle unchecks it before the total and
            // rows refresh.
            item.setChecked(!item.isChecked());
            adapter.updateTotalSize();
            adapter.notifyDataSetChanged();
        }
    }

}
