package cc.selderix.mopin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program: the backend stand-in, then the manifest's launcher activity in its host
 * (Robolectric). Runs the main looper and prints the text of each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		System.out.println("backend stand-in on port " + TestHost.backend().port());
		Activity activity = TestHost.launch();
		for (int screens = 0; activity != null && screens < 3; screens++) {
			TestHost.idle(2000);
			System.out.println("== " + activity.getClass().getSimpleName() + " ==");
			System.out.print(TestHost.screen(activity));
			activity = shadowOf(activity).peekNextStartedActivity() == null ? null : TestHost.next(activity);
		}
	}
}
