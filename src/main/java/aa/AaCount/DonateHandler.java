/*
 * Turns the init thread's result code into gLibState bits: 2 with an error message on failure, 4
 * on success.
 */
package aa.AaCount;

import android.os.Handler;
import android.os.Message;

final class DonateHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x0FFEFFFF:
			Donate.sResult = "Unable to initialize PayPal lib.";
			Donate.gLibState |= 2;
			break;
		case 0x0FFFEFFF:
			Donate.gLibState |= 4;
			break;
		}
	}
}
