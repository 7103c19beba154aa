/* Stand-in for the PayPal payment library: the callbacks of a payment's result. */
package com.paypal.android.MEP;

public interface PayPalResultDelegate {
	void onPaymentSucceeded(String payKey, String paymentStatus);

	void onPaymentFailed(String paymentStatus, String correlationID, String payKey, String transactionID,
			String errorID);

	void onPaymentCanceled(String paymentStatus);
}
