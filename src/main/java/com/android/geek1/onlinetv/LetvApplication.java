/*
 * Static state shared by the whole process: one side writes it when the list is loaded or a
 * broadcast arrives, and the activity reads it.
 */
package com.android.geek1.onlinetv;

import android.app.Application;

import java.util.List;

/**
 * Holds what the receiver and the activity share: the loaded channel list, and the letvId of a
 * channel asked for by broadcast, until the player takes it.
 */
public class LetvApplication extends Application {
	/**
	 * Null means no channel was asked for; Host.start clears it and the list to mimic a fresh
	 * process.
	 */
	public static String letvId;
	private static List<ChannelModel> channelList;

	public static List<ChannelModel> getChannelList() {
		return channelList;
	}

	public static void setChannelList(List<ChannelModel> channelList) {
		LetvApplication.channelList = channelList;
	}
}
