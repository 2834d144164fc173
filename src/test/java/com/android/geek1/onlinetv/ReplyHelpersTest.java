/*
 * Unit checks of static helpers that need no server. They cover reading fields out of JSON
 * replies, the object-only JSON test, typed writes to shared preferences, and the tag and message
 * format of LetvLog.
 */
package com.android.geek1.onlinetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The public reply helpers, typed preferences and the log. */
@RunWith(RobolectricTestRunner.class)
public class ReplyHelpersTest {

	@Test
	public void getPidReadsTheOrderIdOfAnObject() {
		assertEquals("A42", HttpDataGet.getPid("{\"orderId\":\"A42\"}"));
		// Empty input, a top-level array and a missing orderId all give null instead of throwing.
		assertNull(HttpDataGet.getPid(""));
		assertNull(HttpDataGet.getPid("[\"A42\"]"));
		assertNull(HttpDataGet.getPid("{\"id\":\"A42\"}"));
	}

	@Test
	public void loginAndBindingReadTheResultFlag() {
		assertTrue(HttpDataGet.isLoginSuccess("{\"result\":true}"));
		assertFalse(HttpDataGet.isLoginSuccess("{\"result\":false}"));
		// Only a JSON boolean true counts; a string value, a missing field or text that is not
		// JSON gives false.
		assertFalse(HttpDataGet.isLoginSuccess("{\"result\":\"yes\"}"));
		assertFalse(HttpDataGet.isLoginSuccess("ok"));
		assertTrue(HttpDataGet.isBindingSuccess("{\"result\":true}"));
		assertFalse(HttpDataGet.isBindingSuccess("{}"));
		assertFalse(HttpDataGet.isBindingSuccess(""));
	}

	@Test
	public void isJsonTakesOnlyAnObject() {
		assertTrue(JsonUtil.isJson("{\"a\":1}"));
		// Arrays, broken JSON, blank strings and null are all rejected.
		assertFalse(JsonUtil.isJson("[1]"));
		assertFalse(JsonUtil.isJson("{"));
		assertFalse(JsonUtil.isJson("  "));
		assertFalse(JsonUtil.isJson(null));
	}

	@Test
	public void eachTypeCodeStoresItsTypeAndANumberThatDoesntParseNothing() {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil prefs = new SharedPreferencesUtil(app, "typed");
		// The third argument picks the stored type (0 boolean, 1 float, 2 int, 3 long, 4 string),
		// and the string is parsed into it.
		prefs.putDataToSharedPreference("b", "TRUE", 0);
		prefs.putDataToSharedPreference("f", "1.5", 1);
		prefs.putDataToSharedPreference("i", "7", 2);
		prefs.putDataToSharedPreference("l", "9000000000", 3);
		prefs.putDataToSharedPreference("s", "x", 4);
		assertTrue(prefs.getBoolean("b"));
		assertEquals(1.5f, prefs.getFloat("f"), 0f);
		assertEquals(7, prefs.getInt("i"));
		// Read straight from the platform preferences of the same name, which shows the util
		// stores under that file name.
		assertEquals(9000000000L, app.getSharedPreferences("typed", Context.MODE_PRIVATE).getLong("l", 0));
		assertEquals("x", prefs.getString("s"));

		// A value that does not parse as an int stores nothing, so the earlier 7 remains.
		prefs.putDataToSharedPreference("i", "seven", 2);
		assertEquals(7, prefs.getInt("i"));
		prefs.remove("s");
		// A removed string reads back as empty, not null.
		assertEquals("", prefs.getString("s"));
	}

	@Test
	public void letvLogWritesUnderOneTagWithTheCallersInFront() {
		ShadowLog.clear();
		// Each level writes under the one tag OnlineTV, puts the caller's tag and two spaces
		// before the message, and passes any throwable along.
		LetvLog.i("Main", "start", new IllegalStateException());
		LetvLog.w("Net", "slow");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OnlineTV");
		assertEquals("Main:  start", logs.get(0).msg);
		assertNotNull(logs.get(0).throwable);
		assertEquals("Net:  slow", logs.get(1).msg);
	}
}
