/*
 * Robolectric tests for the privacy screens: the SMS and call-log tabs, the call-log cleaner, the
 * SMS conversation list with its detail screen, and the traces sweep. Each test registers
 * DeviceProvider instances under the authorities a screen queries and seeds them with rows. It
 * then drives the activity through its lifecycle and clicks its views. Results are checked both on
 * screen and in the provider's in-memory tables. Work that lands on the main looper is flushed
 * with ShadowLooper, and waitFor polls for results posted from other threads. setUp must run
 * first, because it makes AsyncTask work run inline and clears the conversation list's static
 * adapter.
 */
package cn.com.valrerix.android.clearmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Privacy screens of the other version (issue 10): SMS / call-log tabs, call log, SMS
 * conversations and their detail screen, traces. The device's SMS, call-log, contacts and search
 * providers are test providers over SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyScreensTest {
	/**
	 * Application context, set in setUp; used to resolve string resources and to get the clipboard
	 * service.
	 */
	private Context context;

	/** One device provider; the table is the URI's last path segment ("sms" for content://sms). */
	public static class DeviceProvider extends ContentProvider {
		/**
		 * One in-memory database holds every table, so any authority can answer for any table;
		 * tests also query it directly to check deletions.
		 */
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// create(null) gives an in-memory database that lives only as long as this instance,
			// so each provider() call starts with empty tables.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT,"
					+ " person TEXT, date INTEGER, body TEXT)");
			db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, date INTEGER)");
			db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
			db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT,"
					+ " display_name TEXT)");
			db.execSQL("CREATE TABLE suggestions (_id INTEGER PRIMARY KEY, query TEXT)");
			db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY, query TEXT)");
			return true;
		}

		private static String table(Uri uri) {
			return uri.getPathSegments().isEmpty() ? "sms" : uri.getLastPathSegment();
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// A contacts lookup carries the number as its last segment and is matched exactly
			// against phones.data1, so .../phone_lookup/13900000002 finds Bob's row; the caller's
			// projection must name columns that exist in phones.
			if (uri.getPathSegments().contains("phone_lookup")) {
				return db.query("phones", projection, "data1=?", new String[] { uri.getLastPathSegment() },
						null, null, null);
			}
			// the builder puts the selection in brackets, as the device's SMS provider does
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			// Unlike db.query, the builder wraps the selection in parentheses, so a selection
			// containing OR cannot leak past clauses added around it.
			builder.setTables(table(uri));
			return builder.query(db, projection, selection, args, null, null, sort);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Appends the new row id to the URI; SQLiteDatabase.insert returns -1 on failure,
			// which is appended as "-1".
			return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Applies the caller's selection unchanged and returns the number of rows removed,
			// which the screens may use as their deleted count.
			return db.delete(table(uri), selection, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Changes nothing and always reports zero rows updated.
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			// No MIME types are served; the screens only query, insert and delete.
			return null;
		}

		/**
		 * Arguments alternate column name and value, e.g. row("calls", "_id", 1, "number",
		 * "10010"). Every value is stored as a string, and INTEGER column affinity turns numeric
		 * text back into integers. An odd argument count throws ArrayIndexOutOfBoundsException.
		 */
		void row(String table, Object... pairs) {
			ContentValues values = new ContentValues();
			for (int i = 0; i < pairs.length; i += 2) {
				values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
			}
			db.insert(table, null, values);
		}

		/**
		 * The table name is concatenated into the SQL, so callers pass only the fixed table names
		 * created above.
		 */
		int count(String table) {
			Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
			cursor.moveToFirst();
			int n = cursor.getInt(0);
			cursor.close();
			return n;
		}
	}

	/** A call log whose answer waits until the test opens the gate. */
	public static class SlowCallLog extends DeviceProvider {
		/**
		 * Static because Robolectric constructs the provider itself; the test must assign a fresh
		 * latch before the screen's first query.
		 */
		static CountDownLatch gate;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			try {
				// Blocks the querying thread until the test counts down; after 10 seconds await
				// returns false, and the query goes ahead anyway.
				gate.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			return super.query(uri, projection, selection, args, sort);
		}
	}

	/**
	 * Builds the provider, registers it under the authority, runs onCreate and returns the
	 * instance so the test can seed and count rows.
	 */
	private static DeviceProvider provider(String authority) {
		return Robolectric.buildContentProvider(DeviceProvider.class).create(authority).get();
	}

	@Before
	public void setUp() {
		// Any AsyncTask's background step now runs on the thread that executes it, so its result
		// is already posted when execute returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Set before each test so string lookups and system services use the same application.
		context = RuntimeEnvironment.getApplication();
		// the conversation list keeps its adapter in a static field
		SMSManageConVersationListActivity.junSMSAdapter = null;
	}

	// ---- 1: SMS / call-log tabs -----------------------------------------------------------------

	@Test
	public void tabsShowSmsAndCallLogWithIconAndLabel() {
		// setup() takes the activity through create, start and resume, so the tabs exist before
		// they are inspected.
		TabMarkClean_Activity screen = Robolectric.buildActivity(TabMarkClean_Activity.class).setup().get();
		TabHost tabs = screen.getTabHost();
		assertTab(tabs, "sms", R.drawable.tab_sms, R.string.MESSAGE_CLEAR, SMSManageConVersationListActivity.class);
		assertTab(tabs, "historycall", R.drawable.tab_historycall, R.string.phonelog_clean, PhoneLog_Activity.class);
	}

	/**
	 * Checks one tab: the indicator view's icon resource, its label text, and the activity class
	 * its content intent starts.
	 */
	private void assertTab(TabHost tabs, String tag, int icon, int label, Class<?> screen) {
		TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag(tag);
		View indicator = shadowOf(spec).getIndicatorAsView();
		assertEquals(icon, shadowOf(((ImageView) indicator.findViewById(R.id.tabview_icon)).getDrawable())
				.getCreatedFromResId());
		assertEquals(context.getString(label), text(indicator, R.id.tabview_name));
		assertEquals(screen.getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
	}

	// ---- 2: call log ----------------------------------------------------------------------------

	@Test
	public void callLogScansFiltersSelectsAndDeletesCheckedCalls() throws Exception {
		// The stored phone has 11 digits while the call below has a +86 prefix, so the name
		// appears only if matching uses the last 11 digits.
		DeviceProvider contacts = provider("com.android.contacts");
		contacts.row("contacts", "_id", 1, "display_name", "Alice");
		contacts.row("phones", "contact_id", 1, "data1", "13800000001");
		DeviceProvider calls = provider("call_log");
		// Parsed in the default time zone; the screen is expected to format in that same zone, so
		// "14:05:00" round-trips.
		long afternoon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-01 14:05:00").getTime();
		calls.row("calls", "_id", 1, "number", "+8613800000001", "type", 1, "date", afternoon);
		// An outgoing call one minute earlier from a number with no contact, so its name row shows
		// the number itself.
		calls.row("calls", "_id", 2, "number", "10010", "type", 2, "date", afternoon - 60000);
		// missed calls enough to fill the list many times over while it is cleaned
		for (int id = 3; id <= 80; id++) {
			// Ids 3 through 80 give 78 missed calls (type 3), each one minute older than the last;
			// id 80 is 80 minutes before the first call.
			calls.row("calls", "_id", id, "number", "555" + id, "type", 3, "date", afternoon - id * 60000L);
		}

		PhoneLog_Activity screen = Robolectric.buildActivity(PhoneLog_Activity.class).setup().get();
		// The scan runs off the main thread, so the test polls until the title switches to the
		// scan-result text.
		waitFor(() -> text(screen, R.id.textView_title).equals(context.getString(R.string.CacheListActivity_Scan_Result)));
		// 2 answered or dialled calls plus 78 missed calls make 80.
		assertEquals("80 calls", text(screen, R.id.textView_time));
		assertEquals(View.GONE, screen.findViewById(R.id.textView_no_Cache).getVisibility());
		ListView list = screen.findViewById(R.id.PhoneLog_listView);
		// newest first; the caller's name by the last 11 digits; 24-hour time
		View first = row(list, 0);
		assertEquals("Alice", text(first, R.id.phonelog_item_name));
		assertEquals("Incoming", text(first, R.id.phonelog_item_type));
		assertEquals("2024-03-01 14:05:00", text(first, R.id.phonelog_item_time));
		assertEquals("10010", text(row(list, 1), R.id.phonelog_item_name));

		// the missed calls only; select them all and delete
		screen.findViewById(R.id.action_button1).performClick();
		popupRow(3).performClick();
		assertEquals(78, list.getAdapter().getCount());
		assertEquals("78 missed calls", text(screen, R.id.textView_time));
		// action_button2 checks every row shown under the current filter.
		screen.findViewById(R.id.action_button2).performClick();
		// the list stays on screen and the looper runs while the rows go
		screen.findViewById(R.id.oneclean_handler).performClick();
		waitFor(() -> text(screen, R.id.textView_title).equals(context.getString(R.string.CacheListActivity_Cleared)));
		assertEquals("78 calls cleared", text(screen, R.id.textView_time));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.textView_no_Cache).getVisibility());
		// 80 rows minus the 78 missed calls leaves the two calls not shown by the filter.
		assertEquals(2, calls.count("calls"));

		// all calls again; tick the first row and delete it
		screen.findViewById(R.id.action_button1).performClick();
		// Popup entry 0 restores the unfiltered list, which now holds the two remaining calls.
		popupRow(0).performClick();
		assertEquals(2, list.getAdapter().getCount());
		row(list, 0).findViewById(R.id.phonelog_item_check).performClick();
		screen.findViewById(R.id.oneclean_handler).performClick();
		// Both conditions are polled because the adapter count and the title may update in
		// separate posts to the looper.
		waitFor(() -> list.getAdapter().getCount() == 1
				&& text(screen, R.id.textView_title).equals(context.getString(R.string.CacheListActivity_Cleared)));
		assertEquals(1, calls.count("calls"));
		// Alice's call was row 0 and is gone, so the only row left is 10010.
		assertEquals("10010", text(row(list, 0), R.id.phonelog_item_number));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.cleanimage).getVisibility());

		// The header logo is expected to finish the screen.
		screen.findViewById(R.id.headerlayout_logo).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void callLogSelectAllAndListTypeBeforeTheScanEndsDoNothing() throws Exception {
		// A closed gate keeps the scan blocked inside the provider's query while the buttons are
		// pressed.
		SlowCallLog.gate = new CountDownLatch(1);
		Robolectric.buildContentProvider(SlowCallLog.class).create("call_log").get()
				.row("calls", "_id", 1, "number", "10010", "type", 3, "date", 1000);
		PhoneLog_Activity screen = Robolectric.buildActivity(PhoneLog_Activity.class).setup().get();
		// Select all and the missed-calls filter are pressed while the scan is still blocked; both
		// are expected to do nothing.
		screen.findViewById(R.id.action_button2).performClick();
		screen.findViewById(R.id.action_button1).performClick();
		popupRow(3).performClick();
		// Releases the blocked query so the scan can finish.
		SlowCallLog.gate.countDown();
		waitFor(() -> text(screen, R.id.textView_title).equals(context.getString(R.string.CacheListActivity_Scan_Result)));
		// The only call is a missed one, so if the filter had applied the label would read "1
		// missed calls"; "1 calls" shows the filter was ignored.
		assertEquals("1 calls", text(screen, R.id.textView_time));
	}

	@Test
	public void callLogWithoutProviderShowsNoData() throws Exception {
		// No call_log provider is registered here, so the scan finds nothing and the empty notice
		// must show.
		PhoneLog_Activity screen = Robolectric.buildActivity(PhoneLog_Activity.class).setup().get();
		waitFor(() -> text(screen, R.id.textView_title).equals(context.getString(R.string.CacheListActivity_Scan_Result)));
		assertEquals("0 calls", text(screen, R.id.textView_time));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.textView_no_Cache).getVisibility());
	}

	// ---- 3, 5: SMS conversations, names from Jun_PhoneDAO and the contacts ---------------------

	private DeviceProvider sms;

	/** Bob (contact, 2 messages), 10086 (service number, 3), a stranger (1), +8610086 (1). */
	private void smsRows() {
		// Bob's number is stored in phones.display_name, which the lookup branch of
		// DeviceProvider.query returns.
		DeviceProvider contacts = provider("com.android.contacts");
		contacts.row("phones", "contact_id", 1, "data1", "13900000002", "display_name", "Bob");
		sms = provider("sms");
		sms.row("sms", "thread_id", 1, "address", "13900000002", "date", 1000, "body", "hi");
		sms.row("sms", "thread_id", 1, "address", "13900000002", "date", 2000, "body", "bye");
		for (int i = 0; i < 3; i++) {
			// The three messages are dated 3000, 2999 and 2998, so "bill 2" is the oldest in
			// thread 2.
			sms.row("sms", "thread_id", 2, "address", "10086", "date", 3000 - i, "body", "bill " + i);
		}
		sms.row("sms", "thread_id", 3, "address", "5550001", "date", 4000, "body", "ad");
		// This address carries a prefix in front of the service number and must not be matched to
		// it.
		sms.row("sms", "thread_id", 4, "address", "+8610086", "date", 5000, "body", "x");
	}

	@Test
	public void smsListGroupsFiltersAndDeletesCheckedConversations() {
		smsRows();
		SMSManageConVersationListActivity screen = Robolectric.buildActivity(
				SMSManageConVersationListActivity.class).setup().get();
		// Flushes work the list posted to the main looper while it was set up.
		ShadowLooper.idleMainLooper();
		ListView list = screen.findViewById(R.id.listView_MesageConversation);
		assertEquals(context.getString(R.string.CacheListActivity_Scan_Result), text(screen, R.id.textView_title));
		// Threads 1 to 4 give 4 conversations; 2 + 3 + 1 + 1 = 7 messages.
		assertEquals("4 conversations", text(screen, R.id.textView_time));
		assertEquals("7 messages", text(screen, R.id.textView_info));
		assertEquals("Bob (2)", text(row(list, 0), R.id.MessageItem_textView));
		// The service number 10086 is shown under the name taken from the service-number table,
		// followed by its message count.
		assertEquals("中国移动客服 (3)", text(row(list, 1), R.id.MessageItem_textView));
		// the service-number table matches exactly: +8610086 is a stranger
		assertEquals("+8610086 (1)", text(row(list, 3), R.id.MessageItem_textView));

		screen.findViewById(R.id.action_button1).performClick();
		// Popup entry 3 keeps only strangers: threads 3 and 4, each with one message.
		popupRow(3).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2 conversations with strangers", text(screen, R.id.textView_time));
		assertEquals("2 messages", text(screen, R.id.textView_info));
		screen.findViewById(R.id.action_button1).performClick();
		// Entry 0 shows all four conversations again before the delete checks.
		popupRow(0).performClick();

		// nothing checked: a hint, no dialog
		screen.findViewById(R.id.oneclean_handler).performClick();
		assertEquals(context.getString(R.string.NO_CONVERSATION_SELECTED), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// select all, then none (one is checked), then tick two rows
		screen.findViewById(R.id.action_button2).performClick();
		// A first press of action_button2 checks all four rows, and a second press clears them
		// all.
		assertEquals(4, checkedRows(list));
		screen.findViewById(R.id.action_button2).performClick();
		assertEquals(0, checkedRows(list));
		// Rows 1 and 2 are threads 2 (3 messages) and 3 (1 message), so the delete covers 2
		// conversations and 4 messages.
		row(list, 1).findViewById(R.id.MessageItem_checkImageView).performClick();
		row(list, 2).findViewById(R.id.MessageItem_checkImageView).performClick();

		screen.findViewById(R.id.oneclean_handler).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The deletion only starts once the positive button of the confirm dialog is pressed.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(context.getString(R.string.CacheListActivity_Cleared), text(screen, R.id.textView_title));
		assertEquals("2 conversations, 4 messages deleted", text(screen, R.id.textView_time));
		assertEquals(2, list.getAdapter().getCount());
		// 7 messages minus the 4 deleted leaves 3.
		assertEquals(3, sms.count("sms"));
		assertEquals(0, sms.db.rawQuery("SELECT * FROM sms WHERE thread_id IN (2, 3)", null).getCount());
	}

	/** Shown conversations whose row box is on. */
	private static int checkedRows(ListView list) {
		// Counts rows whose check box drawable was built from checkbox_on; each row is a new view
		// from the adapter, so it reflects the adapter's current state.
		int on = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ImageView box = row(list, i).findViewById(R.id.MessageItem_checkImageView);
			if (shadowOf(box.getDrawable()).getCreatedFromResId() == R.drawable.checkbox_on) {
				on++;
			}
		}
		return on;
	}

	// ---- 3: detail screen and the handshake on return --------------------------------------------

	@Test
	public void detailShowsThreadAndListKeepsItsRowsOnReturn() {
		smsRows();
		ActivityController<SMSManageConVersationListActivity> listController = Robolectric.buildActivity(
				SMSManageConVersationListActivity.class).setup();
		ShadowLooper.idleMainLooper();
		SMSManageConVersationListActivity screen = listController.get();
		ListView list = screen.findViewById(R.id.listView_MesageConversation);
		// Position 1 is the thread 2 conversation, so the detail intent must carry threadId 2.
		list.performItemClick(row(list, 1), 1, 1);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(SMSDetailListActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("threadId", 0));

		// the list goes to the background behind the detail screen
		listController.pause();
		ActivityController<SMSDetailListActivity> detailController = Robolectric.buildActivity(
				SMSDetailListActivity.class, open).setup();
		listController.stop();
		SMSDetailListActivity detail = detailController.get();
		assertEquals("中国移动客服", text(detail, R.id.textview_logo));
		assertEquals("3 messages", text(detail, R.id.sms_detail_total));
		ListView messages = detail.findViewById(R.id.sms_detail_listview);
		// Row 0 holds the oldest message, so the detail screen lists its thread in ascending date
		// order.
		assertEquals("bill 2", text(row(messages, 0), R.id.sms_detail_item_body));

		// a message arrives meanwhile; back: the list keeps its rows and scrolls to the row
		sms.row("sms", "thread_id", 5, "address", "5550005", "date", 6000, "body", "new");
		detail.findViewById(R.id.headerlayout_logo).performClick();
		assertTrue(detail.isFinishing());
		detailController.pause();
		// Pausing the detail screen stores the clicked position, 1, under the list's preference
		// key for the list to read when it comes back.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt(
				SMSManageConVersationListActivity.PREFERENCE_POSITIONCHANGE, -1));
		listController.restart().resume();
		ShadowLooper.idleMainLooper();
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("4 conversations", text(screen, R.id.textView_time));

		// the list is left and started again without the detail screen: it rescans
		listController.pause().stop().restart().resume();
		ShadowLooper.idleMainLooper();
		assertEquals(5, list.getAdapter().getCount());

		// the list was destroyed while the detail screen was open: the new one rescans
		listController.pause();
		// The detail screen is opened again and the list is destroyed behind it, so the next list
		// is a new instance.
		detailController = Robolectric.buildActivity(SMSDetailListActivity.class, open).setup();
		listController.stop().destroy();
		detailController.pause();
		SMSManageConVersationListActivity again = Robolectric.buildActivity(
				SMSManageConVersationListActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView newList = again.findViewById(R.id.listView_MesageConversation);
		// The new instance must scan rather than reuse the rows, so it sees all five threads.
		assertEquals(5, newList.getAdapter().getCount());
	}

	@Test
	public void listMadeAnewAfterTheDetailScreenKeptItScansAgain() {
		smsRows();
		ActivityController<SMSManageConVersationListActivity> listController = Robolectric.buildActivity(
				SMSManageConVersationListActivity.class).setup();
		ShadowLooper.idleMainLooper();
		// The intent is built by hand with the extras the list passes: the thread id and the
		// clicked position.
		Intent open = new Intent(context, SMSDetailListActivity.class).putExtra("threadId", 2)
				.putExtra("position", 1);
		listController.pause();
		ActivityController<SMSDetailListActivity> detailController = Robolectric.buildActivity(
				SMSDetailListActivity.class, open).setup();
		listController.stop();
		// back from the detail screen, which marks the list as kept; the list is made anew (turned)
		detailController.pause();
		// Destroying the list after the detail screen paused stands for a recreated activity, for
		// example after rotation; the new one must scan even though the list was marked as kept.
		listController.destroy();
		SMSManageConVersationListActivity again = Robolectric.buildActivity(
				SMSManageConVersationListActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = again.findViewById(R.id.listView_MesageConversation);
		assertEquals(4, list.getAdapter().getCount());
	}

	// ---- 4: traces -------------------------------------------------------------------------------

	@Test
	public void tracesSweepCleansTheCheckedItems() throws Exception {
		// Each search-history authority gets its own provider instance; the trace screen is
		// expected to clear the suggestions table of the first and the history table of the
		// second.
		DeviceProvider gmail = provider("com.google.android.gm.SuggestionProvider");
		gmail.row("suggestions", "query", "flights");
		DeviceProvider maps = provider("com.google.android.maps.SearchHistoryProvider");
		maps.row("history", "query", "home");
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, "secret"));
		// A cookie and a clipboard text give the sweep something to clear that lives outside the
		// providers.
		CookieManager.getInstance().setCookie("http://cookie.test", "id=1");

		Mark_Activity screen = Robolectric.buildActivity(Mark_Activity.class).setup().get();
		ListView list = screen.getListView();
		// Five trace items are listed; the clipboard entry is the last, at index 4.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(context.getString(R.string.mark_cleanclipboard), text(row(list, 4), R.id.mark_item_title));
		assertEquals(context.getString(R.string.fast_clean), text(screen, R.id.textView_title));
		assertEquals(context.getString(R.string.markclean_tip), text(screen, R.id.textView_time));

		// all start checked: the first tap only relabels, the second unchecks all
		TextView selectAll = screen.findViewById(R.id.mark_Activity_button_select_all);
		selectAll.performClick();
		assertEquals(context.getString(R.string.CleanUp_Activity_button_select_none), selectAll.getText().toString());
		selectAll.performClick();
		assertEquals(context.getString(R.string.CleanUp_Activity_button_select_all), selectAll.getText().toString());
		// nothing checked: no sweep
		screen.findViewById(R.id.oneclean_handler).performClick();
		// With nothing checked the progress tip stays hidden, so no sweep started.
		assertEquals(View.GONE, screen.findViewById(R.id.progress_tip).getVisibility());

		// cookies, Gmail and clipboard; Maps stays
		for (int i : new int[] { 0, 1, 4 }) {
			row(list, i).findViewById(R.id.mark_item_check).performClick();
		}
		screen.findViewById(R.id.mark_Activity_button_clean).performClick();
		// The clean button is disabled for the duration of the sweep, which keeps a second sweep
		// from starting.
		assertFalse(screen.findViewById(R.id.oneclean_handler).isEnabled());
		assertEquals(context.getString(R.string.cleaning), text(screen, R.id.textView_title));
		// The sweep's result arrives from another thread; the test polls until the button is
		// enabled again.
		waitFor(() -> screen.findViewById(R.id.oneclean_handler).isEnabled());
		assertEquals(context.getString(R.string.clean_over), text(screen, R.id.textView_title));
		assertEquals(context.getString(R.string.markclean_over_tip), text(screen, R.id.textView_time));
		assertEquals(context.getString(R.string.clean_over), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screen.findViewById(R.id.progress_tip).getVisibility());
		assertEquals(0, gmail.count("suggestions"));
		assertEquals(1, maps.count("history"));
		// The clipboard is expected to be overwritten with empty text rather than emptied.
		assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertNull(CookieManager.getInstance().getCookie("http://cookie.test"));
	}

	// ---- helpers ---------------------------------------------------------------------------------

	private static String text(Activity activity, int id) {
		// The view must exist and be a TextView, otherwise this throws NullPointerException or
		// ClassCastException.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		// With a null convertView the adapter builds a new row each call, so clicks on a returned
		// row reach the adapter's listeners, not a row shown on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static View popupRow(int index) {
		// Takes the most recent popup shown in the application and requires it to be showing, so
		// this must be called right after the button that opens it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return ((ViewGroup) popup.getContentView().findViewById(R.id.quickaction2_tracks)).getChildAt(index);
	}

	/** Lets the main looper run until the worker thread has shown its result. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times, idling the main looper and sleeping 10 ms each round, about five
		// seconds in all; a final idle and assertion fail the test if the condition never holds.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(done.getAsBoolean());
	}
}
