/*
 * Orders AppEntry rows for an alphabetic index, grouping them by sort letter and then ordering by
 * label, ignoring case.
 */
package cn.com.valrerix.android.clearmaster.util.comparator;

import java.util.Comparator;

import cn.com.valrerix.android.clearmaster.model.AppEntry;

/**
 * By sort letter, then label; "#" after the letters.
 */
public class LabelComparator implements Comparator<AppEntry> {
	@Override
	public int compare(AppEntry a, AppEntry b) {
		int result = compareLetters(a.getSortLetter(), b.getSortLetter());
		if (result != 0) {
			return result;
		}
		// String.valueOf turns a null label into "null", which then sorts as that word.
		return String.valueOf(a.getLabel()).compareToIgnoreCase(String.valueOf(b.getLabel()));
	}

	static int compareLetters(String a, String b) {
		// A null letter counts as "#", so it goes last together with the real "#" group.
		String x = a == null ? "#" : a;
		String y = b == null ? "#" : b;
		if (x.equals(y)) {
			return 0;
		}
		if ("#".equals(x)) {
			return 1;
		}
		if ("#".equals(y)) {
			return -1;
		}
		// Plain compareTo is case-sensitive, so "Z" sorts before "a".
		return x.compareTo(y);
	}
}
