/*
 * Feeds an expandable list with meal groups as headers and their subgroups as children. Children
 * are not stored per position but looked up in a map keyed by each group's Gruppenbezeichnung, so
 * the group list and the map must agree: every group needs a map entry under that key. Group rows
 * reuse views through GroupHolder and show an icon chosen by resource name; child rows show only
 * the subgroup name.
 */
package com.brametro.ernaerunginspektor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class Meal_Adapter_Group_ExpandableListView extends BaseExpandableListAdapter {

	private Context _context;
	private ArrayList<Meal_Group> _listGruppen;
	private HashMap<String, ArrayList<Meal_Subgroup>> _listDataChild;

	/**
	 * Leaves context and both lists unset; the other methods only work once the three-argument
	 * constructor has supplied them.
	 */
	public Meal_Adapter_Group_ExpandableListView() {

	}

	/**
	 * Same lookup as getChild under another name.
	 */
	public Object getMyChild(int groupPosition, int childPosititon){

		return _listDataChild.get(_listGruppen.get(groupPosition)
				.getGruppenbezeichnung()).get(childPosititon);
	}

	/**
	 * Stores the list and map themselves, so later changes the caller makes to them are seen by
	 * this adapter.
	 */
	public Meal_Adapter_Group_ExpandableListView(Context context, ArrayList<Meal_Group> listGruppen,
	                                             HashMap<String, ArrayList<Meal_Subgroup>> listChildData) {
		this._context = context;
		this._listGruppen = listGruppen;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return this._listDataChild.get(this._listGruppen.get(groupPosition)
				.getGruppenbezeichnung()).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within one group, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
	                         boolean isLastChild, View convertView, ViewGroup parent) {

		final Meal_Subgroup childGroup = (Meal_Subgroup) getChild(groupPosition, childPosition);

		// Child rows are inflated once and reused, but without a holder the text view is looked up
		// again on every call.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.meal_item_subgroup_expandablelistview, null);
		}

		TextView txtListChild = convertView.findViewById(R.id.lblListItem);

		txtListChild.setText(childGroup.getSubgruppenname());

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose key is missing from the map makes this fail, since the lookup result is
		// used without a null check.
		return this._listDataChild.get(this._listGruppen.get(groupPosition)
				.getGruppenbezeichnung()).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listGruppen.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listGruppen.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
	                         View convertView, ViewGroup parent) {

		Meal_Group headerTitle = (Meal_Group) getGroup(groupPosition);

		GroupHolder holder;

		if (convertView == null) {
			holder = new GroupHolder();
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.meal_group_expandablelistview, null);
			holder.lblListHeader = convertView.findViewById(R.id.lblListHeader);
			holder.iv = convertView.findViewById(R.id.imagepfadView1);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		try{
			// The icon resource name is the lowercased key plus "gruppe", e.g. key "ABC" looks for
			// drawable "abcgruppe"; getIdentifier returns 0 when none exists, which selects the
			// default dish icon.
			String bild = headerTitle.getGruppenbezeichnung().toLowerCase() + "gruppe";
			int id = _context.getResources().getIdentifier(bild, "drawable", _context.getPackageName());
			if (id != 0) {
				holder.iv.setImageResource(id);
			} else {
				holder.iv.setImageResource(R.drawable.icon_geschirr_weiss);
			}
		}catch(Exception e){
			// the group image is optional, errors are ignored
		}

		// The visible header comes from Gruppenname, while the key only selects children and icon.
		holder.lblListHeader.setText(headerTitle.getGruppenname());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the two views of an inflated group row in its tag, so recycled rows skip
	 * findViewById.
	 */
	public class GroupHolder {

		TextView lblListHeader;
		ImageView iv;

	}
}
