/*
 * Full-screen dialog that shows the details of one selected ad item and, below them, a short list
 * of other items from the same list. bindItem fills the detail views from items at position,
 * builds that list from the items that follow with wrap-around, sends a report, and attaches a new
 * adapter and button listeners. selectItem moves position and calls bindItem again, so the whole
 * view is rebound each time.
 */
package com.solsalio.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalio.Controller.Reporter;
import com.solsalio.Public.DeviceUtil;
import com.solsalio.Public.ExchangeConstants;
import com.solsalio.Public.ImageLoader;
import com.solsalio.Public.TextUtil;
import com.solsalio.View.resource.IdRes;
import com.solsalio.View.resource.LayoutRes;
import com.solsalio.model.AdItem;

import java.util.ArrayList;
import java.util.List;

public class PearlCurtainDialog extends Dialog {
	Context context;
	private List<AdItem> items;
	private int position;
	public ViewGroup view;
	public int mType;
    PearlAdapter pearlAdapter;
    ListView listView;
    public int mItemCount;
    boolean loading;

	/**
	 * items must be non-empty and position must be a valid index. mItemCount is the smaller of the
	 * list size and the orientation's count constant.
	 */
	public PearlCurtainDialog(Context context, int position, List<AdItem> items) {
		super(context,
				ExchangeConstants.full_screen ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
						: android.R.style.Theme_Translucent_NoTitleBar);

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.gravity = Gravity.CENTER;
		getWindow().setAttributes(layoutParams);

		int layoutResId = LayoutRes.pearlCurtainDialog(context);
		RelativeLayout rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(layoutResId, null);
		getWindow().setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		this.position = position;
		this.mType = 9;
		this.view = rootLayout;
		this.context = context;
		this.items = items;
		
		// Orientation is read only here, so mItemCount stays the same when selectItem rebinds
		// after a rotation.
		if(DeviceUtil.isPortrait(this.context)){
			this.mItemCount = this.items.size() < ExchangeConstants.CURTAIN_PEARL_COUNT_VERTICAL ? this.items.size() : ExchangeConstants.CURTAIN_PEARL_COUNT_VERTICAL;
		}else{
			this.mItemCount = this.items.size() < ExchangeConstants.CURTAIN_PEARL_COUNT_HORIZEN ? this.items.size() : ExchangeConstants.CURTAIN_PEARL_COUNT_HORIZEN;
		}
		
		this.bindItem();
	}

	private void bindItem() {

		this.listView = (ListView) this.view.findViewById(IdRes.pearlList(context));
		listView.setCacheColorHint(Color.argb(0, 255, 255, 255));
		
		RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) this.listView.getLayoutParams();
		// The list is fixed at 130 dip in portrait and 80 dip in landscape, converted to pixels.
		listParams.height = DeviceUtil.dipToPx(DeviceUtil.isPortrait(this.context) ? 130 : 80, this.context);
		
		this.listView.setLayoutParams(listParams);
		
		
		final AdItem adsItem = this.items.get(this.position);
		ImageView iconView = (ImageView) this.view.findViewById(IdRes.appIcon(this.context));
		new ImageLoader(this.context, iconView, adsItem.iconUrl).start();

		TextView nameView = (TextView) this.view.findViewById(IdRes.appName(this.context));
		nameView.setText(adsItem.name);
		TextView infoView = (TextView) this.view.findViewById(IdRes.appInfo(this.context));
		infoView.setText(TextUtil.format(this.context, adsItem.info));
		TextView headlineView = (TextView) this.view.findViewById(IdRes.appHeadline(this.context));
		headlineView.setText(adsItem.headline);
		TextView developerView = (TextView) this.view.findViewById(IdRes.appDeveloper(this.context));
		developerView.setText(" 开发:" + adsItem.developer);
		TextView titleView = (TextView) this.view.findViewById(IdRes.appTitle(this.context));
		titleView.setText(" 名称:" + adsItem.name);
		TextView descriptionView = (TextView) this.view.findViewById(IdRes.appDescription(this.context));
		descriptionView.setText(adsItem.description);

		// The first entry is a placeholder; the rest follow the selected item and wrap around to the start
		int index = 0;
		List<AdItem> list = new ArrayList<AdItem>();
		list.add(new AdItem());
		
		// Trace with 6 items, mItemCount 4 and position 4: itemsLength is 3, index is 5, and end
		// is 7, clamped to 5. The remainder is 4 - 1 - 1 = 2, so the list is the placeholder,
		// items 5, 0 and 1. That gives mItemCount entries. Because mItemCount never exceeds the
		// list size, the wrap never reaches the selected item.
		int itemsLength = this.mItemCount - 1;
		index = this.position + 1;
		int end = this.position + itemsLength;
		if (end > this.items.size() - 1)
			end = this.items.size() - 1;
		itemsLength = this.mItemCount - 1 - (end - index + 1);
		while (index <= end) {
		    	list.add(this.items.get(index));
			index++;
		}
		for (int i = 0; i <= itemsLength - 1; i++) {
		    	list.add(this.items.get(i));
		}

		// The report covers the first mItemCount items of the full list, not the entries built for
		// display.
		new Reporter(this.context, 0, this.items.subList(0, this.mItemCount), this.mType, 2, 0).start();
		boolean shouldSlide = true;

		// When mItemCount is 1, the list holds only the placeholder. It is removed, so the adapter
		// gets an empty list with sliding off.
		if (list.size() == 1) {
	                list.remove(0);
	                shouldSlide = false;
	            }
		// Each bind creates a new adapter and passes this dialog to its scroll callback.
		new ItemListAdapter(this.listView, this.context,
				LayoutRes.pearlItem(this.context),
			shouldSlide, list, this.mType).setScrollCallback(new PearlScrollCallback(this));
		((Button) PearlCurtainDialog.this.view.findViewById(IdRes.backButton(context))).setOnClickListener(new PearlBackListener(this));
		((Button) PearlCurtainDialog.this.view.findViewById(IdRes.closeButton(context))).setOnClickListener(new PearlCloseListener(this));
		((Button) PearlCurtainDialog.this.view.findViewById(IdRes.actionButton(context))).setOnClickListener(new PearlActionListener(this, adsItem));

	}

	/**
	 * Matches by name and takes the first hit. If nothing matches, it falls back to index 0.
	 * item.name must be non-null. Rebinding creates a new adapter and listeners and sends
	 * another report.
	 */
	void selectItem(AdItem item) {
		int current = 0;
		for (int i = 0; i < this.items.size(); i++) {
			AdItem adsItem = this.items.get(i);
			if (item.name.equals(adsItem.name)) {
				current = i;
				break;
			}
		}
		this.position = current;
		this.bindItem();
	}
}
