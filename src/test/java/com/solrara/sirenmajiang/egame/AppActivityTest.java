/*
 * Robolectric tests that drive AppActivity through its static JavaCmd entry point, as the native
 * game side would, and then check the Android side: toasts, dialogs, started activities, vibration
 * and the JavaReturnCode calls that ShadowJniHelper records. Each test gets a freshly built
 * activity and an empty call list. The helpers send a command or press a dialog button and then
 * drain the main looper, so any work posted to the UI thread has run before assertions. Buying
 * uses the unpaid EgamePay stub unless a test installs PaidEgamePay, and the redeem tests talk
 * over HTTP to the local RedeemServer.
 */
package com.solrara.sirenmajiang.egame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import com.sun.net.httpserver.HttpServer;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ShadowJniHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import promo.RedeemServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	/** The billing SDK as it answers when the player has paid: here in the tests alone. */
	@Implements(EgamePay.class)
	public static class PaidEgamePay {
		@Implementation
		public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
			// Calls paySuccess synchronously with the caller's own params map, so there is no
			// payment screen and no delayed callback.
			listener.paySuccess(params);
		}
	}

	/**
	 * The same static list that ShadowJniHelper appends to; it outlives each test, which is why
	 * launch clears it.
	 */
	private final List<String> calls = ShadowJniHelper.calls;
	private AppActivity game;

	@Before
	public void launch() {
		// Cleared before the activity is built, so any call made during launch stays in the list
		// and would show up in a test's assertions.
		calls.clear();
		// setup() takes the activity through create, start and resume, so its view and static
		// fields are in place before every test.
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/**
	 * Always sends an empty value, then idles the main looper so whatever JavaCmd queued for the
	 * UI thread runs before the caller checks anything.
	 */
	private void cmd(int cmd) {
		AppActivity.JavaCmd(cmd, "");
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog dialog() {
		// The last dialog Robolectric saw shown; the cast fails if that dialog is not an
		// AlertDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void press(int button) {
		// Clicks a button on the latest dialog and drains the looper so the effects of its
		// listener are visible.
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchShowsTheGameView() {
		assertSame(game, AppActivity.staticActivity);
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
	}

	@Test
	public void unpaidBuyAsksForTheToolAndGrantsNothing() {
		// Sent without idling, so the single idle inside cmd(18) runs whatever both commands
		// queued; the test expects one unpaid toast from each, with TOOL1 the latest.
		AppActivity.JavaCmd(5, "");
		cmd(18);
		assertTrue(ShadowToast.showedToast("unpaid: TOOL3"));
		assertEquals("unpaid: TOOL1", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
		// The stub's pay reports payFailed, so no item is granted and nothing reaches the native
		// side.
		assertEquals(Collections.emptyList(), calls);
	}

	@Test
	@Config(shadows = PaidEgamePay.class)
	public void paidBuyGrantsTheItem() {
		cmd(5);
		// With the paid shadow the grant reaches the native side as code 5 with an empty string.
		assertEquals(Arrays.asList("JavaReturnCode 5 "), calls);
	}

	@Test
	public void helpShowsThePageAndItsButtonClosesIt() throws Exception {
		cmd(100);
		// Robolectric records the intent from command 100 but does not start it, so the test
		// builds HelpActivity from that intent itself.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		WebView page = help.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
		// Opening the asset proves that help.html really is in the app's assets, which the
		// recorded URL alone does not.
		help.getAssets().open("help.html").close();
		help.findViewById(R.id.button1).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void vibratesOneSecond() {
		cmd(104);
		assertEquals(1000, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void startTimeIsNowLessTheTimeSinceBoot() {
		// Moves the fake clock a day so the time since boot is far from zero, and reporting the
		// current hour instead of the boot hour would fail.
		ShadowSystemClock.advanceBy(Duration.ofDays(1));
		cmd(107);
		// The expected value: wall clock minus time since boot, formatted to the hour; for example
		// an uptime of 27 h at 05:40 gives hour 02 of the previous day.
		long boot = ShadowSystem.currentTimeMillis() - SystemClock.elapsedRealtime();
		assertEquals(Arrays.asList("JavaReturnCode -1 " + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date(boot))), calls);
	}

	@Test
	public void reportsTheModel() {
		cmd(110);
		// The model is expected under code -2, after the -1 that the start time uses.
		assertEquals(Arrays.asList("JavaReturnCode -2 " + Build.MODEL), calls);
	}

	@Test
	public void exitOnlyWhenConfirmed() {
		cmd(108);
		// Cancelling must send nothing; only the positive button ends in code 888.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Collections.emptyList(), calls);
		cmd(108);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("JavaReturnCode 888 "), calls);
	}

	@Test
	public void moreGamesShowsTheBillingSdksPage() {
		// Called directly rather than through JavaCmd; the stub answers with a toast.
		AppActivity.moreGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("more games", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens the redeem dialog with command 105, types the code into its EditText, then confirms.
	 * It polls whichever dialog is latest after the click up to 250 times at 20 ms each (about 5
	 * s), and drains the looper each round so that a result posted back from the HTTP request can
	 * run and close that dialog.
	 */
	private void redeem(String code) throws InterruptedException {
		cmd(105);
		((EditText) shadowOf(dialog()).getView()).setText(code);
		press(DialogInterface.BUTTON_POSITIVE);
		Dialog waiting = dialog();
		for (int i = 0; waiting.isShowing() && i < 250; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void assertErrorShown() {
		// Both a refused code and a missing network are expected to end in this same message.
		assertEquals("兑换码错误或没有网络连接", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void redeemGivesTheCoinsOnceAndRefusesOtherCodes() throws Exception {
		HttpServer server = RedeemServer.start();
		try {
			redeem("MJ2026");
			// The server removes a code once it has answered it, so the repeat at the next line
			// gets (0) and shows the error.
			assertEquals(Arrays.asList("JavaReturnCode 500 dh"), calls);
			redeem("MJ2026");
			assertErrorShown();
			redeem("NOSUCHCODE");
			assertErrorShown();
			// Only the first redeem reached the native side.
			assertEquals(1, calls.size());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void redeemWithoutNetworkShowsTheError() throws Exception {
		// With no active network and no server started, a redeem must still end in the error and
		// grant nothing.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		redeem("MJ2026");
		assertErrorShown();
		assertEquals(Collections.emptyList(), calls);
	}
}
