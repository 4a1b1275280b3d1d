package com.brametro.ernaerunginspektor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts screens as Android would, follows the screen that one starts, and reads the databases. */
class Screens {

	static <T extends Activity> T start(Class<T> screen, int proVersion) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("PRO_Version", proVersion));
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Runs the work that setup posted to the main looper, so callers see the finished screen
		// and not a half-loaded one.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The screen that activity started last, started in turn; fails when it started another one. */
	static <T extends Activity> T follow(Activity activity, Class<T> screen) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (!next.getComponent().getClassName().equals(screen.getName())) {
			throw new AssertionError("started " + next.getComponent());
		}
		// The started intent is passed on unchanged, so its extras, such as PRO_Version, reach the
		// followed screen.
		return start(screen, next);
	}

	/** One text a row: the texts of the row's TextViews with that id, joined by "=". */
	static List<String> rows(Adapter adapter, int... ids) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// There is no view to recycle and no parent, so every row is inflated fresh.
			android.view.View row = adapter.getView(i, null, null);
			StringBuilder sb = new StringBuilder();
			for (int id : ids) {
				TextView tv = row.findViewById(id);
				// Hidden and empty texts are left out, and they add no "=" either.
				if (tv.getVisibility() == TextView.VISIBLE && tv.length() > 0) {
					sb.append(sb.length() > 0 ? "=" : "").append(tv.getText());
				}
			}
			// A row with nothing shown still adds "", so the list has one entry per adapter row.
			rows.add(sb.toString());
		}
		return rows;
	}

	/** The rows of a query on a database of the app, columns joined by "|". */
	static List<String> query(String db, String sql, String... args) {
		List<String> rows = new ArrayList<>();
		ExternalDbOpenHelper helper = new ExternalDbOpenHelper(RuntimeEnvironment.getApplication(), db);
		try (Cursor c = helper.openDataBase().rawQuery(sql, args)) {
			while (c.moveToNext()) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < c.getColumnCount(); i++) {
					sb.append(i > 0 ? "|" : "").append(c.getString(i));
				}
				rows.add(sb.toString());
			}
		}
		helper.close();
		return rows;
	}

	static void execute(String db, String sql) {
		ExternalDbOpenHelper helper = new ExternalDbOpenHelper(RuntimeEnvironment.getApplication(), db);
		helper.openDataBase().execSQL(sql);
		helper.close();
	}
}
