package com.melledex.mimaijinfu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.mimaijinfusteward.R;

/** Starts the backend replacement for each test, points the app at it and helps drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start(0);
		System.setProperty("backend.url", backend.url());
		MyAplication.id = "0";
		MyAplication.cookieStore = null;
		MyAplication.ROLE = "1";
		MyAplication.is_identify_bind = "0";
		MyAplication.id_driver_car = "0";
		MyAplication.prove_driver_car = "0";
	}

	@After
	public void stopBackend() {
		backend.stop();
		System.clearProperty("backend.url");
	}

	/** Logs in through the login screen as the user does, with the role picked first; waits for the session. */
	protected static ZhuDengActivity login(String role, String phone) {
		MyAplication.ROLE = role;
		ZhuDengActivity a = open(ZhuDengActivity.class);
		type(a, R.id.edit_zhanghu, phone);
		type(a, R.id.edit_mima, "123456");
		click(a, R.id.bt_denglu);
		idleUntil(() -> MyAplication.cookieStore != null);
		return a;
	}

	/** Runs the main looper until the condition holds (a reply has come back), for at most 10 s. */
	protected static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T open(Class<T> c, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(c, intent);
		return controller.setup().get();
	}

	protected static <T extends Activity> T open(Class<T> c) {
		return open(c, null);
	}

	/** Waits for the activity to start another screen and returns its intent. */
	protected static Intent nextStarted(Activity a) {
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits for a toast and returns its text. */
	protected static String toast() {
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		String t = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return t;
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Every text shown on the screen, in layout order. */
	protected static String screenText(View v) {
		StringBuilder b = new StringBuilder();
		collect(v, b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			b.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}
}
