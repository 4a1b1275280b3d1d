/*
 * Reads the request from the extras and chooses between the plain reader and the sorting reader of
 * SQLiteDBInspektor. It then caps the result and shows only the names. The capped list stays in
 * items, so a tap at position n sends the same BlsMealErnaerung that row n shows to
 * Meal_Activity_Naerwerte, together with the received PRO_Version.
 */
package com.brametro.ernaerunginspektor;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The foods of a subgroup or of a search request (InspektorNaerwertenSort under the key
 * "InspektorGetNaerwerten"), at most 1000; a tap opens the food's nutrient values.
 */
public class Meal_Activity_NaerungItem extends Activity {

	Bundle korb;
	/**
	 * Passed on unchanged to the values screen; Bundle.getInt gives 0 when the key is absent.
	 */
	int pro_version = 0;
	private InspektorNaerwertenSort ign;
	private ArrayList<BlsMealErnaerung> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView so the layout comes up in the stored language; the returned
		// code is not needed here.
		Meal_Activity_Group.getAktuelleSprache(this);
		setContentView(R.layout.meal_activity_naerungitem);
		korb = getIntent().getExtras();
		pro_version = korb.getInt("PRO_Version");
		ign = (InspektorNaerwertenSort) korb.getSerializable("InspektorGetNaerwerten");
		setMyActionbar();
		setNaerungItemListe();
	}

	private void setNaerungItemListe() {
		SQLiteDBInspektor dbi = new SQLiteDBInspektor(this);
		dbi.openmydb();
		// Without filters and sort the given reader serves the subgroup list and the text search.
		if (ign.naerwertefrage.isEmpty() && ign.sortnaerwerte.length() == 0) {
			// The third argument stays empty; FoodListTest expects names that start with the
			// search text to come before names that hold it elsewhere.
			items = dbi.getBlsMealErnaerungItems(ign.searchnaerwertetext, ign.groupnaerwertetext, "");
		} else {
			items = dbi.getBlsMealErnaerungSortItems(ign);
		}
		dbi.closemydb();
		// Keeps the first 1000 in reader order, e.g. 1500 results show rows 0 to 999; copying the
		// subList gives a list of its own, separate from the full result.
		if (items.size() > 1000) {
			items = new ArrayList<BlsMealErnaerung>(items.subList(0, 1000));
		}

		ArrayList<String> namen = new ArrayList<String>();
		for (BlsMealErnaerung bme : items) {
			namen.add(bme.getErnaerungsname());
		}
		ListView lv = findViewById(R.id.naerungitemlistView1);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, namen));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putInt("PRO_Version", pro_version);
				// position indexes items directly because namen was built from items in the same
				// order.
				b.putSerializable("BlsMealErnaerung", items.get(position));
				intent.putExtras(b);
				intent.setClassName(getPackageName(), getPackageName() + "." + "Meal_Activity_Naerwerte");
				startActivity(intent);
			}
		});
	}

	private void setMyActionbar() {
		ActionBar ab = getActionBar();
		ab.setTitle(getResources().getString(R.string.app_name));
		ab.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The action bar's up arrow acts like Back and returns to the screen that started this
			// one.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
