/*
 * Starts Meal_Activity_Group with Robolectric and inspects its expandable list, the request a
 * subgroup tap sends, the language switch and what the menu items open. Screens.follow returns the
 * activity that the previous screen started, so each step goes on from the intent the code itself
 * built. The language test switches twice to cover both directions.
 */
package com.brametro.ernaerunginspektor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	private static Meal_Activity_Group launch() {
		Meal_Activity_Group activity = Robolectric.buildActivity(Meal_Activity_Group.class).setup().get();
		return activity;
	}

	/**
	 * Builds one line per group as "name: sub1 sub2" and checks on the way that each child view
	 * shows the subgroup name the adapter holds.
	 */
	private static List<String> groups(Meal_Activity_Group activity) {
		ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.meallistView1)).getExpandableListAdapter();
		List<String> groups = new ArrayList<>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			StringBuilder sb = new StringBuilder(((Meal_Group) adapter.getGroup(g)).getGruppenname()).append(":");
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				sb.append(" ").append(((Meal_Subgroup) adapter.getChild(g, c)).getSubgruppenname());
				TextView shown = adapter.getChildView(g, c, false, null, null).findViewById(R.id.lblListItem);
				assertEquals(((Meal_Subgroup) adapter.getChild(g, c)).getSubgruppenname(), shown.getText().toString());
			}
			groups.add(sb.toString());
		}
		return groups;
	}

	@Test
	public void listsTheGroupsWithTheirSubgroups() {
		assertEquals(List.of("Brot und Kleingebäck: Vollkornbrot Weißbrot und Brötchen",
				"Obst: Kernobst Zitrusfrüchte", "Milch und Käse: Milch Käse"), groups(launch()));
	}

	@Test
	public void aTapOnASubgroupOpensItsFoodList() {
		Meal_Activity_Group activity = launch();
		ExpandableListView lv = activity.findViewById(R.id.meallistView1);
		// A child has a flat list position only while its group is expanded; getFlatListPosition
		// turns group 1, child 1 into the position performItemClick needs.
		lv.expandGroup(1);
		lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);

		Meal_Activity_NaerungItem list = Screens.follow(activity, Meal_Activity_NaerungItem.class);
		InspektorNaerwertenSort ign = (InspektorNaerwertenSort) list.getIntent().getSerializableExtra("InspektorGetNaerwerten");
		assertEquals("F2", ign.groupnaerwertetext);
		assertEquals("", ign.searchnaerwertetext);
		assertTrue(ign.naerwertefrage.isEmpty());
		assertEquals(0, list.pro_version);
	}

	@Test
	public void theLanguageItemShowsTheAppInTheOtherLanguage() {
		Meal_Activity_Group activity = launch();
		shadowOf(activity).clickMenuItem(R.id.menu_sprache);
		// The launcher finishes itself after starting a fresh copy, which Screens.follow picks up.
		assertTrue(activity.isFinishing());
		Meal_Activity_Group english = Screens.follow(activity, Meal_Activity_Group.class);

		// ConfigSprache rows as "_id|code|flag": after the switch the 1 sits on the "en" row.
		assertEquals(List.of("1|de|0", "2|en|1"), Screens.query("Inspektor.db", "SELECT * FROM ConfigSprache"));
		assertEquals("Bread and rolls: Wholemeal bread White bread and rolls", groups(english).get(0));
		assertEquals("Nutrition Inspector", english.getActionBar().getTitle());
		// A screen started afterwards also comes up in English, since every onCreate reads the
		// stored language.
		Meal_Activity_Search search = Screens.start(Meal_Activity_Search.class, 0);
		assertEquals("Search (at most 1000 foods)",
				((TextView) search.findViewById(R.id.titeltextview11)).getText().toString());

		// A second switch, from English, brings back the German names.
		shadowOf(english).clickMenuItem(R.id.menu_sprache);
		assertEquals("Brot und Kleingebäck: Vollkornbrot Weißbrot und Brötchen",
				groups(Screens.follow(english, Meal_Activity_Group.class)).get(0));
	}

	@Test
	public void theMenuOpensSearchAndSettingsAsTheFreeVersion() {
		Meal_Activity_Group activity = launch();
		shadowOf(activity).clickMenuItem(R.id.menu_suchen);
		// The search screen gets PRO_Version 0, and the settings show the banner for it.
		assertEquals(0, Screens.follow(activity, Meal_Activity_Search.class).pro_version);

		shadowOf(activity).clickMenuItem(R.id.menu_einstellungen);
		Config_Activity settings = Screens.follow(activity, Config_Activity.class);
		assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.werbung).getVisibility());
	}
}
