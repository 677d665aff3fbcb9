/*
 * Starts Html5Activity and FullScreenAdActivity under Robolectric with hand-built intents, then
 * drives them through the hooks the shadows expose: the web view's clients, its JavaScript
 * interface, the share popup and the ad container's touch handling. The game tests read the loaded
 * URL and the last entry in the requests list of game.wxApi. The ad tests register a ConfigFile
 * under a space id in the static NorviViaAdView.configs and write ad files under files/ads. They
 * then check the impression and click logs, the result code and whether the screen finishes. Those
 * statics outlive a test, so tearDown empties them.
 */
package cn.net.cyvonor.h5center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvivia.AdWebView;
import com.norvivia.ClickHandler;
import com.norvivia.ClkHtml;
import com.norvivia.ConfigFile;
import com.norvivia.FullScreenAdActivity;
import com.norvivia.NorviViaAdView;
import com.tencent.mm.sdk.openapi.d;
import com.tencent.mm.sdk.openapi.e;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.com.valrerix.android.clearmaster.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens of another version that nothing in the app starts (issue 11): the H5 game screen and
 * the full-screen ad, each started with the extras a caller would give.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyScreensTest {
	/**
	 * The app's package, which Html5Activity adds as the f query parameter to every URL it loads
	 * or shares.
	 */
	private static final String PKG = "cn.com.valrerix.android.clearmaster";
	/**
	 * The result code that every close path of the ad screen sets in these tests, checked after
	 * each finish.
	 */
	private static final int AD_RESULT = 16711698;
	private Context context;
	private File adRoot;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// The same folder AdUtils.getAdRootPath gives, so files written here are where the ad
		// screen reads them from.
		adRoot = new File(context.getFilesDir(), "ads");
		adRoot.mkdirs();
	}

	@After
	public void tearDown() {
		NorviViaAdView.configs.clear();
		NorviViaAdView.impressLogs.clear();
		NorviViaAdView.clickLogs.clear();
		ConfigFile.AdConfigParams.adShowTime = null;
	}

	// ---- H5 game screen

	private Html5Activity startGame(String gameUrl) {
		// The three extras a caller gives. "name" comes back as the shared title, and the game
		// URL's own query decides whether f joins with ? or &.
		Intent intent = new Intent(context, Html5Activity.class)
				.putExtra("gameUrl", gameUrl).putExtra("from", "center").putExtra("name", "Snake");
		return Robolectric.buildActivity(Html5Activity.class, intent).setup().get();
	}

	/** The rows of the share menu, opened by the share button. */
	private List<View> openShareMenu(Html5Activity game) {
		// The menu is a PopupWindow outside the activity's view tree, so it is reached through the
		// application shadow's latest popup.
		game.findViewById(R.id.circle_image_share).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		LinearLayout tracks = (LinearLayout) popup.getContentView().findViewById(R.id.quickaction2_tracks);
		List<View> rows = new ArrayList<View>();
		// Rows are kept in layout order, which the tests rely on: index 0 is the friend row, 1 the
		// moments row, 2 the more-games row.
		for (int i = 0; i < tracks.getChildCount(); i++) {
			rows.add(tracks.getChildAt(i));
		}
		return rows;
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(R.id.quickaction2_title)).getText().toString();
	}

	private static d lastRequest(Html5Activity game) {
		// The cast holds only if wxApi is an e.LocalApi. Each share appends to requests, so the
		// last element is the newest, and an empty list makes get(-1) throw.
		List<d> sent = ((e.LocalApi) game.wxApi).requests;
		return sent.get(sent.size() - 1);
	}

	@Test
	public void gameLoadsWithPackageTagAndSharesToMomentsFromTheMenu() {
		Html5Activity game = startGame("https://h5.example.com/snake/index.html?id=7");
		ShadowWebView web = shadowOf(game.webView);
		// The URL already has ?id=7, so the package goes in with &. With no query it goes in with
		// ?, as the next test shows.
		assertEquals("https://h5.example.com/snake/index.html?id=7&f=" + PKG, web.getLastLoadedUrl());
		// Robolectric loads no page and reports no title, so the chrome client's title callback is
		// called by hand.
		web.getWebChromeClient().onReceivedTitle(game.webView, "Snake deluxe");
		assertEquals("Snake deluxe", game.titleView.getText().toString());

		List<View> rows = openShareMenu(game);
		assertEquals(3, rows.size());
		assertEquals("发送给好友", title(rows.get(0)));
		assertEquals("分享到朋友圈", title(rows.get(1)));
		assertEquals("更多小游戏", title(rows.get(2)));
		for (View row : rows) {
			assertNotNull(((ImageView) row.findViewById(R.id.quickaction2_icon)).getDrawable());
		}

		rows.get(1).performClick();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// c_3 is 1 after the moments row. The bridge test below shows that it stays 1 for later
		// page shares until the friend row is picked.
		d req = lastRequest(game);
		assertEquals(1, req.c_3);
		// The shared URL is the loaded one with the package tag. The title comes from the name
		// extra, and the description from the page title received above.
		assertEquals("https://h5.example.com/snake/index.html?id=7&f=" + PKG, req.b.mediaObject.webpageUrl);
		assertEquals("Snake", req.b.title);
		assertEquals("Snake deluxe", req.b.description);
		// No thumbnail URL: the app icon is sent.
		assertTrue(req.b.thumbData.length > 0);
		assertTrue(req.a.startsWith("webpage"));
	}

	@Test
	public void pageSharesThroughTheBridgeWithTheLastChosenScene() {
		Html5Activity game = startGame("https://h5.example.com/snake/");
		assertEquals("https://h5.example.com/snake/?f=" + PKG, shadowOf(game.webView).getLastLoadedUrl());
		// The object registered under the name H5, which is the one page script would call.
		ShareBridge bridge = (ShareBridge) shadowOf(game.webView).getJavascriptInterface("H5");

		// Even with an unusable first argument, the share still carries thumbnail bytes.
		bridge.shareWebpage("not a url", "https://h5.example.com/best", "Beat me", "Snake");
		d req = lastRequest(game);
		// No row has been picked yet in this activity, so c_3 starts at 0.
		assertEquals(0, req.c_3);
		assertEquals("https://h5.example.com/best?f=" + PKG, req.b.mediaObject.webpageUrl);
		assertTrue(req.b.thumbData.length > 0);

		// Picking a row both sends a share of its own and sets the c_3 value that later bridge
		// shares reuse.
		openShareMenu(game).get(1).performClick();
		// A null first argument is accepted too. This URL has a query, so f is joined with &.
		bridge.shareWebpage(null, "https://h5.example.com/best?lv=2", "Beat me", "Snake");
		assertEquals(1, lastRequest(game).c_3);
		assertEquals("https://h5.example.com/best?lv=2&f=" + PKG, lastRequest(game).b.mediaObject.webpageUrl);

		// The friend row sets c_3 back to 0 for itself.
		openShareMenu(game).get(0).performClick();
		assertEquals(0, lastRequest(game).c_3);
	}

	@Test
	public void downloadGoesToTheBrowserAndMoreGamesCloses() {
		Html5Activity game = startGame("https://h5.example.com/snake/");
		// The APK is not fetched in the web view; it is handed on as an ACTION_VIEW intent for its
		// URL.
		shadowOf(game.webView).getDownloadListener().onDownloadStart("https://h5.example.com/snake.apk", "ua", null,
				"application/vnd.android.package-archive", 100);
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://h5.example.com/snake.apk", view.getDataString());

		// The third row finishes the game screen instead of sharing.
		openShareMenu(game).get(2).performClick();
		assertTrue(game.isFinishing());
	}

	// ---- full-screen ad

	private ConfigFile adConfig(String adDir, ConfigFile.ResType resType, ClickHandler handler) {
		ConfigFile.AdConfigParams params = new ConfigFile.AdConfigParams();
		params.scale = 1.5;
		ConfigFile config = new ConfigFile(adDir, params);
		// The ad screen shows only the fullscreen type; the last test shows that banner makes it
		// close at once.
		config.attributes.put("type", "fullscreen");
		config.resType = resType;
		// A null handler is allowed; a touch then still counts as a click, as
		// touchWithNoClickHandlerCountsAsClick checks.
		config.clickHandler = handler;
		return config;
	}

	private FullScreenAdActivity startAd(String spaceId, ConfigFile config) {
		// A null config leaves the space id unregistered, which is how the unknown-space case is
		// built.
		if (config != null) {
			NorviViaAdView.configs.put(spaceId, config);
		}
		Intent intent = new Intent(context, FullScreenAdActivity.class).putExtra("SPACE_ID", spaceId);
		// Created only: the show time runs in real time from onCreate, and any idle of the main
		// looper afterwards may run the closing.
		return Robolectric.buildActivity(FullScreenAdActivity.class, intent).create().get();
	}

	/**
	 * A depth-first search that returns the first view of the type, the root included, or null if
	 * none matches. The first ImageButton it finds is taken as the close button, so tree order
	 * matters.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View container(Activity ad) {
		// The first child of android.R.id.content is the view the ad screen set as its content.
		// Its visibility and touches are what the tests check.
		return ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** An image ad: a real PNG (the SDK's close image) copied into an ad folder as its main file. */
	private ConfigFile imageAd(ClickHandler handler) throws IOException {
		InputStream in = context.getAssets().open("norvivia/close_50x50.png");
		new File(adRoot, "ad2").mkdirs();
		OutputStream out = new FileOutputStream(new File(adRoot, "ad2/image.png"));
		byte[] buffer = new byte[1024];
		// Copies in 1024-byte chunks until read returns -1, so a file of any size ends up whole.
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.close();
		return adConfig("ad2", ConfigFile.ResType.Image, handler);
	}

	/** Waits (real time, the ad's timer is a thread pool) until the activity finishes or time is up. */
	private static void waitForFinish(Activity ad, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Returns as soon as the activity finishes; otherwise it gives up at the deadline and lets
		// the caller's assertion decide. Idling after each sleep runs whatever the timer thread
		// posted to the main looper.
		while (!ad.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void htmlAdShowsItsPageAndTheCloseButtonCloses() throws IOException {
		File dir = new File(adRoot, "ad1");
		dir.mkdirs();
		// An empty index.html is enough, because the ad is checked by the URL it loads, not by
		// what the page contains.
		new FileOutputStream(new File(dir, "index.html")).close();
		ConfigFile config = adConfig("ad1", ConfigFile.ResType.Html, new ClkHtml());
		config.showLogo = true;
		FullScreenAdActivity ad = startAd("space-html", config);

		AdWebView page = find(container(ad), AdWebView.class);
		// An Html ad loads its folder's index.html straight from the file system.
		assertEquals("file://" + dir.getPath() + "/index.html", shadowOf(page).getLastLoadedUrl());
		// The impression is logged during create, before the page has finished loading.
		assertEquals(1, NorviViaAdView.impressLogs.size());
		assertEquals(View.INVISIBLE, container(ad).getVisibility());
		// The container stays INVISIBLE until the page reports it finished. Robolectric never does
		// that on its own, so the test calls onPageFinished itself.
		shadowOf(page).getWebViewClient().onPageFinished(page, "file://" + dir.getPath() + "/index.html");
		assertEquals(View.VISIBLE, container(ad).getVisibility());

		ImageButton close = find(container(ad), ImageButton.class);
		assertNotNull(close.getBackground());
		close.performClick();
		assertTrue(ad.isFinishing());
		assertEquals(AD_RESULT, shadowOf(ad).getResultCode());
		// Closing is not a click, so nothing is logged as one.
		assertTrue(NorviViaAdView.clickLogs.isEmpty());
	}

	@Test
	public void imageAdShowsThroughTheTemplateAndClosesAfterTheShowTime() throws Exception {
		// 1.0 lets the timed close happen well inside the 3000 ms wait below.
		ConfigFile.AdConfigParams.adShowTime = "1.0";
		FullScreenAdActivity ad = startAd("space-image", imageAd(new ClkHtml()));

		AdWebView page = find(container(ad), AdWebView.class);
		// An image ad is not loaded by URL but as HTML built from a template, with the image's
		// file URL inside. The HTML is also the assertion's message, so a failure shows it.
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<img src=\"file:///" + adRoot.getPath() + "/ad2/image.png\""));
		assertFalse(ad.isFinishing());

		waitForFinish(ad, 3000);
		assertTrue(ad.isFinishing());
		assertEquals(AD_RESULT, shadowOf(ad).getResultCode());
	}

	@Test
	public void tapIsReportedAsClickAndTheAdClosesOnReturn() throws Exception {
		ConfigFile.AdConfigParams.adShowTime = "1.0";
		final List<ConfigFile> handled = new ArrayList<ConfigFile>();
		ConfigFile config = imageAd(new ClickHandler() {
			@Override
			public void handleClick(Context c, ConfigFile clicked) {
				handled.add(clicked);
			}
		});
		FullScreenAdActivity ad = startAd("space-tap", config);

		long now = SystemClock.uptimeMillis();
		// One ACTION_DOWN on the container is enough for a click. The handler gets the config, and
		// that same object is logged.
		container(ad).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(1, handled.size());
		assertEquals(1, NorviViaAdView.clickLogs.size());
		assertEquals(config, NorviViaAdView.clickLogs.get(0));

		// A clicked ad outlives its show time, and closes when its window gets the focus back.
		waitForFinish(ad, 1500);
		// 1500 ms is past the 1.0 show time, so the screen still running shows that the click
		// stopped the timed close.
		assertFalse(ad.isFinishing());
		// Focus coming back is what closes a clicked ad, with the same result code as the other
		// closes.
		ad.onWindowFocusChanged(true);
		assertTrue(ad.isFinishing());
		assertEquals(AD_RESULT, shadowOf(ad).getResultCode());
	}

	@Test
	public void touchWithNoClickHandlerCountsAsClick() throws Exception {
		FullScreenAdActivity ad = startAd("space-nohandler", imageAd(null));
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
		// The web view claims the touch even with no handler, and the container's dispatch still
		// logs exactly one click.
		assertTrue(find(container(ad), AdWebView.class).onTouchEvent(down));
		container(ad).dispatchTouchEvent(down);
		assertEquals(1, NorviViaAdView.clickLogs.size());
	}

	@Test
	public void unknownSpaceOrTypeClosesAtOnce() {
		// With no config for the space id, the screen finishes in onCreate with the usual result
		// and logs no impression.
		FullScreenAdActivity none = startAd("no-such-space", null);
		assertTrue(none.isFinishing());
		assertEquals(AD_RESULT, shadowOf(none).getResultCode());
		assertTrue(NorviViaAdView.impressLogs.isEmpty());

		ConfigFile banner = adConfig("ad1", ConfigFile.ResType.Html, new ClkHtml());
		banner.attributes.put("type", "banner");
		// A registered space whose type is banner is closed the same way.
		assertTrue(startAd("space-banner", banner).isFinishing());
	}
}
