/*
 * Stand-in for the PayPal payment library's checkout screen: no payment can be made here. It
 * tells the delegate that the payment was cancelled and finishes with RESULT_CANCELED.
 */
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

public class PayPalActivity extends Activity {
	public static final String EXTRA_PAYMENT = "com.paypal.android.MEP.payment";
	public static final String EXTRA_DELEGATE = "com.paypal.android.MEP.delegate";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayPalResultDelegate delegate = (PayPalResultDelegate) getIntent().getSerializableExtra(EXTRA_DELEGATE);
		if (delegate != null)
			delegate.onPaymentCanceled("CANCELED");
		setResult(RESULT_CANCELED);
		finish();
	}
}
