package aa.AaCount;

import android.os.CountDownTimer;

/**
 * Wait for library initialization or any error.
 * 
 * */
class DonateCountdown extends CountDownTimer {
	
	final Donate donate;
	
	DonateCountdown(Donate donate, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.donate = donate;
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onTick(long arg0) {
		/*
		 * exit if view inactive
		 */
		if (donate.gViewActive) {
			if (0 != (Donate.LS_DONE & Donate.gLibState)) { // library initialization finished

				donate.m_CDT.cancel(); // stop polling

				if (donate.m_ShowOnce) {
					if (0 != (4 & Donate.gLibState))  { // Lib initialized OK

						donate.setupButtons();
																	
					} else {
						donate.messageBox(Donate.sResult, R.drawable.emo_im_surprised, " Oops");
					}
				}
				donate.m_ShowOnce = false;
			}
		}
	}
}
