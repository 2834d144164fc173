/*
 * Checks how playback recovers. Errors on a stream that never got ready retry the same stream,
 * then give way to the next channel. A stream whose source fails to set up is resolved again
 * through its gslb address.
 */
package com.android.geek1.onlinetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import host.Host;

/** Playback recovery. */
public class RecoveryTest extends AppHost {

	@Test
	public void errorsWhilePreparingRetryThreeTimesThenSkipToTheNextChannel() throws Exception {
		start(SAMPLE, at(19, 0));
		// The first channel's stream never gets ready, so each error comes before it plays.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000,
				ds.equals(DataSource.toDataSource(node("news"))) ? 60000 : 0));
		activity = Host.launch(null);
		// Each of the first three errors leaves the player on the news stream.
		for (int retry = 1; retry <= 3; retry++) {
			shadowOf(Host.player(activity, MAIN)).invokeErrorListener(1, 0);
			Host.settle(0);
			assertEquals(node("news"), stream(MAIN));
		}
		// The fourth error shows play_error2 and tunes the next channel, sports, which then plays.
		shadowOf(Host.player(activity, MAIN)).invokeErrorListener(1, 0);
		Host.settle(1000);
		assertEquals(activity.getString(R.string.play_error2), ShadowToast.getTextOfLatestToast());
		assertEquals(node("sports"), stream(MAIN));
		assertTrue(playing(MAIN));
	}

	/** After the fallback's second has passed, a later failure falls back again. */
	@Test
	public void aStreamThatFailsToSetUpPlaysFromItsFirstGslbNode() throws Exception {
		start(SAMPLE, at(19, 0));
		for (String channel : new String[] {"news", "sports"}) {
			// Setting either node as a source throws, for the first channel and for the one UP
			// leads to.
			ShadowMediaPlayer.addException(DataSource.toDataSource(node(channel)), new IOException("no stream"));
		}
		activity = Host.launch(null);
		// The app asks the stream's gslb address again with format and expect parameters, and
		// plays the returned node with expect=2 added.
		assertTrue(server.requests.contains(streamUrl("news") + "&format=1&expect=2"));
		assertEquals(node("news") + "?expect=2", stream(MAIN));
		assertTrue(playing(MAIN));

		press("DPAD_UP");
		assertEquals(node("sports") + "?expect=2", stream(MAIN));
		assertTrue(playing(MAIN));
	}
}
