/*
 * Getters only; both values are the ones parsed, and a field missing from the reply stays null.
 */
package com.android.geek1.onlinetv;

/**
 * One entry of a channel's day in the guide; playTime is its start as "HH:mm".
 */
public class ChannelProgramModel {
	private String name;
	private String playTime;

	public String getName() {
		return name;
	}

	public String getPlayTime() {
		return playTime;
	}
}
