/*
 * Covers how a viewing session starts and ends. The launcher opens the saved channel with its
 * guide, and the start broadcast opens a given id. BACK asks before exiting. Dialogs appear when
 * there is no network or no usable channel list.
 */
package com.android.geek1.onlinetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Host;

/** Start from the launcher or the broadcast, and the exit and error dialogs. */
public class WatchTest extends AppHost {

	@Test
	public void launcherPlaysTheSavedChannelWithItsGuide() throws Exception {
		start(SAMPLE, at(19, 0));
		// Saves index 2 as an int, so the launcher should open the third sample channel, movies.
		saved().putDataToSharedPreference(Constants.CHANNEL_INDEX, "2", 2);
		activity = Host.launch(null);

		// The window keeps the screen on while a channel plays.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// The channel list request carries the MAC that Host set on the box.
		assertTrue(server.requests.contains("http://channels.example/api/channels/my/channels.php?swtype=geeklive&mac=" + Host.MAC));
		assertEquals(node("movies"), stream(MAIN));
		assertTrue(playing(MAIN));
		assertEquals("Movies Evening", text(R.id.current_playing_name));
		// At 19:00 the guide shows the running entry, and then the next one with its start time in
		// brackets.
		assertEquals("[21:00]Movies Late", text(R.id.nextplaying));
	}

	@Test
	public void startBroadcastOpensOnTheChannelWithThatId() throws Exception {
		start(SAMPLE, at(19, 0));
		activity = Host.launch("music");

		assertEquals(node("music"), stream(MAIN));
		// Opening by id also saves that channel's index, 3 for music in the sample.
		assertEquals(3, saved().getInt(Constants.CHANNEL_INDEX));

		// With no extras, it opens on the saved channel.
		new StartReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Constants.STARTACTION));
		// The component the receiver starts is the activity itself.
		assertEquals(OnlineTVActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void otherActionsStartNothing() {
		// Any other action is ignored, and no activity starts.
		new StartReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("other"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void backAsksToExitAndCancelKeepsPlaying() throws Exception {
		launch();
		press("BACK");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.exit_title), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.exit_message), shadowOf(dialog).getMessage());

		// CANCEL closes the question; the activity stays open and the channel keeps playing.
		press("CANCEL");
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertTrue(playing(MAIN));

		// A key up that reaches the activity before the dialog has the focus leaves the question open.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noNetworkAtStartShowsNetError() throws Exception {
		start(SAMPLE, at(19, 0));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network info makes the device appear offline at start.
		shadowOf(cm).setActiveNetworkInfo(null);
		activity = Host.launch(null);

		assertEquals(activity.getString(R.string.net_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Nothing plays, because no player is created.
		assertNull(Host.player(activity, MAIN));
	}

	@Test
	public void aChannelListThatCantBeHadShowsChannelListError() throws Exception {
		// A missing channels.json and an empty channel array both lead to the same dialog.
		for (String channels : new String[] {null, "{\"channel\":[]}"}) {
			start(data(channels), at(19, 0));
			activity = Host.launch(null);

			assertEquals(activity.getString(R.string.channel_list_error),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
			assertNull(Host.player(activity, MAIN));
			// Stopped inside the loop because the next round starts a new server, and @After stops
			// only the last one.
			server.stop();
		}
	}
}
