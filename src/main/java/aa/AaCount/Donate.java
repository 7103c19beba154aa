/*
 * Donation screen that starts the PayPal library on a background thread, polls for the outcome
 * from a countdown timer, then adds a checkout button for a fixed payment. Init progress lives in
 * the static bit flags of gLibState, set through DonateHandler and read by onResume, the timer and
 * setupButtons. onActivityResult gets the checkout result and shows a message box whose button
 * closes the activity.
 */
package aa.AaCount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;

public class Donate extends Activity implements View.OnClickListener {

	static char[] encC__ = {};

	static char[] encAPPSB = {};

	static char[] encEMAILPROD = {};

	static char[] encEMAILSB = {};

	static char[] encAPPPROD = {};

	/**
	 * Computed once when the class loads, after the arrays above are set, and passed to the
	 * library in initLibrary.
	 */
	private static final String appID = u.c2s(encAPPPROD);

	/**
	 * Class to initialize Paypal lib
	 */
	static class LibraryInitThread extends Thread {

		/**
		 * Runs on the worker thread and reports the outcome to hRefresh as a message code, which
		 * sets bit 4 on success or bit 2 on failure.
		 */
		@Override
		public final void run() {
			initLibrary();
			if (PayPal.getInstance().isLibraryInitialized()) {
				hRefresh.sendEmptyMessage(0x0FFFEFFF);
			} else {
				hRefresh.sendEmptyMessage(0x0FFEFFFF);
			}
		}
	}

	public static String sResult = "";

	TextView labelSimplePayment, info;

	/**
	 * <li> 1 - initialization thread started
	 * <li> 2 - PP lib initialization error
	 * <li> 4 - PP lib initialization successful
	 * <li> 8 - loading dialog shown
	 * */
	static int gLibState = 0;

	/**
	 * Mask of the two finish bits, 2 (failed) and 4 (succeeded); any nonzero AND with gLibState
	 * means the init thread is done.
	 */
	protected static int LS_DONE = 6;

	static Handler hRefresh = new DonateHandler();

	/**
	 * One static thread for all instances; a Thread can be started only once, so InitLib guards
	 * the start with bit 1 of gLibState.
	 */
	static Thread libraryInitializationThread = new LibraryInitThread();

	boolean m_ShowOnce = true;

	boolean gViewActive = false;

	/**
	 * Ticks every 500 ms; 90000 * 10000 is 900,000,000 ms, over ten days, so it runs until
	 * DonateCountdown cancels it.
	 */
	final CountDownTimer m_CDT = new DonateCountdown(this, 90000 * 10000, 500);

	/**
	 * Start initialization library thread if gLibState('Library State` &1) is 0.
	 *
	 * @return false no error
	 */
	static boolean InitLib() {
		boolean error = true;

		boolean hasNetwork = (null != u.ConnectivityManagerValue.getActiveNetworkInfo() ? (u.ConnectivityManagerValue
				.getActiveNetworkInfo().isConnected()) : (false));

		if (!hasNetwork) {

			sResult = ("Please check network connection and try again.");
		} else {
			if (0 == (1 & gLibState)) {
				libraryInitializationThread.start();
				gLibState |= 1;
			}
			error = false;
		}
		return error;
	}

	private PayPalPayment exampleSimplePayment() {
		PayPalPayment simplePayment = new PayPalPayment();
		simplePayment.setCurrencyType("");
		simplePayment.setRecipient(u.c2s(encEMAILPROD));
		simplePayment.setSubtotal(new BigDecimal("5.0"));
		simplePayment.setPaymentType(0);
		simplePayment.setPaymentSubtype(6);

		PayPalInvoiceData invoice = new PayPalInvoiceData();

		PayPalInvoiceItem item = new PayPalInvoiceItem();

		item.setName("AaCount development donation.");
		item.setID("87239");
		item.setTotalPrice(new BigDecimal("5.00"));
		item.setUnitPrice(new BigDecimal("5.00"));

		simplePayment.setInvoiceData(invoice);

		simplePayment.setMerchantName("AaCount development");
		simplePayment.setDescription("Donation");
		simplePayment.setCustomID("88");
		try {
			u.getExc(131367);
		} catch (NullPointerException e) {
			u.getExc(114 + 1192119);
		} catch (RuntimeException e) {
			String chal = AaCountActivity.getChal1();
			// Each char folds into sum: XOR with char times (position + 13), then sum + (sum <<
			// 7), which is sum * 129 with int wrap; for "A", -4097 ^ 845 is -4942, times 129 gives
			// -637518.
			int sum = -4097;

			char[] ar = chal.toCharArray();
			int len = ar.length;

			for (char i = 0; i < len; i++) {
				sum = sum ^ (ar[i]) * (i + 13);
				sum = sum + (sum << (1 + 6));
			}

			simplePayment.setMemo(AaCountActivity.mVersionName + AaCountActivity.getChal1() + "_"
					+ String.format("", sum));

		}

		return simplePayment;
	}

