/*
 * Collapses every other group when one expands; e.g. expanding group 1 of 3 collapses 0 and 2, and
 * collapsing an already closed group changes nothing.
 */
package cn.com.valrerix.android.clearmaster;

import android.widget.ExpandableListView;

/**
 * One trash group open at a time.
 */
final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final ClearTrashActivity activity;

	GroupExpandListener(ClearTrashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGroupExpand(int groupPosition) {
		for (int i = 0; i < activity.groups.size(); i++) {
			if (i != groupPosition) {
				activity.expandableList.collapseGroup(i);
			}
		}
	}
}
