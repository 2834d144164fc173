/*
 * Fetches JSON over HTTP with HttpUtil.doGet and maps it onto models with Gson. The schedule and
 * channel-list URLs come from Constants, and the play URL comes from the caller. The other helpers
 * read one field from JSON text already in hand, after checking it with JsonUtil.isJson. Errors
 * are printed or logged, never thrown.
 */
package com.android.geek1.onlinetv;

import android.text.format.Time;
import android.util.Log;

import com.android.geek1.onlinetv.model.ChannelDataModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpDataGet {
	private static final String TAG = HttpDataGet.class.getSimpleName();

	/**
	 * 获取频道节目单信息
	 * @param mChannelModel
	 * @return
	 */
	public static ChannelProgramList getChannelPrograms(ChannelModel mChannelModel) {
		ChannelProgramList mChannelProgramList = new ChannelProgramList();
		String getVideourl;
		
    	// Without a channel the id segment becomes the fixed text LETV; otherwise the channel's
    	// letvId is used, trimmed of surrounding spaces.
    	if (mChannelModel == null) {
    		getVideourl = Constants.getChannel_play().replace("{letvId}", "LETV");
		}else{
			getVideourl = Constants.getChannel_play().replace("{letvId}", mChannelModel.getLetvId().trim());
			
		}
    	Time mTime = new Time();
    	mTime.setToNow();
    	getVideourl = getVideourl.replace("{year}", mTime.year+"");
		// Time.month counts from zero, hence the +1, so a month field of 2 puts 3 in the URL. No
		// number is zero-padded.
		getVideourl = getVideourl.replace("{month}", (mTime.month + 1)+"");
		getVideourl = getVideourl.replace("{day}", mTime.monthDay+"");
		
		String jsonString = HttpUtil.doGet(getVideourl);
		try {
			Gson mGson = new Gson();
			// A parse exception keeps the empty list object created above; otherwise Gson's result
			// is returned as is.
			mChannelProgramList =	mGson.fromJson(jsonString,new TypeToken<ChannelProgramList>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        return mChannelProgramList;
    }

	/**
	 * 获取频道列表
	 * @return
	 */
	public static ChannelListModel getChannelList() {
		ChannelListModel mChannelListModel = new ChannelListModel();
		String getVideourl = Constants.getChannel_get();
		String jsonString = HttpUtil.doGet(getVideourl);
		
		try {
			Gson mGson =new Gson();
			mChannelListModel = mGson.fromJson(jsonString,new TypeToken<ChannelListModel>(){}.getType());			
			// A missing reply, or one without channels, is replaced by a fresh model, so this
			// method always returns a non-null object.
			if(mChannelListModel == null || mChannelListModel.getChannel() == null || mChannelListModel.getChannel().size() < 1) {
				mChannelListModel = new ChannelListModel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mChannelListModel;
	}
	/**
	 * 
	 * @param getVideourl
	 * @return 返回视频播放串地址
	 */
	public static ChannelDataModel getPlayerUrl(String getVideourl) {
		// Stays null when the request or the parsing fails.
		ChannelDataModel mChannelDataModel = null;
		String jsonString = HttpUtil.doGet(getVideourl);
		try {
			Gson mGson =new Gson();
			mChannelDataModel = mGson.fromJson(jsonString,new TypeToken<ChannelDataModel>(){}.getType());
		} catch (Exception e) {
			LetvLog.e(TAG, "getPlayerUrl error", e);
		}
		
		return mChannelDataModel;
	}
	/**
	 * 获取订单ID
	 * @param json
	 * @return
	 */
	public static String getPid(String json) {
		Log.e("getPid", "=========json=====" + json + "===JsonUtil.isJson(json)===" + JsonUtil.isJson(json));
		String orderId =null;
		// json must be non-null; empty text or text that is not a JSON object returns null without
		// parsing.
		if (json.length() == 0 || !JsonUtil.isJson(json)) {
			return orderId;
		}
		
		try {
			JSONObject mJSONObject = new JSONObject(json);
			// getString throws when orderId is absent; the catch below then lets the method return
			// null.
			return mJSONObject.getString("orderId");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return orderId;
	}

	/**
	 * Returns true only when the text is a JSON object whose result field reads as true; anything
	 * else gives false.
	 */
	public static boolean isLoginSuccess(String json) {
		boolean result = false;
		if (json.length() == 0 || !JsonUtil.isJson(json)) {
			return result;
		}
		try {
			JSONObject mJSONObject = new JSONObject(json);
			result = mJSONObject.getBoolean("result");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;
	}
	/**
	 * Same check as isLoginSuccess, on the same result field.
	 */
	public static boolean isBindingSuccess(String json) {
		boolean result = false;
		if (json.length() == 0 || !JsonUtil.isJson(json)) {
			return result;
		}
		try {
			JSONObject mJSONObject = new JSONObject(json);
			result = mJSONObject.getBoolean("result");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;
	}
}
