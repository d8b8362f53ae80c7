// Stand-in for the Cocos2d-x engine and the game's C++ side: launches AppActivity in Robolectric,
// as the phone does, and sends it the game's commands read from standard input, a line each:
//   <number> [value]  AppActivity.JavaCmd(number, value)     more    AppActivity.moreGame()
//   ok [text]  types the text into the dialog's field and presses its positive button
//   cancel     presses the dialog's negative button          back    presses the top screen's button
// After each line it prints what came of it. Starts the promo redeem stand-in first.
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import com.solrara.sirenmajiang.egame.AppActivity;
import com.solrara.sirenmajiang.egame.R;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Console {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Console.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private AppActivity game;
	private Activity top;
	private int dialogs, toasts;

	@Test
	public void run() throws Exception {
		promo.RedeemServer.start();
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
		top = game;
		System.out.println("screen: AppActivity");
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split(" ", 2);
			String value = w.length > 1 ? w[1] : "";
			Dialog d = ShadowDialog.getLatestDialog();
			if (w[0].matches("-?\\d{1,9}")) {
				AppActivity.JavaCmd(Integer.parseInt(w[0]), value);
			} else if (w[0].equals("more")) {
				AppActivity.moreGame();
			} else if (w[0].equals("ok") || w[0].equals("cancel")) {
				if (!(d instanceof AlertDialog) || !d.isShowing()) {
					System.out.println("no dialog on screen");
					continue;
				}
				View field = shadowOf((AlertDialog) d).getView();
				if (field instanceof EditText)
					((EditText) field).setText(value);
				((AlertDialog) d).getButton(w[0].equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			} else if (w[0].equals("back") && top.findViewById(R.id.button1) != null) {
				top.findViewById(R.id.button1).performClick();
			} else {
				System.out.println("can't do: " + line);
				continue;
			}
			settle();
			if (shadowOf(vibrator).isVibrating()) {
				System.out.println("vibrate: " + shadowOf(vibrator).getMilliseconds() + " ms");
				vibrator.cancel();
			}
		}
	}

	/** Runs the main looper until no request is waiting, then prints the dialogs, toasts and screens. */
	private void settle() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog
				&& ShadowDialog.getLatestDialog().isShowing() && i < 500; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (; dialogs < shown.size(); dialogs++) {
			AlertDialog d = (AlertDialog) shown.get(dialogs);
			String buttons = "";
			for (int b : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
				Button button = d.getButton(b);
				if (button != null && button.getVisibility() == View.VISIBLE)
					buttons += " [" + button.getText() + "]";
			}
			System.out.println("dialog: " + shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage() + buttons);
		}
		for (; toasts < ShadowToast.shownToastCount(); toasts++)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(top).getNextStartedActivity();
		if (next != null) {
			top = (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			WebView page = top.findViewById(R.id.webView1);
			System.out.println("screen: " + top.getLocalClassName() + (page == null ? "" : ", loads " + shadowOf(page).getLastLoadedUrl()));
		}
		if (top.isFinishing()) {
			System.out.println("screen closed: " + top.getLocalClassName());
			top = game;
		}
	}
}
