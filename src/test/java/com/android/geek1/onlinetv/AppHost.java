/*
 * Base class for the Robolectric tests. launch starts the stub servers on the sample data at 19:00
 * and opens the app from the launcher. The helpers then read the screen, the two players and the
 * saved channel. Tests that need other data or another time call start and Host.launch themselves
 * instead. The server is stopped after every test, and the rule gives each test a fresh temporary
 * folder for data copies.
 */
package com.android.geek1.onlinetv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;

import host.Host;
import host.StubServer;

/** The setup the app's tests share: the app started as the start command starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	/**
	 * A path relative to the working directory, so the tests must run from the project root.
	 */
	static final File SAMPLE = new File("stubs/data");
	/**
	 * Names of the activity's two player fields, which Host.player reads by reflection.
	 */
	static final String MAIN = "mMediaPlayer";
	static final String PIP = "pipMediaPlayer";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	StubServer server;
	OnlineTVActivity activity;

	/** That time of 2026-03-05 on the box. */
	static long at(int hour, int minute) {
		// Uses the default zone, so the millis match the local hour in whatever zone the tests
		// run.
		return LocalDateTime.of(2026, 3, 5, hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/** The address the stub's gslb redirects a stream to. */
	static String node(String channel) {
		return "http://node1.example/live/" + channel + "_live.m3u8";
	}

	static String streamUrl(String channel) {
		return "http://live.gslb.letv.com/gslb?stream_id=" + channel + "_live&tag=live&ext=m3u8&sign=live_tv";
	}

	void start(File data, long now) throws Exception {
		server = Host.start(data, now);
	}

	void launch() throws Exception {
		start(SAMPLE, at(19, 0));
		activity = Host.launch(null);
	}

	@After
	public void stopServer() {
		// Null when a test failed before start, so the check keeps a second error from hiding the
		// first.
		if (server != null) {
			server.stop();
		}
	}

	/** A copy of the sample data with another channel list, or none when null. */
	File data(String channels) throws Exception {
		// When channels is null, no channels.json is written, so the stub has no channel list to
		// serve.
		File dir = folder.newFolder();
		for (String name : new String[] {"programs.json", "nodes.json"}) {
			Files.copy(new File(SAMPLE, name).toPath(), new File(dir, name).toPath());
		}
		if (channels != null) {
			Files.write(new File(dir, "channels.json").toPath(), channels.getBytes("UTF-8"));
		}
		return dir;
	}

	void press(String... keys) {
		for (String key : keys) {
			Host.press(activity, key);
		}
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	boolean shown(int id) {
		return activity.findViewById(id).isShown();
	}

	String stream(String player) {
		MediaPlayer mp = Host.player(activity, player);
		// Null both when the field holds no player and when that player has no source yet.
		return mp == null || shadowOf(mp).getSourceUri() == null ? null : shadowOf(mp).getSourceUri().toString();
	}

	boolean playing(String player) {
		return Host.player(activity, player) != null && Host.player(activity, player).isPlaying();
	}

	SharedPreferencesUtil saved() {
		// The same preferences file the app saves the channel to, opened fresh on each call.
		return new SharedPreferencesUtil(RuntimeEnvironment.getApplication(), Constants.CHANNEL_INDEX_FILE);
	}

	static AudioManager audio() {
		return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
	}
}
