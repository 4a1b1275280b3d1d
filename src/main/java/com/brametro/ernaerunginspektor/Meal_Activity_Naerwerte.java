/*
 * Takes the food from the extras. Each time the list is shown, it loads the configured nutrient
 * rows, fills in the values for the food's Sbls and passes the active rows, with the current
 * amount, to Meal_Adapter_Naerwerte_Class. The button reloads the list only when the typed amount
 * parses as a double, so menge always holds the last accepted number; NaerwerteTest expects 250 to
 * turn 54 kcal into 135.
 */
package com.brametro.ernaerunginspektor;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The active nutrient values of one food (BlsMealErnaerung), with a header row per Zuordnung,
 * scaled from 100 g to the amount entered.
 */
public class Meal_Activity_Naerwerte extends Activity {

	Bundle korb;
	int pro_version = 0;
	private BlsMealErnaerung meal;
	/**
	 * Starts at 100, the reference amount of the stored values, so the first list shows them
	 * unscaled.
	 */
	private String menge = "100";
	private EditText mengeview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Meal_Activity_Group.getAktuelleSprache(this);
		setContentView(R.layout.meal_activity_naerwerte);
		korb = getIntent().getExtras();
		pro_version = korb.getInt("PRO_Version");
		meal = (BlsMealErnaerung) korb.getSerializable("BlsMealErnaerung");

		ActionBar ab = getActionBar();
		ab.setTitle(meal.getErnaerungsname());
		ab.setDisplayHomeAsUpEnabled(true);

		mengeview = findViewById(R.id.mengeeditText1);
		mengeview.setText(menge);
		Button anzeigen = findViewById(R.id.anzeigenbutton1);
		anzeigen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String m = mengeview.getText().toString().trim();
				try {
					// Parsed only as a check; the trimmed text itself becomes menge, and "" fails
					// here just like a word does.
					Double.parseDouble(m);
				} catch (NumberFormatException e) {
					// keine Zahl: die gezeigte Menge bleibt
					return;
				}
				menge = m;
				setNaerwerteListe();
			}
		});
		setNaerwerteListe();
	}

	private void setNaerwerteListe() {
		SQLiteDBInspektor dbi = new SQLiteDBInspektor(this);
		// Read before openmydb; the rows are used after getBlsMealNaerwerte, so that call writes
		// its values into these same objects.
		ArrayList<BLS_Werte_Class> werte = dbi.getBLSConfig_Werte();
		dbi.openmydb();
		dbi.getBlsMealNaerwerte(meal.getSbls(), werte);
		dbi.closemydb();

		Meal_Adapter_Naerwerte_Class mAdapter = new Meal_Adapter_Naerwerte_Class(
				getSystemService(LAYOUT_INFLATER_SERVICE), menge, this);
		// null makes the first active row always add a header; later headers come only when
		// Zuordnung differs from the previous active row, so rows of one Zuordnung must arrive
		// together or that header appears twice.
		String zuordnung = null;
		for (BLS_Werte_Class bwc : werte) {
			// Inactive rows are skipped before the header check, so a Zuordnung with no active row
			// gets no header, as the Vitamine case in NaerwerteTest shows.
			if (bwc.getAktiv() != 1) {
				continue;
			}
			if (!bwc.getZuordnung().equals(zuordnung)) {
				zuordnung = bwc.getZuordnung();
				mAdapter.addSeparatorItem(bwc);
			}
			mAdapter.addItem(bwc);
		}
		ListView lv = findViewById(R.id.naerwertelistView1);
		lv.setAdapter(mAdapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
