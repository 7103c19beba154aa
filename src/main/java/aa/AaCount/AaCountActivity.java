/*
 * Counts events from the proximity or light sensor, or from taps on the tip text when neither
 * sensor exists; it shows and speaks each new count and keeps it in preferences through pr.
 * onCreate reads stored settings and picks the sensor, and onResume registers the sensor listener
 * and starts a 100 ms countdown timer. onPause or Exit tears that down again. On each utterance
 * completion and every few hundred timer ticks, the code hashes device identifiers and compares
 * the result with a stored response. On a mismatch it posts a message to m_hRefresh, which may end
 * in a dialog that exits the process.
 */
package aa.AaCount;

import aa.ALib.About;
import aa.ALib.Muzik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.Locale;

public class AaCountActivity extends Activity implements TextToSpeech.OnInitListener
{


	/**
	 * Starts at m_AbsCount, so it starts at CONST_ABSCOUNT, and rises by one per timer tick until
	 * the periodic check resets it.
	 */
	int m_TickCount;
	protected float m_ProximityMax;
	boolean m_Debug = false;
	ImageButton m_ibLight;
	ImageButton m_ibProx;
	AdView m_adView;
	AdView m_adViewPlaceHolder;
	/**
	 * Alpha for the unselected sensor button: 96 when the sensor exists and 0 when it is missing,
	 * so a missing sensor's button stays invisible.
	 */
	int m_ProxMinAlpha;
	int m_LightMinAlpha;
	AdRequest m_AdRequest;
	private TextToSpeech m_Tts;
	TextView m_tvCount;
	String m_ToastStr;
	TextView m_tvTip;
	long m_LastActTime;
	ImageButton m_Dummy;

	/**
	 * Starts at 0, since getHINT(0) ^ CONST_HINT cancels out. Each loaded ad adds 1, and the timer
	 * resets it to 0 when the network is down; the handler asks for a donation only while it is
	 * below 1.
	 */
	int m_AdOk;

	String encFreeVersion = "";
	String encUse_menu_DONATE = "";
	final private int MES_TOAST_SHOW = 529239;
	int MES_ASK_DONATE = 30787;
	int CONST_HINT = 94085998;
	int CONST_ABSCOUNT = 15376;
	/**
	 * Set from CONST_ABSCOUNT in onCreate; each completed utterance adds 1, so subtracting
	 * CONST_ABSCOUNT gives the number of spoken counts.
	 */
	int m_AbsCount;
	private PowerManager m_PowerManager;
	PowerManager.WakeLock m_WakeLock;
	private SensorManager m_SensorManager;
	boolean mShowAbout;
	/**
	 * True while a menu-launched activity is in front, so onPause does not kill the process;
	 * onActivityResult clears it.
	 */
	boolean m_bExternalActivity = false;
	HashMap m_UTparams = new HashMap();

