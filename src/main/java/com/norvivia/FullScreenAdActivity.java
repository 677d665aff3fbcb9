/*
 * Shows a full-screen ad whose ConfigFile is looked up by the SPACE_ID intent extra, rendering
 * either an HTML ad folder or an image wrapped in an HTML template inside an AdWebView, with a
 * close button and an optional logo on top. The whole view tree stays hidden until the page
 * reports it has finished loading. Touches on the web view, the container and the logo all set the
 * shared clicked flag; once it is set, the next window focus gain closes the activity. A static
 * scheduler closes the ad after its show time unless it was clicked, handing the close back
 * through a Handler.
 */
package com.norvivia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.VideoView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FullScreenAdActivity extends Activity {
	private RelativeLayout rootLayout;
	private RelativeLayout contentLayout;
	private ImageView background;
	/**
	 * Becomes the content view; its anonymous subclass sends touches that reach it to the
	 * activity's onTouchEvent.
	 */
	FrameLayout container;
	ConfigFile config;
	private int playbackPosition;
	private VideoView videoView;
	private AdWebView webView;
	private String basePath="";
	/**
	 * Written by the web view's touch override, its listener and onTouchEvent; read by
	 * onWindowFocusChanged and FinishUnlessClicked.
	 */
	boolean clicked=false;
	private String spaceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		container = new FrameLayout(this) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				return FullScreenAdActivity.this.onTouchEvent(event);
			}
		};
		// Stays hidden until the listener's onPageFinished makes it visible, so a page that never
		// finishes loading is never shown.
		container.setVisibility(View.INVISIBLE);

		rootLayout = new RelativeLayout(this);
		container.setBackgroundColor(Color.BLACK);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		contentLayout = new RelativeLayout(this);

		contentLayout.setBackgroundColor(Color.RED);

		RelativeLayout.LayoutParams contentLayoutParams;
		contentLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		 rootLayout.addView(contentLayout, contentLayoutParams);
		spaceId = this.getIntent().getStringExtra("SPACE_ID");
		// A missing config for this space id makes the activity finish right away.
		config = NorviViaAdView.configs.get(spaceId);
		
		clicked = false;
		boolean successShowingWebview = false;
		if (config == null) {
			finish();
		} else {
			String adDir = config.getAdDir();
			basePath = AdUtils.getInstance().getAdRootPath(this)+"/"+adDir;
			webView = new AdWebView(this,null,config,1) {
				@Override
				public boolean onTouchEvent(MotionEvent ev) {
					boolean handled = super.onTouchEvent(ev);
					// With a ClkHtml handler, only touches the page itself handled count as a
					// click. With any other handler, or none, every touch counts. The touch is always
					// consumed.
					if(config.clickHandler != null && config.clickHandler.getClass().getName().equals(ClkHtml.class.getName())){
						// The click state follows whatever the page's own handling returned for
						// this event, so a later unhandled touch can clear an earlier click.
						clicked=handled;
					}else{
						clicked=true;
					}
					return true;
				};
			};
			webView.listener = new AdWebView.WebViewListener() {
				@Override
				public boolean openWebViewActivity(String url) {
					clicked = true;
					return clicked;
				}

				@Override
				public void onReceivedTitle(String title) {
				}

				@Override
				public void onProgressChanged(int progress) {
				}

				@Override
				public void onPageStarted() {

				}

				@Override
				public void onPageFinished() {
					container.setVisibility(View.VISIBLE);
				}

				@Override
				public void onStopLoading() {
				}
			};
			webView.clearCache(true);
			webView.clearHistory();
			RelativeLayout.LayoutParams centeredParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			centeredParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			contentLayout.addView(webView, webViewParams);
			// This flag is set only when config is non-null, so the else branch below can use
			// config.
			successShowingWebview = true;
		}
		if (successShowingWebview == false) {

			finish();

		} else {
			String type = config.attributes.get("type");
			if (type.equals("fullscreen")) {
				if (config.resType == ConfigFile.ResType.Html) {
					// basePath now points at the main file inside the ad folder, not at the
					// folder.
					basePath += ("/" + AdUtils.getInstance().findMainFile(
							basePath, config.resType.getMainClassName()));
					String url = "file://" + basePath;
					webView.loadUrl(url);

					ConfigFile.AdConfigParams params = config.getAdConfigParams();
					// The scale is taken as a fraction and turned into a percentage; for example,
					// 0.75 gives an initial scale of 75.
					webView.setInitialScale((int) (params.scale * 100));
					debugLines.add("html scaling=" + params.scale * 100);
					debugLines.add("webView.scaling=" + webView.getScale());
					scheduleAutoFinish(
							savedInstanceState,
							ConfigFile.AdConfigParams.adShowTime);
				} else if (config.resType == ConfigFile.ResType.Image) {
					ConfigFile.AdConfigParams imageParams = config.getAdConfigParams();
					if (imageParams != null) {
						// The image is the ad folder's main file, as the page is for an HTML ad.
						basePath += ("/" + AdUtils.getInstance().findMainFile(
								basePath, config.resType.getMainClassName()));
						// The decode only checks that the file is a readable image. The bitmap is
						// recycled right away because the web view loads the image itself.
						Bitmap bm = BitmapFactory.decodeFile(this.basePath);
						if (bm != null) {
							bm.recycle();
							InputStream inputStream = null;
							String componentStr = null;
							try {
								try {
									// The asset is an HTML template; its "[IMAGE]" placeholder
									// becomes a file URL to the ad image.
									inputStream = AdUtils.openAsset(this,
											"1.txt");
									componentStr = AdUtils
											.readString(inputStream);
								} catch (Exception e) {
									finish();
									e.printStackTrace();
								} finally {
									if (inputStream != null) {
										inputStream.close();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (componentStr != null) {
								componentStr = componentStr.replace(
										"[IMAGE]", "file:///" + basePath);
								webView.loadDataWithBaseURL("about:blank",
										componentStr, "text/html", "utf-8",
										null);
							}
						} else {
							finish();
						}
						scheduleAutoFinish(savedInstanceState,
								ConfigFile.AdConfigParams.adShowTime);
					}
				}else{
					finish();
				}
			} else {
				finish();
			}
			// Close button size in pixels: with display type 0, a width of 240 gives 20, 480 gives
			// 30 and any other width gives 25. Any other display type gives 50.
			int phoneWidth = AdUtils.getInstance().getScreenWidth(this);
			ImageButton closeBtn = new ImageButton(this);
			int displayType = AdUtils.getInstance().getDisplayType(this);
			int btnSize = 0;
			String closeResName = "";
			if (displayType == 0) {
				if (phoneWidth == 240) {
					btnSize = 20;
					closeResName = "close_20x20.png";
				} else if (phoneWidth == 480) {
					btnSize = 30;
					closeResName = "close_25x25.png";
				} else {
					btnSize = 25;
					closeResName = "close_25x25.png";
				}
			} else {
				btnSize = 50;
				closeResName = "close_50x50.png";
			}
			Drawable closeDrawable = AdUtils.loadDrawable(this,	closeResName);
			closeBtn.setBackgroundDrawable(closeDrawable);
			closeBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			LayoutParams closeParams = new LayoutParams(btnSize, btnSize);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			// Keeps the button 5 pixels in from the top and right edges.
			closeParams.setMargins(0, 5, 5, 0);
			rootLayout.addView(closeBtn, closeParams);

			if (config.style != null) {
				if (config.style.mode.equals("none")) {

				}
			}
			// The built-in logo is added only when a logo should show and the config supplies
			// none.
			if (config.showLogo && config.logo == null) {
				background = new ImageView(this) {
					@Override
					public boolean onTouchEvent(MotionEvent event) {
						return FullScreenAdActivity.this.onTouchEvent(event);
					}
				};
				int screenWidth = AdUtils.getInstance().getScreenWidth(this);
				String imageResName = "";
				// Widths other than 240 and 320 keep WRAP_CONTENT, which survives the int cast
				// below unchanged.
				double bgSizeW = ViewGroup.LayoutParams.WRAP_CONTENT;
				double bgSizeH = ViewGroup.LayoutParams.WRAP_CONTENT;
				if (displayType == 0) {
					if (screenWidth == 240) {
						imageResName = "full_320x480.png";
						bgSizeW = 76;
						bgSizeH = 13;
					} else if (screenWidth == 320) {
						imageResName = "full_320x480.png";
						bgSizeW = 102;
						bgSizeH = 18;
					} else {
						imageResName = "full_480x800.png";
					}
				} else {
					imageResName = "full_480x800.png";
				}

				Drawable logoDrawable = AdUtils.loadDrawable(this,	imageResName);
				background.setBackgroundDrawable(logoDrawable);
				RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
						(int)bgSizeW, (int)bgSizeH);
				logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
						RelativeLayout.TRUE);
				logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
						RelativeLayout.TRUE);
				RelativeLayout logoLayout = new RelativeLayout( this);
				logoLayout.addView(background , logoParams);
				contentLayout.addView(logoLayout);
			}
			
			container.addView(rootLayout, new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			setContentView(container);
			// Impressions are logged only on a fresh start, so a recreated activity does not count
			// the same showing twice.
			if (savedInstanceState == null) {
				// Only send impression notification if no state to restore
				NorviViaAdView.sendImpressAdLog(null, config);
			}
			if (debugEnabled) {
				View debugView = new View(this) {
					@Override
					protected void onDraw(Canvas canvas) {
						super.onDraw(canvas);
					}

					@Override
					public void draw(Canvas c) {
						super.draw(c);
						Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
						p.setTextSize(18);
						p.setColor(debugColor);
						for (int i = 0; i < debugLines.size(); i++) {
							c.drawText(debugLines.get(i), 3, i * (p.getTextSize() + 3)+ p.getTextSize(), p);
						}
					}
				};
				container.addView(debugView);
			}
		}
	}

	/**
	 * Filled by the HTML branch of onCreate; as field initializers, these run before onCreate
	 * does.
	 */
	private List<String> debugLines = new ArrayList<String>();
	private int debugColor = Color.RED;
	private boolean debugEnabled = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A ClkHtml handler leaves clicks to the page. Otherwise ACTION_DOWN only counts: it runs
		// the handler if there is one, stops the video and logs the click, and the event is consumed.
		ClickHandler clickHandler = config.clickHandler;
		// The handler's class is matched by name, so a subclass of ClkHtml takes the path below.
		if(clickHandler != null && clickHandler.getClass().getName().equals(ClkHtml.class.getName())){
			Log.v("FullScreenAdActivity",clickHandler.getClass().getName());
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			clicked = true;
			if (clickHandler != null) {
				clickHandler.handleClick(this, config);
			}
			if (videoView != null) {
				videoView.stopPlayback();
			}
			NorviViaAdView.sendClickAdLog(null, config);
		} else {
			// Move and up events go to the default handling, but true is still returned so later
			// events keep arriving.
			super.onTouchEvent(event);
		}
		return true;
	}
	@Override
	public void finish() {
		// Every close path, including the close button and the timer, goes through here, so the
		// caller always gets this same result code.
		setResult(16711698);
		// Drops the reference so later touch or timer callbacks cannot reach the web view through
		// this field.
		webView=null;
		super.finish();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// A click marks the ad as used; the first focus gain after that closes it.
		if (clicked && hasFocus) {
			finish();
		} else {
			super.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	protected void onPause() {
		if (videoView != null) {
			videoView.pause();
			// The saved position is replayed in onResume and then reset to -1, which marks that no
			// seek is pending.
			playbackPosition = videoView.getCurrentPosition();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (videoView != null && playbackPosition >= 0) {
			videoView.seekTo(playbackPosition);
			videoView.start();
			playbackPosition = -1;
		}
		super.onResume();
	}

	// Closes the ad after the show time (seconds) unless it was clicked
	private void scheduleAutoFinish(Bundle savedInstanceState, String adShowTime) {
		// A missing show time means five seconds. The value is in seconds, so "2.5" becomes a 2500
		// ms delay.
		if (adShowTime == null) {
			adShowTime = "5.0";
		}
		double d = Double.parseDouble(adShowTime);
		long delay = (long) (d * 1000);
		// Not scheduled when state is restored, so the timer does not start again after the
		// activity is recreated.
		if (savedInstanceState == null) {
			scheduler.schedule(new DeferredFinishTask(), delay,
					TimeUnit.MILLISECONDS);
		}
	}

	private final class DeferredFinishTask implements Runnable {
		@Override
		public void run() {
			// Runs on a scheduler thread and posts the real work to handler, which was created
			// with the activity on its thread, so finish is called there.
			handler.post(new FinishUnlessClicked());
		}
	}

	private final class FinishUnlessClicked implements Runnable {
		@Override
		public void run() {
			// A clicked ad is left open, and closing it is left to the focus change or the close
			// button.
			if (clicked == false) {
				finish();
			}
		}

	}
	private Handler handler = new Handler();
	/**
	 * Static, so its three threads are shared by every instance of this activity and are never
	 * shut down here.
	 */
	protected final static ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(3);

}
