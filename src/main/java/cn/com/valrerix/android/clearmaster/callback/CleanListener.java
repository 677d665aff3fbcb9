package cn.com.valrerix.android.clearmaster.callback;

/**
 * 清理过程的监听类
 * 
 */
public interface CleanListener {
	/**
	 * CacheItemAdapter reports its checked items here: onStart when none is checked, onProgress
	 * with the count when some are, onFinish with the count when all are.
	 */
	void onStart();
	void onProgress(int count);
	void onFinish(int count);
}
