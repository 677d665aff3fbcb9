/*
 * Applies the scan thread's messages to the activity's views on the looper this handler belongs
 * to. Message 1 shows the top-level path being walked. Message 0 records one finding and refreshes
 * the total. Message 2 wires the finished lists into adapters and marks the sections done. All
 * state touched here is reached through the owning scanner and its activity. The scanner's lists
 * are read only on message 2, which run() sends last, after sorting them.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.adapter.CacheGroupAdapter;
import cn.com.valrerix.android.clearmaster.adapter.FileListAdapter;
import cn.com.valrerix.android.clearmaster.custom.CustomExpandListView;
import cn.com.valrerix.android.clearmaster.custom.CustomListView;

/**
 * Apk扫描过程的Handler
 */
final class ApkScanHandler extends Handler {
    /**
     * Owning scan thread; every view and field touched below is reached through its activity.
     */
    final ApkScanThread scanner;
    
    ApkScanHandler(ApkScanThread apkScanThread) {
        this.scanner = apkScanThread;
    }
    
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Codes come from ApkScanThread: 1 is progress, 0 is one finding, 2 is scan finished.
        switch (message.what) {
        // 更新进度
        case 1:
            Bundle progressData = message.getData();
            // Shows the absolute path of the top-level entry now being walked.
            scanner.activity.hintText.setText(scanner.activity.getString(R.string.hint_scan_item,
                    new Object[] { progressData.getString("name") }));
            scanner.activity.hintText.setVisibility(View.VISIBLE);
            break;
        // 更新扫描结果
        case 0:
            // getData() returns an empty Bundle rather than null. For the data-less message 0 sent
            // for a log file there is no name, so only the total refresh below happens.
            Bundle apkData = message.getData();
            if (apkData != null) {
                String apkName = apkData.getString("name");
                if (!TextUtils.isEmpty(apkName)) {
                    DailyClearActivity.addRecentItem(scanner.activity, apkName, apkData.getLong("memory"));
                }
            }
            // Runs for every message 0, including log files, whose bytes were already added on the
            // scan thread.
            scanner.activity.refreshTotalSize();
            break;
        case 2:
            // 执行完成
            scanner.activity.residualList = ((CustomExpandListView) scanner.activity.findViewById(R.id.apk_clear_expandlistview));
            scanner.activity.residualList.setGroupIndicator(null);
            scanner.activity.residualList.setOnChildClickListener(scanner.activity);
            scanner.customListView = ((CustomListView) scanner.activity.findViewById(R.id.bigfile_clear_listview));
            scanner.activity.residualAdapter = new CacheGroupAdapter(scanner.activity.context,
                    this.scanner.groupHeaders, this.scanner.childLists);
            // Selection changes in either adapter write the selected byte count into the activity
            // and refresh the summary through these listeners.
            scanner.activity.residualAdapter.setSizeListener(new ListSizeChangeListener(this));
            scanner.activity.residualList.setAdapter(scanner.activity.residualAdapter);
            
            scanner.activity.bigFileAdapter = new FileListAdapter(scanner.activity.context,
                    this.scanner.largeFiles);
            scanner.activity.bigFileAdapter.setSelectionListener(new GridSizeChangeListener(this));
            scanner.customListView.setAdapter(scanner.activity.bigFileAdapter);
            scanner.customListView.setOnItemClickListener(scanner.activity);
            scanner.activity.residualAdapter.updateTotalSize();
            scanner.activity.residualProgress.setVisibility(View.GONE);
            scanner.activity.residualDoneIcon.setVisibility(View.VISIBLE);
            scanner.activity.bigFileProgress.setVisibility(View.GONE);
            scanner.activity.bigFileDoneIcon.setVisibility(View.VISIBLE);
            // With no log files found, log cleaning is switched off and its toggle shows off
            // before it becomes clickable.
            if (scanner.activity.recordPaths.size() == 0) {
                scanner.activity.includeRecords = false;
                scanner.activity.recordHintIcon.setImageResource(R.drawable.toggle_off);
            }
            scanner.activity.recordProgress.setVisibility(View.GONE);
            scanner.activity.recordDoneIcon.setVisibility(View.VISIBLE);
            // The toggle gets its listener only here, so includeRecords cannot be flipped while
            // the scan is still running.
            scanner.activity.recordHintIcon.setOnClickListener(new ClearToggleListener(this));
            scanner.activity.refreshTotalSize();
            DailyClearActivity.checkScanFinished(scanner.activity);
            break;
        default:
            break;
        }
    }
}
