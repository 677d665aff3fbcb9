package cn.com.valrerix.android.exception.http;

/**
 * Thrown with a fixed default text or a caller-supplied message, which becomes the exception
 * message.
 */
public class DebugException extends Exception {
	// 无参构造函数
	public DebugException() {
		super("服务器正在维护中……");
	}

	// 带有详细信息的构造函数，参数是你最终要输出的信息
	public DebugException(String message) // 这个信息Throwable 类的 printStackTrace()
											// 方法所提供的
	{
		// A null message becomes the text "null" here, not a null message.
		super("" + message + "");
	}
}
