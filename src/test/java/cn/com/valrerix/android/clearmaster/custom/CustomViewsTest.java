/*
 * Checks that the MemoImageView and StorImageView gauges, animated on the main looper, keep a
 * single wave loop when setLevel is called twice. It sets the level twice on each and idles the
 * paused looper for 50 ms. It then reads the package-visible waveOffset.
 */
package cn.com.valrerix.android.clearmaster.custom;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard's gauge views.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

	@Test
	public void gaugesRunOneWaveLoopWhenTheLevelIsSetAgain() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MemoImageView memo = new MemoImageView(activity);
		StorImageView stor = new StorImageView(activity);
		memo.setLevel(30);
		memo.setLevel(40);
		stor.setLevel(30);
		stor.setLevel(40);
		// one tick now and one 50 ms later: the wave moves by 2 each tick
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		// -4 is two ticks of 2; an extra loop started by the second setLevel would add ticks of
		// its own and push the offset further.
		assertEquals(-4, memo.waveOffset);
		assertEquals(-4, stor.waveOffset);
	}
}
