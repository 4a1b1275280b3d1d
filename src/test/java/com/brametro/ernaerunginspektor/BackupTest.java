/*
 * Runs the launcher's export and import menu items under Robolectric and compares ConfigPersDaten
 * rows in Cholesterin.db before and after. Both tests export first and then change row 2 and
 * delete row 3, so only an import can bring those rows back. Screens.query and Screens.execute
 * work on the database files directly, outside the activity.
 */
package com.brametro.ernaerunginspektor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileWriter;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	/**
	 * Ordering by _id makes the two row lists comparable position by position.
	 */
	private static final String ROWS = "SELECT * FROM ConfigPersDaten ORDER BY _id";

	private static Meal_Activity_Group exportThenChangeRows() {
		Meal_Activity_Group activity = Robolectric.buildActivity(Meal_Activity_Group.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.menu_export);
		assertEquals(activity.getString(R.string.export_fertig), ShadowToast.getTextOfLatestToast());
		// These changes come after the export, so the later assertion holds only if the import
		// restores the exported rows.
		Screens.execute("Cholesterin.db", "UPDATE ConfigPersDaten SET ParValue = '80' WHERE _id = 2");
		Screens.execute("Cholesterin.db", "DELETE FROM ConfigPersDaten WHERE _id = 3");
		return activity;
	}

	@Test
	public void importBringsBackTheRowsAsExported() {
		List<String> exported = Screens.query("Cholesterin.db", ROWS);
		Meal_Activity_Group activity = exportThenChangeRows();

		String backup = new ExportImportPersDaten(activity).readFromFile();
		// The backup must not hold the table name, a setting name, a stored value or the version
		// as plain text.
		for (String plain : new String[] {"ConfigPersDaten", "Koerpergewicht", "74.5", "1.0.1"}) {
			assertFalse(plain, backup.contains(plain));
		}

		shadowOf(activity).clickMenuItem(R.id.menu_import);
		assertEquals(activity.getString(R.string.import_fertig), ShadowToast.getTextOfLatestToast());
		assertEquals(exported, Screens.query("Cholesterin.db", ROWS));
	}

	@Test
	public void aBackupOfAnotherVersionIsNotReadIn() throws Exception {
		Meal_Activity_Group activity = exportThenChangeRows();
		ExportImportPersDaten eip = new ExportImportPersDaten(activity);
		String backup = eip.readFromFile();
		try (FileWriter out = new FileWriter(eip.myexpimpfile)) {
			// Swaps the leading encrypted version for one of "1.0.0" and keeps everything from the
			// first 'V' on; this depends on the lower-case hex never containing 'V'.
			out.write(new EncriptDecriptAES_Class().encrypt("1.0.0", "REPLACE_WITH_KEY") + backup.substring(backup.indexOf('V')));
		}
		List<String> changed = Screens.query("Cholesterin.db", ROWS);
		// Rows 1 and 2 stay as changed; row 100 takes the app version before the backup is read.

		shadowOf(activity).clickMenuItem(R.id.menu_import);
		assertEquals(activity.getString(R.string.andere_version), ShadowToast.getTextOfLatestToast());
		// Only rows 1 and 2 are compared, because row 100 changes during the refused import.
		assertEquals(changed.subList(0, 2), Screens.query("Cholesterin.db", ROWS).subList(0, 2));
	}
}
