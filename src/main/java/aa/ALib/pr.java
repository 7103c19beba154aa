package aa.ALib;

public class pr {
	public static String ENC_C_AACOUNT_PREMIUM = "";

	public static String PRI_Z0 = "";

	public static String PRI_RESPONCE = "";

	public static String ENC_PRI_RESPONCE = "";
	public static String ENC_PR_RESPONCE = "";

	static String encZ1 = "";

	static String encZ2 = "";

	public static String encRes = "";

	public static String m_pr_responce;

	public static int m_pri_responce;

	/**
	 * Writes ii under key, or reads the value stored under key.
	 *
	 * @param key
	 *            preference key
	 * @param ii
	 *            value to write
	 * @param dfl
	 *            default value when reading
	 * @param write
	 *            true to write, false to read
	 * @return the written or read value
	 */
	public static int ioInt(String key, int ii, int dfl, boolean write) {
		if (write) {
			u.editor.putInt(key, ii);
			u.editor.commit();
		} else {
			ii = u.SharedPref.getInt(key, dfl);
		}
		return ii;
	}

	/**
	 * Writes value under key, or reads the value stored under key.
	 *
	 * @param key
	 *            preference key
	 * @param value
	 *            value to write
	 * @param def
	 *            default value when reading
	 * @param write
	 *            true to write, false to read
	 * @return the written or read value
	 */
	public static String ioStr(String key, String value, String def, boolean write) {
		if (write) {
			u.editor.putString(key, value);
			u.editor.commit();
		} else {
			value = u.SharedPref.getString(key, def);

		}
		return value;
	}
}
