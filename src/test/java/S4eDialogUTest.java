/*
 * Checks under Robolectric that s4eDialogU shows the subscription terms as an alert dialog on the
 * main thread. The show helper triggers the dialog, waits for it to appear, asserts its fixed
 * parts and returns its text view. The test then checks the price wording in Russian and in
 * English.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.jalrorel.game.majesty.ne.freemium.Main;

/** Plays the game engine's native side, which shows the terms on the main thread once Main is up. */
@RunWith(RobolectricTestRunner.class)
public class S4eDialogUTest {

	private static TextView show(String price, boolean isRus) throws InterruptedException {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		new s4eDialogU().s4eDialogUShow(price, isRus);
		// The dialog appears only after main-looper work runs, so the loop sleeps and idles the
		// looper until a dialog other than the previous one is the latest. It gives up after 500
		// rounds of 10 ms, about 5 s, and the checks below then fail on the old dialog or null.
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Game", shadowOf(dialog).getTitle().toString());
		assertNotNull(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable());
		assertTrue(shadowOf(dialog).isCancelable());
		TextView text = (TextView) shadowOf(dialog).getView();
		assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
		Spanned terms = (Spanned) text.getText();
		// The terms must hold exactly one link span, and LinkMovementMethod makes it tappable.
		assertEquals(1, terms.getSpans(0, terms.length(), URLSpan.class).length);
		return text;
	}

	@Test
	public void showsTheTermsWithThePriceInBothLanguages() throws InterruptedException {
		// Main is set up first, as the engine does before it calls s4eDialogU.
		Robolectric.buildActivity(Main.class).setup();

		assertTrue(show("149 ₽", true).getText().toString().contains("Подписка на неделю стоит 149 ₽."));
		assertTrue(show("$1.99", false).getText().toString().contains("Weekly subscription is $1.99."));
	}
}
