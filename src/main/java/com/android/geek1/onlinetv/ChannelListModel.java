/*
 * getChannel returns the list as parsed, null when the reply lacked the field.
 */
package com.android.geek1.onlinetv;

import java.util.List;

/**
 * The channel server's reply; Gson fills channel from the field of the same name.
 */
public class ChannelListModel {
	private List<ChannelModel> channel;

	public List<ChannelModel> getChannel() {
		return channel;
	}
}
