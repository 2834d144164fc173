package com.weibo.qdechochen.proxy;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the outside ProxyUtils library, which no registry serves; written from its one
 * caller. It resolves a stream address to the one its server redirects to.
 */
public class ProxyUtils {

	/**
	 * One GET without following redirects: a 3xx answer gives its Location, anything else, or no
	 * answer, gives the address unchanged.
	 */
	public static String getRedirectUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int code = conn.getResponseCode();
			String location = conn.getHeaderField("Location");
			conn.disconnect();
			if (code >= 300 && code < 400 && location != null) {
				return location;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
}
