/*
 * Works through system content providers: the SMS provider for deletion and the contacts provider
 * for names, with Jun_PhoneDAO's lookups tried before the contacts. The name lookup changes the
 * conversation passed in and returns it, rather than building a new one.
 */
package cn.com.melvono.pengjunwei.tool.SMS.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import cn.com.melvono.pengjunwei.tool.SMS.Jun_Conversation;

/**
 * The device's SMS store: all messages, deleting a conversation, the name and number type of a
 * conversation's address.
 */
public class Jun_SMSDAO {
	public static Uri SMSAll_Uri = Uri.parse("content://sms");

	/** Number types, in the order of the array CacheListActivity_SMSTypes (0 = all). */
	public static final int TYPE_CONTACT = 1;
	public static final int TYPE_SERVER = 2;
	public static final int TYPE_STRANGER = 3;

	/**
	 * Deletes every message of the thread; returns the number of rows deleted.
	 */
	public static int deleteConversationByThreadId(Context context, int threadId) {
		// The thread id goes in as a selection argument, so only rows whose thread_id equals it
		// are removed; an unknown id deletes nothing and returns 0.
		return context.getContentResolver().delete(SMSAll_Uri, "thread_id=?",
				new String[] { String.valueOf(threadId) });
	}

	/**
	 * Names the conversation after its address: a service number from Jun_PhoneDAO's table, else a
	 * contact, else the address itself (a stranger).
	 */
	public static Jun_Conversation findRealNameInOther(Context context,
			Jun_Conversation conversation) {
		String address = conversation.getAddress();
		// The service table is checked first, so a number that is both a service number and a
		// saved contact is shown as a service.
		String name = Jun_PhoneDAO.getServerPhoneName(context, address);
		if (name != null) {
			conversation.setName(name);
			conversation.setNumberType(TYPE_SERVER);
			return conversation;
		}
		name = Jun_PhoneDAO.findNameByPhoneNumORId(context, address);
		if (name == null) {
			// the hidden CallerInfo lookup is gone on newer systems: ask the contacts
			name = findContactName(context, address);
		}
		if (name != null) {
			conversation.setName(name);
			conversation.setNumberType(TYPE_CONTACT);
		} else {
			// With no name found, the raw address doubles as the display name, so an unsaved
			// number shows as itself.
			conversation.setName(address);
			conversation.setNumberType(TYPE_STRANGER);
		}
		return conversation;
	}

	/**
	 * Looks up a phone number in the contacts and returns the display name of the first match, or
	 * null when nothing matches or the query returns no cursor.
	 */
	private static String findContactName(Context context, String number) {
		String name = null;
		Cursor cursor = context.getContentResolver().query(
				Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
						Uri.encode(number)),
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
			cursor.close();
		}
		return name;
	}
}
