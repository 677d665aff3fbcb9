/*
 * Holds the title, icon and click listener of one ActionPopup row. ActionPopup reads the
 * package-private fields once inside addItem, so changes made after adding do not reach the shown
 * row.
 */
package cn.com.valrerix.android.clearmaster.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One row of an ActionPopup: title, optional icon, click listener.
 */
public class PopupMenuItem {
	String title;
	Drawable icon;
	View.OnClickListener listener;

	public PopupMenuItem() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * Html5Activity's form: the icon from a drawable resource.
	 */
	public void setIcon(int resId, Context context) {
		this.icon = context.getResources().getDrawable(resId);
	}

	/**
	 * The listener is called with the row's view; it closes the popup itself.
	 */
	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}
}
