/*
 * Callback that receives a count of freed bytes as a long.
 */
package cn.com.valrerix.android.clearmaster.callback;

/**
 * 清理字节数的监听类（即清理了多少字节的垃圾）
 * 
 */
public interface ByteCountListener {
	void onBytesFreed(long bytes);
}
