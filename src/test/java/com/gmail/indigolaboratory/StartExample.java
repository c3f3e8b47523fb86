package com.gmail.indigolaboratory;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program in Robolectric, which stands in for Android: opens the help screen and prints
 * the page it loaded, then asks RefProvider for the codes that match -Dpattern (SQL LIKE).
 * Run: mvn -B test -Dtest=StartExample -Dpattern=A01%
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		IndRefHelp help = Robolectric.buildActivity(IndRefHelp.class).setup().get();
		WebView wv = help.findViewById(R.id.webviewhelp);
		System.out.println(shadowOf(wv).getLastLoadDataWithBaseURL().data);

		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(RefProvider.CONTENT_URI,
				null, "r.CODE like ?", new String[] {System.getProperty("pattern", "%")}, null);
		while (c.moveToNext()) {
			System.out.println(c.getString(c.getColumnIndexOrThrow("CODE")) + "\t"
					+ c.getString(c.getColumnIndexOrThrow("NAME"))
					+ (c.isNull(c.getColumnIndexOrThrow("INCHOOSES")) ? "" : "\t(favourite)"));
		}
		c.close();
	}
}
