/*
 * Performs one blocking GET with ten-second connect and read timeouts. It reads the whole body
 * into memory before decoding it, so the calling thread waits for the full download.
 */
package com.android.geek1.onlinetv;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	private static final String TAG = HttpUtil.class.getSimpleName();

	/**
	 * GETs the address and returns the body in APP_CHARSET. Any failure, a status of 400 or more
	 * included, gives null, so callers need no try.
	 */
	public static String doGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString(Constants.APP_CHARSET);
		} catch (Exception e) {
			LetvLog.e(TAG, "doGet " + url, e);
			return null;
		} finally {
			// Runs on success and failure alike; conn is still null only when building the URL or
			// opening the connection threw.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
