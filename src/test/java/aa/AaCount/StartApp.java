package aa.AaCount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts AaCount under Robolectric, its host here, and prints what its main screen shows.
 * Not part of the test run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		ActivityController<AaCountActivity> c = Robolectric.buildActivity(AaCountActivity.class).setup();
		c.pause().resume(); // the first start of a version shows About: come back from it
		AaCountActivity a = c.get();
		// No asserts: it passes whatever the screen shows, and the lines are for a reader of the
		// output.
		System.out.println("AaCount main screen");
		System.out.println("  title: " + a.getTitle());
		System.out.println("  count: " + a.m_tvCount.getText());
		System.out.println("  tip:   " + a.m_tvTip.getText());
	}
}
