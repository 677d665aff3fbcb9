/*
 * Gives the device's first non-loopback IPv4 address once connectivity reports an active
 * connection, and opens HTTP connections with fixed timeouts. The two methods are independent.
 */
package cn.com.valrerix.android.clearmaster.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;

/**
 * Network state and connections for the rules database update.
 */
public class NetworkUtil {

	/**
	 * The device's IPv4 address, or null when no network is connected.
	 */
	public static String getNetworkIp(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return null;
		}
		// Returned when no interface carries a non-loopback IPv4 address or enumeration throws, so
		// a connected device without one yields the loopback text rather than null.
		String ip = InetAddress.getLoopbackAddress().getHostAddress();
		try {
			// Interfaces are scanned in enumeration order and the first match wins; IPv6 addresses
			// are skipped.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return ip;
	}

	public static HttpURLConnection getURLConnection(String url, Context context) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Both timeouts are 10 s. The connection is only opened here, not connected, so the caller
		// sends the request.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		return connection;
	}
}
