/*
 * Reads device state: whether a network connection is up, through the connectivity service, and
 * the MAC address, from a system property.
 */
package com.android.geek1.onlinetv;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemProperties;

public class DeviceUtil {
	private static final String TAG = DeviceUtil.class.getSimpleName();
	/**
	 * 判断是否联网
	 * @param context
	 * @return
	 */
	public static boolean getNetStatus(Context context) {
		boolean result = false;

		ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as offline just like a network
		// that is present but not connected.
		if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
			result = true;
		}
		LetvLog.d("TAG", "getNetStatus result1 = " + result);
		return result;
	}
	/**
	 * @category 获取mac      
	 * @return
	 */
	public static String getMAC() {
		// Gives an empty string, not null, when the property is unset.
		String mac = SystemProperties.get(Constants.DEVEICE_MAC, "");
        return mac;
	}
}
