/*
 * Exercises the remote on the playing screen. Up and down change the channel with wraparound and
 * save it. Digit keys tune after a pause. Left, right and the volume keys step the music stream
 * and its 0 to 100 display. ENTER opens a menu with a mute button.
 */
package com.android.geek1.onlinetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.view.KeyEvent;

import org.junit.Test;

import host.Host;

/** Channels, numbers, volume, menu and mute by the remote. */
public class RemoteTest extends AppHost {

	@Test
	public void upAndDownWrapAndSaveTheChannel() throws Exception {
		launch();
		// DOWN from the first channel wraps to the last, index 11 of twelve, and saves the index,
		// stream address and id together.
		press("DPAD_DOWN");
		assertEquals(node("comedy"), stream(MAIN));
		assertEquals(11, saved().getInt(Constants.CHANNEL_INDEX));
		assertEquals(streamUrl("comedy"), saved().getString(Constants.CHANNEL_URL));
		assertEquals("comedy", saved().getString(Constants.CHANNEL_ID));
		assertTrue(shown(R.id.channel_code));
		// The overlay shows the one-based number and is gone within 2.5 seconds.
		assertEquals("12", text(R.id.channel_code));
		Host.settle(2500);
		assertFalse(shown(R.id.channel_code));

		// UP from the last channel wraps to the first; the menu's up button then moves one more,
		// to sports.
		press("DPAD_UP");
		assertEquals(node("news"), stream(MAIN));
		activity.findViewById(R.id.full_menu_channel_up).performClick();
		Host.settle(1000);
		assertEquals(node("sports"), stream(MAIN));
	}

	@Test
	public void digitsTuneTwoSecondsAfterTheLastOneAndALoneZeroNothing() throws Exception {
		launch();
		press("1", "2");
		// The trailing underscore marks room for more digits, and nothing tunes until two seconds
		// after the last one.
		assertEquals("12_", text(R.id.channel_code));
		assertEquals(node("news"), stream(MAIN));
		Host.settle(2000);
		// The number is one-based, so 12 tunes index 11, comedy.
		assertEquals(node("comedy"), stream(MAIN));

		// A lone 0 names no channel: after three seconds the channel and the saved index are
		// unchanged.
		press("0");
		Host.settle(3000);
		assertEquals(node("comedy"), stream(MAIN));
		assertEquals(11, saved().getInt(Constants.CHANNEL_INDEX));
	}

	@Test
	public void leftAndRightStepTheVolumeByTen() throws Exception {
		// At step 8 the display reads 50, and at step 9 it reads 60.
		audio().setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
		launch();
		// RIGHT raises the stream one step and shows the volume panel; VOLUME_DOWN then lowers it
		// one step.
		press("DPAD_RIGHT");
		assertEquals("60", text(R.id.volumeText));
		assertEquals(9, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(shown(R.id.letv_volume_layout));
		press("VOLUME_DOWN");
		assertEquals("50", text(R.id.volumeText));
		assertEquals(8, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
		Host.settle(3000);
		assertFalse(shown(R.id.letv_volume_layout));
		// The app steps the volume itself, so the box must not step it again.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// The key was consumed, and the stream rose one step, from 8 to 9, not two.
		assertEquals(9, audio().getStreamVolume(AudioManager.STREAM_MUSIC));

		// From step 2, one LEFT reaches 0, the display reads 0 and the mute icon appears.
		audio().setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		press("DPAD_LEFT");
		assertEquals("0", text(R.id.volumeText));
		assertEquals(0, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(shown(R.id.no_sound_icon));
	}

	/** One start step per branch of get100Value, and the step one press up or down gives. */
	@Test
	public void volumeStepsMapToTheDisplayInTens() throws Exception {
		launch();
		// Each pair is a start step and the step that one VOLUME_UP press leaves. The rise is not
		// a fixed number of steps, and step 15 stays at 15.
		int[][] upFromTo = {{0, 2}, {1, 3}, {3, 5}, {4, 6}, {6, 8}, {7, 9}, {9, 11}, {10, 12}, {12, 14}, {13, 15}, {15, 15}};
		for (int[] step : upFromTo) {
			audio().setStreamVolume(AudioManager.STREAM_MUSIC, step[0], 0);
			press("VOLUME_UP");
			assertEquals("up from " + step[0], step[1], audio().getStreamVolume(AudioManager.STREAM_MUSIC));
		}
		assertEquals("100", text(R.id.volumeText));
		// From step 1, one LEFT reaches 0 rather than stopping above it.
		audio().setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		press("DPAD_LEFT");
		assertEquals(0, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void enterShowsTheMenuWhoseMuteButtonTogglesTheSound() throws Exception {
		audio().setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
		launch();
		// The menu shows on ENTER and hides by itself within 2.5 seconds.
		press("ENTER");
		assertTrue(shown(R.id.center_menu_full));
		Host.settle(2500);
		assertFalse(shown(R.id.center_menu_full));

		press("ENTER");
		// The first click sets the stream to 0; the second restores the step it had before, 8.
		activity.findViewById(R.id.full_menu_nosound).performClick();
		assertEquals(0, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(shown(R.id.no_sound_icon));
		activity.findViewById(R.id.full_menu_nosound).performClick();
		assertEquals(8, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
		assertFalse(shown(R.id.no_sound_icon));

		// With the menu open, BACK closes the menu instead of asking to exit.
		press("BACK");
		assertFalse(shown(R.id.center_menu_full));
	}
}
