/*
 * Drives the channel list that MENU opens: its row/total counter, its tip images, and the muted
 * picture-in-picture preview of the selected row. Moving the row changes only the preview. ENTER
 * hands the row to the main player, and BACK or a second MENU closes the list and releases the
 * preview player.
 */
package com.android.geek1.onlinetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;

import host.Host;

/** The channel list with its PIP preview. */
public class PipTest extends AppHost {

	@Test
	public void menuListsTheChannelsWithAMutedPreviewAndARowTunesTheMainPlayer() throws Exception {
		launch();
		press("MENU");
		assertTrue(shown(R.id.full_channel_list));
		assertTrue(shown(R.id.pip_linear));
		// The sample has twelve channels, and the list opens on the playing channel, the first.
		assertEquals("1/12", text(R.id.channel_lsit_num));
		assertEquals(node("news"), stream(PIP));
		assertTrue(playing(PIP));
		// A left volume of zero is how the muted preview shows on the shadow player.
		assertEquals(0f, shadowOf(Host.player(activity, PIP)).getLeftVolume(), 0f);

		press("DPAD_DOWN");
		assertEquals("2/12", text(R.id.channel_lsit_num));
		assertEquals(node("sports"), stream(PIP));
		// The main player keeps its channel until ENTER.
		assertEquals(node("news"), stream(MAIN));

		press("ENTER");
		assertEquals(node("sports"), stream(MAIN));
		assertFalse(shown(R.id.full_channel_list));
		assertFalse(shown(R.id.pip_linear));
		// Closing the list releases the preview, so the field goes back to null.
		assertNull(Host.player(activity, PIP));
	}

	@Test
	public void tipShowsFirstMiddleOrLastRowAndLeftRightPage() throws Exception {
		launch();
		press("MENU");
		// Each tip is identified by the resource it was created from; the first row has one tip
		// and the middle rows another.
		assertEquals(R.drawable.channel_list_tip, tip());
		press("DPAD_DOWN");
		assertEquals(R.drawable.channel_list_tip3, tip());
		// LEFT from row 2 lands on row 1, and RIGHT from there on row 12, which shows the last-row
		// tip.
		press("DPAD_LEFT");
		assertEquals("1/12", text(R.id.channel_lsit_num));
		press("DPAD_RIGHT");
		assertEquals("12/12", text(R.id.channel_lsit_num));
		assertEquals(R.drawable.channel_list_tip2, tip());
	}

	@Test
	public void backOrMenuClosesListAndPreview() throws Exception {
		launch();
		for (String key : new String[] {"BACK", "MENU"}) {
			press("MENU", key);
			assertFalse(shown(R.id.full_channel_list));
			assertFalse(shown(R.id.pip_linear));
			assertNull(Host.player(activity, PIP));
		}
	}

	@Test
	public void inPipModeUpStepsThePreviewAndEnterSwapsItWithTheMainChannel() throws Exception {
		launch();
		press("MENU");
		// Sent to onKeyDown directly, so the focused list never sees it.
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(node("sports"), stream(PIP));

		key(KeyEvent.KEYCODE_ENTER);
		// Three seconds of app time let the swap finish before both players are read.
		Host.settle(3000);
		assertEquals(node("sports"), stream(MAIN));
		assertEquals(node("news"), stream(PIP));
	}

	/** A key the focused list leaves to the activity. */
	private void key(int code) {
		// Skips dispatchKeyEvent, so focused views are bypassed; settle then runs one second of
		// app time.
		activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		Host.settle(1000);
	}

	private int tip() {
		return shadowOf(((ImageView) activity.findViewById(R.id.channel_list_tip)).getDrawable()).getCreatedFromResId();
	}
}
