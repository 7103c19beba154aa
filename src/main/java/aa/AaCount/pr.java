/*
 * Holds the app's settings as static fields and moves them to and from the shared preferences that
 * u exposes. Each io helper takes an op flag: true writes the passed value through u.editor and
 * commits it, false reads it through u.SharedPref and falls back to a default. read() fills the
 * fields from storage and write() stores a subset of them back. Both need u.editor and
 * u.SharedPref to be set before they are called.
 */
package aa.AaCount;

import android.os.Environment;

public class pr {
	public static String C_AACOUNT_FREE = "AaCount Free ";

	public static String ENC_C_AACOUNT_PREMIUM = "";
	public static String PRI_Z0 =  "";

	public static String PRI_RESPONCE = "";
	public static int m_pri_responce;
	public static int m_pr_timeout;
	public static boolean m_pri_sensor;
	public static boolean m_pr_silent;

	public static String ENC_PRI_RESPONCE = "";

	public static String ENC_PR_RESPONCE = "";

	static String encRes = "";
	static String encLicenseKey1 = "";
	static String encLicenseKey2 = "";
	public static String m_pri_z0;
	public static String m_pri_z1;
	public static String m_pri_z2;

	public static String m_pr_MuFolder;
	public static String m_pr_responce;

	public static String m_pri_prem_free;
	public static int m_pri_count;

	/**
	 * On a write the value passed in is returned unchanged, so callers can assign the result in
	 * both modes.
	 */
	public static boolean ioBool(String prefkey, boolean value, boolean defValue, boolean op) { // op: true = write, false = read
		if (op) {
			u.editor.putBoolean(prefkey, value);
			u.editor.commit();
		} else value = u.SharedPref.getBoolean(prefkey, defValue);
		return value;
	}

	public static int ioInt(String prefkey, int value, int defValue, boolean op) { // op: true = write, false = read
		if (op) {
			u.editor.putInt(prefkey, value);
			u.editor.commit();
		} else try {
			value = u.SharedPref.getInt(prefkey, defValue);
		} catch (ClassCastException e) { // the key holds a value of another type
			value = defValue;
		}
		return value;
	}

	public static String ioStr(String prefkey, String value, String defValue, boolean op) { // op: true = write, false = read
		if (op) {
			u.editor.putString(prefkey, value);
			u.editor.commit();
		} else try {
			value = u.SharedPref.getString(prefkey, defValue);
		} catch (ClassCastException e) { // the key holds a value of another type
			value = defValue;
		}
		return value;
	}

	public static void read() {
		m_pr_MuFolder = ioStr("", m_pr_MuFolder, "", false); 
		// An empty stored folder is replaced by the absolute path of the external storage
		// directory.
		if ("".equals(m_pr_MuFolder)) m_pr_MuFolder = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "";
		m_pri_z0 = ioStr(PRI_Z0, m_pri_z0, "", false);
		m_pri_z1 = ioStr("", m_pri_z1, encLicenseKey1, false);
		m_pri_z2 = ioStr("", m_pri_z2, encLicenseKey2, false);
		m_pri_responce = ioInt(PRI_RESPONCE, m_pri_responce, 124061818, false);
		m_pr_silent = ioBool("pr_silent", m_pr_silent, false, false); 
		// The timeout is stored as a string and parsed here, so a stored value that is not a whole
		// number makes parseInt throw NumberFormatException.
		m_pr_timeout = Integer.parseInt(ioStr("pr_timeout", "1", "1", false));
		m_pri_sensor = ioBool("pr_sensor", m_pri_sensor, false, false); 
		m_pri_count = ioInt("pri_count", m_pri_count, 0, false); 
	}
	
	
	/**
	 * m_pri_responce, m_pr_silent and m_pr_timeout are read by read() but not stored back here.
	 */
	public static void write() {
		m_pri_z1 = ioStr("", m_pri_z1, encLicenseKey1, true);
		m_pri_z2 = ioStr("", m_pri_z2, encLicenseKey2, true);
		m_pri_z0 = ioStr(PRI_Z0, m_pri_z0, "", true);
		m_pri_sensor = ioBool("pr_sensor", m_pri_sensor, false, true);
		m_pri_count = ioInt("pri_count", m_pri_count, 0, true);
		m_pr_MuFolder = ioStr("", m_pr_MuFolder, null, true);

	}


}
