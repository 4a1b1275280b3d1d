/*
 * Binds the grouped configuration rows to an ExpandableListView, with a checkbox on every header
 * and row, and saves each check change to the database. Groups and children come from a list of
 * header titles and a map from title to rows, both held by reference. A child checkbox updates
 * that row's aktiv and stores it by kurz, and a header checkbox does the same for every row in its
 * group through resetMyChild. A header shows checked when any of its rows is active, and
 * notifyDataSetChanged after each change keeps headers and rows in step.
 */
package com.brametro.ernaerunginspektor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("static-access")
public class Config_Adapter_ExpandableListView extends BaseExpandableListAdapter {
	/**
	 * Opened on the first checkbox change and reused afterwards; it is package-visible, and
	 * Config_Activity reads it in onDestroy to close it.
	 */
	SQLiteDBInspektor dbi;
	private Context _context;
    private ArrayList<String> _listGruppen; // header titles
    // child data per header title
    private HashMap<String, ArrayList<BLS_Werte_Class>> _listDataChild;
    
    /**
     * Sets one row's aktiv to check in memory and saves it; header toggles call it once per row,
     * so a group of five rows makes five writes.
     */
    public void resetMyChild(int groupPosition, int childPosititon, int check){
    	BLS_Werte_Class bwc = this._listDataChild.get(this._listGruppen.get(groupPosition)).get(childPosititon);
    	bwc.setAktiv(check);
		// Opens the database lazily and keeps it open for later toggles; Config_Activity closes it
		// when the screen is destroyed.
		if(dbi == null){
			dbi = new SQLiteDBInspektor(_context);
			dbi.openmydb();}
		dbi.updateBLSConfig_Werte_Aktivity(bwc.getKurz(),check);
    }
    
	/**
	 * Leaves context and lists null, so the list methods need the three-argument constructor.
	 */
	public Config_Adapter_ExpandableListView(){
		
	}
	
    public Config_Adapter_ExpandableListView(Context context, ArrayList<String> listGruppen,
            HashMap<String, ArrayList<BLS_Werte_Class>> listChildData) {
        this._context = context;
        this._listGruppen = listGruppen;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listGruppen.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions within a group, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
 
        final BLS_Werte_Class childGroup = (BLS_Werte_Class) getChild(groupPosition, childPosition);
        
        final Holder holder;
        
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.config_item_subgroup_expandablelistview, null);
            holder = new Holder();
            holder.textview1 = convertView.findViewById(R.id.lblListItem);
            holder.ckbox1 = convertView.findViewById(R.id.checkBox11);
            
            // store the holder with the view.
            convertView.setTag(holder);
        } else {
            // we've just avoided calling findViewById() on resource everytime
            // just use the viewHolder
            holder = (Holder) convertView.getTag();
        }
        // There are times where performance would suffer if we relied on convertView and resources, especially when it comes to changing things.
        // Checkbox state isn't stored properly if you rely on convertView alone on the other hand. 
        holder.ckbox1.setOnCheckedChangeListener(null);
        // A focusable checkbox would take the row's clicks from the list; with focus off, groups
        // still expand and collapse on click.
        holder.ckbox1.setFocusable(false);
        
		// Shows the unit in brackets when it is not blank, e.g. variable "Fett" with dimention "g"
		// becomes "Fett (g)".
		if(childGroup.getDimention().trim().length() > 0){
			holder.textview1.setText(childGroup.getVariable() + " (" + childGroup.getDimention() + ")");
		}else{
			holder.textview1.setText(childGroup.getVariable());	
		}
		
		int akt = childGroup.getAktiv();
		holder.ckbox1.setChecked(akt==1 ? true:false);
		final long id =  holder.ckbox1.getId();
		holder.ckbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(dbi == null){
					dbi = new SQLiteDBInspektor(_context);
					dbi.openmydb();
				}
				    // Turns the checkbox state into the 1 or 0 flag stored in aktiv.
				    int check = 0;
					if(arg1){check = 1;}
					if(arg0.getId() == id){
						childGroup.setAktiv(check);}
					
					dbi.updateBLSConfig_Werte_Aktivity(childGroup.getKurz(),check);
				    // Redraws so the group's header checkbox reflects whether any row is still
				    // active.
				    notifyDataSetChanged();
			}
			
		});
        
        return convertView;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are looked up by header title, so two headers with the same title show the same
        // row list.
        return this._listDataChild.get(this._listGruppen.get(groupPosition)).size();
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        final String headerTitle = (String) getGroup(groupPosition);
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.config_group_expandablelistview, null);
            holder.textview1 = convertView.findViewById(R.id.lblListHeader);
            holder.ckbox1 = convertView.findViewById(R.id.checkBox1);
            convertView.setTag(holder);
        } else {
        	holder = (Holder) convertView.getTag();
        }
        // Detaching the listener first keeps setChecked on a recycled view from firing the
        // previous header's listener and writing to the database.
        holder.ckbox1.setOnCheckedChangeListener(null);
        holder.ckbox1.setFocusable(false);
        int akt = 0;
        // Checks the header when at least one row is active: for aktiv values 0, 1, 0 the loop
        // stops at the second row with akt = 1.
        for(int i = 0; i<this._listDataChild.get(headerTitle).size(); i++){
        	if(this._listDataChild.get(headerTitle).get(i).getAktiv() == 1){
        		akt = 1;
        		break;
        	}
        }
        
        holder.textview1.setText(headerTitle);
		holder.ckbox1.setChecked(akt==1 ? true:false);

		holder.ckbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
		    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		        // Opens the connection on the first toggle and keeps using it for later ones.
		        if(dbi == null) dbi = new SQLiteDBInspektor(_context);
		        dbi.openmydb();
		        // Checking the header activates every row in the group and unchecking deactivates
		        // them all, including rows that already had that state.
		        for(int i = 0; i<_listDataChild.get(headerTitle).size(); i++){
		        	if(arg1){
		        		resetMyChild(groupPosition,i,1);
		        	}else{
		        		resetMyChild(groupPosition,i,0);
		        	}
		        }
		        notifyDataSetChanged();
		    }
		});

        return convertView;
    }

    /**
     * Caches a row's text view and checkbox in its tag; header and row layouts fill it from
     * different view ids.
     */
    static class Holder {
    	CheckBox ckbox1; 
        TextView textview1;
        
    }
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
}
