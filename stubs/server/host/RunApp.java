package host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start command (stubs/run-app): starts the app under Robolectric against the stub servers,
 * presses the given keys and prints the screen after the start and after each key.
 * Arguments, from RUN_APP_ARGS: [--data DIR] [--letv-id ID] [--step MS] KEY...
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	public static void main(String[] args) {
		System.setProperty("run.now", String.valueOf(System.currentTimeMillis()));
		Result result = JUnitCore.runClasses(RunApp.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		List<String> args = new ArrayList<>(Arrays.asList(System.getenv().getOrDefault("RUN_APP_ARGS", "").trim().split("\\s+")));
		args.remove("");
		File data = new File("stubs/data");
		String letvId = null;
		while (!args.isEmpty() && args.get(0).startsWith("--")) {
			String option = args.remove(0);
			if (option.equals("--data")) {
				data = new File(args.remove(0));
			} else if (option.equals("--letv-id")) {
				letvId = args.remove(0);
			} else if (option.equals("--step")) {
				Host.step = Long.parseLong(args.remove(0));
			}
		}
		StubServer server = Host.start(data, Long.parseLong(System.getProperty("run.now")));
		Activity activity = Host.launch(letvId);
		System.out.println("== start\n" + Host.screen(activity));
		for (String key : args) {
			Host.press(activity, key);
			System.out.println("== " + key + "\n" + Host.screen(activity));
		}
		server.stop();
	}
}
