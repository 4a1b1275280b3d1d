/*
 * Starts Config_Activity through Screens.start with a PRO_Version of 1 or 0 and checks the
 * expandable list, the version text and the banner. The tick test clicks checkboxes built by the
 * adapter and then queries BLSConfig in Inspektor.db, so it checks what is stored and not only
 * what is drawn. The banner test shows each flipper child in turn and collects the link its button
 * opens.
 */
package com.brametro.ernaerunginspektor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

	/**
	 * Builds each child view without a parent and reads its label, giving lines such as "Fette
	 * [P/S-Quotient, Cholesterin (mg)]" from the group's toString and the shown child texts.
	 */
	private static List<String> tree(ExpandableListAdapter adapter) {
		List<String> tree = new ArrayList<>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			List<String> children = new ArrayList<>();
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				View child = adapter.getChildView(g, c, false, null, null);
				children.add(((TextView) child.findViewById(R.id.lblListItem)).getText().toString());
			}
			tree.add(adapter.getGroup(g) + " " + children);
		}
		return tree;
	}

	@Test
	public void listsNutrientsUnderTheirZuordnungWithoutTheFirstThreeRows() {
		// PRO_Version 1 hides the banner, as the last assertion checks.
		Config_Activity activity = Screens.start(Config_Activity.class, 1);
		ExpandableListView lv = activity.findViewById(R.id.configlistView1);

		assertEquals(List.of(
				"Grundnährstoffe [Energie (kcal), Eiweiß (g), Fett (g), Kohlenhydrate (g), Ballaststoffe (g)]",
				"Fette [P/S-Quotient, Cholesterin (mg)]",
				"Vitamine [Vitamin C (mg)]",
				"Mineralstoffe [Calcium (mg), Eisen (mg)]"), tree(lv.getExpandableListAdapter()));
		assertEquals("Version 1.0.1", ((TextView) activity.findViewById(R.id.versiontextview)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.werbung).getVisibility());
	}

	@Test
	public void ticksOnANutrientAndOnAGroupWriteBLSConfigAktiv() {
		Config_Activity activity = Screens.start(Config_Activity.class, 1);
		ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.configlistView1)).getExpandableListAdapter();
		// Lists only inactive rows from FELD 4 on, each as "KURZ|Aktiv"; an empty result means
		// every listed nutrient is active.
		String aktiv = "SELECT KURZ, Aktiv FROM BLSConfig WHERE FELD >= 4 AND Aktiv = 0 ORDER BY FELD";

		// Child 1 of group 0 is Eiweiß, going by the tree in the first test.
		CheckBox eiweiss = adapter.getChildView(0, 1, false, null, null).findViewById(R.id.checkBox11);
		eiweiss.performClick();
		assertEquals(List.of("ZE|0"), Screens.query("Inspektor.db", aktiv));

		// The group box of Fette switches off both of its nutrients, so their codes join ZE in
		// FELD order.
		CheckBox fette = adapter.getGroupView(1, true, null, null).findViewById(R.id.checkBox1);
		fette.performClick();
		assertEquals(List.of("ZE|0", "GFPS|0", "ZC|0"), Screens.query("Inspektor.db", aktiv));

		// A group with no active nutrient shows unticked; ticking it sets all of them again.
		fette = adapter.getGroupView(1, true, null, null).findViewById(R.id.checkBox1);
		assertEquals(false, fette.isChecked());
		fette.performClick();
		// The same checkbox view is clicked again, which switches Eiweiß back on.
		eiweiss.performClick();
		assertEquals(List.of(), Screens.query("Inspektor.db", aktiv));
	}

	@Test
	public void freeVersionBannerButtonOpensTheLinkOfTheBannerShown() {
		Config_Activity activity = Screens.start(Config_Activity.class, 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.werbung).getVisibility());
		ViewFlipper flipper = activity.findViewById(R.id.viewFlipper11);
		// Nine banners whose links repeat in threes: children 0 to 2, 3 to 5 and 6 to 8 each share
		// one link.
		assertEquals(9, flipper.getChildCount());

		String[] links = new String[9];
		for (int child = 0; child < 9; child++) {
			// One banner is shown at a time, so the button opens that banner's link;
			// getNextStartedActivity returns the intent it just started.
			flipper.setDisplayedChild(child);
			activity.findViewById(R.id.linkimageButton11).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			links[child] = intent.getDataString();
		}
		assertEquals("http://www.hersteller.example", links[0]);
		assertEquals(links[0], links[2]);
		assertEquals("http://www.partnershop.example/shop/beruhigung/anti-stress-tee/", links[3]);
		assertEquals(links[3], links[5]);
		assertEquals("http://www.partnershop.example/shop/badezusaetze/kneipp-badeoel-kollektion/", links[6]);
		assertEquals(links[6], links[8]);
	}
}
