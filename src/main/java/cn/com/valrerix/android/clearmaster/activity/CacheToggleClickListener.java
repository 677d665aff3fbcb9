/*
 * Flips whether the system-cache category counts toward the clean, working on the fields
 * CacheInfoUiRunnable filled after the scan. Each click inverts includeSystem, sets
 * foundSystemBytes to match, swaps the toggle icon, and then calls updateSummary so the shown
 * figure follows the new state.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.view.View;

import cn.com.valrerix.android.clearmaster.R;

final class CacheToggleClickListener implements View.OnClickListener
{
    final CacheInfoUiRunnable owner;
    
    /**
     * owner is the runnable that attached this listener, and its owner chain reaches the activity
     * whose fields are changed here.
     */
    CacheToggleClickListener(final CacheInfoUiRunnable owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final View view) {
        // Switching on copies systemBytes back into foundSystemBytes, and switching off sets it to 0.
        // systemBytes keeps the scanned value either way.
        this.owner.owner.activity.includeSystem = !this.owner.owner.activity.includeSystem;
        if (this.owner.owner.activity.includeSystem) {
            this.owner.owner.activity.foundSystemBytes = this.owner.owner.activity.systemBytes;
            this.owner.owner.activity.systemHintIcon.setImageResource(R.drawable.toggle_on);
        }
        else {
            this.owner.owner.activity.foundSystemBytes = 0L;
            this.owner.owner.activity.systemHintIcon.setImageResource(R.drawable.toggle_off);
        }
        this.owner.owner.activity.updateSummary();
    }
}
