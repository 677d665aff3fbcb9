/*
 * Public entry point that builds one kind of ad banner or dialog from an integer type code, then
 * routes show, hide, toggle, listener and state calls to the banner that type produced. addView
 * stores the context and type and constructs the matching banner with the manager's
 * ExchangeDataService. Later calls switch on the stored type, so they act on the banner chosen by
 * the most recent addView. Before any addView the type is 0 and listBanner is null, so those calls
 * do nothing. Most failures are caught and logged rather than thrown.
 */
package com.solsalio.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ListView;

import com.solsalio.Controller.ExchangeDataService;
import com.solsalio.Controller.MoreClickListener;
import com.solsalio.Controller.MoreFinishListener;
import com.solsalio.Controller.Reporter;
import com.solsalio.Public.BannerAnimator;
import com.solsalio.Public.DeviceUtil;
import com.solsalio.Public.ExchangeConstants;
import com.solsalio.Public.Logger;

public class ExchangeViewManager {
	Context context;
	int type;
	PictureBanner pictureBanner = null;
	ListBanner listBanner = null;
	PageBanner pageBanner = null;
	ScrollBanner scrollBanner = null;
	WebBanner webBanner = null;
	PromoBanner promoBanner = null;
	final Handler handler = new ViewManagerHandler(this);
	private ExchangeDataService dataService;

	public ExchangeViewManager() {
		this.dataService = new ExchangeDataService();
	}

	/**
	 * A null service is replaced by a new one, so dataService is never null.
	 */
	public ExchangeViewManager(ExchangeDataService dataService) {
		if (dataService == null)
			this.dataService = new ExchangeDataService();
		else
			this.dataService = dataService;
	}

	/**
	 * The first extra argument overwrites the static CHANNEL, which every manager shares.
	 */
	public void addView(Context context, ViewGroup parent,
			int type, String... args) {
		try {
			if ((args != null) && (args.length > 0)
					&& (args.length >= 1)) {
				ExchangeConstants.CHANNEL = args[0];
			}
			this.context = context;
			// In Chinese-only mode on another locale, this returns before the type is stored, so
			// later calls keep acting on the previous type.
			if ((ExchangeConstants.ONLY_CHINESE)
					&& (!DeviceUtil.isChineseLocale(this.context))) {
				Logger
						.error(ExchangeConstants.LOG_TAG,
								"English os can not show ads");
				return;
			}
			this.type = type;
			
			// Types 7 and 12 store their type but create no banner, so later show, hide and toggle
			// calls reach the default branch and log an error.
			if (this.type == 7) {
				new MoreAppsDialog(context, null)
						.show();
				return;
			}
			
			if (this.type == 12) {
				new WapDialog(context,
						"http://ex.promo-network.example/api/xpromo/wap?sdk_version=4.7.20111121&app_key=APP_KEY_PLACEHOLDER")
						.show();
				return;
			}
			
			// Checked after the dialog types, so only banner types are replaced. The stored type
			// also becomes 10, so every later call targets the scroll banner.
			if ((!DeviceUtil.isPortrait(context)) && (ExchangeConstants.USE_SCROLL_VIEW_LANDSCAPE)) {
				this.type = 10;
			}
			// An unhandled type only logs; banners from earlier addView calls stay in their
			// fields.
			switch (this.type) {
			case 0:
			case 1:
				this.listBanner = new ListBanner(
						context, parent, this.type,
						this.dataService);
				break;
			case 4:
			case 5:
				this.pictureBanner = new PictureBanner(context, parent,
						this.type, this.dataService);
				break;
			case 41:
			case 42:
				this.webBanner = new WebBanner(context,
						parent, this.type, this.dataService);
				break;
			case 6:
				this.pageBanner = new PageBanner(context,
						parent, this.type, this.dataService);
				break;
			case 11:
				this.promoBanner = new PromoBanner(context,
						parent, 11, this.dataService);
				break;
			case 10:
				this.scrollBanner = new ScrollBanner(context,
						parent, this.type, this.dataService);
				break;
			default:
				Logger.error(ExchangeConstants.LOG_TAG,
						"paramter type cannot be handled");
				break;
			}
		} catch (Exception e) {
	            Logger.error(ExchangeConstants.LOG_TAG,
	            		"add view error" + e.getMessage());
	        }
	}

