/*
 * Holds the program entries that HttpDataGet.getChannelPrograms fills with Gson from the schedule
 * JSON's program field.
 */
package com.android.geek1.onlinetv;

import java.util.List;

public class ChannelProgramList {
	private List<ChannelProgramModel> program;

	public List<ChannelProgramModel> getProgram() {
		return program;
	}

	public void setProgram(List<ChannelProgramModel> program) {
		this.program = program;
	}
	
	
}
