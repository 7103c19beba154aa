/*
 * Stand-in for the PayPal payment library (billing service): it keeps the settings that it is
 * given and hands out a checkout that always answers unpaid (see PayPalActivity).
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class PayPal {
	private static volatile PayPal instance;

	final Context context;
	final String appID;
	final int server;
	String language;
	int feesPayer;
	boolean shippingEnabled;
	boolean dynamicAmountCalculationEnabled;

	private PayPal(Context context, String appID, int server) {
		this.context = context;
		this.appID = appID;
		this.server = server;
	}

	public static PayPal initWithAppID(Context context, String appID, int server) {
		instance = new PayPal(context, appID, server);
		return instance;
	}

	public static PayPal getInstance() {
		return instance;
	}

	public boolean isLibraryInitialized() {
		return this == instance;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setFeesPayer(int feesPayer) {
		this.feesPayer = feesPayer;
	}

	public void setShippingEnabled(boolean enabled) {
		shippingEnabled = enabled;
	}

	public void setDynamicAmountCalculationEnabled(boolean enabled) {
		dynamicAmountCalculationEnabled = enabled;
	}

	public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
		// Style and text type are ignored here; PayPal's library uses them to choose the button's
		// look.
		return new CheckoutButton(context);
	}

	/** The Intent of the checkout screen, which answers the delegate. */
	public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate delegate) {
		return new Intent(context, PayPalActivity.class).putExtra(PayPalActivity.EXTRA_PAYMENT, payment)
				.putExtra(PayPalActivity.EXTRA_DELEGATE, (Serializable) delegate);
	}
}