	/**
	 * Neither context nor type is stored and the container is not kept, so no other method of this
	 * manager reaches it.
	 */
	public void addView(Context context, ViewGroup parent, ListView listView) {
		new EmbededContainer(context, parent,
				listView, this.dataService);
	}

	/**
	 * List banners hide instantly, picture and web banners slide out, and page, promo and scroll
	 * banners use BannerAnimator.hide. showBanner brings the scroll banner back with slideIn.
	 */
	public void hideBanner() {
		try {
			switch (this.type) {
			case 0:
			case 1:
				if (this.listBanner != null)
					this.listBanner.drawer.setVisibility(View.GONE);
				break;
			case 4:
			case 5:
				if (this.pictureBanner != null)
					BannerAnimator.slideOut(this.context,
							this.pictureBanner.drawer);
				break;
			case 41:
			case 42:
				if (this.webBanner != null)
					BannerAnimator.slideOut(this.context,
							this.webBanner.drawer);
				break;
			case 6:
				if (this.pageBanner != null)
					BannerAnimator.hide(this.pageBanner.bannerView);
				break;
			case 11:
				if (this.promoBanner != null)
					BannerAnimator.hide(this.promoBanner.bannerView);
				break;
			case 10:
				if (this.scrollBanner != null)
					BannerAnimator.hide(this.scrollBanner.drawer);
				break;
			default:
	                    Logger.error(ExchangeConstants.LOG_TAG,
	                    		"paramter type cannot be handled");
					break;
			}
		} catch (Exception e) {
			Logger.error(ExchangeConstants.LOG_TAG, "hideBanner error");
		}
	}

	public void showBanner() {
		try {
			switch (this.type) {
			case 0:
			case 1:
				if (this.listBanner != null)
					this.listBanner.drawer.setVisibility(View.VISIBLE);
				break;
			case 4:
			case 5:
				if (this.pictureBanner != null)
					BannerAnimator.slideIn(this.context,
							this.pictureBanner.drawer);
				break;
			case 41:
			case 42:
				if (this.webBanner != null)
					BannerAnimator.slideIn(this.context,
							this.webBanner.drawer);
				break;
			case 6:
				if (this.pageBanner != null)
					BannerAnimator.show(this.pageBanner.bannerView);
				break;
			case 11:
				if (this.promoBanner != null)
					BannerAnimator.show(this.promoBanner.bannerView);
				break;
			case 10:
				if (this.scrollBanner != null)
					BannerAnimator.slideIn(this.context,
							this.scrollBanner.drawer);
				break;
			default:
	                    Logger.error(ExchangeConstants.LOG_TAG,
	                    		"paramter type cannot be handled");
					break;
			}
		} catch (Exception e) {
	                Logger.error(ExchangeConstants.LOG_TAG,
	                		"showBanner error");
	        }
	}

