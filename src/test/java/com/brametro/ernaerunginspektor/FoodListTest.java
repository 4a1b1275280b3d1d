/*
 * Builds the request that the launcher or the search form would send, starts
 * Meal_Activity_NaerungItem with it and reads the shown names through Screens.rows. Switching the
 * stored language to "en" between starts shows that each new screen reads the language again in
 * onCreate.
 */
package com.brametro.ernaerunginspektor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoodListTest {

	/**
	 * An empty filter list and empty sort make the screen use the plain reader, so only subgroup
	 * and text matter.
	 */
	static Meal_Activity_NaerungItem foodList(String subgroup, String text) {
		InspektorNaerwertenSort ign = new InspektorNaerwertenSort();
		ign.groupnaerwertetext = subgroup;
		ign.searchnaerwertetext = text;
		ign.naerwertefrage = new ArrayList<>();
		ign.sortnaerwerte = "";
		ign.aufabsteigend = "";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Meal_Activity_NaerungItem.class)
				.putExtra("PRO_Version", 0).putExtra("InspektorGetNaerwerten", ign);
		return Screens.start(Meal_Activity_NaerungItem.class, intent);
	}

	static List<String> names(Meal_Activity_NaerungItem list) {
		return Screens.rows(((ListView) list.findViewById(R.id.naerungitemlistView1)).getAdapter(), android.R.id.text1);
	}

	@Test
	public void aSubgroupListsItsFoodsInTheStoredLanguage() {
		assertEquals(List.of("Apfel roh", "Birne roh", "Bratapfel"), names(foodList("F1", "")));

		SQLiteDBInspektor dbi = new SQLiteDBInspektor(RuntimeEnvironment.getApplication());
		dbi.openmydb();
		dbi.reSetSprache("en");
		dbi.closemydb();
		// Same order as the German list, although not alphabetical in English, so the order does
		// not follow the shown names.
		assertEquals(List.of("Apple raw", "Pear raw", "Baked apple"), names(foodList("F1", "")));
		// Names that start with the text come first, then names that hold it elsewhere.
		assertEquals(List.of("Apple raw", "Baked apple"), names(foodList("", "apple")));
	}

	@Test
	public void aTapOnAFoodOpensItsValuesScreen() {
		Meal_Activity_NaerungItem list = foodList("M2", "");
		ListView lv = list.findViewById(R.id.naerungitemlistView1);
		// Row 1 of subgroup M2 is Emmentaler with Sbls M220000, and the values screen shows that
		// name as its title.
		lv.performItemClick(null, 1, 1);

		Meal_Activity_Naerwerte values = Screens.follow(list, Meal_Activity_Naerwerte.class);
		BlsMealErnaerung meal = (BlsMealErnaerung) values.getIntent().getSerializableExtra("BlsMealErnaerung");
		assertEquals("M220000", meal.getSbls());
		assertEquals("Emmentaler", values.getActionBar().getTitle());
	}
}
