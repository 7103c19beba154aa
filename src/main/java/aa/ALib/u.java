package aa.ALib;

import android.content.SharedPreferences;
import android.media.ToneGenerator;
import android.util.Log;

/**
 * Utility class
 */
public class u {

	public static boolean mDebug = false;

	/**
	 * Key XORed with the code passed to {@linkplain #getExc(int) getExc}.
	 */
	public static int CONST_HINT = 94085998;

	/**
	 * SharedPreferences to use all over
	 */
	public static SharedPreferences SharedPref;
	/**
	 * Editor of {@link #SharedPref}.
	 */
	public static SharedPreferences.Editor editor;

	static ToneGenerator mTg = null;

	public static boolean gDoLog = true;

	/**
	 *
	 * @param string outputs Log.d("",string) if mDebug is true
	 */
	public static void Log(String string) {
		if (mDebug)
			Log.d("", string);
	}

	static String s2i_Error1format = "Numeric field <%s> contain invalid data <%s>.\nUsed default value = %d ";

	static String s2i_Error2format = "Numeric field <%s>  data <%s> must be in range from= %d  to= %d.\nUsed default value = %d ";

	/**
	 * Logs the code XORed with {@link #CONST_HINT}.
	 * <p>The format strings expect two arguments but get one, so this always throws.
	 *
	 * @param rand code to log
	 */
	public static void getExc(int rand) {
		int ai;

		if (296 != (ai = (rand ^ CONST_HINT)))
			Log(String.format("focr= %x protected is=%s", ai));
		else
			Log(String.format("focr= %x NOT protected is=%s", ai));
	}

	/**
	 * general hash character function
	 * @param c character to transform
	 * @param pos position of the character
	 * @param len length of all string
	 * @return transformed character
	 */
	static char hash(char c, char pos, int len) {
		char tmp;

		tmp = (char) ((char) ((len << 7) * 15) ^ 0x23);
		tmp = (char) (tmp ^ c ^ (char) (25 - (pos + 131) * 3571));

		return tmp;
	}

	/**
	 * Scramble chars
	 * @param enc
	 *            some encoded String
	 * @return simple decoded char sequence
	 */
	public static String s2s(final String enc) {
		char tmp[] = enc.toCharArray();
		int len = tmp.length;

		for (char i = 0; i < len; i++) {
			tmp[i] = hash(tmp[i], i, len);
		}

		return String.valueOf(tmp);
	}
}
