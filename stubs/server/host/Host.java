package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.geek1.onlinetv.Constants;
import com.android.geek1.onlinetv.LetvApplication;
import com.android.geek1.onlinetv.OnlineTVActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The host's part of a run under Robolectric, shared by the start command and the tests: the stub
 * servers, the box's clock and MAC, the box's player, the launcher or the start broadcast, the
 * remote's keys, and what the screen shows.
 */
public class Host {
	public static final String MAC = "00:11:22:33:44:55";
	/** A live stream has no end: a day stands for it. */
	private static final int LIVE = 24 * 60 * 60 * 1000;
	/** The app's time after each key. */
	public static long step = 1000;

	/** Starts the stub servers on the data folder and sets the box up at the given time. */
	public static StubServer start(File data, long now) throws Exception {
		// A new process: no channel list loaded and no channel asked for.
		LetvApplication.setChannelList(null);
		LetvApplication.letvId = null;
		SystemClock.setCurrentTimeMillis(now);
		ShadowSystemProperties.override(Constants.DEVEICE_MAC, MAC);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(LIVE, 0));
		return new StubServer(data).asProxy();
	}

	/** Opens the app from the launcher, or with a letvId through the start broadcast. */
	public static OnlineTVActivity launch(String letvId) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		if (letvId == null) {
			intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		} else {
			app.sendBroadcast(new Intent(Constants.STARTACTION).putExtra("letvId", letvId));
			settle(0);
			intent = shadowOf(app).getNextStartedActivity();
		}
		OnlineTVActivity activity = Robolectric.buildActivity(OnlineTVActivity.class, intent).setup().get();
		settle(1000);
		return activity;
	}

	/** A remote's key down and up by its KeyEvent name without KEYCODE_, or OK or CANCEL of a dialog. */
	public static void press(Activity activity, String key) {
		if (key.equals("OK") || key.equals("CANCEL")) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(key.equals("OK")
					? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		} else {
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
			boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			// An arrow that the activity leaves unhandled moves the focus, as the box's window does.
			int direction = code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
					: code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
					: code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
					: code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
			View focused = activity.getWindow().getDecorView().findFocus();
			View next = handled || direction == 0 || focused == null ? null : focused.focusSearch(direction);
			if (next != null) {
				next.requestFocus(direction);
			}
			// A dialog that the key down opened takes the key up, as its window has the focus then.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, code);
			if (dialog != null && dialog.isShowing()) {
				dialog.dispatchKeyEvent(up);
			} else {
				activity.dispatchKeyEvent(up);
			}
		}
		settle(step);
	}

	/** Lets the app's threads finish and its timers run on for the given time. */
	public static void settle(long millis) {
		runThreads();
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			runThreads();
		}
	}

	private static void runThreads() {
		long end = System.nanoTime() + 20_000_000_000L;
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (appThreadsAlive() && System.nanoTime() < end && pause());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The app starts its work on unnamed threads. */
	private static boolean appThreadsAlive() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.isAlive() && t.getName().matches("Thread-\\d+")) {
				return true;
			}
		}
		return false;
	}

	private static boolean pause() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return true;
	}

	/** The player the app holds in the named field, or null. */
	public static MediaPlayer player(Activity activity, String field) {
		try {
			Field f = OnlineTVActivity.class.getDeclaredField(field);
			f.setAccessible(true);
			return (MediaPlayer) f.get(activity);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** What the screen shows, one line a part. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder("shown:");
		for (String part : new String[] {"center_menu_full", "full_channel_list", "pip_linear", "letv_volume_layout",
				"center_progressBar", "no_sound_icon"}) {
			View v = activity.findViewById(activity.getResources().getIdentifier(part, "id", activity.getPackageName()));
			if (v != null && v.isShown()) {
				out.append(' ').append(part);
			}
		}
		out.append('\n');
		texts(activity.getWindow().getDecorView(), out);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			CharSequence message = shadowOf(dialog).getMessage();
			out.append("dialog: ").append(shadowOf(dialog).getTitle()).append(message == null ? "" : " / " + message)
					.append('\n');
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		for (String field : new String[] {"mMediaPlayer", "pipMediaPlayer"}) {
			MediaPlayer mp = player(activity, field);
			out.append(field).append(": ").append(mp == null ? "none"
					: shadowOf(mp).getSourceUri() + (mp.isPlaying() ? " playing" : " not playing")).append('\n');
		}
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "text";
			out.append("  ").append(name).append(": ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
