package cn.com.valrerix.android.clearmaster.activity;

/**
 * Runnable that calls the activity's access$1200 when run
 */
final class RefreshListRunnable
  implements Runnable
{
  final ProcessManagerActicity activity;

  RefreshListRunnable(ProcessManagerActicity paramProcessManagerActicity)
  {
    this.activity = paramProcessManagerActicity;
  }

  public final void run()
  {
    ProcessManagerActicity.access$1200(this.activity);
  }
}