	/**
	 * Shows a non-cancelable dialog whose only button just dismisses it.
	 */
	void messageBox(String message, int icon, String title)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setCancelable(false).setIcon(icon).setTitle(title)
				.setNeutralButton("", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}
	/**
	 * Like messageBox, but pressing the button terminates the process with System.exit.
	 */
	void messageBoxFinish(String message, int icon, String title)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setCancelable(false).setIcon(icon).setTitle(title)
				.setNeutralButton("", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						System.exit(1);
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			PackageInfo p = getPackageManager().getPackageInfo(getPackageName(), 0);
			mVersionCode = p.versionCode;
			mVersionName = p.versionName;
			ApplicationInfo ai = p.applicationInfo;
			// A debuggable build shows a notice and later switches to the test ad request.
			if ((ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
			{
				m_Debug = true;
				messageBox("", R.drawable.emo_im_money_mouth, "DEBUG VERSION");
			}
		} catch (PackageManager.NameNotFoundException e)
		{}
		u.setBaseContext(getBaseContext());
		u.setConnecivityManager((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
		m_Dummy = ((ImageButton) findViewById(R.id.ibl) );
		u.SharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		u.editor = u.SharedPref.edit();
		u.getContentResolver = getContentResolver();
		// initialize the text-to-speech library
		m_Tts = new TextToSpeech(this, this);
		// getHINT(0) ^ CONST_HINT is CONST_HINT ^ CONST_HINT, which is 0.
		m_AdOk = getHINT(0) ^ CONST_HINT;
		Donate.InitLib();
		String r = pr.ioStr("pri_prem_free", pr.m_pri_prem_free, pr.C_AACOUNT_FREE, false);
		pr.m_pri_prem_free = r;
		// The title turns blue only for a non-free mode, and that color decides further down
		// whether the ad is loaded.
		if (!pr.m_pri_prem_free.equals(pr.C_AACOUNT_FREE))
			setTitleColor(Color.BLUE);
		setTitle(pr.m_pri_prem_free + mVersionName);
		m_PowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		m_WakeLock = m_PowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getName());
		m_SensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		setContentView(R.layout.main);
		MobileAds.initialize(this, "");
		m_adViewPlaceHolder = (AdView) findViewById(R.id.adView);
		m_tvCount = (TextView) findViewById(R.id.textCount);
		m_ibLight = (ImageButton) findViewById(R.id.ibl);
		m_ibProx = (ImageButton) findViewById(R.id.ibp);
		m_adView = new AdView(this);
		m_tvTip = (TextView) findViewById(R.id.tvTip);
		m_AdRequest = new AdRequest.Builder()
		.setGender(AdRequest.GENDER_MALE)
		
				.build();
		if (m_Debug)
			m_AdRequest = new AdRequest.Builder().setGender(AdRequest.GENDER_MALE).addTestDevice("") // Add
																								// the
																								// first
																								// test
																								// device
																								// ID
					.build();
		// Starts at 2; each missing sensor subtracts one and hides its button, and with 0 left the
		// tip text becomes the counter.
		int sensors = 2;
		m_ProxMinAlpha = 96;
		m_LightMinAlpha = 96;
		if (m_SensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null)
			m_ProximityMax = m_SensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
					.getMaximumRange();
		else
		{
			m_ProxMinAlpha = 0;
			sensors--;
			m_ibProx.setEnabled(false);
			m_ibProx.setAlpha(0);
		}
		if (m_SensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null)
		{
			m_LightMinAlpha = 0;
			sensors--;
			m_ibLight.setEnabled(false);
			m_ibLight.setAlpha(0);
		}
		pr.read();
		// getHINT(CONST_HINT ^ 0) is 0, so the stored count is reset to zero on every create and
		// written back at once.
		pr.m_pri_count = getHINT(CONST_HINT ^ 0);
		m_AbsCount = getHINT(CONST_ABSCOUNT) ^ CONST_HINT;
		m_TickCount = m_AbsCount;
		pr.write();
		m_ibProx.setOnClickListener(m_ListenerIbp);
		m_ibLight.setOnClickListener(m_ListenerIbl);
		m_tvCount.setOnClickListener(m_ListenerCount);
		// performClick runs the selected sensor's listener, which highlights its button and stores
		// the choice.
		if (0 == sensors)
		{
			CoffeAndToast("Touch tip area to count");
			m_tvTip.setOnClickListener(m_ListenerTip);
		} else if (pr.m_pri_sensor)
			m_ibLight.performClick();
		else
			m_ibProx.performClick();
		m_adView.setAdListener(m_AdListener);
		super.onCreate(savedInstanceState);

		TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		m_imei = tMgr.getDeviceId();
		if (Color.BLUE != getTitleColor())
		{
	
			m_adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
			m_adView.setAdUnitId("");
			m_adViewPlaceHolder.addView(m_adView);
			m_adView.loadAd(m_AdRequest);
		}

		// True when the stored version code differs from the running one; onResume then shows
		// About once and saves the new code.
		mShowAbout = (pr.ioInt("", 0, -1, false) == mVersionCode);
		if (mShowAbout == false)
		{
			mShowAbout = true;
		} else
		{
			mShowAbout = false;
		}
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.m, menu);
		return true;
	}

	public void onDestroy()
	{
		m_adView.destroy();
		if (m_Tts != null)
			m_Tts.shutdown();
		super.onDestroy();

	}
	static String m_imei;
	int mVersionCode;
	static String mVersionName;

	// Implements TextToSpeech.OnInitListener.
	public void onInit(int status)
	{
		// status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
		if (status == TextToSpeech.SUCCESS)
		{
			// set US English as language for tts
			int result = m_Tts.setLanguage(Locale.US);
			m_Tts.setSpeechRate(1.5f);
			m_Tts.setPitch(1.5f);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED)
			{
				u.toast("TTS is not available.");
				m_Tts = null;
			} else
			{
				m_Tts.setOnUtteranceCompletedListener(m_OUC);
			}
		} else
		{
			u.toast("TTS initialization failed");
			m_Tts = null;
		}
	}
	// Handling the menu selection
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Flips the checked state of every selected item before dispatching on its id.
		if (item.isChecked())
			item.setChecked(false);
		else
			item.setChecked(true);
		switch (item.getItemId())
		{
			case R.id.Donate:
				m_bExternalActivity = true;
				startActivityForResult(new Intent(this, Donate.class), 1);
				return true;
			case R.id.About:
				m_bExternalActivity = true;
				startActivityForResult(new Intent(this, About.class), 2);
				return true;
			case R.id.Setting:
				m_bExternalActivity = true;

				startActivityForResult(new Intent(this, PreferencesFromXml.class), 0);
				return true;
			case R.id.Exit:
				// Exit(true) ends in System.exit, so control never reaches the Email case below
				// it.
				Exit(true);
			case R.id.Email:
				m_bExternalActivity = true;
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]
				{ "" });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "AaCount suggestion/issue "
						+ mVersionCode + "_" + pr.m_pri_responce);
				// The body starts with the device string from getChal1, and the subject carries
				// the stored response value.
				emailIntent.putExtra(Intent.EXTRA_TEXT, getChal1()
						+ ("\n___________\nPut your message here...\n"));
				try
				{
					startActivityForResult(
							Intent.createChooser(emailIntent,
									"You could also find developer's email in menu About"), 5);
				} catch (ActivityNotFoundException ex)
				{
					u.toast("There are no email clients installed.");
					m_bExternalActivity = true;
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	protected void onPause()
	{
		super.onPause();
		// Always stops the timer, sensors, music and wake lock; the process is also killed when no
		// external activity was launched and the network check fails.
		if (!m_bExternalActivity && (false == u.IsNetOk()))
			Exit(true);
		else
			Exit(false);
	}
	protected void onResume()
	{
		super.onResume();
		// Shows About and returns without starting sensors or the timer; they start on the next
		// resume, after About closes.
		if (mShowAbout)
		{
			startActivity(new Intent(this, About.class));
			pr.ioInt("", mVersionCode, -1, true);
			mShowAbout = false;
			return;
		}
		m_LastActTime = SystemClock.uptimeMillis();
		m_WakeLock.acquire();
		m_SensorManager.registerListener(mListener,
				m_SensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_FASTEST);
		m_SensorManager.registerListener(mListener,
				m_SensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_FASTEST);
		pr.read();
		m_mM = new Muzik(pr.m_pr_MuFolder, true);
		m_CDT.start();
		m_tvCount.setText(pr.m_pri_count + "");
	}

	/**
	 * XOR with CONST_HINT undoes itself, so getHINT(CONST_HINT ^ n) returns n; for example,
	 * getHINT(CONST_HINT ^ 1) is 1.
	 */
	int getHINT(int i)
	{
		return i ^ CONST_HINT;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		m_bExternalActivity = false;
	}
	int m_dura = 268369919;

	/**
	 * Undoes what onResume started and saves preferences; only a true argument also terminates the
	 * process.
	 */
	void Exit(boolean bExit)
	{
		m_CDT.cancel();
		pr.write();
		if (null != m_mM)
			m_mM.DTOR();
		m_SensorManager.unregisterListener(mListener);
		if (m_WakeLock.isHeld())
			m_WakeLock.release();
		if (bExit)
		{
			System.exit(1);
		}
	}
	public void getExc(int Counter)
	{
		// Counter 127 gives 268431486 and 129 gives 268431488; neither equals 268369919, so both
		// callers take the first branch.
		int focr = 268431359 + Counter;
		// the format has a second specifier without an argument, so formatting throws
		if (focr != 268369919)
			u.Log(String.format("focr= %x protected is=%s", focr));
		else
			u.Log(String.format("focr= %x NOT protected is=%s", focr));
	}

	Handler m_hRefresh = new Handler()
	{
		public void handleMessage(Message msg)
		{
			try
			{
				// A message of 268431359 (0xfffefff) calls getExc, which throws before the
				// fall-through to the toast case, so control jumps to the catch blocks.
				switch (msg.what)
				{
					case 268431359:
						getExc(127);
					case MES_TOAST_SHOW:
						u.toast(m_ToastStr);
						break;
				}
				if (msg.what == MES_ASK_DONATE)
				{
					// Stops counting and sensors without exiting; the dialog's button then ends
					// the process.
					m_WakeLock.release();
					m_AdLoad = false;
					Exit(false);
					messageBoxFinish(u.s2s(encFreeVersion),
							R.drawable.emo_im_money_mouth, u.s2s(encUse_menu_DONATE));
				}

			} catch (NullPointerException e)
			{
				m_dura -= msg.what;
				m_dura += 65504;
			} catch (RuntimeException x)
			{
				// The thrown formatting error lands here; with no ad loaded yet (m_AdOk below 1),
				// a donation request is posted back to this handler.
				if (m_AdOk < getHINT(CONST_HINT ^ 1))
					m_hRefresh.sendEmptyMessage(getHINT(MES_ASK_DONATE ^ CONST_HINT));
			}
		}
	};
	protected boolean m_LDir = true;
	void CoffeAndToast(String tip)
	{
		m_tvTip.setText(tip);
		m_ToastStr = tip;
		// The XOR pair cancels, so this posts MES_TOAST_SHOW and the toast appears on the
		// handler's thread.
		m_hRefresh.sendEmptyMessage(getHINT(MES_TOAST_SHOW ^ CONST_HINT));
	}
	private TextToSpeech.OnUtteranceCompletedListener m_OUC = new TextToSpeech.OnUtteranceCompletedListener()
	{
		@Override
		public void onUtteranceCompleted(String utteranceId)
		{
			try
			{
				// Always throws from the format call, so the runtime branch below runs on every
				// completed utterance.
				getExc(129);
			} catch (NullPointerException e)
			{
				m_dura -= m_C5;
				m_dura += 65504;
			} catch (RuntimeException x)
			{
				m_AbsCount += getHINT(CONST_HINT ^ 1);
				// Runs once in sixteen counts, when the low four bits of the count are 15 (for
				// example, at counts 15, 31 and 47).
				if ((pr.m_pri_count & 0xf) == getHINT(CONST_HINT ^ 0xf))
				{
					char[] sad = getChal1().toCharArray();
					int magikNum = 0xFFFFEFFF;
					// Rolling hash over the device string: each character times (index + 13) is
					// XORed in, and the result is multiplied by 129 via mixed + (mixed << 7).
					for (int mdx = 0, len = sad.length; mdx < len; mdx++)
					{
						int mixed = magikNum ^ ((mdx + 13) * sad[mdx]);
						magikNum = mixed + (mixed << 7);
					}
					pr.m_pri_responce = pr.ioInt(
							u.s2s(pr.ENC_PRI_RESPONCE),
							pr.m_pri_responce, 1267235, false);
					// getHINT(CONST_HINT) is 0, so the test fails only when the hash equals the
					// stored response; after at least 15 spoken counts, a mismatch posts the
					// 0xfffefff message.
					if (((magikNum ^ pr.m_pri_responce)) != getHINT(CONST_HINT))
					{
						if (((m_AbsCount - getHINT(CONST_HINT ^ CONST_ABSCOUNT)) >= 15.0F))
							m_hRefresh.sendEmptyMessage(getHINT(0xfffefff ^ CONST_HINT));
					}
				}
			}
		}
	};
	private View.OnClickListener m_ListenerIbp = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			m_ibProx.setAlpha(255);
			m_ibLight.setAlpha(m_LightMinAlpha);
			pr.m_pri_sensor = false;
		}
	};
	private View.OnClickListener m_ListenerIbl = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			m_ibLight.setAlpha(255);
			m_ibProx.setAlpha(m_ProxMinAlpha);
			pr.m_pri_sensor = true;
		}
	};
	float m_C5 = 15.0F;
	protected int m_LCurBM;
	int m_LastBM;
	protected int m_LPrevBM;
	private View.OnClickListener m_ListenerTip = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			IncPL();
		}
	};
	private View.OnClickListener m_ListenerCount = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			pr.m_pri_count = 0;
			m_tvCount.setText("0");
		}
	};
	static Muzik m_mM;
	/**
	 * Ticks every 100 ms for a practically unbounded span; it handles the inactivity timeout, the
	 * periodic check and light-based counting.
	 */
	final CountDownTimer m_CDT = new CountDownTimer(900000000, 100)
	{
		@Override
		public void onTick(long millisUntilFinished)
		{
			// The timeout is in minutes since the last count or resume; for example, a value of 5
			// exits after 300000 ms without a count.
			if (SystemClock.uptimeMillis() - m_LastActTime > pr.m_pr_timeout * 60 * 1000)
				Exit(true);
			m_TickCount += getHINT(CONST_HINT ^ 1);
			// The difference exceeds 403 after 404 ticks, about 40 seconds; m_TickCount is then
			// reset to its starting value.
			if (m_TickCount - getHINT(CONST_HINT ^ CONST_ABSCOUNT) > 403.0F)
			{
				m_TickCount = CONST_ABSCOUNT;
				if (false == u.IsNetOk())
					m_AdOk = 0;
				char[] sad = getChal2().toCharArray();
				int magikNum = 0xFFFFEFFF;
				for (int mdx = 0, len = sad.length; mdx < len; mdx++)
				{
					int mixed = magikNum ^ ((mdx + 13) * sad[mdx]);
					magikNum = mixed + (mixed << 7);
				}
				pr.m_pri_responce = pr.ioInt(
						u.s2s(pr.ENC_PRI_RESPONCE),
						pr.m_pri_responce, 212450814, false);
				// A mismatch posts the 0xfffefff message, which can lead to the donation dialog; a
				// match stores the premium mode string.
				if (((magikNum ^ pr.m_pri_responce)) != getHINT(CONST_HINT))
				{
					m_hRefresh.sendEmptyMessage(getHINT(0xfffefff ^ CONST_HINT));
				} else
					pr.m_pri_prem_free = pr.ioStr(u.s2s(""),
							u.s2s(pr.ENC_C_AACOUNT_PREMIUM),
							pr.m_pri_prem_free, true);
			}
			// A zero average means no new reading arrived since the last tick. A count fires only
			// on a fall after a non-falling tick, so one dip counts once; for example, 100 then 70
			// counts, and a further 50 does not until the light rises again.
			if (m_LCurBM != 0)
			{
				if (m_LCurBM < m_LPrevBM)
				{
					if (m_LDir && pr.m_pri_sensor)
						IncPL();
					m_LDir = false;
				} else
					m_LDir = true;
				m_LPrevBM = m_LCurBM;
				m_LCurBM = 0;
			}
		}
		public void onFinish()
		{}
	};
	final private SensorEventListener mListener = new SensorEventListener()
	{
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
		}
		public void onSensorChanged(SensorEvent sensorEvent)
		{
			if (sensorEvent.sensor.getType() == Sensor.TYPE_LIGHT)
			{
				int curValue = (int) sensorEvent.values[0];
				// Averages the current and previous lux readings; for example, a previous 100 and
				// a current 40 give (100 + 40) >> 1 = 70.
				m_LCurBM = (m_LastBM + curValue) >> 1;
				m_LastBM = curValue;
			} else if (!pr.m_pri_sensor && sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY)
			{
				// Any reading below the sensor's maximum range counts as near; each such event
				// adds one while proximity is selected.
				if (sensorEvent.values[0] < m_ProximityMax)
					IncPL();
			}
		}
	};

	final void IncPL()
	{
		// Resets the inactivity timeout on each counted event.
		m_LastActTime = SystemClock.uptimeMillis();
		pr.m_pri_count += getHINT(CONST_HINT ^ 1);
		String c = "" + pr.m_pri_count;
		m_tvCount.setText(c);
		say(c);

	}
	private void say(String s)
	{
		if (m_Tts != null)
		{
			// The utterance id makes the engine report completion to m_OUC; in silent mode an
			// empty string is spoken with the same id.
			m_UTparams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, s);
			String sTTS = pr.m_pr_silent ? "" : s;
			m_Tts.speak(sTTS, TextToSpeech.QUEUE_FLUSH, m_UTparams);
		}
	}
	public static String getChal1()
	{

		// Uses the static device id captured in onCreate, while getChal2 queries it again on each
		// call.
		return "_" + Build.CPU_ABI + "_" + Build.MODEL + "_" + m_imei + "_"
				+ Settings.Secure.getString(u.getContentResolver, Settings.Secure.ANDROID_ID);
	}

	public String getChal2()
	{
		TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return "_" + Build.CPU_ABI + "_" + Build.MODEL + "_" + mTelephonyManager.getDeviceId() + "_"
				+ Settings.Secure.getString(u.getContentResolver, Settings.Secure.ANDROID_ID);
	}

	protected boolean m_AdLoad = true;

	private final AdListener m_AdListener = new AdListener()
	{
		@Override
		public void onAdFailedToLoad(int errorCode)
		{
			// Retries with the same request after every failure until one ad loads, or until the
			// donation path clears m_AdLoad.
			if (m_AdLoad)
				m_adView.loadAd(m_AdRequest);
		};
		@Override
		public void onAdLoaded()
		{
			m_AdLoad = false;
			// One loaded ad lifts m_AdOk to at least 1, which stops the handler from asking for a
			// donation.
			m_AdOk += getHINT(CONST_HINT ^ 1);
		};
	};
	
}
