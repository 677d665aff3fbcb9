/*
 * Callback through which a worker reports its progress as one untyped value.
 */
package cn.com.valrerix.android.clearmaster.interface_;

/**
 * Progress of a worker pass; callers send Integer[]{total, done}.
 */
public interface UpdateProgress {
	void updateProgress(Object progress);
}
