/*
 * Shows SMS conversations as rows with a checkbox, optionally filtered by number type.
 * junConversations holds every conversation, and childList is what the list shows. With type 0,
 * childList is the same list object; with any other type, it is a new filtered copy. All
 * position-based methods index into childList, so positions always refer to the filtered view.
 * setType and refresh rebuild childList, and add and clear change only the full list.
 */
package cn.com.valrerix.android.clearmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melvono.pengjunwei.tool.SMS.Jun_Conversation;
import cn.com.valrerix.android.clearmaster.R;

import java.util.ArrayList;
import java.util.List;

public class Jun_SMSAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Jun_Conversation> junConversations;
	/**
	 * The visible subset. Rebuilt by getChildListByType, which setType, refresh and the
	 * constructor call.
	 */
	private List<Jun_Conversation> childList;
	/**
	 * 0 means no filter; any other value must match Jun_Conversation.getNumberType().
	 */
	private int type = 0;

	public Jun_SMSAdapter(Context context, List<Jun_Conversation> junConversations) {
		this.inflater = LayoutInflater.from(context);
		this.junConversations = junConversations;
		childList = this.getChildListByType(type);
	}

	@Override
	public int getCount() {
		return childList.size();
	}

	@Override
	public Object getItem(int position) {
		return childList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = inflater.inflate(R.layout.message_item, null);
			holdView.imageView = (ImageView) convertView.findViewById(R.id.MessageItem_checkImageView);
			holdView.textView = (TextView) convertView.findViewById(R.id.MessageItem_textView);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		final Jun_Conversation junConversation = childList.get(position);
		if (junConversation != null) {
			// Each row reads as the conversation name followed by its message count in brackets.
			holdView.textView.setText(junConversation.getName() + " (" + junConversation.getCount() + ")");
			if (junConversation.isChecked()) {
				holdView.imageView.setImageResource(R.drawable.checkbox_on);
			} else {
				holdView.imageView.setImageResource(R.drawable.checkbox_off);
			}
			holdView.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					junConversation.setChecked(!junConversation.isChecked());
					Jun_SMSAdapter.this.notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	/**
	 * Also assigns childList as a side effect, so calling it directly changes what the adapter
	 * shows.
	 */
	public List<Jun_Conversation> getChildListByType(int type) {
		// A nonzero type copies the matching items into a new list. Later changes to
		// junConversations do not reach it until the list is rebuilt.
		if (type != 0) {
			childList = new ArrayList<Jun_Conversation>();
			for (int i = 0, size = junConversations.size(); i < size; i++) {
				Jun_Conversation junConversation = junConversations.get(i);
				if (junConversation.getNumberType() == type)
					childList.add(junConversation);
			}
		} else {
			// Shares the reference, so with type 0, add and clear on the full list show up at
			// once.
			childList = junConversations;
		}
		return childList;
	}

	public void setChildChecked(int position, boolean isChecked) {
		Jun_Conversation junConversation = childList.get(position);
		junConversation.setChecked(isChecked);
		Jun_SMSAdapter.this.notifyDataSetChanged();
	}

	public void selectAll() {
		for (int i = 0; i < childList.size(); i++) {
			childList.get(i).setChecked(true);
		}
		Jun_SMSAdapter.this.notifyDataSetChanged();
	}

	public void deSelectAll() {
		for (int i = 0; i < childList.size(); i++) {
			childList.get(i).setChecked(false);
		}
		Jun_SMSAdapter.this.notifyDataSetChanged();
	}

	/**
	 * position is relative to the filtered childList, not to the full list.
	 */
	public int getConversationId(int position) {
		Jun_Conversation junConversation = childList.get(position);
		return junConversation.getId();
	}

	public String getConversationPersonName(int position) {
		Jun_Conversation junConversation = childList.get(position);
		return junConversation.getName();
	}

	/**
	 * Stops at the first checked item; an empty list gives false.
	 */
	public boolean isSelected() {
		boolean isSelected = false;
		for (int i = 0; i < childList.size(); i++) {
			Jun_Conversation junConversation = childList.get(i);
			if (junConversation.isChecked()) {
				isSelected = true;
				break;
			}
		}
		return isSelected;
	}

	public List<Jun_Conversation> getChildList() {
		return childList;
	}

	public List<Jun_Conversation> getSmsItems() {
		return junConversations;
	}

	static class HoldView {
		ImageView imageView;
		TextView textView;
	}

	/**
	 * Counts only the visible conversations; for example, conversations with 3 and 5 messages give
	 * 8.
	 */
	public int getMessageCount() {
		int count = 0;
		for (int i = 0; i < childList.size(); i++) {
			Jun_Conversation junConversation = childList.get(i);
			count = count + junConversation.getCount();
		}
		return count;
	}

	/**
	 * Clears only the full list; with a nonzero type, the filtered copy keeps its items until
	 * refresh or setType.
	 */
	public void clear() {
		junConversations.clear();
		notifyDataSetChanged();
	}

	public void refresh() {
		childList = getChildListByType(type);
		Jun_SMSAdapter.this.notifyDataSetChanged();
	}

	/**
	 * With a nonzero type, the new conversation shows up only after refresh or setType rebuilds
	 * the filter.
	 */
	public void add(Jun_Conversation conversaton) {
		junConversations.add(conversaton);
		Jun_SMSAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Removes the item from both lists, so it disappears whether or not a filter is active.
	 */
	public void deleteConversation(Jun_Conversation junConversation) {
		childList.remove(junConversation);
		junConversations.remove(junConversation);
		notifyDataSetChanged();
	}

	/**
	 * type == 0 ： 代表全部，其他值按号码类型过滤
	 * 
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
		childList = getChildListByType(type);
		Jun_SMSAdapter.this.notifyDataSetChanged();
	}

	public int getType() {
		return type;
	}
}
