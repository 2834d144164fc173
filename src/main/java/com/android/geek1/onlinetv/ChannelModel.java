/*
 * Getters only, so each value is the one parsed, and a field missing from the reply stays null.
 */
package com.android.geek1.onlinetv;

/**
 * One channel of the channel server's list; Gson fills the fields of the same name.
 */
public class ChannelModel {
	private String name;
	private String letvId;
	private String streamUrl;

	public String getName() {
		return name;
	}

	public String getLetvId() {
		return letvId;
	}

	public String getStreamUrl() {
		return streamUrl;
	}
}
