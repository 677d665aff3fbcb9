/*
 * Shows exchange ad items inside a host ListView and adds a footer with an update-time label and a
 * loading icon. When the user scrolls near the end of the list, it fetches further pages. The
 * constructor issues an asynchronous request through the shared ExchangeDataService with an
 * EmbededDataListener, then builds the footer. setInteraction, updateHeight and filterNew all read
 * items, so items must hold a list before any of them runs. ScrollListener advances the service's
 * page index on that same service object, and filterNew drops response entries that have status 1
 * or are already shown.
 */
package com.solsalio.View;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalio.Controller.ExchangeDataService;
import com.solsalio.Controller.Reporter;
import com.solsalio.Public.DeviceUtil;
import com.solsalio.Public.ExchangeConstants;
import com.solsalio.Public.Logger;
import com.solsalio.Public.TextUtil;
import com.solsalio.View.resource.AnimRes;
import com.solsalio.View.resource.IdRes;
import com.solsalio.View.resource.LayoutRes;
import com.solsalio.View.resource.StringRes;
import com.solsalio.model.AdItem;

import java.util.ArrayList;
import java.util.List;

public class EmbededContainer {
	/**
	 * Type code passed to Reporter by setInteraction; the adapter there receives the literal 8
	 * instead of this field.
	 */
	public int mType = 8;
	Context context;
	ListView listView;
	ItemListAdapter adapter;
	int defaultCount = 5;
	TextView timeText;
	ImageView loadingIcon;
	View footer;
	private View container;
	private ExchangeDataService dataService;
	/**
	 * Items currently shown in the list; the code here never assigns it, yet it is dereferenced
	 * without a null check.
	 */
	List<AdItem> items;

	public EmbededContainer(Context context, ViewGroup controlView,
			ListView controlList, ExchangeDataService dataService) {
		this.container = controlView;
		this.context = context;
		this.listView = controlList;
		this.dataService = dataService;

		// The indicator is built even when the wheel flag is off, because the listener takes it
		// either way.
		final ProgressIndicator progressIndicator = new ProgressIndicator(
				this.context, controlView);
		if (ExchangeConstants.show_progress_wheel) {
			progressIndicator.show();
		}
		EmbededDataListener listener = new EmbededDataListener(this,
				progressIndicator);
		// The request is asynchronous, so initFooter runs right after it and footer, timeText and
		// loadingIcon are set before this constructor returns.
		this.dataService.requestDataAsyn(this.context, listener);
		initFooter();
	}

	/**
	 * Keeps response entries whose status is not 1 and whose id is not already in items, in
	 * response order. Example: items holds id "a", response is [A(status 0), B(status 1), C(status
	 * 0)], result is [C]. Duplicates inside the response itself are all kept, and a null id never
	 * matches.
	 */
	final List<AdItem> filterNew(
			List<AdItem> responseList) {
		List<AdItem> result = new ArrayList<AdItem>();
		for (AdItem item : responseList) {
			if (item.status != 1
					&& !EmbededContainer.containsId(item.id,
							this.items)) {
				result.add(item);
			}
		}
		// In debug mode only the unfiltered response names are logged, each followed by ", ".
		if (ExchangeConstants.DEBUG_MODE) {
            StringBuilder newNames = new StringBuilder();
            StringBuilder responseNames = new StringBuilder();
            for(AdItem item : result){
                    newNames.append(item.name).append(", ");
            }
            for(AdItem item : responseList){
                    responseNames.append(item.name).append(", ");
            }
            Logger.debug(ExchangeConstants.LOG_TAG,  "Showing next page data, before filtered: "+ responseNames.toString());
    }

		return result;
	}

	private void initFooter() {
		this.footer = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				LayoutRes.containerFooter(this.context), null);
		this.timeText = ((TextView) this.footer
				.findViewById(IdRes.updateTime(this.context)));
		String currentTime = TextUtil.currentTime();
		// The label prefix is four characters, so the spans starting at index 4 style the padding
		// and the time but leave the label itself unstyled.
		SpannableString timeLabel = new SpannableString("更新于:     " + currentTime);

