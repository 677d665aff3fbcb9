/*
 * Launches this package's launcher activity under Robolectric, on the device that StartTest.device
 * sets up, and prints each screen's visible views to standard output. run finds the launcher
 * activity through the package manager, builds and shows it, and prints it. It then advances the
 * main looper so that a delayed start can fire, and if a start was queued it builds and prints
 * that next screen too. The two print methods walk a window's views depth first, one indent step
 * per level.
 */
package cn.com.valrerix.android.clearmaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program in its host (Robolectric) as the launcher would, and prints what each screen
 * shows: the launcher activity, then the screen it opens, on a device whose figures StartTest.device
 * gives. Run: mvn -q test -Dtest=RunProgram
 */
@RunWith(RobolectricTestRunner.class)
public class RunProgram {

	@Test
	public void run() throws Exception {
		// Stack traces the app logs itself (this host has no root manager app, for one) are not part of a screen.
		System.setErr(new PrintStream(OutputStream.nullOutputStream()));
		StartTest.device(RuntimeEnvironment.getApplication());
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Only activities of this package with both a MAIN action and a LAUNCHER category match,
		// and the first match is taken.
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		assertFalse("no launcher activity", found.isEmpty());
		Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, main).setup().get();
		print(activity);
		// 1.6 s of looper time passes the 1.5 s splash delay that StartTest checks, so the
		// splash's start request is queued by now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity shown = Robolectric.buildActivity(nextClass, next).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			print(shown);
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids from the app's own resources, whose top byte is 0x7f, get an entry name;
		// framework ids and generated ids print no name.
		String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
				? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + name + ": " + ((TextView) view).getText());
		} else if (!name.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + name);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
