/*
 * Walks the Donate screen from the main screen's menu: it waits for the payment library's start
 * thread and for Donate's polling, clicks the checkout button, runs the checkout activity from the
 * started intent, and feeds its result back to Donate to check the dialog that follows. The tests
 * run in name order, so a_ is the first Donate of the process. Later tests find the library
 * already started, and join() on its finished thread returns at once. The network state lives in
 * the shadow ConnectivityManager and is switched off and on through setActiveNetworkInfo.
 */
package aa.AaCount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPalActivity;
import com.paypal.android.MEP.PayPalResultDelegate;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

// The payment library starts once in the app's process, on the first Donate with a network: test a_ sees that.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DonateTest {
	final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.CONNECTIVITY_SERVICE);
	final ShadowConnectivityManager network = shadowOf(connectivity);
	/**
	 * The default active network is kept here, so that a test which set it to null can restore it.
	 */
	final NetworkInfo connected = connectivity.getActiveNetworkInfo();
	ActivityController<AaCountActivity> main;
	Donate donate;

	/** From the main screen, menu Donate opens Donate. */
	Donate openDonate() {
		shadowOf(main.get()).clickMenuItem(R.id.Donate);
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Donate.class.getName(), intent.getComponent().getClassName());
		main.pause();
		return donate = Robolectric.buildActivity(Donate.class, intent).setup().get();
	}

	/** Waits for the library and for Donate's polling of it, then clicks the checkout button. */
	Intent checkout() throws InterruptedException {
		// The thread must finish and Donate's 600 ms of polling must run before the checkout
		// button exists.
		Donate.libraryInitializationThread.join();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		RelativeLayout rl = donate.findViewById(R.id.rl);
		// The checkout button is the last child added to the layout.
		CheckoutButton button = (CheckoutButton) rl.getChildAt(rl.getChildCount() - 1);
		button.performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		assertTrue(shadowOf((AlertDialog) wait).getMessage().toString().startsWith("Please wait"));
		// Checkout starts for a result, and its intent carries the payment and the result
		// delegate.
		return shadowOf(donate).getNextStartedActivityForResult().intent;
	}

	static String title(AlertDialog box) {
		return shadowOf(box).getTitle().toString();
	}

	@Test
	public void a_loadingUntilReadyThenCheckoutCancelledIsOoops() throws Exception {
		// The network is off only while the main screen is set up, and back on before Donate
		// opens.
		network.setActiveNetworkInfo(null);
		main = Robolectric.buildActivity(AaCountActivity.class).setup();
		network.setActiveNetworkInfo(connected);
		main.pause().resume(); // back from About, which the first start shows
		openDonate();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals("Loading...", title((AlertDialog) loading));
		assertTrue(loading.isShowing());

		Intent intent = checkout();
		// Clicking checkout closes the loading dialog.
		assertFalse(loading.isShowing());
		assertEquals(PayPalActivity.class.getName(), intent.getComponent().getClassName());
		Object payment = intent.getSerializableExtra(PayPalActivity.EXTRA_PAYMENT);
		// The payment is read by reflection: 5.0 in total, and a memo that starts with the
		// version, getChal1() and an underscore.
		assertEquals(new BigDecimal("5.0"), ReflectionHelpers.getField(payment, "subtotal"));
		assertEquals("AaCount development", ReflectionHelpers.getField(payment, "merchantName"));
		assertTrue(ReflectionHelpers.<String> getField(payment, "memo")
				.startsWith(AaCountActivity.mVersionName + AaCountActivity.getChal1() + "_"));

		// It is cleared first, so a non-null value afterwards can only come from this checkout.
		Donate.sResult = null;
		// The stub checkout tells the delegate the payment was cancelled and finishes with
		// RESULT_CANCELED, which Donate shows as " Ooops" with the delegate's message.
		Activity payPal = Robolectric.buildActivity(PayPalActivity.class, intent).setup().get();
		assertTrue(payPal.isFinishing());
		assertNotNull(Donate.sResult); // the delegate was told
		shadowOf(donate).receiveResult(intent, shadowOf(payPal).getResultCode(), shadowOf(payPal).getResultIntent());
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(" Ooops", title(box));
		assertEquals(Donate.sResult, shadowOf(box).getMessage().toString());
	}

	@Test
	public void b_paidAnswerShowsThankYou() throws Exception {
		main = Robolectric.buildActivity(AaCountActivity.class).setup().pause().resume();
		openDonate();
		Intent intent = checkout();
		// only this test's own call makes the payment succeed
		((PayPalResultDelegate) intent.getSerializableExtra(PayPalActivity.EXTRA_DELEGATE))
				.onPaymentSucceeded("key", "COMPLETED");
		// After the success callback, RESULT_OK gives the thank-you box with the happy icon.
		shadowOf(donate).receiveResult(intent, Activity.RESULT_OK, null);
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Thank you for donation", title(box));
		assertEquals(R.drawable.emo_im_happy, shadowOf(box).getIconId());
	}

	@Test
	public void c_withoutNetworkAsksToCheckTheConnection() {
		main = Robolectric.buildActivity(AaCountActivity.class).setup().pause().resume();
		// Without an active network, opening Donate shows the connection box and not the loading
		// dialog.
		network.setActiveNetworkInfo(null);
		openDonate();
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Oops", title(box));
		assertEquals("Please check network connection and try again.", shadowOf(box).getMessage().toString());
	}
}
