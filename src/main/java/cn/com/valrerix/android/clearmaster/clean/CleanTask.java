/*
 * Immutable pair of values, both set once in the constructor and only read afterwards.
 */
package cn.com.valrerix.android.clearmaster.clean;

/**
 * Result of MemoryUtils.cleanMemory.
 */
public class CleanTask {
	private long cleanedSize;
	private int result;

	public CleanTask(long cleanedSize, int result) {
		this.cleanedSize = cleanedSize;
		this.result = result;
	}

	/**
	 * Bytes freed.
	 */
	public long getCleanedSize() {
		return cleanedSize;
	}

	/**
	 * Number of processes killed.
	 */
	public int getResult() {
		return result;
	}
}
