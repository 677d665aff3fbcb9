/*
 * Orders AppInfo the way LabelComparator orders entries and shares its compareLetters, so a change
 * there changes both orders. Ties fall back to the name, ignoring case, and a null name reads as
 * "null".
 */
package cn.com.valrerix.android.clearmaster.util.comparator;

import java.util.Comparator;

import cn.com.valrerix.android.clearmaster.model.AppInfo;

/**
 * By sort letter, then name; "#" after the letters.
 */
public class NameComparator implements Comparator<AppInfo> {
	@Override
	public int compare(AppInfo a, AppInfo b) {
		int result = LabelComparator.compareLetters(a.getSortLetter(), b.getSortLetter());
		if (result != 0) {
			return result;
		}
		return String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
	}
}
