/*
 * Robolectric tests of RefProvider, run through the ContentResolver and, for raw SQL, through the
 * provider object itself. The first test plants an old indRefMKB.db holding favourite 8. It then
 * checks that the first query creates DB_FILE, carries the favourite over, deletes the old file,
 * and that a later provider keeps what it finds. The other tests cover code and parent searches
 * that mark favourites in INCHOOSES, raw queries built from the RefDbHelperZip SQL constants,
 * adding and deleting favourites, and information rows. codes() turns a cursor into
 * "CODE:INCHOOSES" strings, and choose() inserts a favourite ID.
 */
package com.gmail.indigolaboratory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RefProviderTest {

	/**
	 * Each test assumes it starts with no favourites except those it adds itself, e.g. the listing
	 * test expects only IDs 4 and 13.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = context.getContentResolver();

	/** Each row as "CODE:INCHOOSES", the cursor closed. */
	private static List<String> codes(Cursor c) {
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			// For a row that is not a favourite, INCHOOSES is null and the concatenation prints
			// "null". That is why the expected lists read, for example, "A01:null".
			rows.add(c.getString(c.getColumnIndexOrThrow("CODE")) + ":"
					+ c.getString(c.getColumnIndexOrThrow("INCHOOSES")));
		}
		c.close();
		return rows;
	}

	private Uri choose(int id) {
		ContentValues values = new ContentValues();
		values.put("ID", id);
		return resolver.insert(RefProvider.CONTENT_URI_CHOOSES, values);
	}

	@Test
	public void firstStartCopiesAssetAndMergesOldFavourites() {
		File old = context.getDatabasePath("indRefMKB.db");
		// Parent directories are created so that openOrCreateDatabase can write the old file
		// before the provider first opens its database.
		old.getParentFile().mkdirs();
		SQLiteDatabase odb = SQLiteDatabase.openOrCreateDatabase(old, null);
		odb.execSQL("CREATE TABLE INDMKBCHOOSES (ID integer)");
		odb.execSQL("INSERT INTO INDMKBCHOOSES (ID) VALUES (?)", new Object[] {8});
		odb.close();

		// This query is the first use of the provider's database, so it triggers the copy and the
		// merge. Old favourite 8 comes back as row A01.0 with INCHOOSES 8.
		assertEquals(List.of("A01.0:8"),
				codes(resolver.query(RefProvider.CONTENT_URI_CHOOSES, null, null, null, null)));
		assertTrue(context.getDatabasePath(RefProvider.DB_FILE).exists());
		assertFalse(old.exists());

		// A later start keeps the database it finds, favourites included.
		RefProvider again = Robolectric.buildContentProvider(RefProvider.class).create().get();
		// A provider built directly finds the existing DB_FILE and keeps it. The merged favourite
		// is still there, read through the raw SQL_CHOOSES query.
		assertEquals(List.of("A01.0:8"), codes(again.rawQuery(RefDbHelperZip.SQL_CHOOSES, null)));
	}

	@Test
	public void searchOrdersByCodeAndMarksFavourites() {
		choose(9);
		// With a null sort order the rows still come back in code order. Only A01.1 is a
		// favourite, so it alone shows its ID, 9.
		assertEquals(List.of("A01:null", "A01.0:null", "A01.1:9", "A01.2:null", "A01.3:null", "A01.4:null"),
				codes(resolver.query(RefProvider.CONTENT_URI, null, "r.CODE like ?", new String[] {"A01%"}, null)));
		// The sort argument is passed through, so the three children of parent 3 come back in
		// reverse code order.
		assertEquals(List.of("A00.9:null", "A00.1:null", "A00.0:null"),
				codes(resolver.query(RefProvider.CONTENT_URI, null, "r.IDPARENT = ?", new String[] {"3"}, "r.CODE desc")));

		// rawQuery is not part of the ContentResolver API, so the test gets the provider object
		// from the client to call it.
		RefProvider provider = (RefProvider) resolver
				.acquireContentProviderClient(RefProvider.CONTENT_URI).getLocalContentProvider();
		Cursor c = provider.rawQuery(RefDbHelperZip.SQL_MAIN + " WHERE r.ID = ?", new String[] {"13"});
		assertTrue(c.moveToFirst());
		assertEquals("A02", c.getString(c.getColumnIndexOrThrow("CODE")));
		// A02 (ID 13) reports ISINFO 1, matching the two information rows that the last test reads
		// for IDMKB 13.
		assertEquals(1, c.getInt(c.getColumnIndexOrThrow("ISINFO")));
		c.close();
		assertEquals(List.of("A01.1:9"),
				codes(provider.rawQuery(RefDbHelperZip.SQL_CHOOSES + " ORDER BY r.CODE", null)));
		c = provider.rawQuery(RefDbHelperZip.SQL_ITEMINFO + " WHERE r.IDMKB = ?", new String[] {"8"});
		assertTrue(c.moveToFirst());
		assertEquals("Инфекция, вызванная Salmonella typhi", c.getString(c.getColumnIndexOrThrow("NAME")));
		c.close();
	}

	@Test
	public void favouritesAreAddedListedAndDeleted() {
		Uri added = choose(13);
		// insert returns the favourites Uri with the new ID appended, and removeId strips that ID
		// off again.
		assertEquals(RefProvider.CONTENT_URI_CHOOSES, ContentUris.removeId(added));
		choose(4);
		// The listing comes in code order, so A00.0 comes before A02 even though 13 was added
		// first.
		assertEquals(List.of("A00.0:4", "A02:13"),
				codes(resolver.query(RefProvider.CONTENT_URI_CHOOSES, null, null, null, null)));

		// delete returns the number of rows removed, here the single favourite 13.
		assertEquals(1, resolver.delete(RefProvider.CONTENT_URI_CHOOSES, "ID = ?", new String[] {"13"}));
		assertEquals(List.of("A00.0:4"),
				codes(resolver.query(RefProvider.CONTENT_URI_CHOOSES, null, null, null, null)));

		// A Uri equal to the constant but built apart reaches the favourites too.
		Uri equal = Uri.parse(RefProvider.CONTENT_URI_CHOOSES.toString());
		ContentValues values = new ContentValues();
		values.put("ID", 8);
		assertEquals(RefProvider.CONTENT_URI_CHOOSES, ContentUris.removeId(resolver.insert(equal, values)));
		assertEquals(List.of("A00.0:4", "A01.0:8"), codes(resolver.query(equal, null, null, null, null)));

		ContentValues bad = new ContentValues();
		bad.put("NOSUCHCOLUMN", 1);
		// An unknown column makes the insert throw SQLException rather than return a Uri.
		assertThrows(SQLException.class, () -> resolver.insert(RefProvider.CONTENT_URI_CHOOSES, bad));
	}

	@Test
	public void itemInformationOrderedById() {
		Cursor c = resolver.query(RefProvider.CONTENT_URI_INFO, null, "r.IDMKB = ?", new String[] {"13"}, null);
		// IDMKB 13 has two information rows, expected in ID order with INFOTYPE 1 first and 2
		// second.
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals(1, c.getInt(c.getColumnIndexOrThrow("INFOTYPE")));
		c.moveToNext();
		assertEquals(2, c.getInt(c.getColumnIndexOrThrow("INFOTYPE")));
		assertEquals("Брюшной тиф и паратиф (A01.-)", c.getString(c.getColumnIndexOrThrow("NAME")));
		c.close();

		// A Uri parsed from the constant's string also reaches the information rows, just as an
		// equal Uri did for favourites.
		c = resolver.query(Uri.parse(RefProvider.CONTENT_URI_INFO.toString()), null, "r.IDMKB = ?", new String[] {"8"}, null);
		assertTrue(c.moveToFirst());
		assertEquals("Инфекция, вызванная Salmonella typhi", c.getString(c.getColumnIndexOrThrow("NAME")));
		c.close();
	}
}
