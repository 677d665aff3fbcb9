/*
 * Exception for an unexpected server response that can carry the HTTP status code; the code stays
 * -1 when none is given.
 */
package cn.com.valrerix.android.exception.http;

public class HttpStatusException extends Exception{

	private int statusCode = -1;
	// 无参构造函数
	public HttpStatusException() {
		super("服务器端响应异常");
	}

	// 带有详细信息的构造函数，参数是你最终要输出的信息
	public HttpStatusException(String message) // 这个信息Throwable 类的 printStackTrace()
											// 方法所提供的
	{
		super(message);
	}
	
	public HttpStatusException(String message,int statusCode){
		// The code is appended to the message, so ("status ", 500) gives the message "status 500".
		super(message + statusCode);
		this.statusCode = statusCode;
	}
	
	public int getStatusCode() {
		return statusCode;
	}
	
}
