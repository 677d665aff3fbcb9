/*
 * Public fields that Mark_Adapter reads directly. SetChecked only assigns checked.
 */
package cn.com.valrerix.android.clearmaster.bean;

import android.graphics.drawable.Drawable;

/**
 * One trace to clean on the trace screen: title, icon, checked.
 */
public class markData {
	public String title;
	public Drawable image;
	public boolean checked;

	public void SetChecked(boolean checked) {
		this.checked = checked;
	}
}
