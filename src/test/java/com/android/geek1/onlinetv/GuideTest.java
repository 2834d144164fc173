/*
 * Checks the guide labels after the day's last entry and when no guide exists. It also checks the
 * addresses the app builds for the guide and the channel list from system properties.
 */
package com.android.geek1.onlinetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemProperties;

import host.Host;

/** The programme guide and the servers' addresses. */
public class GuideTest extends AppHost {

	@Test
	public void afterTheLastEntryThereIsNoNext() throws Exception {
		// 22:30 is after the last sample entry starts, so the current label names that entry and
		// the next label is empty.
		start(SAMPLE, at(22, 30));
		activity = Host.launch(null);
		assertEquals("News Late", text(R.id.current_playing_name));
		assertEquals("", text(R.id.nextplaying));
	}

	@Test
	public void noGuideGivesGetErrorInBothLabels() throws Exception {
		// A letvId for which the sample guide has no entries.
		start(data("{\"channel\":[{\"name\":\"Weather TV\",\"letvId\":\"weather\",\"streamUrl\":\""
				+ streamUrl("weather") + "\"}]}"), at(19, 0));
		activity = Host.launch(null);
		assertEquals(activity.getString(R.string.get_error), text(R.id.current_playing_name));
		assertEquals(activity.getString(R.string.get_error), text(R.id.nextplaying));
	}

	@Test
	public void guideAddressTakesTheHostSettingTheTrimmedIdAndTheUnpaddedDate() throws Exception {
		// The template keeps the letvId and date placeholders, which the fetch fills in.
		assertEquals("http://api.hdtv.letv.com/iptv/api/live/tv/channels/{letvId}/programs/{year}/{month}/{day}.json",
				Constants.getChannel_play());
		start(SAMPLE, at(9, 0));
		// The id is padded with spaces to check that the address uses it trimmed; month and day
		// appear without leading zeros.
		ChannelModel news = new Gson().fromJson("{\"letvId\":\" news \"}", ChannelModel.class);
		assertEquals(5, HttpDataGet.getChannelPrograms(news).getProgram().size());
		assertTrue(server.requests.contains("http://api.hdtv.letv.com/iptv/api/live/tv/channels/news/programs/2026/3/5.json"));

		// Overriding the host property replaces only the host; the path and date parts stay the
		// same.
		ShadowSystemProperties.override(Constants.SYSTEM_LIVEURL, "guide.example");
		// A null channel is accepted and puts LETV in the address as the id.
		HttpDataGet.getChannelPrograms(null);
		assertTrue(server.requests.contains("http://guide.example/iptv/api/live/tv/channels/LETV/programs/2026/3/5.json"));
	}

	@Test
	public void channelAddressCarriesTheMacOnlyWhenThereIsOne() {
		ShadowSystemProperties.override(Constants.DEVEICE_MAC, "AA:BB");
		assertEquals("http://channels.example/api/channels/my/channels.php?swtype=geeklive&mac=AA:BB", Constants.getChannel_get());
		// An empty MAC drops the whole query string, not just the mac value.
		ShadowSystemProperties.override(Constants.DEVEICE_MAC, "");
		assertEquals("http://channels.example/api/channels/my/channels.php", Constants.getChannel_get());
	}
}