	/**
	 * Initialize PayPal library.
	 */
	static void initLibrary() {
		if (PayPal.getInstance() == null) {

			PayPal pp = PayPal.initWithAppID(u.getBaseContextValue, appID, 1);

			pp.setLanguage("");
			pp.setFeesPayer(0);
			pp.setShippingEnabled(false);
			pp.setDynamicAmountCalculationEnabled(false);

		}
	}

	void messageBox(String message, int iconId, String title) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		// The box cannot be dismissed by back; its only button finishes the activity.
		builder1.setMessage(message).setCancelable(false).setIcon(iconId).setTitle(title)
				.setNeutralButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These defaults apply to every result code but -1 (RESULT_OK), so the box shows whatever
		// sResult already holds.
		int id = R.drawable.emo_im_surprised;
		String title = " Ooops";

		dismissDialog(2);
		switch (resultCode) {
		case -1:
			sResult = "Please keep an email from PayPal in a safe place. " + "You will need it again if you want to reinstall AaCount."
					+ "\n\nPlease use menu to exit and restart";
			id = R.drawable.emo_im_happy;
			title = ("Thank you for donation");

			pr.m_pri_prem_free = pr.ioStr(u.s2s(""),
					u.s2s(pr.ENC_C_AACOUNT_PREMIUM), pr.m_pri_prem_free, true);

			break;
		}

		messageBox(sResult, id, title);

	}

	@Override
	public void onClick(View v) {
		showDialog(2);
		PayPalPayment simplePayment = exampleSimplePayment();
		ResultDelegate dele = new ResultDelegate();

		Intent checkoutIntent = PayPal.getInstance().checkout(simplePayment, this, dele);
		startActivityForResult(checkoutIntent, 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.donate);

		labelSimplePayment = (TextView) findViewById(R.id.labelSimplePayment);
		info = (TextView) findViewById(R.id.info);
		labelSimplePayment.setTextSize(20);
		labelSimplePayment.setTextAppearance(this, android.R.style.TextAppearance_Medium);

		// The timer starts here, but DonateCountdown only acts once onResume sets gViewActive.
		m_CDT.start();

	}

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case 1:
			ProgressDialog pd = new ProgressDialog(this);
			pd.setTitle("Loading...");
			pd.setIcon(R.drawable.emo_im_money_mouth);
			pd.setMessage(getText(R.string.Donate).toString());
			pd.setCancelable(true);
			return pd;
		case 2: {
			pd = new ProgressDialog(this);

			pd.setMessage("Please wait\n Sarting PayPal.");
			pd.setCancelable(true);
			return pd;
		}
		}

		return null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		gViewActive = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		info.setText("");
		// InitLib returns true only when there is no network, and the box then closes the
		// activity.
		if (InitLib()) {
			messageBox(sResult, R.drawable.emo_im_surprised, "Oops");
		}

		// Masking with 7 leaves 1 only while the thread has started but not finished, e.g. state 1
		// shows the loading dialog and state 5 does not; bit 8 marks the dialog as shown.
		if ((gLibState & (1 | LS_DONE)) == (1)) {
			showDialog(1);
			gLibState |= 8;
		}

		gViewActive = true;
	}

	/**
	 * Called from the timer once bit 4 is set, since it needs an initialised PayPal instance.
	 */
	public void setupButtons() {
		final CheckoutButton launchSimplePayment = PayPal.getInstance().getCheckoutButton(this,
				0,
				1);
		
		launchSimplePayment.setOnClickListener(this);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
		rl.addView(launchSimplePayment);
		
		// Dismisses the loading dialog only if onResume showed it, and clears bit 8 so it is not
		// dismissed twice.
		if (0 < (8 & gLibState)) {
			gLibState &= ~8;
			dismissDialog(1);
		}
	}
}
