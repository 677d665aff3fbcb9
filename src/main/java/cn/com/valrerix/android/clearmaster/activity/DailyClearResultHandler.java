/*
 * Applies clean progress and results to the daily-clear screen. Message 1 shows the animation
 * panel with the name of the item being cleaned, taken from the "name" entry of the message data.
 * Message 2 ends the clean: it swaps the panels, starts the header blink, marks the scan finished,
 * and shows the banner and recommended apps. It then sums the found totals, adds the sum to
 * today's HistoryDao row and to the cleaned-size counters, and prints it. Message 3 animates one
 * category header out, chosen by arg1.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.db.HistoryDao;
import cn.com.valrerix.android.clearmaster.model.DailyRecord;
import cn.com.valrerix.android.clearmaster.util.CacheUtils;
import cn.com.valrerix.android.clearmaster.util.SizeFormatter;

final class DailyClearResultHandler extends Handler {
    final DailyClearActivity activity;

    DailyClearResultHandler(DailyClearActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                activity.animPanel.setVisibility(View.VISIBLE);
                Bundle bundle = message.getData();
                // getString fills the item name into the hint_cleaning_item format. A message
                // without a "name" entry yields null in that place.
                activity.hintText.setText(activity.getString(R.string.hint_cleaning_item, bundle.getString("name")));
                activity.hintText.setVisibility(View.VISIBLE);
                break;
            case 2:
                activity.middlePanel.setVisibility(View.GONE);
                activity.topPanel.setVisibility(View.VISIBLE);
                // Sends message 0 to uiHandler, the code that DailyClearBlinkHandler treats as one
                // step of its header blink loop.
                activity.uiHandler.sendEmptyMessage(0);
                DailyClearActivity.markCacheScanFinished(activity);
                DailyClearActivity.showRandomBanner(activity);
                DailyClearActivity.showRecommendedApps(activity);
                TextView view = (TextView) activity.findViewById(R.id.remainSpace);
                // Sum of all categories. A category toggled off holds 0, as the toggles set
                // foundMediaBytes, foundSystemBytes or foundRecordBytes to 0, so it adds nothing.
                long totalCleaned = activity.foundCacheBytes + activity.foundMediaBytes + activity.foundSystemBytes + activity.foundApkBytes + activity.foundResidualBytes + activity.foundRecordBytes + activity.foundBigFileBytes;
                // formatSize turns the byte sum into display text, which is later shown in
                // remainSpace.
                String formatted = SizeFormatter.formatSize(totalCleaned);
                HistoryDao historyDao = new HistoryDao(activity.context);
                // The key is the local date as yyyy-MM-dd, so every clean on the same day adds
                // into the one row that getBytesOn reads.
                String today = new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(System.currentTimeMillis()));
                long existed = historyDao.getBytesOn(today);
                // Add today's cleaned amount to the stored daily record
                DailyRecord record = new DailyRecord();
                // A stored total of 0 counts as no row for today, so a new row is inserted.
                // Otherwise the amounts are added, e.g. 3000000 + 1500000 = 4500000, and the row
                // updated. A clean that frees nothing stores no row, so 0 always means none.
                if (existed == 0 && totalCleaned > 0) {
                    record.setBytes(totalCleaned);
                    record.setDate(today);
                    historyDao.insert(record);
                } else {
                    record.setBytes(existed + totalCleaned);
                    record.setDate(today);
                    historyDao.update(record);
                }
                // substring(0, length) yields the whole formatted text unchanged.
                view.setText(formatted.substring(0, formatted.length()));
                CacheUtils.addCleanedSize(activity.context, totalCleaned);
                CacheUtils.saveCleanedSize(activity.context, totalCleaned);
                break;
            case 3:
                // arg1 picks the header: 0 cache, 1 apk, 2 residual, 3 big file, 4 record, 5
                // system, 6 media. Any other value animates nothing.
                switch (message.arg1) {
                    case 0:
                        DailyClearActivity.animateRowOut(activity, activity.cacheHeader);
                        break;
                    case 1:
                        DailyClearActivity.animateRowOut(activity, activity.apkHeader);
                        break;
                    case 2:
                        DailyClearActivity.animateRowOut(activity, activity.residualHeader);
                        break;
                    case 3:
                        DailyClearActivity.animateRowOut(activity, activity.bigFileHeader);
                        break;
                    case 4:
                        DailyClearActivity.animateRowOut(activity, activity.recordHeader);
                        break;
                    case 5:
                        DailyClearActivity.animateRowOut(activity, activity.systemHeader);
                        break;
                    case 6:
                        DailyClearActivity.animateRowOut(activity, activity.mediaHeader);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
