package cc.selderix.mopin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;
import cc.selderix.mopin.login.LoginActivity;
import cc.selderix.utils.sdk.http.HttpHelper;

/**
 * What the tests share: the backend stand-in started in-process, with the app's HTTP routed to it
 * through the JVM's proxy setting, and ways to let the app's callbacks run and read its screen.
 */
public final class TestHost {

	private static Backend backend;

	private TestHost() {
	}

	/** The backend stand-in, started on first use. */
	public static synchronized Backend backend() {
		if (backend == null) {
			backend = Backend.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		}
		return backend;
	}

	public static Store store() {
		return backend().store();
	}

	/** A user put in the stand-in's store as one registered earlier, with the password 123456. */
	public static Store.User newUser(String nickNamePrefix) {
		Store.User u = new Store.User();
		u.UserID = store().nextId();
		u.Phone = String.valueOf(13000000000L + Long.parseLong(u.UserID));
		u.Password = "E10ADC3949BA59ABBE56E057F20F883E";
		u.NickName = nickNamePrefix + u.UserID;
		store().users.put(u.UserID, u);
		return u;
	}

	/** Runs the main looper until cond holds; replies arrive from the app's HTTP threads. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting");
	}

	/** How many requests of method the stand-in has answered so far. */
	public static int answered(String method) {
		return store().answered.getOrDefault(method, 0);
	}

	/**
	 * Runs the main looper until the stand-in has answered count requests of method in all and the
	 * app's HTTP threads have handed every reply over, then lets those replies run: for a screen
	 * that loads the same list more than once as it opens.
	 */
	public static void waitForAnswers(String method, int count) {
		ThreadPoolExecutor http;
		try {
			Field f = HttpHelper.class.getDeclaredField("executor");
			f.setAccessible(true);
			http = (ThreadPoolExecutor) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		waitFor(() -> answered(method) >= count && http.getActiveCount() == 0 && http.getQueue().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets ms of main-looper time pass. */
	public static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** The texts of the shown TextViews of the activity's window, one a line. */
	public static String screen(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/** The text of the latest toast ("null" when none was shown). */
	public static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** The first view under v that is a TextView showing exactly text, or null. */
	public static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	public static void tapText(Activity a, String text) {
		find(a.getWindow().getDecorView(), text).performClick();
		idle(0);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Answers the gallery pick that a started, as the gallery would, with a new small picture. */
	public static File pickPicture(Activity a) throws IOException {
		File f = File.createTempFile("pic", ".jpg");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		return f;
	}

	/** Builds the activity that intent names and runs it to resumed, as the system starts one. */
	public static Activity start(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the manifest's launcher activity, as the system does. */
	public static Activity launch() {
		backend();
		Application app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Starts, as the system would, the activity that from started last. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			fail("no activity was started");
		}
		Activity a = start(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the password login page and returns the page it opens. */
	public static Activity login(String phone, String password) {
		backend();
		Intent intent = new Intent().putExtra("LoginType", LoginActivity.LoginType.login);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.ed_login_phone, phone);
		type(login, R.id.ed_login_pw, password);
		click(login, R.id.bt_load);
		waitFor(() -> login.isFinishing());
		return next(login);
	}
}
