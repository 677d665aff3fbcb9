/*
 * Drives the blinking header icon on the process screen. Message 0 swaps the header background
 * between two frames, flips showFirstHeaderFrame, and posts message 0 again through the activity's
 * uiHandler 300 ms later. Other message codes do nothing.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.os.Handler;
import android.os.Message;

import cn.com.valrerix.android.clearmaster.R;

final class ProcessBlinkHandler extends Handler
{
  final ProcessManagerActicity activity;

  ProcessBlinkHandler(ProcessManagerActicity activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    case 0:
      // alternate between the two header images every 300 ms
      if (this.activity.showFirstHeaderFrame)
      {
        this.activity.headerIcon.setBackgroundResource(R.drawable.process_header_frame1);
        // The flag is flipped in both branches, so successive messages alternate frame1 and
        // frame2.
        this.activity.showFirstHeaderFrame = !this.activity.showFirstHeaderFrame;
      }
      else
      {
        this.activity.headerIcon.setBackgroundResource(R.drawable.process_header_frame2);
        this.activity.showFirstHeaderFrame = !this.activity.showFirstHeaderFrame;
      }
      // Each handled message schedules the next one, so the blink continues only while message 0
      // keeps arriving.
      this.activity.uiHandler.sendEmptyMessageDelayed(0, 300L);
      break;
    default:
      break;
    }
  }
}