	/**
	 * Only picture banners (types 4 and 5) accept a handle image; every other type is ignored
	 * without logging.
	 */
	public void setHandlerImage(Drawable drawable) {
		try {
			switch (this.type) {
			case 4:
			case 5:
				if (this.pictureBanner != null)
					this.pictureBanner.setHandlerImage(drawable);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Logger.error(ExchangeConstants.LOG_TAG, "set handlerImage error");
		}
	}

	/**
	 * Ignores the stored type. If separate addView calls left both a page and a promo banner, only
	 * the page banner gets the listener.
	 */
	public void setBannerOnClickListener(View.OnClickListener listener) {
		if (this.pageBanner != null)
			this.pageBanner.setOnBannerClickListener(listener);
		else if (this.promoBanner != null)
			this.promoBanner.setOnBannerClickListener(listener);
	}

	/**
	 * The task runs synchronously on the calling thread; it is not posted to the handler.
	 */
	public void hideBanner(int customWidth) {
		new HideBannerTask(this, customWidth).run();
	}

	/**
	 * Returns false for types 6 and 11, which have no drawer, when no banner exists yet, or after
	 * a caught exception.
	 */
	public boolean isOpen() {
		boolean isOpen = false;
		try {
			switch (this.type) {
			case 10:
				if (this.scrollBanner != null)
					isOpen = this.scrollBanner.drawer
							.isOpen();
				break;
			case 0:
			case 1:
				if (this.listBanner != null)
					isOpen = this.listBanner.drawer.isOpen();
				break;
			case 4:
			case 5:
				if (this.pictureBanner != null)
					isOpen = this.pictureBanner.drawer.isOpen();
				break;
			case 41:
			case 42:
				if (this.webBanner != null)
					isOpen = this.webBanner.drawer.isOpen();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Logger.error(ExchangeConstants.LOG_TAG, "isOpen error");
		}

		return isOpen;
	}

	public void setAnimationListener(Animation.AnimationListener animationListener) {
		try {
			switch (this.type) {
			case 4:
			case 5:
				if (this.pictureBanner != null)
					this.pictureBanner.animationListener = animationListener;
				break;
			}
			return;
		} catch (Exception e) {
			Logger.error(ExchangeConstants.LOG_TAG,
					"set animationlistener error");
		}
	}

	public void setMoreClickListener(MoreClickListener moreListener) {
		try {
			switch (this.type) {
			case 4:
			case 5:
				if (this.pictureBanner != null)
					this.pictureBanner.moreClickListener = moreListener;
			}
			return;
		} catch (Exception e) {
			Logger.error(ExchangeConstants.LOG_TAG,
					"set more click listener error");
		}
	}

	/**
	 * The listener is stored in a static field of MoreAppsDialog, so it applies to every such
	 * dialog. It is set only once a picture banner exists.
	 */
	public void setMoreFinishListener(MoreFinishListener moreListener) {
		try {
			switch (this.type) {
			case 4:
			case 5:
				if (this.pictureBanner != null)
					MoreAppsDialog.moreFinishListener = moreListener;
			}
			return;
		} catch (Exception e) {
			Logger.error(ExchangeConstants.LOG_TAG,
					"set more finish listener error");
		}
	}

	public void setReportListener(Reporter.ReportListener reportListener) {
		Reporter.setReportListener(reportListener);
	}

	/**
	 * Reads the drawer's current state and calls setOpen with the opposite value and true.
	 */
	public void toggle() {
		try {
			switch (this.type) {
			case 4:
			case 5:
				if (this.pictureBanner != null) {
					boolean open = true;
					if (this.pictureBanner.drawer
							.isOpen())
						open = false;
					this.pictureBanner.drawer.setOpen(open,
							true);
				}
				break;
			case 41:
			case 42:
				if (this.webBanner != null) {
					boolean open =true;
					if (this.webBanner.drawer
							.isOpen())
						open = false;
					this.webBanner.drawer.setOpen(open, true);
				}
				break;
			case 0:
			case 1:
				boolean open = true;
				// The open flag is computed outside the null guard, so the list banner is checked
				// twice.
				if (this.listBanner != null && this.listBanner.drawer.isOpen())
					open = false;
				if (this.listBanner != null)
					this.listBanner.drawer.setOpen(open, true);
				break;
			case 10:
				if (this.scrollBanner != null) {
					// This open flag is the one declared in the case 0/1 branch, since all cases share
					// one switch scope. Removing that declaration breaks this branch.
					open = true;
					if (this.scrollBanner.drawer.isOpen())
						open = false;
					this.scrollBanner.drawer.setOpen(open, true);
				}
				break;
			default:
				Logger.error(ExchangeConstants.LOG_TAG,
						"paramter type cannot be handled");
				break;
			}
		} catch (Exception e) {
			Logger.error(ExchangeConstants.LOG_TAG, "toggle error");
		}
	}

	/**
	 * False unless the current type's banner exists and its drawer reports a fling; types 6 and 11
	 * always give false.
	 */
	public boolean isFling() {
		boolean isFling = false;
		try {
			switch (this.type) {
			case 0:
			case 1:
				if (this.listBanner != null)
					isFling = this.listBanner.drawer.isFling();
				break;
			case 4:
			case 5:
				if (this.pictureBanner != null)
					isFling = this.pictureBanner.drawer.isFling();
				break;
			case 41:
			case 42:
				if (this.webBanner != null)
					isFling = this.webBanner.drawer.isFling();
				break;
			case 10:
				if (this.scrollBanner != null)
					isFling = this.scrollBanner.drawer
							.isFling();
				break;
			}
		} catch (Exception e) {
			Logger.error(ExchangeConstants.LOG_TAG, "isFling error");
		}

		return isFling;
	}
}
