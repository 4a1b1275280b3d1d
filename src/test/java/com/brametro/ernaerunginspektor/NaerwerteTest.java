/*
 * Starts Meal_Activity_Naerwerte with a BlsMealErnaerung that holds only Sbls and name, so every
 * value shown comes from the database lookup for that Sbls. Rows read as "label=value", and
 * section headers show as the bare Zuordnung. amount() types into the field and presses the
 * button, which reloads the whole list.
 */
package com.brametro.ernaerunginspektor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NaerwerteTest {

	/**
	 * Only Sbls and name are set; the screen needs no other field of the food.
	 */
	private static Meal_Activity_Naerwerte values(String sbls, String name) {
		BlsMealErnaerung meal = new BlsMealErnaerung();
		meal.setSbls(sbls);
		meal.setErnaerungsname(name);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Meal_Activity_Naerwerte.class)
				.putExtra("PRO_Version", 0).putExtra("BlsMealErnaerung", meal);
		return Screens.start(Meal_Activity_Naerwerte.class, intent);
	}

	private static List<String> shown(Meal_Activity_Naerwerte activity) {
		return Screens.rows(((ListView) activity.findViewById(R.id.naerwertelistView1)).getAdapter(),
				R.id.lblListItem, R.id.valuetext);
	}

	private static void amount(Meal_Activity_Naerwerte activity, String menge) {
		((EditText) activity.findViewById(R.id.mengeeditText1)).setText(menge);
		activity.findViewById(R.id.anzeigenbutton1).performClick();
	}

	@Test
	public void showsTheStoredValuesAndScalesThemToTheAmount() {
		Meal_Activity_Naerwerte activity = values("F110000", "Apfel roh");
		assertEquals("100", ((EditText) activity.findViewById(R.id.mengeeditText1)).getText().toString());
		// At the default of 100 the stored values show unchanged.
		assertEquals(List.of("Grundnährstoffe", "Energie=54", "Eiweiß=0.3", "Fett=0.4", "Kohlenhydrate=11.4",
				"Ballaststoffe=2", "Fette", "P/S-Quotient=3.5", "Cholesterin=0", "Vitamine", "Vitamin C=12",
				"Mineralstoffe", "Calcium=7", "Eisen=0.3"), shown(activity));

		// 250 scales the values by 2.5: 54 gives 135, 11.4 gives 28.5, 7 gives 17.5 and 0.3 gives
		// 0.75, shown as 0.8; P/S-Quotient stays 3.5 in the expected list.
		amount(activity, "250");
		assertEquals(List.of("Grundnährstoffe", "Energie=135", "Eiweiß=0.8", "Fett=1", "Kohlenhydrate=28.5",
				"Ballaststoffe=5", "Fette", "P/S-Quotient=3.5", "Cholesterin=0", "Vitamine", "Vitamin C=30",
				"Mineralstoffe", "Calcium=17.5", "Eisen=0.8"), shown(activity));

		// An empty field or one that is no number keeps the amount shown.
		amount(activity, "");
		// Neither "" nor "viel" parses as a double, so both leave 250 in place.
		amount(activity, "viel");
		assertTrue(shown(activity).contains("Energie=135"));
	}

	@Test
	public void aMissingValueShowsNAndTheDailyNeedShowsWhereKnown() {
		Meal_Activity_Naerwerte activity = values("F130000", "Bratapfel");
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.naerwertelistView1)).getAdapter();
		// Reads three views per row, so a row with a daily need joins three parts.
		List<String> rows = Screens.rows(adapter, R.id.lblListItem, R.id.valuetext, R.id.tagesbedarfListItem);

		// Row 7 is P/S-Quotient: the header is at 0, the five basic nutrients at 1 to 5 and the
		// Fette header at 6.
		assertEquals("P/S-Quotient=n", rows.get(7));
		assertEquals("Energie=78=mittlerer Tagesbedarf: 2000 kcal", rows.get(1));

		// The list recycles Energie's row for P/S-Quotient: Energie's daily need must not stay.
		View recycled = adapter.getView(7, adapter.getView(1, null, null), null);
		TextView tagesbedarf = recycled.findViewById(R.id.tagesbedarfListItem);
		// A daily-need view that is hidden or empty both count as cleared.
		assertTrue(tagesbedarf.getVisibility() != View.VISIBLE || tagesbedarf.length() == 0);
	}

	@Test
	public void aNutrientSwitchedOffInTheSettingsIsGone() {
		Config_Activity settings = Screens.start(Config_Activity.class, 1);
		ExpandableListView lv = settings.findViewById(R.id.configlistView1);
		// Group 2, child 0 is Vitamin C, the only child of Vitamine, so the whole Vitamine section
		// disappears from the values screen.
		CheckBox vitaminC = lv.getExpandableListAdapter().getChildView(2, 0, false, null, null).findViewById(R.id.checkBox11);
		vitaminC.performClick();

		// Started after the setting change, so this screen reads the changed BLSConfig.
		List<String> rows = shown(values("F210000", "Orange roh"));
		assertEquals(List.of("Grundnährstoffe", "Energie=42", "Eiweiß=1", "Fett=0.2", "Kohlenhydrate=8.3",
				"Ballaststoffe=1.6", "Fette", "P/S-Quotient=1.8", "Cholesterin=0", "Mineralstoffe", "Calcium=42",
				"Eisen=0.2"), rows);
	}
}
