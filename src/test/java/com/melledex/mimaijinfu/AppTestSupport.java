package com.melledex.mimaijinfu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.security.net.config.ApplicationConfig;
import android.security.net.config.ConfigNetworkSecurityPolicy;
import android.security.net.config.ManifestConfigSource;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import com.melledex.mimaijinfu.activity.EvaluateActivity;
import com.melledex.mimaijinfu.activity.FoodFormActivity;
import com.melledex.mimaijinfu.base.MyAplication;
import com.melledex.mimaijinfu.fragmentactivity.MainMiMaiTongActivity;
import com.melledex.mimaijinfu.zhuce_denglu.ZhuDengActivity;
import com.melledex.mimaijinfusteward.R;

/** Starts the backend replacement for each test, points the app at it and helps drive the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		// As the phone does when it binds the application: the manifest's network security policy (targetSdk 34: no cleartext HTTP).
		libcore.net.NetworkSecurityPolicy.setInstance(new ConfigNetworkSecurityPolicy(new ApplicationConfig(new ManifestConfigSource(RuntimeEnvironment.getApplication()))));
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

	/** Points the app at a port where nothing answers: every request then fails as with no network. */
	protected static void offline() {
		System.setProperty("backend.url", "http://127.0.0.1:1");
	}

	/** Whether that loading image still turns (ProessDilogs' animation not closed). */
	protected static boolean loading(View img) {
		return img.getAnimation() != null;
	}

	/** Logs in through the login screen as the user does, with the role picked first; waits for the session. */
	protected static ZhuDengActivity login(String role, String phone) {
		MyAplication.ROLE = role;
		MyAplication.cookieStore = null;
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

	/** Logs in, afresh when another account was logged in, and forgets the screens started so far. */
	protected static void as(String role, String phone) {
		login(role, phone);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
	}

	/** Waits until every request sent so far is answered and its reply handled (the HTTP stand-in's threads have ended): for replies that change nothing to wait for. */
	protected static void settle() {
		idleUntil(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream).noneMatch(f -> f.getClassName().startsWith("com.lidroid")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in and opens the Main that the login screen starts. */
	protected static MainMiMaiTongActivity main(String role, String phone) {
		return next(login(role, phone), MainMiMaiTongActivity.class);
	}

	/** Checks that the activity started that screen and returns its intent. */
	protected static Intent started(Activity a, Class<?> screen) {
		Intent i = nextStarted(a);
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Opens the screen that the activity started, checking it is of that class. */
	protected static <T extends Activity> T next(Activity a, Class<T> screen) {
		return open(screen, started(a, screen));
	}

	/** Hands the result of a picker screen back to the screen that opened it. */
	protected static void giveBack(Activity a, Activity picker) {
		shadowOf(a).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Taps that button and gives back a picture (a small file) as the system picker returns it. */
	protected static void pickPhoto(Activity a, int button) throws IOException {
		File f = File.createTempFile("photo", ".jpg");
		Files.write(f.toPath(), new byte[] { 1, 2, 3, 4 });
		click(a, button);
		shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	/** Picks that category through FoodFormActivity as the user does. */
	protected static void pickCategory(Activity a, int button, int top, int child) {
		click(a, button);
		FoodFormActivity f = next(a, FoodFormActivity.class);
		ListView one = f.findViewById(R.id.slidingmenu_list_one);
		idleUntil(() -> one.getCount() == 4);
		one.performItemClick(null, top, 0);
		((ListView) f.findViewById(R.id.slidingmenu_list_two)).performItemClick(null, child, 0);
		giveBack(a, f);
	}

	/** That view of a fragment of the screen. */
	protected static <T extends View> T inFragment(FragmentActivity a, int fragment, int id) {
		return a.getSupportFragmentManager().findFragmentById(fragment).getView().findViewById(id);
	}

	/** The texts of the rows of a list or grid (without a list's footer). */
	protected static String rows(AdapterView<?> v) {
		StringBuilder b = new StringBuilder();
		Adapter a = v.getAdapter();
		for (int i = 0; i < a.getCount() - (v instanceof ListView ? ((ListView) v).getFooterViewsCount() : 0); i++) b.append(screenText(a.getView(i, null, v)));
		return b.toString();
	}

	/** Scrolls the list to its end, where it asks for the next page, and lets the 2 s delay before the request pass. */
	protected static void loadMore(ListView l) {
		l.setSelection(l.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		l.scrollListBy(l.getHeight());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The drawable resource a view's background was made from (tab icons, stars, dots). */
	protected static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** The image address a drawee view was given: the Fresco stand-in keeps it in a private field, and no screen shows it. */
	protected static String uri(View drawee) {
		try {
			Field f = drawee.getClass().getDeclaredField("uri");
			f.setAccessible(true);
			return String.valueOf(f.get(drawee));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The button with that text in a dialog. */
	protected static View button(Dialog d, String text) {
		for (View v : d.getWindow().getDecorView().getTouchables())
			if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return v;
		throw new AssertionError("no button " + text);
	}

	/** Opens an order screen's menu once the screen has its order and gives its two entries, joined by "|". */
	protected static String menu(Activity order, int button) {
		settle();
		click(order, button);
		return ((TextView) popup(R.id.pop_tousu)).getText() + "|" + ((TextView) popup(R.id.pop_kefu)).getText();
	}

	/** That entry of the last popup menu. */
	protected static View popup(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** The texts of an order screen's shown track buttons, joined by "|". */
	protected static String buttons(Activity a) {
		StringBuilder s = new StringBuilder();
		for (int id : new int[] { R.id.bt_track_01, R.id.bt_track_02, R.id.bt_track_03 })
			if (a.findViewById(id).getVisibility() == View.VISIBLE) s.append(s.length() == 0 ? "" : "|").append(text(a, id));
		return s.toString();
	}

	/** Waits until an order screen shows those track buttons. */
	protected static void await(Activity order, String shown) {
		try {
			idleUntil(() -> buttons(order).equals(shown));
		} catch (AssertionError e) {
			assertEquals(shown, buttons(order));
		}
	}

	/** Fills an order screen's weight and price (or pickup code) dialog and taps its 确定. */
	protected static void enter(String... values) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		int[] ids = { R.id.edit_01, R.id.edit_02 };
		for (int i = 0; i < values.length; i++) ((EditText) d.findViewById(ids[i])).setText(values[i]);
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
	}

	/** Taps 评价 on an order screen, checks whom it evaluates, gives five stars and publishes. */
	protected static void evaluate(Activity order, String other) {
		click(order, R.id.bt_track_02);
		EvaluateActivity e = next(order, EvaluateActivity.class);
		assertEquals(other, e.getIntent().getStringExtra("commented_uid"));
		click(e, R.id.star05);
		ShadowToast.reset();
		click(e, R.id.go_evalute);
		assertEquals("评价成功", toast());
	}
}