		// AbsoluteSizeSpan is given pixels here, so 12sp is converted with the display metrics; at
		// a scale of 2 this gives 24 px.
		int timeTextSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, this.context.getResources()
						.getDisplayMetrics());
		timeLabel.setSpan(new AbsoluteSizeSpan(timeTextSize), 4, timeLabel.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		timeLabel.setSpan(new ForegroundColorSpan(Color.GRAY), 4, timeLabel.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.timeText.setText(timeLabel);
		this.loadingIcon = ((ImageView) this.footer
				.findViewById(IdRes.loadingIcon(this.context)));
		// The rotation starts while the icon is gone; onScrollStateChanged makes it visible later.
		this.loadingIcon.setVisibility(View.GONE);
		Animation rotation = AnimationUtils.loadAnimation(this.context,
				AnimRes.loadingRotate(this.context));
		this.loadingIcon.startAnimation(rotation);
	}

	/**
	 * Case-insensitive id match; a null id returns false without touching the list, which
	 * otherwise must be non-null.
	 */
	private static boolean containsId(String id,
			List<AdItem> currentList) {
		if (id != null) {
			for (AdItem item : currentList) {
				if (id.equalsIgnoreCase(item.id)) {
					return true;
				}
			}
		}
		return false;
	}

	private void updateHeight() {
		// Row count is the smaller of CONTAINER_LIST_COUNT and items.size(), and each row takes
		// CONTAINER_HEIGHT + 1 dip. Example: count limit 5, 3 items, height 60 gives 3 * 61 = 183
		// dip, converted to pixels.
		int itemCount = ExchangeConstants.CONTAINER_LIST_COUNT > this.items
				.size() ? this.items.size()
				: ExchangeConstants.CONTAINER_LIST_COUNT;
		ViewGroup.LayoutParams params = this.container.getLayoutParams();
		params.height = DeviceUtil.dipToPx(itemCount
				* (ExchangeConstants.CONTAINER_HEIGHT + 1), this.context);
		this.container.setLayoutParams(params);
	}

	/**
	 * Adds the footer, binds items through a new adapter, reports the shown items, and fixes the
	 * container height unless auto-expand is on. It then installs the paging scroll listener; the
	 * listLength argument is not read.
	 */
	public void setInteraction(int listLength) {
		this.footer.setVisibility(View.VISIBLE);
		this.listView.addFooterView(this.footer);
		this.adapter = new ItemListAdapter(this.listView, this.context,
				LayoutRes.containerItem(this.context), false, this.items,
				8);

		new Reporter(this.context, 0, this.items, this.mType, 1, 0).start();
		if (!ExchangeConstants.CONTAINER_AUTOEXPANDED) {
			updateHeight();
		}
		this.listView.setOnScrollListener(new ScrollListener(
				this.dataService));
	}

	public class ScrollListener implements AbsListView.OnScrollListener {
		private ExchangeDataService service;
		/**
		 * Set when the whole list fits on screen; nothing here clears it, so from then on
		 * onScrollStateChanged does nothing.
		 */
		private boolean listFits = false;

		public ScrollListener(ExchangeDataService service) {
			this.service = service;
		}

		/**
		 * Changes the shared service before requesting: pagination is switched on and page_index
		 * is raised by one, so a page_index of 0 requests page 1. Each call raises it again, even
		 * if an earlier request has not returned.
		 */
		public void loadNextPage() {
			NextPageListener listener = new NextPageListener(this);
			this.service.pagination = true;
			this.service.page_index =(1 + this.service.page_index);
			this.service.requestDataAsyn(context, listener);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	            // The first row is at the top and every row is visible, so there is nothing to
	            // scroll.
	            if (firstVisibleItem == 0 && visibleItemCount == totalItemCount) {
	                listFits = true;
	            }
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState ) {
	            if (!listFits) {
	                // On the first scroll state change the footer switches from the time label to
	                // loading text and shows the icon.
	                if (loadingIcon.getVisibility() != View.VISIBLE) {
	                    loadingIcon.setVisibility(View.VISIBLE);
	                    timeText.setText(StringRes.loadingText(context));
	                }
	                // getCount includes the footer. With 11 items plus the footer the count is 12,
	                // so a last visible position of 10 or more qualifies. Loading happens only
	                // when scrolling settles to idle, not during a fling.
	                if (Math.abs(listView.getLastVisiblePosition() - listView.getCount()) <= 2) {
	                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
	                        loadNextPage();
	                    }
	                }
	            }
		}
	}
}
