/*
 * Hosts a web game inside an H5WebView and lets the user share it. onCreate reads the gameUrl,
 * from and name extras, configures the WebView, tags the URL with an f parameter holding the
 * package name, loads it, sets up wxApi and builds a three-item popup on the share button, then
 * records a game_play_count analytics event. shareWebpage tags the link the same way, fetches a
 * thumbnail from imageUrl and sends a webpage message through wxApi. It uses context and wxApi, so
 * it works only after onCreate has run. onPause and onResume report the activity to the analytics
 * agent.
 */
package cn.net.cyvonor.h5center;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.activity.BaseActivity;
import cn.com.valrerix.android.clearmaster.R;
import cn.com.valrerix.android.clearmaster.popup.ActionPopup;
import cn.com.valrerix.android.clearmaster.popup.PopupMenuItem;

import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.o;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * The web view receives this activity through setInterface as its ShareInterface.
 */
public class Html5Activity extends BaseActivity implements ShareInterface {
	private Context context;
	H5WebView webView;
    TextView titleView;
    private ImageView shareButton;
    private String gameUrl;
    private String fromSource;
	private String gameName;
    com.tencent.mm.sdk.openapi.b wxApi;
	/**
	 * Read by shareWebpage: 0 yields 0 in the request and any other value yields 1; nothing in
	 * this class changes it from 0.
	 */
	int shareScene = 0;     //好友

    @Override
    public void shareWebpage(String imageUrl, String webUrl,
                             String description, String title) {
        int scene = shareScene;
        WXWebpageObject webpage = new WXWebpageObject();
        // A link without a query gets ?f= plus the package name appended, and one that already has
        // ? gets &f= instead, so existing parameters are kept.
        if (webUrl.contains("?")) {
            webUrl += "&f=" + getPackageName();
        } else {
            webUrl += "?f=" + getPackageName();
        }
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap bmp;
        try {
            // The thumbnail is fetched on the calling thread; any exception, such as a malformed
            // URL or a failed read, falls back to the launcher icon.
            URL picUrl = new URL(imageUrl);
            InputStream picStream = picUrl.openStream();
            bmp = BitmapFactory.decodeStream(picStream);
            picStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            bmp = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher);
        }
        msg.thumbData = o.a(bmp);

        com.tencent.mm.sdk.openapi.d req = new com.tencent.mm.sdk.openapi.d();
        // The timestamp suffix makes this string differ for requests built in different
        // milliseconds.
        req.a = "webpage" + System.currentTimeMillis();
        req.b = msg;
        if (scene == 0)
            req.c_3 = 0;
        else
            req.c_3 = 1;
        wxApi.a(req);


    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html5);
		context = this;
        // gameUrl must be present, since it is dereferenced below without a null check; from and
        // name may be null and only go into the analytics map.
        gameUrl = getIntent().getStringExtra("gameUrl");
        fromSource = getIntent().getStringExtra("from");
        gameName = getIntent().getStringExtra("name");
        shareButton = (ImageView) findViewById(R.id.circle_image_share);
        titleView = (TextView) findViewById(R.id.title);
		webView = (H5WebView) findViewById(R.id.web_view);
		WebSettings settings = webView.getSettings();
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// A wide viewport with overview mode scales the page to fit the screen width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSavePassword(true);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setDomStorageEnabled(true);
        // Each client and listener is given this activity; setInterface hands it over as the
        // ShareInterface.
        webView.setInterface(this);
		webView.setWebChromeClient(new ChromeClient(this));
		webView.setWebViewClient(new PageClient(this));
		webView.setOnKeyListener(new KeyListener(this));
		webView.setDownloadListener(new DownloadListener(this));
        if (gameUrl.contains("?")) {
            gameUrl += "&f=" + getPackageName();
        } else {
            gameUrl += "?f=" + getPackageName();
        }
		webView.loadUrl(gameUrl);

        // Both calls take the same app id string; wxApi must be set before shareWebpage runs.
        wxApi = com.tencent.mm.sdk.openapi.e.a(context, "YOUR_WECHAT_APP_ID");
        wxApi.a("YOUR_WECHAT_APP_ID");


        // The button is hidden while the popup is assembled, then shown again with its click
        // listener once all three items are added.
        shareButton.setVisibility(View.INVISIBLE);
        final ActionPopup shareMenu = new ActionPopup(shareButton);
        final PopupMenuItem friendItem = new PopupMenuItem();
        friendItem.setTitle("发送给好友");
        friendItem.setIcon(R.drawable.selector_mail, this);
        // Each item listener is given the activity and the popup it belongs to.
        friendItem.setListener(new FriendShareListener(this,shareMenu));
        shareMenu.addItem(friendItem);
        PopupMenuItem momentsItem = new PopupMenuItem();
        momentsItem.setTitle("分享到朋友圈");
        momentsItem.setIcon(R.drawable.selector_online, this);
        momentsItem.setListener(new MomentsShareListener(this,shareMenu));
        shareMenu.addItem(momentsItem);
        PopupMenuItem moreGamesItem = new PopupMenuItem();
        moreGamesItem.setTitle("更多小游戏");
        moreGamesItem.setIcon(R.drawable.selector_wait, this);
        moreGamesItem.setListener(new MoreGamesListener(this,shareMenu));
        shareMenu.addItem(moreGamesItem);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new ShareButtonListener(this,shareMenu));
        // One game_play_count event is recorded per onCreate, tagged with the game name and
        // source.
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("name",gameName);
        map.put("from", fromSource);
        MobclickAgent.onEvent(context, "game_play_count", map);
	}

    @Override
    protected void onPause() {
        super.onPause();//友盟
        // Pause and resume calls are paired so the analytics agent sees each visible session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();//友盟
        MobclickAgent.onResume(this);
    }
}
