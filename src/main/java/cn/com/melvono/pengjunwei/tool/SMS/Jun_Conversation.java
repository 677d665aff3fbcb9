/*
 * Plain holder filled by the SMS code: Jun_SMSDAO.findRealNameInOther reads the address and writes
 * the name and numberType back into this same object.
 */
package cn.com.melvono.pengjunwei.tool.SMS;

/**
 * One SMS conversation: thread id, address, the sms "person" id, message count, display name,
 * number type (index into CacheListActivity_SMSTypes, set by Jun_SMSDAO) and check state.
 */
public class Jun_Conversation {
	/**
	 * Thread id, the value deleteConversationByThreadId takes to remove the whole conversation.
	 */
	private int id;
	private String address;
	private String person;
	private int count;
	private String name;
	/**
	 * One of Jun_SMSDAO.TYPE_CONTACT, TYPE_SERVER or TYPE_STRANGER once the conversation is named;
	 * the int default 0 until then.
	 */
	private int numberType;
	private boolean checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumberType() {
		return numberType;
	}

	public void setNumberType(int numberType) {
		this.numberType = numberType;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
