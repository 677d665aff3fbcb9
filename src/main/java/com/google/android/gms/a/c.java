/*
 * Receives the delegate. It stores it in b.a, runs each command queued in b.c in order, then
 * empties the queue and drops the pending b.b bundle.
 */
package com.google.android.gms.a;

import java.util.Iterator;

final class c
  implements s
{
  final b a;

  c(b helper)
  {
    this.a = helper;
  }

  @Override
  public final void a(a_2 delegate)
  {
    this.a.a = delegate;
    Iterator iterator = this.a.c.iterator();
    while (iterator.hasNext())
    {
      j command = (j)iterator.next();
      // b.a is already set, so a command that calls back into b runs directly instead of being
      // queued again.
      command.b();
    }
    this.a.c.clear();
    this.a.b = null;
  }
}
