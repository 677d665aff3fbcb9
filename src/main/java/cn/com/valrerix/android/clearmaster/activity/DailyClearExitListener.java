/*
 * Closes the daily clean screen on click with the push animation. When the screen came from a
 * notification, it first starts MainActivity.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.Intent;
import android.view.View;

import cn.com.valrerix.android.clearmaster.R;

/**
 * 点击后关闭页面的监听器
 */
final class DailyClearExitListener implements View.OnClickListener {
    final DailyClearActivity activity;
    
    DailyClearExitListener(DailyClearActivity dailyClearActivity) {
        this.activity = dailyClearActivity;
    }
    
    @Override
    public final void onClick(View view) {
        // With fromNotify set, MainActivity is started before finish so it becomes the next
        // screen.
        if (this.activity.fromNotify) {
            final Intent intent = new Intent(this.activity.context, MainActivity.class);
            this.activity.startActivity(intent);
        }
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.push_in, R.anim.push_out);
    }
}
