/*
 * Blinks the daily-clear header by swapping its background between two frames. Message 0 draws one
 * frame and re-sends 0 through activity.uiHandler 300 ms later, and DailyClearResultHandler also
 * sends 0 through uiHandler to start the loop. Other message codes are ignored.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.android.clearmaster.R;

final class DailyClearBlinkHandler extends Handler {
    final DailyClearActivity activity;

    DailyClearBlinkHandler(DailyClearActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                // Alternate the header background and schedule the next frame
                if (activity.showFirstHeaderFrame) {
                    // Both branches invert showFirstHeaderFrame, so the next message takes the other branch.
                    activity.headerIcon.setBackgroundResource(R.drawable.daily_header_frame1);
                    activity.showFirstHeaderFrame = activity.showFirstHeaderFrame ? false : true;
                } else {
                    activity.headerIcon.setBackgroundResource(R.drawable.daily_header_frame2);
                    activity.showFirstHeaderFrame = activity.showFirstHeaderFrame ? false : true;
                }
                // This handler never ends the chain itself, since each message 0 schedules another
                // one.
                activity.uiHandler.sendEmptyMessageDelayed(0, 300);
                break;
            default:
                break;
        }
    }
}
