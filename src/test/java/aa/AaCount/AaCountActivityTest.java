/*
 * Drives the counter's main screen through Robolectric's lifecycle, its simulated sensors,
 * text-to-speech, media player and main looper clock, and checks counting, saving to the default
 * SharedPreferences, the menu actions, the music, the ad and the free-version limits. Each test
 * first calls start(), which builds the activity and returns from About, and then reads the
 * activity's fields directly. Sensors must be added before start() so that the activity finds
 * them. Calls to System.exit are trapped by exits(), so an exit becomes a true result and not the
 * end of the JVM.
 */
package aa.AaCount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aa.ALib.About;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;

import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.io.IOException;
import java.security.Permission;
import java.time.Duration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AaCountActivityTest {
	/**
	 * The same application context and default preferences that the activity uses, so that the
	 * tests can read what it saved.
	 */
	final Context context = RuntimeEnvironment.getApplication();
	final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	ActivityController<AaCountActivity> controller;
	AaCountActivity app;

	/**
	 * The maximum range of 5 sets the scale for proximity readings: 0 is near, and 5 is far.
	 */
	Sensor addSensor(int type) {
		Sensor s = ShadowSensor.newInstance(type);
		shadowOf(s).setMaximumRange(5);
		shadowOf(sensors).addSensor(s);
		return s;
	}

	/**
	 * Delivers a single-value reading to every listener that is registered for the sensor.
	 */
	void send(Sensor s, float value) {
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(s).setValues(new float[] { value }).build());
	}

	/** Starts the app as its user does; the first start shows About, so come back to the main screen. */
	AaCountActivity start() {
		controller = Robolectric.buildActivity(AaCountActivity.class).setup();
		controller.pause().resume();
		return app = controller.get();
	}

	/** The text-to-speech engine as the host starts it, with US English. */
	ShadowTextToSpeech speech() {
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		// onInit is called by hand with SUCCESS, after US English has been made available, so the
		// app's init listener finds that language.
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts;
	}

	void idle(long millis) {
		// Moves the main looper's clock forward and runs every task that falls due, including
		// delayed ones, before returning.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * It is unchecked, so it can leave a Runnable, and it is its own type, so exits() can tell it
	 * from other security errors.
	 */
	static class ExitCalled extends SecurityException {
	}

	/** Runs r and tells whether it called System.exit, which is trapped and not carried out. */
	static boolean exits(Runnable r) {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Every other permission check is allowed, including the setSecurityManager call in
			// finally.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitCalled();
			}
		});
		try {
			r.run();
			return false;
		} catch (RuntimeException e) {
			// The exit exception may arrive wrapped in another exception, so the whole cause chain
			// is searched.
			for (Throwable t = e; t != null; t = t.getCause())
				if (t instanceof ExitCalled)
					return true;
			// Any other failure is rethrown rather than reported as "no exit".
			throw e;
		} finally {
			// The previous manager is restored on every path, so later code can exit normally.
			System.setSecurityManager(before);
		}
	}

	@Test
	public void startShowsTheMainScreen() {
		controller = Robolectric.buildActivity(AaCountActivity.class).setup();
		// The first setup starts About, so the main screen shows only after pause and resume.
		assertEquals(About.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		controller.pause().resume();
		app = controller.get();
		assertEquals(pr.C_AACOUNT_FREE + "1.0", app.getTitle().toString());
		assertEquals("0", app.m_tvCount.getText().toString());
		assertEquals("Touch tip area to count", app.m_tvTip.getText().toString());
		assertEquals("Touch tip area to count", ShadowToast.getTextOfLatestToast());
		// No sensors were added, so both sensor buttons are disabled and the proximity icon is
		// fully transparent.
		assertFalse(app.m_ibProx.isEnabled());
		assertFalse(app.m_ibLight.isEnabled());
		assertEquals(0, app.m_ibProx.getImageAlpha());
		// The wake lock is held while the main screen is in front.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void countIsSavedAtPauseAndReadAtResume() {
		start();
		app.m_tvTip.performClick();
		app.m_tvTip.performClick();
		controller.pause();
		assertEquals(2, prefs.getInt("pri_count", -1));
		assertFalse(app.m_WakeLock.isHeld()); // the screen is let go in the background
		// The count in memory is cleared, so the 2 shown after resume can only come from the saved
		// preference.
		pr.m_pri_count = 0;
		controller.resume();
		assertEquals("2", app.m_tvCount.getText().toString());
		assertTrue(app.m_WakeLock.isHeld());
	}

	@Test
	public void touchCountsAndTouchingTheCountResets() {
		start();
		app.m_tvTip.performClick();
		assertEquals("1", app.m_tvCount.getText().toString());
		app.m_tvCount.performClick();
		assertEquals("0", app.m_tvCount.getText().toString());
		// The reset clears the shared count as well as the displayed text.
		assertEquals(0, pr.m_pri_count);
	}

	@Test
	public void nearProximityReadingCountsAndIsSpoken() {
		Sensor proximity = addSensor(Sensor.TYPE_PROXIMITY);
		start();
		ShadowTextToSpeech tts = speech();
		assertTrue(app.m_ibProx.isEnabled());
		assertFalse(app.m_ibLight.isEnabled());
		// 0 lies below the range of 5, so it is near: the count goes from 0 to 1 and the new
		// number is spoken.
		send(proximity, 0);
		assertEquals("1", app.m_tvCount.getText().toString());
		assertEquals("1", tts.getLastSpokenText());
		send(proximity, 5); // far: at the maximum range
		assertEquals("1", app.m_tvCount.getText().toString());
	}

	@Test
	public void lightCountsAFallAfterARise() {
		Sensor light = addSensor(Sensor.TYPE_LIGHT);
		start();
		// The click switches counting from the default proximity sensor to light.
		app.m_ibLight.performClick();
		// Only the two drops, 100 to 10 and 100 to 0, count, which gives 2; the repeated readings
		// add nothing. The 150 ms wait after each reading lets the app's delayed work run before
		// the next one.
		for (float lux : new float[] { 100, 100, 10, 10, 100, 0 }) {
			send(light, lux);
			idle(150);
		}
		assertEquals("2", app.m_tvCount.getText().toString());
	}

	@Test
	public void sensorChoiceIsSavedAndRestored() {
		addSensor(Sensor.TYPE_PROXIMITY);
		Sensor light = addSensor(Sensor.TYPE_LIGHT);
		start();
		// When both sensors exist, proximity is selected at start and its icon is fully opaque.
		assertEquals(255, app.m_ibProx.getImageAlpha());
		app.m_ibLight.performClick();
		// The activity is destroyed, so the second start must take the sensor choice from the
		// saved "pr_sensor".
		controller.pause().stop().destroy();
		assertTrue(prefs.getBoolean("pr_sensor", false));

		start();
		assertEquals(255, app.m_ibLight.getImageAlpha());
		// An icon that is present but not selected is dimmed to 96, while a missing sensor's icon
		// is set to 0.
		assertEquals(96, app.m_ibProx.getImageAlpha());
		assertTrue(pr.m_pri_sensor);
	}

	@Test
	public void settingsAreInForceBackOnTheMainScreen() {
		start();
		ShadowTextToSpeech tts = speech();
		// Robolectric only records the intent, so the test builds the settings activity from it,
		// after pausing the main screen as a real switch would.
		shadowOf(app).clickMenuItem(R.id.Setting);
		Intent intent = shadowOf(app).getNextStartedActivity();
		controller.pause();
		ActivityController<PreferencesFromXml> settings = Robolectric
				.buildActivity(PreferencesFromXml.class, intent).setup();
		((CheckBoxPreference) settings.get().findPreference("pr_silent")).setChecked(true);
		((ListPreference) settings.get().findPreference("pr_timeout")).setValue("5");
		settings.pause();
		// Resuming after the settings screen pauses makes the main screen reread the new timeout
		// and silent setting.
		controller.resume();

		assertEquals(5, pr.m_pr_timeout);
		app.m_tvTip.performClick();
		// With silent checked, the count is not spoken and the last spoken text stays empty.
		assertEquals("", tts.getLastSpokenText());
	}

	@Test
	public void noCountForTheTimeoutExits() {
		start();
		// a loaded ad keeps the free-version box away
		ReflectionHelpers.<AdListener> getField(app, "m_AdListener").onAdLoaded();
		app.m_tvTip.performClick();
		// After one count, the exit comes between 59 and 61 seconds later, and the count is saved
		// before it.
		assertFalse(exits(() -> idle(59_000)));
		assertTrue(exits(() -> idle(2_000)));
		assertEquals(1, prefs.getInt("pri_count", -1));
	}

	@Test
	public void aboutShowsTheAboutPage() throws Exception {
		start();
		shadowOf(app).clickMenuItem(R.id.About);
		Intent intent = shadowOf(app).getNextStartedActivity();
		About about = Robolectric.buildActivity(About.class, intent).setup().get();
		WebView page = about.findViewById(aa.ALib.R.id.wv1);
		assertEquals("file:///android_asset/about.html", shadowOf(page).getLastLoadedUrl());
		// open() throws if the asset does not exist, so this checks that the page that was loaded
		// is packaged.
		about.getAssets().open("about.html").close();
	}

	@Test
	public void emailOpensAChooserOrSaysThereIsNoClient() {
		start();
		shadowOf(app).clickMenuItem(R.id.Email);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("AaCount suggestion/issue 1_" + pr.m_pri_responce, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(AaCountActivity.getChal1()));

		// With activity checking on, startActivity fails for an intent that nothing resolves,
		// which makes the app take its no-client branch.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(app).clickMenuItem(R.id.Email);
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitSavesAndExits() {
		start();
		app.m_tvTip.performClick();
		// The Exit menu item saves the count and releases the wake lock before it calls
		// System.exit.
		assertTrue(exits(() -> shadowOf(app).clickMenuItem(R.id.Exit)));
		assertEquals(1, prefs.getInt("pri_count", -1));
		assertFalse(app.m_WakeLock.isHeld());
	}

	@Test
	public void musicPlaysTheFolderShuffledAndMovesOnAtEachTrackEnd() throws Exception {
		File folder = Environment.getExternalStorageDirectory();
		Set<String> tracks = new HashSet<>();
		for (String name : new String[] { "a.mp3", "b.mp3", "c.mp3" }) {
			File f = new File(folder, name);
			assertTrue(f.createNewFile());
			tracks.add(f.getAbsolutePath());
		}
		// setDataSource throws IOException for the subfolder, so the app must skip it.
		File sub = new File(folder, "d"); // a subfolder cannot be opened: it is passed over
		assertTrue(sub.mkdir());
		ShadowMediaPlayer.addException(DataSource.toDataSource(sub.getAbsolutePath()), new IOException());
		// Every source reports 1000 ms and prepares with no delay, so idle(0) is enough to start
		// playback.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		start();
		MediaPlayer player = ReflectionHelpers.getField(AaCountActivity.m_mM, "mMp");
		Set<String> played = new HashSet<>();
		// Four completions with three tracks must cover all three, so every track plays once and
		// the shuffle moves on at each end.
		for (int i = 0; i < 4; i++) {
			idle(0);
			assertTrue(shadowOf(player).isReallyPlaying());
			played.add(shadowOf(player).getDataSource().toString());
			shadowOf(player).invokeCompletionListener();
		}
		assertEquals(tracks.size(), played.size());
		for (String t : tracks)
			assertTrue(played.contains(DataSource.toDataSource(t).toString()));
		// Pausing releases the player. On resume the app makes a new one, so the field is read
		// again.
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		controller.resume();
		idle(0);
		assertTrue(shadowOf((MediaPlayer) ReflectionHelpers.getField(AaCountActivity.m_mM, "mMp")).isReallyPlaying());
	}

	@Test
	public void adIsPlacedAndItsListenerReloadsAndCounts() {
		start();
		assertSame(app.m_adViewPlaceHolder, app.m_adView.getParent());
		AdListener listener = ReflectionHelpers.getField(app, "m_AdListener");
		assertSame(listener, ReflectionHelpers.getField(app.m_adView, "adListener"));
		assertSame(app.m_AdRequest, ReflectionHelpers.getField(app.m_adView, "adRequest"));

		// Before any ad has loaded, a failed load requests the ad again, which refills the cleared
		// request. After onAdLoaded sets m_AdOk to 1, a failure no longer reloads.
		ReflectionHelpers.setField(app.m_adView, "adRequest", null);
		listener.onAdFailedToLoad(3);
		assertSame(app.m_AdRequest, ReflectionHelpers.getField(app.m_adView, "adRequest"));
		listener.onAdLoaded();
		assertEquals(1, app.m_AdOk);
		ReflectionHelpers.setField(app.m_adView, "adRequest", null);
		listener.onAdFailedToLoad(3);
		assertNull(ReflectionHelpers.getField(app.m_adView, "adRequest"));
	}

	@Test
	public void freeVersionBoxStopsTheAppAfterAbout40s() {
		start();
		// The box appears between 39 and 41 seconds, and showing it releases the wake lock and
		// ends the music player.
		idle(39_000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		idle(2_000);
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(box.isShowing());
		assertFalse(app.m_WakeLock.isHeld());
		MediaPlayer player = ReflectionHelpers.getField(AaCountActivity.m_mM, "mMp");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// idle(0) runs any work that the button posts, where the exit may happen.
		assertTrue(exits(() -> {
			box.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			idle(0);
		}));
	}

	@Test
	public void freeVersionBoxAfter15SpokenCounts() {
		start();
		speech(); // the host's engine completes each utterance as it is spoken
		// The box is absent through the first 14 spoken counts and shows after the 15th.
		for (int i = 1; i <= 15; i++) {
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			app.m_tvTip.performClick();
			idle(0);
		}
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
