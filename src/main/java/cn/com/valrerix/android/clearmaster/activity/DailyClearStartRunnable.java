package cn.com.valrerix.android.clearmaster.activity;

/**
 * 执行清理任务的 Runnable
 */
final class DailyClearStartRunnable implements Runnable {
    final DailyClearActivity activity;
    
    DailyClearStartRunnable(DailyClearActivity dailyClearActivity) {
        this.activity = dailyClearActivity;
    }
    
    /**
     * cleanAll executes on whichever thread runs this Runnable, so the caller chooses the
     * thread.
     */
    @Override
    public final void run() {
        this.activity.cleanAll();
    }
}
