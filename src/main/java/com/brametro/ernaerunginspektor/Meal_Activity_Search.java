/*
 * Lets the user build a nutrient search and hands it to the food list screen. onCreate first
 * applies the stored app language, then fills three filter rows (nutrient, comparison sign, value)
 * and the sort spinners from the nutrient configuration list read from the database; spinner
 * positions map back into that list's order. The search button packs the search text, the sort
 * choice and the completed filter rows into an InspektorNaerwertenSort and starts
 * Meal_Activity_NaerungItem with it, but only in the pro version and only when at least one
 * criterion is set. Reset restarts the screen with the same extras.
 */
package com.brametro.ernaerunginspektor;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class Meal_Activity_Search extends Activity {

	private String sprache = "de";
	Bundle korb;
	int pro_version = 0;
	private String suchennach = "";
	EditText suchennachview;
	/**
	 * The three arrays are index-aligned: entry i of variable, zeichen and zahl together form one
	 * filter row.
	 */
	Spinner[] variable = new Spinner[3];
	Spinner[] zeichen = new Spinner[3];
	EditText[] zahl = new EditText[3];
	Spinner ordnen, aufabsteigend; 

	private ArrayList<String> ordnennach;
	private float zahl1;
	private float zahl2;
	private float zahl3;

	private ArrayList<String> vergleich_filtern;
	private ArrayList<String> variable_filtern;
	private ArrayList<String> ordnen_filtern;
	private ArrayList<String> aufabsteigenlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so the layout and strings loaded afterwards already use the
		// stored language.
		sprache = getAktuelleSprache();
		setContentView(R.layout.meal_activity_search);
		korb = getIntent().getExtras();
		// Bundle.getInt yields 0 for a missing key, which the code treats as the free version.
		pro_version = korb.getInt("PRO_Version");
		setMyActionbar();

		TextView titel = findViewById(R.id.titeltextview11);
		titel.setText(getResources().getString(R.string.suchen) +
				getResources().getString(R.string._maximum_1000_lebensmittel));

		suchennachview = findViewById(R.id.sucheneditText1);

		variable[0] = findViewById(R.id.spinner11);
		variable[1] = findViewById(R.id.spinner12);
		variable[2] = findViewById(R.id.spinner13);
		zeichen[0] = findViewById(R.id.spinner21);
		zeichen[1] = findViewById(R.id.spinner22);
		zeichen[2] = findViewById(R.id.spinner23);
		zahl[0] = findViewById(R.id.editText11);
		zahl[1] = findViewById(R.id.editText12);
		zahl[2] = findViewById(R.id.editText13);

		ordnen = findViewById(R.id.mealsortspinner1);
		aufabsteigend = findViewById(R.id.aufsteigendabsteigend);

		// Liste der darstellbaren Naerwerte aufbauen...
		SQLiteDBInspektor dbi = new SQLiteDBInspektor(this);
		// Final so the click listener can map spinner positions back to the entries' short codes.
		final ArrayList<BLS_Werte_Class> bc = dbi.getBLSConfig_Variable();

		variable_filtern = new ArrayList<>();
		vergleich_filtern = new ArrayList<>();
		ordnen_filtern = new ArrayList<>();
		// These two signs are passed verbatim into each filter as its comparison.
		vergleich_filtern.add(">=");
		vergleich_filtern.add("<=");

		ArrayAdapter<String> sAdapter1 = new ArrayAdapter<>(this, R.layout.spinner_item, vergleich_filtern);

		// One adapter is shared by all three sign spinners, as they show the same two items.
		for (int i = 0; i < zeichen.length; i++) {
			zeichen[i].setAdapter(sAdapter1);
		}

		// The blank first entry means "none chosen" and shifts every nutrient one place: spinner
		// position p refers to bc.get(p - 1), so position 3 selects the third configuration entry.
		variable_filtern.add("");

		for (int i = 0; i < bc.size(); i++) {
			if (bc.get(i).getDimention().length() > 0) {
				variable_filtern.add(bc.get(i).getVariable() + "(" + bc.get(i).getDimention() + ")");
			} else {
				variable_filtern.add(bc.get(i).getVariable());
			}
		}

		ArrayAdapter<String> sAdapter2 = new ArrayAdapter<>(this,
				R.layout.spinner_item, variable_filtern);

		for (int i = 0; i < variable.length; i++) {
			variable[i].setAdapter(sAdapter2);
		}

		// A separate adapter over the same list, so sort positions use the same one-place offset
		// as the filter rows.
		ArrayAdapter<String> sAdapter3 = new ArrayAdapter<>(this,
				R.layout.spinner_item, variable_filtern);
		ordnen.setAdapter(sAdapter3);

		// Only the first filter row drives the sort spinner; because both show the same list, the
		// same position selects the same nutrient.
		variable[0].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
									   long id) {
				ordnen.setSelection(pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		aufabsteigenlist = new ArrayList<>();
		aufabsteigenlist.add(getResources().getString(R.string.aufsteigend));
		aufabsteigenlist.add(getResources().getString(R.string.absteigend));

		ArrayAdapter<String> sAdapter4 = new ArrayAdapter<>(this, R.layout.spinner_item, aufabsteigenlist);
		aufabsteigend.setAdapter(sAdapter4);
		aufabsteigend.setSelection(0);

		Button suchenbutton = findViewById(R.id.suchenbutton1);
		suchenbutton.setActivated(true);
		suchenbutton.setClickable(true);
		suchenbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v1) {

				if (pro_version != 0) {

					InspektorNaerwertenSort ign = new InspektorNaerwertenSort();
					ign.groupnaerwertetext = "";
					ign.sprache = sprache;

					if (suchennachview.getText().toString().trim().length() > 0) {
						ign.searchnaerwertetext = suchennachview.getText().toString().trim();
					} else {
						ign.searchnaerwertetext = "";
					}

					if (ordnen.getSelectedItemPosition() > 0) {
						ign.sortnaerwerte = bc.get(ordnen.getSelectedItemPosition() - 1).getKurz();
					} else {
						ign.sortnaerwerte = "";
					}

					// Position 0 is ascending and is sent as "0"; the other entry is sent as "1".
					if (aufabsteigend.getSelectedItemPosition() == 0) {
						ign.aufabsteigend = "0";
					} else {
						ign.aufabsteigend = "1";
					}

					ign.naerwertefrage = new ArrayList<>();

					// A row counts only if a nutrient is chosen and its number field is not blank;
					// half-filled rows are skipped without a message, and the value is passed as
					// trimmed text, not parsed.
					for (int i = 0; i < variable.length; i++) {
						if (variable[i].getSelectedItemPosition() > 0 &&
								zahl[i].getText().toString().trim().length() > 0) {
							NaehrwerteWahl nw = new NaehrwerteWahl();
							nw.naername = bc.get(variable[i].getSelectedItemPosition() -
									1).getKurz();
							nw.zeichen = (String) zeichen[i].getSelectedItem();
							nw.naerwert = zahl[i].getText().toString().trim();
							ign.naerwertefrage.add(nw);
						}
					}

					// With no text, no complete filter row and no sort field there is nothing to
					// search for, so a hint dialog is shown instead of starting the list.
					if (suchennachview.getText().toString().trim().length() <= 0
							&& ign.naerwertefrage.size() <= 0
							&& ign.sortnaerwerte.length() <= 0) {

						AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(
								Meal_Activity_Search.this, AlertDialog.THEME_TRADITIONAL);

						alertDialog1.setIcon(android.R.drawable.ic_dialog_info);
						alertDialog1.setTitle(R.string.info);
						alertDialog1.setMessage(R.string.tragen_sie_bitte_suchfelder_ein_);
						alertDialog1.setCancelable(true);

						alertDialog1.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});

						alertDialog1.show();

					} else {

						Intent intent = new Intent();
						// Shadows the field of the same name; the pro flag is passed on so the
						// next screen sees the same version.
						Bundle korb = new Bundle();
						korb.putInt("PRO_Version", pro_version);
						korb.putSerializable("InspektorGetNaerwerten", ign);
						intent.putExtras(korb);
						// The target is named by a string inside this package, so renaming that
						// class breaks this call without a compile error.
						intent.setClassName(getPackageName(), getPackageName()
								+ "." + "Meal_Activity_NaerungItem");
						startActivity(intent);
					}
				} else {

					// Free version: the search is blocked and a purchase hint is shown instead.
					AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(
							Meal_Activity_Search.this, AlertDialog.THEME_TRADITIONAL);

					alertDialog1.setIcon(android.R.drawable.ic_dialog_info);
					alertDialog1.setTitle(R.string.info);
					alertDialog1.setMessage(R.string.bitte_pro_version_kaufen);
					alertDialog1.setCancelable(true);

					alertDialog1.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});

					alertDialog1.show();
				}
			}
		});

		Button resetbutton = findViewById(R.id.resetbutton1);

		resetbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restarting with the original extras and finishing this instance returns every
				// field and spinner to its default.
				Intent intent = new Intent();
				intent.putExtras(korb);
				intent.setClassName(getPackageName(), getPackageName() + "."
						+ "Meal_Activity_Search");
				startActivity(intent);
				finish();
			}
		});

		LinearLayout ll = findViewById(R.id.werbung);

		// The ad area is shown only in the free version and removed from the layout otherwise.
		if (pro_version == 0) {
			ll.setVisibility(View.VISIBLE);
			AdWerbung aw = new AdWerbung(this);
			aw.setMyAnimation();
		} else {
			ll.setVisibility(View.GONE);
		}
	}

	private void setMyActionbar() {
		ActionBar ab = getActionBar();
		ab.setTitle(getResources().getString(R.string.app_name));
		ab.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * The action bar's up arrow behaves like Back; every other item goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = true;
		switch (item.getItemId())
		{
			case android.R.id.home:
				onBackPressed();
				break;

			default:
				b = super.onOptionsItemSelected(item);
				break;
		}
		return b;
	}

	private String getAktuelleSprache() {

		SQLiteDBInspektor sqli = new SQLiteDBInspektor(this);
		sqli.openmydb();
		// Assigned to the field before the comparison because resetAktuelleSprache reads the
		// field, not a parameter.
		sprache = sqli.getSprache();
		sqli.closemydb();

		Resources res = getResources();
		Configuration conf = res.getConfiguration();

		if (!conf.locale.getLanguage().equals(sprache)) {
			// Sprache stimmt nicht mit derzeitiger Ressource überein; also
			// umsetzen
			resetAktuelleSprache();
		}

		return sprache;
	}

	private void resetAktuelleSprache() {

		Resources res = getResources();
		// Change locale settings in the app.
		DisplayMetrics dm = res.getDisplayMetrics();
		android.content.res.Configuration conf = res.getConfiguration();

		// Any stored code other than "de" falls back to English.
		if (!sprache.equals("de")) {
			conf.locale = Locale.ENGLISH;
		} else {
			conf.locale = Locale.GERMANY;
		}

		// Changes this activity's Resources in place; text already placed in views stays as it
		// was.
		res.updateConfiguration(conf, dm);

	}

}
