/*
 * Keeps shared Android handles (preferences, context, connectivity) in static fields for other
 * classes to use. It also offers small helpers for network state, logging, toasts and a
 * per-character transform of text. The setters must run before IsNetOk or toast use these handles.
 */
package aa.AaCount;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class u {
	public static SharedPreferences.Editor editor;
	public static SharedPreferences SharedPref;
	public static ContentResolver getContentResolver;
	public static Context getBaseContextValue;
	public static ConnectivityManager ConnectivityManagerValue;
	public static boolean gDoLog = true;
	static int CONST_HINT = 94085998;

	public static boolean IsNetOk() {
		// A null active network counts as not connected, and the null check runs first so
		// isConnected is never called on null.
		boolean isConnected = (ConnectivityManagerValue.getActiveNetworkInfo() != null && ConnectivityManagerValue
				.getActiveNetworkInfo().isConnected());
		return isConnected;
	}

	public static void Log(String s) {
		Log.d("", s);
	}

	static String c2s(char[] c) {
		int len = c.length;
		// Each character is combined by hash with its own index and the array length, so the
		// result depends on both; c is changed in place.
		for (char i = 0; i < len; i++) {
			c[i] = hash(c[i], i, len);
		}

		return String.valueOf(c);
	}

	public static void getExc(int r) {
		// XOR with CONST_HINT picks which of the two log lines is written.
		int focr = CONST_HINT ^ r;
		if (focr != 296) {
			Log(String.format("focr= %x protected is=%s", focr));
		} else {
			Log(String.format("focr= %x NOT protected is=%s", focr));
		}
	}

	// scrambles a character using its index and the length of the text
	static char hash(char c, char i, int len) {
		return (char) (c ^ ((len << 7) * 15) ^ 35 ^ (25 - (i + 131) * 3571));
	}

	static String s2s(String s) {
		// This is the same transform as c2s, but it works on a fresh array from toCharArray, so s
		// itself is untouched.
		char[] c = s.toCharArray();
		int len = c.length;
		for (char i = 0; i < len; i++) {
			c[i] = hash(c[i], i, len);
		}
		return String.valueOf(c);
	}

	public static void setBaseContext(Context baseContext_) {
		getBaseContextValue = baseContext_;
	}

	public static void setConnecivityManager(ConnectivityManager c) {
		ConnectivityManagerValue = c;
	}

	public static void toast(String msg) {
		Toast m = Toast.makeText(u.getBaseContextValue, msg, Toast.LENGTH_LONG);
		m.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		m.show();
	}
}
