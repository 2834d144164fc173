/*
 * Wraps one private SharedPreferences file, named by the caller. Writes go through a single method
 * driven by a type code, and each type has its own read that falls back to a fixed default. Every
 * read and write locks on the preferences object, and writes are committed straight away.
 */
package com.android.geek1.onlinetv;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	private SharedPreferences mSharedPreferences;

	public SharedPreferencesUtil(Context mContext, String sharedPreferencesName) {
		mSharedPreferences = mContext.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
	}

	/***
	 * 往SharedPreferences中存数据
	 * 
	 * @param keyName
	 *            键名
	 * @param value
	 *            数据值
	 * @param putDataType
	 *            要存放的数据类型（0 boolean 1 float, 2 int, 3 long , 4 String）
	 */
	public void putDataToSharedPreference(String keyName, String value, final int putDataType) {

		synchronized (mSharedPreferences) {

			try {
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				// Codes outside 0 to 4 write nothing. Value "12" with code 2 stores the int 12,
				// while "abc" with code 2 throws NumberFormatException, which is caught, so
				// nothing is stored.
				switch (putDataType) {
				case 0:
					// parseBoolean does not throw: any text other than "true", ignoring case,
					// stores false.
					editor.putBoolean(keyName, Boolean.parseBoolean(value)).commit();
					break;
				case 1:
					editor.putFloat(keyName, Float.parseFloat(value)).commit();
					break;
				case 2:
					editor.putInt(keyName, Integer.parseInt(value)).commit();
					break;
				case 3:
					editor.putLong(keyName, Long.parseLong(value)).commit();
					break;
				case 4:
					editor.putString(keyName, value).commit();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * 从SharedPreferences中提取字符串
	 * 
	 * @param keyName
	 *            键名
	 * @return
	 */
	public String getString(String keyName) {
		synchronized (mSharedPreferences) {
			// Absent keys give "" here, and getInt, getBoolean and getFloat give 0, false and 0.
			return mSharedPreferences.getString(keyName, "");
		}
	}

	/***
	 * 从SharedPreferences中提取整型
	 * 
	 * @param keyName
	 *            键名
	 * @return
	 */
	public int getInt(String keyName) {
		synchronized (mSharedPreferences) {
			return mSharedPreferences.getInt(keyName, 0);
		}
	}

	/***
	 * 从SharedPreferences中提取布尔型
	 * 
	 * @param keyName
	 *            键名
	 * @return
	 */
	public boolean getBoolean(String keyName) {
		synchronized (mSharedPreferences) {
			return mSharedPreferences.getBoolean(keyName, false);
		}
	}

	/**
	 * 从SharedPreferences中提取浮点型
	 * 
	 * @param keyName
	 * @return
	 */
	public float getFloat(String keyName) {
		synchronized (mSharedPreferences) {
			return mSharedPreferences.getFloat(keyName, 0);
		}
	}

	public void remove(String key) {
		synchronized (mSharedPreferences) {
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.remove(key).commit();
		}
	}
}
