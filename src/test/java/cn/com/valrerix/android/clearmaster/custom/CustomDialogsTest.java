/*
 * Checks the custom dialogs and toast under Robolectric. Each is built on a bare activity, filled
 * through its setters and shown. It is then read back by view id, either on the dialog or view
 * itself or through ShadowDialog and ShadowToast. Clicks go through performClick, so listeners run
 * on the test thread, and each test checks both what is displayed and what a click does: a
 * listener called, a dialog dismissed, or the next activity started and the host finishing.
 */
package cn.com.valrerix.android.clearmaster.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dialogs and toast of custom/, shown over an activity as the screens show them.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogsTest {
	/**
	 * Rebuilt before each test, so no dismissed dialog or finishing state carries from one test
	 * into the next.
	 */
	private Activity activity;

	@Before
	public void setUp() {
		// setup() runs the activity through to resumed and visible, so a dialog shown on it has a
		// window to attach to.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void messageDialogShowsItsPartsAndButtonsAct() {
		MessageDialog dialog = new MessageDialog(activity);
		dialog.setTitleResId(R.string.loading);
		dialog.setMessage("Delete it?");
		// A one-element array, because the lambda may only capture effectively final locals but
		// still has to record the click.
		final boolean[] confirmed = { false };
		dialog.setPositiveButton("OK", v -> confirmed[0] = true);
		// The null listener is the case checked last: with no listener the negative button must
		// still close the dialog.
		dialog.setNegativeButton(R.string.loading, null);
		dialog.show();

		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		assertEquals(activity.getString(R.string.loading),
				((TextView) shown.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals("Delete it?", ((TextView) shown.findViewById(R.id.messageTextView)).getText().toString());
		// No custom view is set, so the custom area must stay GONE rather than leave an empty gap.
		assertEquals(View.GONE, shown.findViewById(R.id.customLayout).getVisibility());

		// A given listener runs and leaves the dialog open; a null one just closes it.
		shown.findViewById(R.id.positiveButton).performClick();
		assertTrue(confirmed[0]);
		assertTrue(shown.isShowing());
		shown.findViewById(R.id.negativeButton).performClick();
		assertFalse(shown.isShowing());
	}

	@Test
	public void cleanResultTapOpensDashboard() {
		CleanResultDialog dialog = new CleanResultDialog(activity);
		// setSummary takes a count and two size strings; the freed line shows the first size,
		// 12MB, formatted through R.string.cleanfreed.
		dialog.setSummary(3, "12MB", "4MB");
		dialog.show();
		View content = dialog.getContentView();
		assertEquals(activity.getString(R.string.cleanfreed, "12MB"),
				((TextView) content.findViewById(R.id.top_countsum)).getText().toString());

		// The tap goes to the content view itself rather than to a button, so the whole result
		// area acts as the way to the dashboard.
		content.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The latest dialog is the result dialog here, since it is the only one this test shows.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cleanResultWithNothingFreedHidesTheSizes() {
		CleanResultDialog dialog = new CleanResultDialog(activity);
		// A count of 0 is the nothing-freed case. The sizes passed are not displayed, and the
		// title switches to memory_optimal. No show() is needed, because getContentView already
		// carries the summary.
		dialog.setSummary(0, "0B", "0B");
		View content = dialog.getContentView();
		assertEquals(activity.getString(R.string.memory_optimal),
				((TextView) content.findViewById(R.id.resultTitleTextView)).getText().toString());
		assertEquals(View.GONE, content.findViewById(R.id.usedTextView).getVisibility());
	}

	@Test
	public void customToastCarriesItsText() {
		CustomToast.makeText(activity, "Freed 12MB", Toast.LENGTH_SHORT).show();
		// The text is read from the toast's own view, so CustomToast has to give the toast a
		// layout with the tv view and not plain text.
		View view = ShadowToast.getLatestToast().getView();
		assertEquals("Freed 12MB", ((TextView) view.findViewById(R.id.tv)).getText().toString());
	}

	@Test
	public void loadingDialogShowsDefaultThenGivenMessage() {
		LoadingDialog dialog = new LoadingDialog(activity);
		dialog.show();
		// Looked up after show(). The same TextView is read again after setMessage, which proves
		// that setMessage on a shown dialog updates it in place.
		TextView message = (TextView) dialog.findViewById(R.id.incMsg);
		assertEquals(activity.getString(R.string.loading), message.getText().toString());
		dialog.setMessage("Scanning");
		assertEquals("Scanning", message.getText().toString());

		// a message given before the dialog shows is shown once it does
		LoadingDialog early = new LoadingDialog(activity);
		early.setMessage("Uninstalling");
		early.show();
		assertEquals("Uninstalling", ((TextView) early.findViewById(R.id.incMsg)).getText().toString());
	}
}
