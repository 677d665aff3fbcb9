package cn.com.valrerix.android.clearmaster.callback;

/**
 * 清理过程的监听类
 * 
 */
public interface CleanListener {
	/**
	 * Called once before cleaning starts; the other two methods report a count of items.
	 */
	void onStart();
	void onProgress(int count);
	void onFinish(int count);
}
