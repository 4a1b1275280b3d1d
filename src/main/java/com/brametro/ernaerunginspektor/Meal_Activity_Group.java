/*
 * On create, the stored language is put into the resources before the layout is inflated, then the
 * group tree is filled from SQLiteDBInspektor with one subgroup list per group. startScreen starts
 * the subgroup food list, the search form and the settings: it adds pro_version to the bundle and
 * finds the activity class by its simple name inside this package. The language item writes the
 * other language and restarts this screen. Export and import go through ExportImportPersDaten, and
 * import reads the backup only when the backup's version equals the installed versionName.
 */
package com.brametro.ernaerunginspektor;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Launcher: the food groups with their subgroups; a subgroup opens its food list. The options
 * menu opens the search form and the settings, switches the language and writes or reads the
 * backup. No purchase exists in this code, so every screen gets PRO_Version 0.
 */
public class Meal_Activity_Group extends Activity {

	/**
	 * Only startScreen reads this, as the PRO_Version extra; the settings screen shows its banner
	 * for 0, as LauncherTest expects.
	 */
	private int pro_version = 0;
	/**
	 * Language code in use; the language item flips it, and each food list request carries it in
	 * ign.sprache.
	 */
	private String sprache = "de";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The returned code is kept, because the child click copies it into each request and the
		// language item decides the next language from it.
		sprache = getAktuelleSprache(this);
		setContentView(R.layout.meal_activity_group);
		ActionBar ab = getActionBar();
		ab.setTitle(getResources().getString(R.string.app_name));
		setMealGruppenExpandableTabelle();
	}

	/**
	 * Reads all groups and then each group's subgroups in one open database session. The map is
	 * keyed by Gruppenbezeichnung, so a later group with the same Bezeichnung replaces the earlier
	 * entry.
	 */
	private void setMealGruppenExpandableTabelle() {
		SQLiteDBInspektor dbi = new SQLiteDBInspektor(this);
		dbi.openmydb();
		ArrayList<Meal_Group> listGruppen = dbi.getGruppen();
		HashMap<String, ArrayList<Meal_Subgroup>> listDataChild = new HashMap<String, ArrayList<Meal_Subgroup>>();
		for (Meal_Group mg : listGruppen) {
			listDataChild.put(mg.getGruppenbezeichnung(), dbi.getSubGruppen(mg.getGruppenbezeichnung()));
		}
		// Every list is fully built at this point, so the database can be closed before the
		// adapter is created.
		dbi.closemydb();

		// final so the anonymous child listener can reach it.
		final Meal_Adapter_Group_ExpandableListView mAdapter = new Meal_Adapter_Group_ExpandableListView(this, listGruppen, listDataChild);
		ExpandableListView lv = findViewById(R.id.meallistView1);
		lv.setAdapter(mAdapter);
		lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Maps the tapped group and child positions back to the subgroup object; for
				// example, LauncherTest's tap on group 1, child 1 sends "F2" as the filter.
				Meal_Subgroup ms = (Meal_Subgroup) mAdapter.getMyChild(groupPosition, childPosition);
				InspektorNaerwertenSort ign = new InspektorNaerwertenSort();
				// Empty search text, an empty filter list and an empty sort make
				// Meal_Activity_NaerungItem use its plain subgroup reader instead of the sorting
				// one.
				ign.searchnaerwertetext = "";
				ign.groupnaerwertetext = ms.getSubgruppenbezeichnung();
				ign.sprache = sprache;
				ign.naerwertefrage = new ArrayList<NaehrwerteWahl>();
				ign.sortnaerwerte = "";
				ign.aufabsteigend = "";
				Bundle korb = new Bundle();
				korb.putSerializable("InspektorGetNaerwerten", ign);
				startScreen("Meal_Activity_NaerungItem", korb);
				// true marks the tap as handled.
				return true;
			}
		});
	}

	/**
	 * The target class is named by a string, package plus simple name, so activityname must match
	 * an activity's class name exactly.
	 */
	private void startScreen(String activityname, Bundle korb) {
		Intent intent = new Intent();
		// putInt replaces any PRO_Version already in korb, so each started screen gets this
		// activity's value.
		korb.putInt("PRO_Version", pro_version);
		intent.putExtras(korb);
		intent.setClassName(getPackageName(), getPackageName() + "." + activityname);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.meal_group_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_suchen) {
			// Search and settings get a bundle that holds only PRO_Version.
			startScreen("Meal_Activity_Search", new Bundle());
		} else if (id == R.id.menu_einstellungen) {
			startScreen("Config_Activity", new Bundle());
		} else if (id == R.id.menu_sprache) {
			SQLiteDBInspektor dbi = new SQLiteDBInspektor(this);
			dbi.openmydb();
			// "de" becomes "en", and any other stored code becomes "de".
			dbi.reSetSprache(sprache.equals("de") ? "en" : "de");
			dbi.closemydb();
			// Bildschirm in der neuen Sprache neu aufbauen
			startActivity(getIntent());
			// Ending this instance after starting the copy leaves one launcher; the copy runs
			// onCreate again and picks up the new language.
			finish();
		} else if (id == R.id.menu_export) {
			ExportImportPersDaten eip = new ExportImportPersDaten(this);
			eip.exportToFile();
			// Export counts as done only if the backup file exists afterwards and is not empty.
			boolean ok = eip.myexpimpfile != null && eip.myexpimpfile.length() > 0;
			Toast.makeText(this, ok ? R.string.export_fertig : R.string.export_fehler, Toast.LENGTH_LONG).show();
		} else if (id == R.id.menu_import) {
			importPersDaten();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void importPersDaten() {
		ExportImportPersDaten eip = new ExportImportPersDaten(this);
		// Writes the installed version into the database before the backup is read; BackupTest
		// notes that row 100 changes here even when the import is then refused.
		eip.setVersionToDB();
		String version = "";
		try {
			// If the package is not found, version stays "", so only a backup whose stored version
			// is "" would pass the check below.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Message kept when the versions differ; in that case the backup content is never passed
		// to importFromFile.
		int text = R.string.andere_version;
		if (eip.getBackupVersion().equals(version)) {
			// Passes the file content, the installed version and the version just written to the
			// database; the boolean result picks the message.
			boolean ok = eip.importFromFile(eip.readFromFile(), version, eip.getVersionFromDB());
			text = ok ? R.string.import_fertig : R.string.import_fehler;
		}
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Reads the stored language and, where it differs from the resources' locale, switches the
	 * resources to it; runs before setContentView so the layout is inflated in that language.
	 */
	static String getAktuelleSprache(Activity activity) {
		SQLiteDBInspektor sqli = new SQLiteDBInspektor(activity);
		sqli.openmydb();
		String sprache = sqli.getSprache();
		sqli.closemydb();

		Resources res = activity.getResources();
		// Only the language part is compared, so a stored "de" against a German-Germany locale
		// counts as equal and the resources are left alone.
		if (!res.getConfiguration().locale.getLanguage().equals(sprache)) {
			resetAktuelleSprache(res, sprache);
		}
		return sprache;
	}

	static void resetAktuelleSprache(Resources res, String sprache) {
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		// Any code other than "de" maps to English, so no third locale can come from the stored
		// value.
		if (!sprache.equals("de")) {
			conf.locale = Locale.ENGLISH;
		} else {
			conf.locale = Locale.GERMANY;
		}
		// This changes the shared Resources object for later lookups; views already inflated keep
		// their texts, which is why the language item restarts the screen.
		res.updateConfiguration(conf, dm);
	}
}
