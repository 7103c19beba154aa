/*
 * Checks under Robolectric that the settings screen builds its preferences from the XML resource
 * the caller puts in a static field, and that pr's read and write helpers use the
 * SharedPreferences that the caller installs in u. The store, its editor and the resource are all
 * set before the activity is built.
 */
package aa.ALib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PreferencesFromXmlTest {
	@Test
	public void showsTheCallersPreferencesAndPrGoesThroughTheCallersStore() {
		SharedPreferences store = RuntimeEnvironment.getApplication().getSharedPreferences("caller",
				Context.MODE_PRIVATE);
		u.SharedPref = store;
		u.editor = store.edit();
		PreferencesFromXml.mR_xml_preferences = aa.AaCount.R.xml.preferences;

		ActivityController<PreferencesFromXml> settings = Robolectric.buildActivity(PreferencesFromXml.class).setup();
		assertNotNull(settings.get().findPreference("pr_silent"));
		assertNotNull(settings.get().findPreference("pr_timeout"));
		// The screen is paused before the helpers run, so their writes come after any it makes.
		settings.pause();

		// With true as the last argument the helpers store the value, as store.getString then
		// shows; with false they read it back.
		pr.ioStr("pr_timeout", "5", "1", true);
		pr.ioInt("pri_count", 7, 0, true);
		assertEquals("5", store.getString("pr_timeout", null));
		assertEquals("5", pr.ioStr("pr_timeout", null, "1", false));
		assertEquals(7, pr.ioInt("pri_count", 0, -1, false));
	}
}
