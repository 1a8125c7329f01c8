/*
 * Runs ShowActivity under Robolectric from the package's launch intent and checks it through views
 * found by id. Each test clicks buttons or list rows, then reads back adapter counts and item ids,
 * background colours, button texts, the URL the web view last loaded, and the intents the activity
 * starts. The subjects list is the default, and button3 switches to the questions list. The exit
 * test installs a SecurityManager that records and blocks System.exit, and removes it again in a
 * finally block.
 */
package com.ralsaro.geometri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {
	/**
	 * Prefix of every asset URL the web view loads; tests strip it to open the same file through
	 * the AssetManager.
	 */
	private static final String ASSETS = "file:///android_asset/";
	private Intent launch;
	private ActivityController<ShowActivity> controller;
	private ShowActivity activity;

	/**
	 * Runs before each test, so every test starts from a newly created activity that setup() has
	 * taken through to resumed and visible.
	 */
	@Before
	public void start() {
		launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ralsaro.geometri");
		controller = Robolectric.buildActivity(ShowActivity.class, launch).setup();
		activity = controller.get();
	}

	/**
	 * Casts the background to ColorDrawable, so a view with another kind of background makes the
	 * test throw ClassCastException.
	 */
	private static int color(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	private static void assertFullScreenWithoutTitle(Activity a) {
		assertTrue(a.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// FLAG_FULLSCREEN is one bit of the window flags, so it is masked out rather than compared
		// with the whole value.
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.listView1);
	}

	private String url() {
		return shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	/**
	 * Builds a row view from the adapter and passes the adapter's own id for that position, so the
	 * item listener gets the same view, position and id a real row click would give.
	 */
	private void tap(ListView list, int position) {
		Adapter adp = list.getAdapter();
		list.performItemClick(adp.getView(position, null, list), position, adp.getItemId(position));
	}

	@Test
	public void launcherOpensSubjectsAndFirstPageWithMenuClosed() {
		assertEquals(ShowActivity.class.getName(), launch.getComponent().getClassName());
		assertFullScreenWithoutTitle(activity);
		TextView button1 = (TextView) activity.findViewById(R.id.button1);
		assertEquals(activity.getString(R.string.button1), button1.getText().toString());
		// With the menu closed, button1 shows 0xEEEEEE99, and the button of the list on show, here
		// button2, shows 0xEEEEEE88.
		assertEquals(0xEEEEEE99, color(button1));
		assertEquals(View.GONE, activity.findViewById(R.id.frameMenu).getVisibility());
		assertEquals(0xEEEEEE88, color(activity.findViewById(R.id.button2)));
		// There are 24 subject rows, and the first subject's page is already loaded without any
		// tap.
		assertEquals(24, list().getAdapter().getCount());
		assertEquals(ASSETS + "00geometrikkavramlar/konu.html", url());

		View row0 = list().getAdapter().getView(0, null, list());
		TextView title = (TextView) row0.findViewById(R.id.txtisim);
		// Titles carry three leading spaces, which is why the asset test trims them before
		// searching the page.
		assertEquals("   Geometrik Kavramlar", title.getText().toString());
		assertSame(Typeface.DEFAULT_BOLD, title.getTypeface());
		// Row backgrounds alternate between 0xffeeeedd for row 0 and 0xffeeeecc for row 1.
		assertEquals(0xffeeeedd, color(row0));
		assertEquals(0xffeeeecc, color(list().getAdapter().getView(1, null, list())));

		// The ad banner follows the activity through its life.
		controller.pause().resume().pause().stop().destroy();
	}

	@Test
	public void button3ShowsQuestionsAndButton2SubjectsAgain() {
		click(R.id.button3);
		assertEquals(16, list().getAdapter().getCount());
		// Question ids start at 1000, while subject ids start at 0.
		assertEquals(1000, list().getAdapter().getItemId(0));
		assertEquals(0xEEEEEE88, color(activity.findViewById(R.id.button3)));
		assertEquals(0xEEEEEE99, color(activity.findViewById(R.id.button2)));

		click(R.id.button2);
		assertEquals(24, list().getAdapter().getCount());
		assertEquals(0, list().getAdapter().getItemId(0));
		assertEquals(0xEEEEEE88, color(activity.findViewById(R.id.button2)));
		assertEquals(0xEEEEEE99, color(activity.findViewById(R.id.button3)));
	}

	@Test
	public void everyRowOpensItsChapterPageFromTheAssets() throws Exception {
		// Pages are decoded as ISO-8859-9, so the test reads the asset bytes with the same
		// charset; under another charset, Turkish titles would not match.
		assertEquals("ISO-8859-9", ((WebView) activity.findViewById(R.id.webView1)).getSettings().getDefaultTextEncodingName());
		for (int button : new int[] { R.id.button2, R.id.button3 }) {
			click(button);
			// The count comes from the current adapter, which the button click has just switched.
			for (int i = 0; i < list().getAdapter().getCount(); i++) {
				tap(list(), i);
				String url = url();
				// The URL is passed as the assertion message, so a failure names the page that was
				// loaded.
				assertTrue(url, url.endsWith(button == R.id.button2 ? "/konu.html" : "/soru.html"));
				// Stripping the prefix leaves the asset path, for example
				// 00geometrikkavramlar/konu.html for subject row 0; open throws if no such asset
				// exists, which fails the test.
				try (InputStream in = activity.getAssets().open(url.substring(ASSETS.length()))) {
					String page = new String(in.readAllBytes(), Charset.forName("ISO-8859-9"));
					String chapter = ((Chapter) list().getAdapter().getItem(i)).getTitle().trim();
					assertTrue(url + " " + chapter, page.contains(chapter));
				}
			}
		}
	}

	@Test
	public void idOfNoChapterLeavesThePage() {
		tap(list(), 3);
		String page = url();
		// Ids 500 and 1500 match no row the test uses; these clicks must leave row 3's page
		// loaded.
		list().performItemClick(null, 0, 500);
		list().performItemClick(null, 0, 1500);
		assertEquals(page, url());
	}

	@Test
	public void button1TogglesMenuAndRotationKeepsIt() {
		click(R.id.button1);
		TextView button1 = (TextView) activity.findViewById(R.id.button1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.frameMenu).getVisibility());
		assertEquals(activity.getString(R.string.button1alt), button1.getText().toString());
		assertEquals(0xEEEEEE88, color(button1));

		// "+land" adds landscape to the current qualifiers; assertSame then shows the activity was
		// not recreated, so the open menu and its alternate text belong to the same instance.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertSame(activity, controller.get());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.frameMenu).getVisibility());
		assertEquals(activity.getString(R.string.button1alt), button1.getText().toString());

		click(R.id.button1);
		assertEquals(View.GONE, activity.findViewById(R.id.frameMenu).getVisibility());
		assertEquals(activity.getString(R.string.button1), button1.getText().toString());
		assertEquals(0xEEEEEE99, color(button1));
	}

	@Test
	public void buttonOthersListsOtherAppsThatOpenTheStore() {
		click(R.id.button1);
		click(R.id.buttonOthers);
		// getNextStartedActivity returns the oldest intent not yet read and removes it from the
		// queue, or returns null when none is left.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OthersActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric does not follow the intent by itself, so OthersActivity is built from it by
		// hand.
		OthersActivity others = Robolectric.buildActivity(OthersActivity.class, next).setup().get();
		assertFullScreenWithoutTitle(others);

		ListView list = (ListView) others.findViewById(R.id.listOthers);
		String[] names = { "Fizik", "Matematik", "Kimya", "Geometri" };
		int[] icons = { R.drawable.fizicon, R.drawable.maticon, R.drawable.kimicon, R.drawable.geoicon };
		int[] colors = { 0xEEDDDDEE, 0xEEDDEEDD, 0xEEEEDDDD, 0xEEEEEEDD };
		assertEquals(4, list.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertTrue(((TextView) row.findViewById(R.id.textAppName)).getText().toString().contains("LYS " + names[i]));
			// getCreatedFromResId tells which drawable resource the icon was made from, since a
			// drawable carries no id of its own.
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.imageAppIcon)).getDrawable()).getCreatedFromResId());
			assertEquals(colors[i], color(row));
		}

		tap(list, 1);
		Intent store = shadowOf(others).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Row 1 is Matematik, and its store link names that app's package.
		assertEquals("market://details?id=com.ralsaro.matematik", store.getDataString());

		// Nothing can show the store page: the tap does nothing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With checkActivities on, an intent that no activity resolves is not recorded, so null
		// here means nothing was started.
		tap(list, 2);
		assertNull(shadowOf(others).getNextStartedActivity());
	}

	@Test
	public void buttonShareOffersTheRecommendation() {
		click(R.id.button1);
		click(R.id.buttonShare);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The SEND intent travels inside the chooser as EXTRA_INTENT, and the chooser's title is
		// in EXTRA_TITLE.
		assertEquals("Paylaş", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("LYS Geometri", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("LYS Geometri Android Uygulamasını tavsiye ediyorum"));
	}

	@Test
	@SuppressWarnings("removal")
	public void buttonExitAndBackFinishAndEndTheProcess() {
		List<Integer> exits = new ArrayList<Integer>();
		// Every permission check is allowed so the test can keep running; each exit call is
		// recorded with its status and then blocked with a SecurityException, so the JVM stays up.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException("exit " + status);
			}
		});
		try {
			click(R.id.button1);
			click(R.id.buttonExit);
			assertTrue(activity.isFinishing());
			// Exactly one exit, with status 0, must be recorded after the click.
			assertEquals(List.of(0), exits);

			// A second instance tests the back key on its own, since the first one is already
			// finishing.
			ShowActivity second = Robolectric.buildActivity(ShowActivity.class, launch).setup().get();
			try {
				// The SecurityException from checkExit must reach the test here, which shows that
				// back called System.exit.
				second.onBackPressed();
				fail("Back did not end the process");
			} catch (SecurityException expected) {
			}
			assertTrue(second.isFinishing());
			assertEquals(List.of(0, 0), exits);
		} finally {
			// Clearing the manager in finally keeps the exit hook from affecting later tests.
			System.setSecurityManager(null);
		}
	}
}
