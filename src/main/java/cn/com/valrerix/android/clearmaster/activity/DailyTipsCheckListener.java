/*
 * Keeps the "daily_tips_checked" preference equal to the check box state. It writes on each change
 * with commit, which stores the value synchronously before the listener returns.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class DailyTipsCheckListener implements CompoundButton.OnCheckedChangeListener
{
    private final SharedPreferences preferences;
    final DailyClearActivity activity;
    
    DailyTipsCheckListener(final DailyClearActivity dailyClearActivity, final SharedPreferences preferences) {
        this.activity = dailyClearActivity;
        this.preferences = preferences;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        this.preferences.edit().putBoolean("daily_tips_checked", isChecked).commit();
    }
}
