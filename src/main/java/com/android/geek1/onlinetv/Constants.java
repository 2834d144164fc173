/*
 * Gathers the constants shared across the app: playback state codes, error and info labels, intent
 * and preference keys, and system property names. It also builds the two request URLs, one for the
 * channel list and one for a channel's daily program schedule.
 */
package com.android.geek1.onlinetv;

import android.os.SystemProperties;

public class Constants {
	private static final String CHANNEL_GET = "/iptv/api/live/tv/channels.json";
	public static final String APP_CHARSET = "utf-8";
	
	/**
	 * Playback state codes; the negative values mark an error or an invalid state.
	 */
	public class LiveSTATE{
		public final static int STATE_ERROR = -1;
		public final static int STATE_IDLE = 0;
		public final static int STATE_PREPARING = 1;
		public final static int STATE_PREPARED = 2;
		public final static int STATE_PLAYING = 3;
		public final static int STATE_PAUSED = 4;
		public final static int NOT_VALID = -2;
	}
	
	/**
	 * Labels in two groups, error kinds and info kinds, each group with a bare ERROR or INFO label
	 * alongside.
	 */
	public class LiveERROR {
		public static final String ERROR = "ERROR";
		public static final String ERROR_SERVER_DIED = "ERROR_SERVER_DIED";
		public static final String ERROR_NOT_FOUND = "ERROR_NOT_FOUND";
		public static final String ERROR_TIMEOUT = "ERROR_TIMEOUT";
		public static final String ERROR_UNKNOWN = "ERROR_UNKNOWN";
		public static final String ERROR_CONNECT_FAILED = "ERROR_CONNECT_FAILED";
		
		public static final String INFO = "INFO";
		public static final String INFO_PREPARED = "INFO_PREPARED";
		public static final String INFO_NETWORK_NORMAL = "INFO_NETWORK_NORMAL";
	}
	
	public class LiveAddress {
		public static final String LETV = "http://live.gslb.letv.com/gslb?stream_id=channel_1&tag=live&ext=m3u8&sign=live_tv";
    }
	public static final String SYSTEM_LIVEURL = "persist.letv.apiUrl";
	private static final String GET_CHANNEL_PLAY = "/iptv/api/live/tv/channels/{letvId}/programs/{year}/{month}/{day}.json";
	public static final String ACTION_NAME="LivePlayer";
	public static final String STARTACTION="start_online_tv";
	public static final String CHANNEL_INDEX = "channel_index";
	public static final String CHANNEL_INDEX_FILE ="channel_index_file";
	public static final String DEVEICE_MAC = "net.local.mac";
	public static final String CHANNEL_ID = "channel_id";
	public static final String CHANNEL_URL = "channel_url";
	
	/**
	 * 获取频道节目单接口
	 * @return
	 */
	public static String getChannel_play(){
		// The host comes from a system property, so a device can point requests elsewhere; when
		// the property is unset, the built-in default host is used.
		String host_str =  SystemProperties.get(Constants.SYSTEM_LIVEURL,"api.hdtv.letv.com");
		// The returned path still holds the {letvId}, {year}, {month} and {day} placeholders,
		// which HttpDataGet.getChannelPrograms replaces.
		return "http://" + host_str + GET_CHANNEL_PLAY;
	}
	/**
	 * 获取频道列表接口
	 * @return
	 */
	public static String getChannel_get() {
		String host_str =  "channels.example";
		String mac = DeviceUtil.getMAC();
		String url = "http://" + host_str + "/api/channels/my/channels.php";
		// DeviceUtil.getMAC returns an empty string when its property is unset; in that case the
		// query part is left off and the bare URL is returned.
		if (!"".equals(mac)){
			url += "?swtype=geeklive&mac=" + mac;
		}
		return url;
	}
}
