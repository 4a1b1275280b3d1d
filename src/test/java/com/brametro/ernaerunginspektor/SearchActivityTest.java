/*
 * Tests the search screen under Robolectric. Each test starts it through Screens.start with a
 * PRO_Version extra, fills in the text field and nutrient filter rows, then presses search or
 * reset. It then checks either the dialog that the press showed or the screen it started. The
 * filter and search helpers set up the form, and search follows the started list screen to read
 * the text1 text of each row.
 */
package com.brametro.ernaerunginspektor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	// Spinner positions of the active nutrients: 0 is "no nutrient", then BLSConfig in FELD order.
	private static final int ZF = 3, VC = 8, GCAL = 1;

	/**
	 * Fails unless the latest alert dialog is still showing, so an earlier dismissed dialog cannot
	 * pass a test.
	 */
	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}

	/**
	 * Sets one filter row, using the same row index in the variable, zeichen and zahl arrays;
	 * nutrient is a spinner position from the constants above.
	 */
	private static void filter(Meal_Activity_Search search, int row, int nutrient, int zeichen, String zahl) {
		search.variable[row].setSelection(nutrient);
		search.zeichen[row].setSelection(zeichen);
		search.zahl[row].setText(zahl);
	}

	private static List<String> search(Meal_Activity_Search search, int sort, int aufabsteigend) {
		((Spinner) search.findViewById(R.id.mealsortspinner1)).setSelection(sort);
		((Spinner) search.findViewById(R.id.aufsteigendabsteigend)).setSelection(aufabsteigend);
		search.findViewById(R.id.suchenbutton1).performClick();
		// The click must have started the list screen; any other started screen fails the test
		// here.
		Meal_Activity_NaerungItem list = Screens.follow(search, Meal_Activity_NaerungItem.class);
		return Screens.rows(((ListView) list.findViewById(R.id.naerungitemlistView1)).getAdapter(), android.R.id.text1);
	}

	@Test
	public void freeVersionAnswersTheSearchWithTheBuyProDialog() {
		Meal_Activity_Search search = Screens.start(Meal_Activity_Search.class, 0);
		((EditText) search.findViewById(R.id.sucheneditText1)).setText("apfel");
		search.findViewById(R.id.suchenbutton1).performClick();

		assertEquals(search.getString(R.string.bitte_pro_version_kaufen), dialogMessage());
		// Null means the click started no screen.
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void proVersionWithNothingFilledInAsksForSearchFields() {
		Meal_Activity_Search search = Screens.start(Meal_Activity_Search.class, 1);
		// A number without a nutrient is no filter.
		search.zahl[0].setText("5");
		search.findViewById(R.id.suchenbutton1).performClick();

		assertEquals(search.getString(R.string.tragen_sie_bitte_suchfelder_ein_), dialogMessage());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void proVersionSearchListsTheFoodsThatMeetTextFilterAndSort() {
		Meal_Activity_Search search = Screens.start(Meal_Activity_Search.class, 1);
		((EditText) search.findViewById(R.id.sucheneditText1)).setText("roh");
		filter(search, 0, VC, 0, "10");

		// The text "roh" and the VC filter with number 10 leave these three foods, in the order
		// given by sort position 1.
		assertEquals(List.of("Zitrone roh", "Orange roh", "Apfel roh"), search(search, VC, 1));
	}

	@Test
	public void filtersHoldTogetherAndSortAscending() {
		Meal_Activity_Search search = Screens.start(Meal_Activity_Search.class, 1);
		filter(search, 0, ZF, 1, "0.5");
		filter(search, 1, GCAL, 0, "50");
		// Both filled rows apply to the same search, leaving these three foods.
		assertEquals(List.of("Birne roh", "Apfel roh", "Bratapfel"), search(search, ZF, 0));

		search = Screens.start(Meal_Activity_Search.class, 1);
		filter(search, 0, GCAL, 0, "1000");
		// A filter that no food meets still opens the list screen, but with no rows.
		assertEquals(List.of(), search(search, 0, 0));
	}

	@Test
	public void resetBringsTheEmptyFormBack() {
		Meal_Activity_Search search = Screens.start(Meal_Activity_Search.class, 1);
		((EditText) search.findViewById(R.id.sucheneditText1)).setText("apfel");
		search.findViewById(R.id.resetbutton1).performClick();

		// Reset finishes this screen and starts a fresh one.
		assertTrue(search.isFinishing());
		Meal_Activity_Search fresh = Screens.follow(search, Meal_Activity_Search.class);
		assertEquals("", ((EditText) fresh.findViewById(R.id.sucheneditText1)).getText().toString());
		// The fresh screen keeps the pro version value.
		assertEquals(1, fresh.pro_version);
	}
}
