package cn.com.valrerix.android.clearmaster.activity;

/**
 * Runnable that calls the activity's animateRings when run
 */
final class RefreshListRunnable
  implements Runnable
{
  final ProcessManagerActicity activity;

  RefreshListRunnable(ProcessManagerActicity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    ProcessManagerActicity.animateRings(this.activity);
  }
}
