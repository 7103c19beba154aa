/*
 * Shows a bundled HTML page from the app assets in the WebView of the about layout, with
 * JavaScript and file access turned on for it.
 */
package aa.ALib;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Display HTML resource
 */
public class About extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		// The id must exist in the layout set above, or the lookup returns null and getSettings
		// fails.
		WebView w = (WebView) findViewById(R.id.wv1);

		WebSettings ws = w.getSettings();
		ws.setAllowFileAccess(true);
		ws.setJavaScriptEnabled(true);
		ws.setLightTouchEnabled(true);

		w.setClickable(true);
		w.setFocusable(true);

		w.loadUrl("file:///android_asset/about.html");
	}
}
