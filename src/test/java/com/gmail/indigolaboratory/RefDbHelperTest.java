/*
 * A single Robolectric test of RefDbHelper. It first creates the database from nothing and checks
 * the 18 rows loaded into INDMKB and the static load fields. It then stores favourite 7 and checks
 * that the favourite views see it. Finally it runs onUpgrade from 1 to 2 to confirm the data is
 * reloaded while the favourite is kept, and that LoadDataTitle then names both versions.
 */
package com.gmail.indigolaboratory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RefDbHelperTest {

	@Test
	public void createLoadsDataAndUpgradeReloadsKeepingFavourites() {
		Context context = RuntimeEnvironment.getApplication();
		// LoadDataTitle is static and outlives a test, so it is cleared first. Otherwise a
		// leftover value could satisfy the loaddata_first check below without this helper setting
		// it.
		RefDbHelper.LoadDataTitle = null;
		RefDbHelper helper = new RefDbHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		assertEquals(18, DatabaseUtils.queryNumEntries(db, "INDMKB"));
		assertEquals("A02.9", DatabaseUtils.stringForQuery(db, "select CODE from INDMKB where ID = ?", new String[] {"18"}));
		assertTrue(RefDbHelper.NeedLoadData);
		assertEquals(context.getString(R.string.loaddata_first), RefDbHelper.LoadDataTitle);

		db.execSQL("INSERT INTO INDMKBCHOOSES (ID) VALUES (?)", new Object[] {7});
		assertEquals("A01", DatabaseUtils.stringForQuery(db, "select CODE from INDMKBCHOOSESV", null));
		// INDMKBV carries the chosen ID in INCHOOSES, so row 7 is the one matched by INCHOOSES =
		// 7.
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "INDMKBV", "INCHOOSES = 7"));

		// Calls onUpgrade directly on the open database to stand for a version change without
		// reopening the helper.
		helper.onUpgrade(db, 1, 2);
		assertEquals(18, DatabaseUtils.queryNumEntries(db, "INDMKB"));
		assertEquals("A01", DatabaseUtils.stringForQuery(db, "select CODE from INDMKBCHOOSESV", null));
		assertEquals("Обновление справочника с версии 1 до версии 2", RefDbHelper.LoadDataTitle);
		helper.close();
	}
}
