package aa.AaCount;

import com.paypal.android.MEP.PayPalResultDelegate;

import java.io.Serializable;

/**
 * Response from PayPal after payment.
 */
public class ResultDelegate implements PayPalResultDelegate, Serializable {

	String encTranCancel = "";
	
	String encTechnical_issue = "";

	String encErrorID = "";

	String encCorrelation_ID = "";

	public ResultDelegate() {

	}

	/**
	 * Writes nw under key, or reads the value stored under key.
	 * @param key
	 *            preference key
	 * @param nw
	 *            value to write
	 * @param dfl
	 *            default value when reading
	 * @param write
	 *            true to write, false to read
	 * @return the written or read value
	 */
	public static int ioInt(String key, int nw, int dfl, boolean write) {
		if (write) {
			u.editor.putInt(key, nw);
			u.editor.commit();
		} else {
			nw = u.SharedPref.getInt(key, dfl);
		}
		return nw;
	}

	@Override
	public void onPaymentCanceled(String paymentStatus) {
		Donate.sResult = u.s2s(encTranCancel);
	}
 
	@Override
	public void onPaymentFailed(String paymentStatus, String correlationID, String payKey, String transactionID,
			String errorID) {

		Donate.sResult = u.s2s(encTechnical_issue) + errorID + u.s2s(encErrorID)
				+ transactionID + u.s2s(encCorrelation_ID) + correlationID;

	}
	
	@Override
	public void onPaymentSucceeded(String payKey, String paymentStatus) {
		
		try {
			u.getExc(127);
		} catch (NullPointerException e) {
			u.getExc(297);
		} catch (RuntimeException e) {
			
			String chal = AaCountActivity.getChal1();
			int sum = -4097;

			char[] ar = chal.toCharArray();
			int len = ar.length;

			for (char i = 0; i < len; i++) {
				sum = sum ^ (ar[i]) * (i + 13);
				sum = sum + (sum << (1 + 6));
			}

			pr.m_pri_responce = sum;

			pr.m_pri_responce = ioInt(u.s2s(pr.ENC_PRI_RESPONCE),
					pr.m_pri_responce, 141902480, true);
		}
	}
}
