/*
 * Reads the device call log together with contact names, and deletes call-log entries by type or
 * id through the content resolver. GetAllLog and GetLog both first rebuild mContactList from the
 * contacts provider. They then walk the call log newest first, format each call's time, and attach
 * the name of the first contact whose number ends in the same 11 characters. GetAllLog returns one
 * list, while GetLog fills four lists supplied by the caller, split by call type, and reports
 * progress for each row. Without call-log and contacts permissions, the resolver calls throw.
 */
package cn.com.valrerix.android.clearmaster.tools;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;

import cn.com.valrerix.android.clearmaster.bean.Contactdata;
import cn.com.valrerix.android.clearmaster.bean.PhoneLogdata;
import cn.com.valrerix.android.clearmaster.interface_.UpdateProgress;
import cn.com.valrerix.android.util.LogUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WrPhoneLog {
    private final String TAG = "WrPhoneLog";

    /**
     * These values equal CallLog.Calls.INCOMING_TYPE, OUTGOING_TYPE and MISSED_TYPE, so GetLog can
     * compare them with the TYPE column.
     */
    public static final int PHONETYPE_INCOMING = 1;
    public static final int PHONETYPE_OUT = 2;
    public static final int PHONETYPE_MISS = 3;

    private Context mWrPhoneLogcontext = null;

    /**
     * Both lists are reused: each call clears and refills the same instances, so a list already
     * returned changes on the next call.
     */
    private List<PhoneLogdata> mPhoneLogList = null;
    private List<Contactdata> mContactList = null;

    public WrPhoneLog(Context context) {
        mWrPhoneLogcontext = context;
        mPhoneLogList = new ArrayList<PhoneLogdata>();
        mContactList = new ArrayList<Contactdata>();
    }

    public List<PhoneLogdata> GetAllLog() {
        GetContactName();
        mPhoneLogList.clear();
        int count = 0;

        String[] projection;
        // The column order fixes the indexes read below: 0 is the number, 1 the id, 2 the type and
        // 3 the date.
        projection = new String[] {
                CallLog.Calls.NUMBER, CallLog.Calls._ID, CallLog.Calls.TYPE,
                CallLog.Calls.DATE
        };

        Cursor result = mWrPhoneLogcontext.getContentResolver().query(
                CallLog.Calls.CONTENT_URI, projection, null, null,
                CallLog.Calls.DATE + " DESC");

        if (result != null) {
            count = result.getCount();
            // A null cursor or an empty call log returns null rather than an empty list.
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    result.moveToPosition(i);
                    PhoneLogdata data = new PhoneLogdata();
                    // DATE holds milliseconds since the epoch as text. It is parsed to a long and
                    // formatted in the device's default time zone.
                    SimpleDateFormat sfd = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    java.sql.Date date = new java.sql.Date(Long.parseLong(result
                            .getString(3)));
                    String time = sfd.format(date);
                    data.setPhonenumber(result.getString(0));
                    data.setLogid(result.getString(1));
                    data.setLogtype(result.getString(2));
                    data.setLogtime(time);

                    // 按号码末尾11位匹配联系人
                    for (int k = 0; k < mContactList.size(); k++) {
                        int contactStart = mContactList.get(k).getPhonenumber().length() - 11;
                        if (contactStart < 0 ) {
                            contactStart = 0;
                        }
                         
                        int numberStart = data.getPhonenumber().length() - 11;
                        if (numberStart < 0) {
                            numberStart = 0;
                        }
                    
                        if (mContactList.get(k).getPhonenumber()
                                .substring(contactStart)
                                .equalsIgnoreCase(
                                        data.getPhonenumber().substring(numberStart))) {
                            data.setContactname(mContactList.get(k)
                                    .getPhonecontactname());
                            break;
                        } else {
                            data.setContactname("");
                        }
                    }
                    mPhoneLogList.add(data);
                }
                result.close();
                return mPhoneLogList;
            }
            result.close();
        }
        return null;
    }

    /**
     * Returns every phone number of every contact, each paired with the contact's display name. A
     * contact with two numbers gives two entries, and one with none gives none. A null contacts
     * cursor returns null and leaves the list empty.
     */
    public List<Contactdata> GetContactName() {
        mContactList.clear();

        String phoneNumber = null;
        String phoneName = null;

        Cursor cursor = mWrPhoneLogcontext.getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int nameFieldColumnIndex = cursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                String name = cursor.getString(nameFieldColumnIndex);
                phoneName = name;

                int idFieldColumnIndex = cursor
                        .getColumnIndex(ContactsContract.Contacts._ID);
                String contactId = cursor.getString(idFieldColumnIndex);
                // Runs one phone query per contact, filtered by CONTACT_ID, so the cost grows with
                // the number of contacts.
                Cursor phones = mWrPhoneLogcontext
                        .getContentResolver()
                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        + "=" + contactId, null, null);
                if (phones != null) {
                    while (phones.moveToNext()) {
                        int phoneFieldColumnIndex = phones
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        phoneNumber = phones.getString(phoneFieldColumnIndex);
                        Contactdata data = new Contactdata();
                        data.setPhonenumber(phoneNumber);
                        data.setPhonecontactname(phoneName);
                        mContactList.add(data);
                    }
                    phones.close();
                }
            }
            cursor.close();
            return mContactList;
        }
        return null;
    }

    /**
     * Removes all incoming-call rows at once, and the deleted-row count from delete() is
     * discarded.
     */
    public void DeleteInComeCall() {
        mWrPhoneLogcontext.getContentResolver().delete(
                CallLog.Calls.CONTENT_URI,
                CallLog.Calls.TYPE + "=" + CallLog.Calls.INCOMING_TYPE, null);
    }

    public void DeleteOutCall() {
        mWrPhoneLogcontext.getContentResolver().delete(
                CallLog.Calls.CONTENT_URI,
                CallLog.Calls.TYPE + "=" + CallLog.Calls.OUTGOING_TYPE, null);
    }

    public void DeleteMissCall() {
        mWrPhoneLogcontext.getContentResolver().delete(
                CallLog.Calls.CONTENT_URI,
                CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE, null);
    }

    /**
     * The id is passed as a selection argument, so it is matched as a value rather than joined
     * into the query text.
     */
    public void DeleteCallByID(String id) {
        mWrPhoneLogcontext
                .getContentResolver()
                .delete(CallLog.Calls.CONTENT_URI,
                        CallLog.Calls._ID + "=?", new String[] {id});
    }

    /**
     * Clears all four lists first, so they hold only this scan's rows, even when the cursor is
     * null. Every row goes to alllist and, by its TYPE, to at most one of the other three lists;
     * rows of other types appear only in alllist.
     */
    public void GetLog(List<PhoneLogdata> alllist,
            List<PhoneLogdata> incominglist, List<PhoneLogdata> outlist,
            List<PhoneLogdata> misslist, UpdateProgress updateProgress) {
        LogUtil.print("app", "开始scan记录");
        alllist.clear();
        incominglist.clear();
        outlist.clear();
        misslist.clear();
        int count = 0;

        // Contacts are reloaded on every scan, so the name match sees current data.
        GetContactName();

        String[] projection;
        projection = new String[] {
                CallLog.Calls.NUMBER, CallLog.Calls._ID, CallLog.Calls.TYPE,
                CallLog.Calls.DATE
        };

        Cursor result = mWrPhoneLogcontext.getContentResolver().query(
                CallLog.Calls.CONTENT_URI, projection, null, null,
                CallLog.Calls.DATE + " DESC");
        if (result != null) {
            count = result.getCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    LogUtil.print("app", i+"");
                    result.moveToPosition(i);
                    PhoneLogdata data = new PhoneLogdata();
                    SimpleDateFormat sfd = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    java.sql.Date date = new java.sql.Date(Long.parseLong(result
                            .getString(3)));
                    String time = sfd.format(date);
                    data.setPhonenumber(result.getString(0));
                    data.setLogid(result.getString(1));
                    data.setLogtype(result.getString(2));
                    data.setLogtime(time);

                    // 按号码末尾11位匹配联系人
                    for (int k = 0; k < mContactList.size(); k++) {
                        int contactStart = mContactList.get(k).getPhonenumber().length() - 11;
                        if (contactStart < 0 ) {
                            contactStart = 0;
                        }
                         
                        int numberStart = data.getPhonenumber().length() - 11;
                        if (numberStart < 0) {
                            numberStart = 0;
                        }
                    
                        if (mContactList.get(k).getPhonenumber()
                                .substring(contactStart)
                                .equalsIgnoreCase(
                                        data.getPhonenumber().substring(numberStart))) {
                            data.setContactname(mContactList.get(k)
                                    .getPhonecontactname());
                            break;
                        } else {
                            data.setContactname("");
                        }
                    }

                    alllist.add(data);
                    if (Integer.parseInt(data.getLogtype()) == PHONETYPE_INCOMING) {
                        incominglist.add(data);
                    } else if (Integer.parseInt(data.getLogtype()) == PHONETYPE_OUT) {
                        outlist.add(data);
                    } else if (Integer.parseInt(data.getLogtype()) == PHONETYPE_MISS) {
                        misslist.add(data);
                    }
                    // Progress is sent as {total rows, rows done} after each row. An empty or null
                    // result sends none.
                    Integer[] progress = {count, i + 1};
                    updateProgress.updateProgress(progress);
                }
            }
            result.close();
        }
    }
}
