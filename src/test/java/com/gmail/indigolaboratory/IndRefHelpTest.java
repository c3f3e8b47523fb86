/*
 * Robolectric tests of the IndRefHelp activity. Each test builds a fresh, fully set-up activity
 * through start() and then drives it. One test checks that the help WebView shows the help raw
 * text and that the back button finishes the activity. The others check the two menu items: back
 * finishes the activity, and about opens a dialog whose WebView shows the about raw text. menuOf
 * fills a RoboMenu through onCreateOptionsMenu so its items can be passed to
 * onOptionsItemSelected.
 */
package com.gmail.indigolaboratory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.Menu;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IndRefHelpTest {

	private static String pageOf(WebView wv) {
		// Reads the data of the last loadDataWithBaseURL call that the Robolectric shadow
		// recorded, so a page shown by another load method would not be seen here.
		return shadowOf(wv).getLastLoadDataWithBaseURL().data;
	}

	private static IndRefHelp start() {
		return Robolectric.buildActivity(IndRefHelp.class).setup().get();
	}

	private static Menu menuOf(IndRefHelp activity) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	@Test
	public void showsHelpPageAndBackButtonFinishes() {
		IndRefHelp activity = start();
		String help = IndRefHelp.readRawTextFile(activity, R.raw.help);
		// Confirms the raw resource holds real help text before it is compared with the page, so
		// the equality check below compares actual content.
		assertTrue(help.contains("Избранное"));
		assertEquals(help, pageOf(activity.findViewById(R.id.webviewhelp)));

		activity.findViewById(R.id.helpback).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backMenuItemFinishes() {
		IndRefHelp activity = start();
		Menu menu = menuOf(activity);
		// Back is expected at index 0. The title check makes a reordered menu fail here rather
		// than quietly test the wrong action.
		assertEquals(activity.getString(R.string.menu_back), menu.getItem(0).getTitle().toString());
		assertTrue(activity.onOptionsItemSelected(menu.getItem(0)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aboutMenuItemOpensAboutDialog() {
		IndRefHelp activity = start();
		Menu menu = menuOf(activity);
		// About is expected at index 1, next to back at index 0.
		assertEquals(activity.getString(R.string.menu_about), menu.getItem(1).getTitle().toString());
		assertTrue(activity.onOptionsItemSelected(menu.getItem(1)));

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.title_about), shadowOf(dialog).getTitle().toString());
		assertEquals(IndRefHelp.readRawTextFile(activity, R.raw.about),
				pageOf(dialog.findViewById(R.id.webviewabout)));
		// Opening the dialog must leave the activity running, unlike the back actions.
		assertFalse(activity.isFinishing());
	}
}
