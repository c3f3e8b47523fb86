/*
 * Shows a full-screen help page whose HTML comes from a raw resource, with a back button and an
 * options menu offering Back and an About dialog. The help page and the About dialog both get
 * their HTML through readRawTextFile, which returns null if reading fails.
 */
package com.gmail.indigolaboratory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IndRefHelp extends Activity {

	private Context mContext;

	private static final int IDM_BACK = 1;
	private static final int IDM_ABOUT = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		// Window features must be requested before setContentView, because Android rejects a
		// feature request once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.helpdialog);
		String help = readRawTextFile(mContext, R.raw.help);
		WebView wv = findViewById(R.id.webviewhelp);
		wv.setFocusable(true);
		wv.setFocusableInTouchMode(true);
		// loadDataWithBaseURL takes the HTML as plain text, so characters such as # or % in the
		// resource need no escaping.
		wv.loadDataWithBaseURL("fake://not/needed", help, "text/html", "utf-8",
				"");
		wv.setClickable(true);

		ImageButton back = findViewById(R.id.helpback);
		back.setFocusable(true);
		back.setClickable(true);
		back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	IndRefHelp.this.DoFinish();
            }
        });

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ids are the ones matched in onOptionsItemSelected, and 'd' and 'e' are the
		// keyboard shortcuts for Back and About.
		menu.add(0, IDM_BACK, 0, R.string.menu_back).setIcon(R.drawable.back).setAlphabeticShortcut('d');
		menu.add(0, IDM_ABOUT, 0, R.string.menu_about).setIcon(R.drawable.about).setAlphabeticShortcut('e');
		return super.onCreateOptionsMenu(menu);
	}

	public void DoFinish() {
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items with other ids return false, so the framework handles them.
		boolean result = true;
		switch (item.getItemId()) {
	        case IDM_BACK:
            	DoFinish();
	            break;
	
	        case IDM_ABOUT:
	        	CallAboutDialog();
	        	break;
	        default:
	        	result = false;
		}
		return result;
	}

	private void CallAboutDialog() {

		// The layout is inflated with no parent because the AlertDialog supplies the container
		// through setView.
		View root = LayoutInflater.from(IndRefHelp.this).inflate( R.layout.aboutdialog, null);

		final AlertDialog.Builder b = new AlertDialog.Builder(IndRefHelp.this);
		b.setView(root);
		b.setTitle(R.string.title_about);
		// A null listener means OK just closes the dialog.
		b.setPositiveButton(R.string.btn_ok, null);

		String help = readRawTextFile(mContext, R.raw.about);
		WebView wv = root.findViewById(R.id.webviewabout);
		wv.loadDataWithBaseURL("fake://not/needed", help, "text/html", "utf-8",
				"");

		b.show();

	}

	/**
	 * Function to read raw data file into string
	 *   when reading text from InputStream method read() returns an integer or -1
	 *   documentation of read: "Read a single byte of data from this input stream"
	 * @param context program context
	 * @param id resource id
	 * @return - string (file as given), or null if reading failed
	 */
	public static String readRawTextFile(Context context, int id) {
		// The resource is copied one byte at a time into the buffer until read returns -1 at end
		// of stream.
		InputStream inputStream = context.getResources().openRawResource(id);

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		int i;
		String result=null;
		try {
			i = inputStream.read();
			while (i != -1) {
				byteArrayOutputStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();
			result = byteArrayOutputStream.toString();
		} catch (IOException e) {
			// result stays null
		}
		// Null here reaches the WebView unchanged in both callers.
		return result;
	}


	
}
