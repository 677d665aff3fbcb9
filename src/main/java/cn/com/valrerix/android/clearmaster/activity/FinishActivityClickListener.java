/*
 * Closes the activity on click. overridePendingTransition is called right after finish, so the
 * exit plays the push_in and push_out animations instead of the default transition.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.R;

final class FinishActivityClickListener implements View.OnClickListener
{
    final DailyClearActivity activity;
    
    FinishActivityClickListener(final DailyClearActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.push_in, R.anim.push_out);
    }
}
