/*
 * Defers lifecycle work until a delegate of type a_2 exists. Each entry point wraps its work in a
 * j command: with a delegate it runs at once; otherwise it is queued in c, any saved state is
 * merged into b, and the abstract a(s) is called with the listener c. When c.a(a_2) later receives
 * the delegate, it stores it, runs each queued command in order, and clears the queue and b.
 * Teardown calls go straight to the delegate or else trim queued commands by their a() value.
 */
package com.google.android.gms.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

public abstract class b
{
  /**
   * While this is null, every entry point that builds a command queues it instead of running it.
   */
  a_2 a;
  /**
   * Saved state gathered before the delegate exists. b(Bundle) copies it into outState meanwhile,
   * and c clears it once the delegate arrives.
   */
  Bundle b;
  /**
   * Created on the first queued command.
   */
  LinkedList c;
  private final s delegateListener = new c(this);

  private void a(int maxState)
  {
    // Pops from the tail while the last command's a() is at least maxState. For example, d() with
    // 5 removes only trailing entries whose a() is 5 or more, while g() with 1 removes trailing
    // entries at 1 and above.
    while ((!this.c.isEmpty()) && (((j)this.c.getLast()).a() >= maxState))
      this.c.removeLast();
  }

  private void a(Bundle savedState, j command)
  {
    if (this.a != null)
    {
      // With a delegate present, the command runs immediately and savedState is not stored.
      command.b();
    }
    else
    {
      if (this.c == null)
        this.c = new LinkedList();
      this.c.add(command);
      if (savedState != null)
      {
        // The first saved Bundle is cloned so that later putAll calls do not alter the caller's
        // Bundle.
        if (this.b == null)
          this.b = ((Bundle)savedState.clone());
        else
          this.b.putAll(savedState);
      }
      // a(s) is called for every queued command, not only the first.
      a(this.delegateListener);
    }
  }

  public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    FrameLayout frameLayout = new FrameLayout(inflater.getContext());
    // The FrameLayout goes to the queued command and is returned either way. The status views
    // below are added only while no delegate exists.
    a(savedInstanceState, new f(this, frameLayout, inflater, container, savedInstanceState));
    if (this.a == null)
      a(frameLayout);
    return frameLayout;
  }

  public final a_2 a()
  {
    return this.a;
  }

  public final void a(Activity activity, Bundle attrs, Bundle savedInstanceState)
  {
    a(savedInstanceState, new d(this, activity, attrs, savedInstanceState));
  }

  public final void a(Bundle savedInstanceState)
  {
    a(savedInstanceState, new e(this, savedInstanceState));
  }

  protected void a(FrameLayout frameLayout)
  {
    Context context = frameLayout.getContext();
    // A status code from com.google.android.gms.common.g.a(context) selects the message and button
    // text; the button is added only when that text is non-null.
    int statusCode = com.google.android.gms.common.g.a(context);
    String message = com.google.android.gms.common.g.a(context, statusCode);
    String buttonText = com.google.android.gms.common.g.b(context, statusCode);
    LinearLayout linearLayout = new LinearLayout(frameLayout.getContext());
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    frameLayout.addView(linearLayout);
    TextView textView = new TextView(frameLayout.getContext());
    textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    textView.setText(message);
    linearLayout.addView(textView);
    if (buttonText != null)
    {
      Button button = new Button(context);
      button.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
      button.setText(buttonText);
      linearLayout.addView(button);
      // The click listener gets the same context and status code that produced the button text.
      button.setOnClickListener(new g(context, statusCode));
    }
  }

  protected abstract void a(s listener);

  public final void b()
  {
    a(null, new h(this));
  }

  /**
   * Saves through the delegate when it exists; otherwise it passes on the pending b bundle, so
   * state given before the delegate arrived is not lost.
   */
  public final void b(Bundle outState)
  {
    if (this.a != null)
    {
      this.a.b(outState);
      return;
    }
    if (this.b != null)
      outState.putAll(this.b);
  }

  public final void c()
  {
    a(null, new i(this));
  }

  public final void d()
  {
    if (this.a != null)
    {
      this.a.c();
      return;
    }
    // Without a delegate, each teardown call only trims the queue: d uses 5, e uses 4, f uses 2
    // and g uses 1.
    a(5);
  }

  public final void e()
  {
    if (this.a != null)
    {
      this.a.d();
      return;
    }
    a(4);
  }

  public final void f()
  {
    if (this.a != null)
    {
      this.a.e();
      return;
    }
    a(2);
  }

  public final void g()
  {
    if (this.a != null)
    {
      this.a.f();
      return;
    }
    a(1);
  }

  public final void h()
  {
    // Without a delegate, h does nothing and leaves the queue untouched.
    if (this.a != null)
      this.a.g();
  }
}
