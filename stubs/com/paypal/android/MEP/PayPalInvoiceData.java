/* Stand-in for the PayPal payment library: the invoice of a payment. */
package com.paypal.android.MEP;

import java.io.Serializable;

public class PayPalInvoiceData implements Serializable {
}
