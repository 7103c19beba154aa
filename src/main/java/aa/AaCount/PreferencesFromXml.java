/*
 * Preferences screen loaded from the app's XML; on pause it reads a stored hex string and, when it
 * has at most eight characters, writes its parsed int under another key.
 */
package aa.AaCount;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PreferencesFromXml extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			u.getExc(69927);
		} catch (NullPointerException e) {
			u.getExc(129);
		} catch (RuntimeException e) {
			pr.m_pr_responce = pr.ioStr(u.s2s(pr.ENC_PR_RESPONCE),
					pr.m_pr_responce, u.s2s(pr.encRes), false);

			// Eight hex digits fill an int, so "ffffffff" parses as a long and casts to -1.
			if (pr.m_pr_responce.length() <= 8) {
				try {
					pr.m_pri_responce = pr.ioInt(u.s2s(pr.ENC_PRI_RESPONCE),
							(int) Long.parseLong(pr.m_pr_responce, 16), 295, true);
				} catch (RuntimeException e1) {
				}
			}
		}
	}
}
