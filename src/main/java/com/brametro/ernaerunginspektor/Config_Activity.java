/*
 * Shows the settings screen where the user turns individual values on or off in grouped lists.
 * onCreate first applies the language stored in the database to the app's resources. It then
 * inflates the layout, shows or hides the ad banner according to the PRO_Version extra, builds the
 * grouped table from the database rows and prints the app version. The adapter it creates keeps
 * its own database connection for checkbox writes, which onDestroy closes.
 */
package com.brametro.ernaerunginspektor;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Config_Activity extends Activity{
	private int pro_version = 0;
	/**
	 * Language code read from the database; "de" selects German and anything else English.
	 */
	private String sprache = "de";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so the layout is inflated with the locale already switched.
		sprache = getAktuelleSprache();
		setContentView(R.layout.config_activity);		
		// The starting intent must carry extras, since getExtras() is dereferenced directly; 0
		// means the free version and shows the banner.
		pro_version = getIntent().getExtras().getInt("PRO_Version");
		
		setMyActionbar();
		
		LinearLayout ll = findViewById(R.id.werbung);
		if(pro_version == 0){
			ll.setVisibility(View.VISIBLE);
			AdWerbung aw = new AdWerbung(this);
			aw.setMyAnimation();
		}else{
			ll.setVisibility(View.GONE);
		}
		
				setConfigWerteExpandableTabelle();
		//Versionstext
		try{
		TextView versiontext = findViewById(R.id.versiontextview);
		String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		versiontext.setText("Version " + version);
		}catch(PackageManager.NameNotFoundException e){
			
		}
	}
	
    private void setMyActionbar(){
    		ActionBar ab = getActionBar();
    		ab.setTitle(getResources().getString(R.string.app_name));
    		ab.setDisplayHomeAsUpEnabled(true);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
    			// The up arrow behaves like back, returning to whichever screen started this one.
    			onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
	private String getAktuelleSprache(){
		//welche Sprache ist einstellt?
		SQLiteDBInspektor sqli = new SQLiteDBInspektor(this);
		sqli.openmydb();
		sprache = sqli.getSprache();
		sqli.closemydb();
		
		//aktuelle Sprache abfragen, 
		Resources res = getResources(); 
		Configuration conf = res.getConfiguration();
		// Updates the configuration only when the current locale's language differs, e.g. stored
		// "de" while the resources are in "en".
		if(!conf.locale.getLanguage().equals(sprache)){
			resetAktuelleSprache();
		}
		
		return sprache;
	}	
	

	private void resetAktuelleSprache(){
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		
		// Any stored code other than "de", such as "fr", falls back to English.
		if(!sprache.equals("de")){
			conf.locale = Locale.ENGLISH;
		}else{
			conf.locale = Locale.GERMANY;
		}
		res.updateConfiguration(conf, dm);
		   
	}
	
	private void setConfigWerteExpandableTabelle(){
		try{
			SQLiteDBInspektor dbi = new SQLiteDBInspektor(this);
			dbi.openmydb();
			ArrayList<BLS_Werte_Class> bwc = dbi.getBLSConfig_Werte();
	
			//listGruppen = Liste mit allen Gruppen
			ArrayList<String> listGruppen = new ArrayList<String>();
	        ArrayList<BLS_Werte_Class> subgruppe = new ArrayList<BLS_Werte_Class>();
	        HashMap<String,ArrayList<BLS_Werte_Class>> listDataChild = new HashMap<String,ArrayList<BLS_Werte_Class>>();
	        String gruppe = "";
	        // Assumes bwc arrives ordered by Zuordnung; a group appearing again later replaces the
	        // earlier child list in the map and adds a duplicate header. An empty list adds
	        // nothing.
	        for(int i=0;i<bwc.size();i++){	        	
	        		if(!gruppe.equals(bwc.get(i).getZuordnung())){
	        			if(gruppe.length() > 0){
	        				listDataChild.put(gruppe, subgruppe);
	        				subgruppe = new ArrayList<BLS_Werte_Class>();
	        			}
	        			gruppe = bwc.get(i).getZuordnung();
	        			listGruppen.add(gruppe);
	        		}
	        		subgruppe.add(bwc.get(i));
	        		// The last group is stored here because the loop ends without another group
	        		// change; for Zuordnung values A, A, B this yields headers [A, B] with two
	        		// rows and one row.
	        		if(i == bwc.size()-1){
	    				listDataChild.put(gruppe, subgruppe);
	            		}
	        }
	        
	        // Passes the list and map themselves, so the adapter's checkbox changes edit these
	        // same row objects.
	        Config_Adapter_ExpandableListView mAdapter = new Config_Adapter_ExpandableListView(this, listGruppen, listDataChild);
	        ExpandableListView lv = findViewById(R.id.configlistView1);
	        lv.setAdapter(mAdapter);
	        //Gruppen Expandieren
	        for (int i = 0; i < listGruppen.size(); i++)
	          lv.expandGroup(i);
			
		}catch(Exception e){
			// A failure before setAdapter leaves the list without an adapter, and onDestroy checks
			// for that null.
			e.getMessage();
		}
		
	}

	@Override
	protected void onDestroy() {
		// Closes the connection that ticks in the list opened.
		ExpandableListView lv = findViewById(R.id.configlistView1);
		Config_Adapter_ExpandableListView mAdapter = (Config_Adapter_ExpandableListView) lv.getExpandableListAdapter();
		if(mAdapter != null && mAdapter.dbi != null) mAdapter.dbi.closemydb();
		super.onDestroy();
	}
    
}
