/*
 * Builds a drop-down menu. The constructor inflates the popup layout and wraps it in a
 * PopupWindow; addItem inflates one row per call into the tracks container; show, dismiss and
 * toggle drive the window. The window sizes itself to its content and drops below the anchor.
 */
package cn.com.valrerix.android.clearmaster.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.valrerix.android.clearmaster.R;

/**
 * Menu that drops down from an anchor view (layouts quickaction2_popup and quickaction2_item).
 */
public class ActionPopup {
	/**
	 * Package-private, so other classes in this package can reach the anchor and the window.
	 */
	final View anchor;
	final PopupWindow window;
	private final LayoutInflater inflater;
	private final LinearLayout tracks;
	/**
	 * Rows added so far; 0 means the next row is the first and gets no divider.
	 */
	private int itemCount;

	public ActionPopup(View anchor) {
		this.anchor = anchor;
		Context context = anchor.getContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.quickaction2_popup, null);
		tracks = (LinearLayout) root.findViewById(R.id.quickaction2_tracks);
		window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background lets a touch outside or the back key close the popup.
		window.setBackgroundDrawable(new ColorDrawable(0));
		// Focusable, so the window receives key events, which closing by the back key needs.
		window.setFocusable(true);
		window.setOutsideTouchable(true);
	}

	/**
	 * Rows show in the order they are added, a divider above every row but the first.
	 */
	public void addItem(PopupMenuItem item) {
		View row = inflater.inflate(R.layout.quickaction2_item, null);
		ImageView icon = (ImageView) row.findViewById(R.id.quickaction2_icon);
		TextView title = (TextView) row.findViewById(R.id.quickaction2_title);
		View divider = row.findViewById(R.id.quickaction2_diviver);
		// Without an icon, the image view is GONE, so the title takes its space instead of leaving
		// a blank gap.
		if (item.icon != null) {
			icon.setImageDrawable(item.icon);
			icon.setVisibility(View.VISIBLE);
		} else {
			icon.setVisibility(View.GONE);
		}
		title.setText(item.title);
		divider.setVisibility(itemCount == 0 ? View.GONE : View.VISIBLE);
		// A row without a listener is still focusable and clickable, but a tap does nothing.
		if (item.listener != null) {
			row.setOnClickListener(item.listener);
		}
		row.setFocusable(true);
		row.setClickable(true);
		tracks.addView(row);
		itemCount++;
	}

	public void show() {
		// Places the window directly under the anchor view.
		window.showAsDropDown(anchor);
	}

	public void dismiss() {
		window.dismiss();
	}

	/**
	 * Shows the popup when hidden, else closes it.
	 */
	public void toggle() {
		if (window.isShowing()) {
			dismiss();
		} else {
			show();
		}
	}
}
