/*
 * Reads and updates a SQLite food database: food groups, subgroups, foods, nutrient values,
 * nutrient settings and the active interface language. Each query method calls getSprache first. A
 * private builder then writes its SQL into the shared field q, and the caller runs q and copies
 * cursor columns by position into a list. The language code chooses between German and English
 * name columns. The two config readers open and close the database themselves; the other public
 * methods assume openmydb was called, and caught errors end them with what was read so far.
 */
package com.brametro.ernaerunginspektor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SQLiteDBInspektor {
	
	/**
	 * Context handed to ExternalDbOpenHelper when openmydb first creates it.
	 */
	Context activity;
	 
	    /*************** Einstellungen Benutzersprache ****************/	
	
		private static final String TABLE_BLSCONFIG = "[BLSConfig]";
		/**
		 * One row per interface language; getSprache takes the row whose [Aktiv] is '1' as the
		 * current language.
		 */
		private static final String CONFIG_SPRACHE = "[ConfigSprache]";
	
		/**
		 * Names keep their square brackets, the SQLite form of a quoted identifier, so they can be
		 * concatenated into SQL as they are.
		 */
		public static final String SPRACHE_ID = "[_id]";
		public static final String SPRACHE_SPRACHE = "[Sprache]";
		public static final String SPRACHE_AKTIV = "[Aktiv]";
		
	    /*************** Grundnährstoffe & Variablen ErnaerungsgruppenTabelle - column names  ****************/
		
		public static final String COLUMN_FELD = "[FELD]";
		public static final String COLUMN_KURZ = "[KURZ]";
		public static final String COLUMN_VARIABLE_DE = "[VARIABLE_DE]";
		public static final String COLUMN_VARIABLE_EN = "[VARIABLE_EN]";
		public static final String COLUMN_SORT = "[Sort]";
		public static final String COLUMN_TAGESBEDARF = "[TAGESBEDARF]";	
		public static final String COLUMN_DIMENTION = "[DIMENSION]";
		public static final String COLUMN_ZUORDNUNG_DE = "[ZUORDNUNG_DE]";
		public static final String COLUMN_ZUORDNUNG_EN = "[ZUORDNUNG_EN]";
		/**
		 * Same text as SPRACHE_AKTIV but used on [BLSConfig]; the selects compare it with '1' and
		 * the update writes it from an int.
		 */
		public static final String COLUMN_AKTIV = "[Aktiv]";
		
		
    /*************** Meal Gruppen - column names  ****************/
		
		private static final String TABLE_MEALSUBGRUPPEN = "[BLSSubgruppen]";
		private static final String INTABLE_MEALGRUPPEN = "[BLSGruppen]";
		
		/**
		 * Group and subgroup codes share the column name [KURZ]; getSubGruppen matches subgroup
		 * codes that begin with a group code.
		 */
		public static final String INCOLUMN_IDGRUPPE = "[KURZ]";
		public static final String SUBCOLUMN_IDSUBGRUPPE = "[KURZ]";

		public static final String INCOLUMN_GRUPPE_DE = "[Gruppenname_de]";
		public static final String COLUMN_SUBGRUPPE_DE = "[Subgruppenname_de]";
		
		public static final String INCOLUMN_GRUPPE_EN = "[Gruppenname_en]";
		public static final String COLUMN_SUBGRUPPE_EN = "[Subgruppenname_en]";
		
    /*************** BLS meals - column names  ****************/
		
	    private static final String DB_NAME = "Inspektor.db";
	    private static final String TABLE_BLSMEALS = "[BLSMeals]";
		
		public static final String COLUMN_ID = "[_id]";
		public static final String COLUMN_ST = "[ST]";
		public static final String COLUMN_STE = "[STE]";
		public static final String COLUMN_SBLS = "[SBLS]";
		public static final String COLUMN_HGROUP = "[HGROUP]";
		public static final String COLUMN_HSUBGROUP = "[HSUBGROUP]";
	    
	    //*************DB*************************//
	      
	    SQLiteDatabase database;
	    ExternalDbOpenHelper dbOpenHelper;
	    
	//*****************variable*************//
	    
	    int spur = 0;
	    /**
	     * Chooses German or English name columns; starts as "de" and keeps its last value when no
	     * active language row is found.
	     */
	    String sprache = "de";
	    /**
	     * Shared SQL text: each builder overwrites it and the caller runs it at once, so
	     * getSprache, which also writes q, must run before the builder and never between builder
	     * and rawQuery.
	     */
	    String q = "";
	    
	 /*************** Meal Gruppen lesen ****************/
		
	    public ArrayList<Meal_Group> getGruppen(){
			// Column 0 is the group code and column 1 the group name in the current language, in
			// code order; the picture link is left empty.
			ArrayList<Meal_Group> al = new ArrayList<Meal_Group>();
	    	
	  try{	
		   getSprache();
		   setMealGruppeSelect();
		   Cursor cursor = database.rawQuery(q, null);
		   while(cursor.moveToNext()){
					Meal_Group mg = new Meal_Group();
				    mg.setGruppenbezeichnung(cursor.getString(0));
				    mg.setGruppenname(cursor.getString(1));
				    mg.setGruppenbilderlink("");
				   	al.add(mg);
				}
		   cursor.close();
	    }catch(Exception e){closemydb();}
	    return al;
	  }
	    
	    /**
	     * A non-empty gruppe keeps subgroups whose code begins with it, e.g. "B" gives WHERE
	     * [KURZ] like 'B%'; null or empty returns every subgroup.
	     */
	    public ArrayList<Meal_Subgroup> getSubGruppen(String gruppe){
	    	ArrayList<Meal_Subgroup> al = new ArrayList<Meal_Subgroup>();
		    	
	        try{ 	
		    	getSprache();
		    	setMealSubGruppeSelect(gruppe);
			   	Cursor cursor = database.rawQuery(q, null);
			   	while(cursor.moveToNext()){
						Meal_Subgroup ms = new Meal_Subgroup();
					    ms.setSubgruppenbezeichnung(cursor.getString(0));
					    ms.setSubgruppenname(cursor.getString(1));
					   	al.add(ms);
					}
			   	cursor.close();
		    	}catch(Exception e){
		    	   closemydb();
		    	}
		    	return al;
		  }
	    
	    public ArrayList<BlsMealErnaerung> getBlsMealErnaerungItems(String query, String subgruppe, String sbls){
	    	ArrayList<BlsMealErnaerung> al = new ArrayList<BlsMealErnaerung>();
    	  Cursor cursor = null;	
    	  try{	 
    		  getSprache();
    		  // Without search text the foods are listed by subgroup or SBLS code; otherwise
    		  // setSearchSelect runs a name search.
    		  if(query == null || query.length() == 0) setBlsMealItems(subgruppe,sbls);
    		  else setSearchSelect(query,subgruppe);
    		  cursor = database.rawQuery(q, null);
    		  while(cursor.moveToNext()){
    			  	BlsMealErnaerung ms = new BlsMealErnaerung();
    			  	// Every item gets the subgruppe argument as its subgroup, not a value from the
    			  	// row; column 0, the id, is not read.
    			  	ms.setHsubgroup(subgruppe);
    			    ms.setSbls(cursor.getString(1));
    			    ms.setErnaerungsname(cursor.getString(2));
    			   	al.add(ms);
    			}
    		  cursor.close();
    	  }catch(Exception e){
    		  if(cursor != null) cursor.close();
    	  }finally{
    		  if(cursor != null) cursor.close();
    	  }
    	  return al;
    	}
	    
	    /**
	     * Foods that meet a search request with nutrient filters or a sort: name text, subgroup,
	     * each filter as [KURZ] >= or <= its number, sorted by [KURZ], at most 1000 rows. Texts and
	     * numbers go in as parameters; column names are the request's KURZ values.
	     */
	    public ArrayList<BlsMealErnaerung> getBlsMealErnaerungSortItems(InspektorNaerwertenSort ign){
	    	ArrayList<BlsMealErnaerung> al = new ArrayList<BlsMealErnaerung>();
	    	Cursor cursor = null;
	    	try{
	    		getSprache();
	    		ArrayList<String> args = new ArrayList<String>();
	    		// setSortSelect adds one entry to args for each ? it appends, in the same order,
	    		// so the two stay in step.
	    		setSortSelect(ign, args);
	    		cursor = database.rawQuery(q, args.toArray(new String[0]));
	    		while(cursor.moveToNext()){
	    			BlsMealErnaerung ms = new BlsMealErnaerung();
	    			ms.setSbls(cursor.getString(1));
	    			ms.setErnaerungsname(cursor.getString(2));
	    			// Column 3 is [HSUBGROUP], so here each item carries its own row's subgroup.
	    			ms.setHsubgroup(cursor.getString(3));
	    			al.add(ms);
	    		}
	    	}catch(Exception e){
	    	}finally{
	    		if(cursor != null) cursor.close();
	    	}
	    	return al;
	    }

	    /**
	     * Sets paramvalue of each entry to this food's value in the BLSMeals column named by its
	     * KURZ; a NULL value stays null.
	     */
	    public ArrayList<BLS_Werte_Class> getBlsMealNaerwerte(String sbls, ArrayList<BLS_Werte_Class> werte){
	    	Cursor cursor = null;
	    	try{
	    		// This method does not call getSprache; it leaves q holding this query and reads
	    		// only the first matching row.
	    		q = "SELECT * FROM " + TABLE_BLSMEALS + " WHERE " + COLUMN_SBLS + " = ?";
	    		cursor = database.rawQuery(q, new String[]{sbls});
	    		if(cursor.moveToFirst()){
	    			for(BLS_Werte_Class bwc : werte){
	    				// A name the cursor does not know gives -1 and is skipped, so that entry
	    				// keeps its previous paramvalue.
	    				int col = cursor.getColumnIndex(bwc.getKurz());
	    				if(col >= 0) bwc.setParamvalue(cursor.getString(col));
	    			}
	    		}
	    	}catch(Exception e){
	    	}finally{
	    		if(cursor != null) cursor.close();
	    	}
	    	return werte;
	    }

	    //***********constructor******************
		public SQLiteDBInspektor(Context activity){
		  this.activity = activity;
		}
		//*****************************************
		//***********setter and getter**************************
	    public String getSprache(){
	    	try{
	    		 setSpracheSelect();
	    	     Cursor cursor = database.rawQuery(q, null);
	     		 if(cursor.moveToFirst()) sprache  = cursor.getString(1);
	     		 cursor.close();
	     		}catch(Exception e){
	     		    closemydb();
	     		}
	    		return sprache;
	    }
	    
	    /**
	     * Clears [Aktiv] on every language row first, then sets it on the row named sprache; the
	     * field changes only after both statements succeed. A name with no row leaves no language
	     * active, so later getSprache calls keep the field's value.
	     */
	    public void reSetSprache(String sprache){
	         try{
	        	   setSprachedefault();
	        	   database.execSQL(q);
	        	   reSetSpracheUpdate(sprache);
	        	   database.execSQL(q);
	        	   this.sprache = sprache;
	        	}catch(Exception e){closemydb();}
	   }

	    // Hochkommas fuer SQL-Stringliterale verdoppeln
	    private static String escape(String value){
	    	// Example: "Mutter's" becomes "Mutter''s"; null passes through as null.
	    	return value == null ? null : value.replace("'", "''");
	    }
     
     //*************************set and get Statemants without parameter****************************** 
	       private void setMealGruppeSelect(){
	    	   spur = 0;
	    	   q = "SELECT "+INCOLUMN_IDGRUPPE+","; //=0
	    	   // Column 1 is the group name in German or English, chosen by sprache.
	    	   if(sprache.equals("de")) q +=  INCOLUMN_GRUPPE_DE;
	    	   else if(sprache.equals("en"))  q +=  INCOLUMN_GRUPPE_EN;
	    	   q += " FROM "+ INTABLE_MEALGRUPPEN;
	    	   q += " order by "+INCOLUMN_IDGRUPPE;
	       }
	    
	       private void setMealSubGruppeSelect(String gruppe){
	    	   spur = 1;
	    	   q = "SELECT "+SUBCOLUMN_IDSUBGRUPPE + ",";
	    	   if(sprache.equals("de")) q += COLUMN_SUBGRUPPE_DE;
	    	   else if(sprache.equals("en"))  q += COLUMN_SUBGRUPPE_EN;
	    	   q +=  " FROM " + TABLE_MEALSUBGRUPPEN;
	    	   // The group code followed by % matches every subgroup code that starts with it.
	    	   if(gruppe != null && gruppe.length() > 0) q += " WHERE "+SUBCOLUMN_IDSUBGRUPPE+ " like '"+escape(gruppe)+ "%'";
	    	   q +=  " order by " + SUBCOLUMN_IDSUBGRUPPE;
	       }
	       
	       private void setBlsMealItems(String subgruppe,String sbls){//Durch parameter kann dieses Statement auch für einfache liste genutzt werden
	    	   q = "SELECT "+COLUMN_ID + ","+COLUMN_SBLS+ ",";
	    	   if(sprache.equals("de")) q += COLUMN_ST;
	    	   else if(sprache.equals("en"))  q +=  COLUMN_STE;
	    	   q +=  " FROM " + TABLE_BLSMEALS;
	    	   // Only subgruppe set gives that subgroup's foods; only sbls set gives that one
	    	   // food; both empty or both set give every food. Both must be non-null.
	    	   if(subgruppe.length() > 0 && sbls.length() == 0)q += " WHERE "+COLUMN_HSUBGROUP+" = '"+escape(subgruppe)+"'";
	    	   else if(subgruppe.length() == 0 && sbls.length() > 0)q += " WHERE "+COLUMN_SBLS+" = '"+escape(sbls)+"'"; // einzel Abfrage auf sbls
	    	   q += " order by " + COLUMN_ID;
	       }
	       
			private void setSpracheSelect(){
				q = "SELECT "+SPRACHE_ID+","+SPRACHE_SPRACHE+","+SPRACHE_AKTIV;
				q += " FROM " + CONFIG_SPRACHE;
	     		// getSprache reads only the first row this returns.
	     		q += " WHERE "+SPRACHE_AKTIV+"='1'";
	     	}
	     	
	     	private void setBLSConfigVariableSelect(){
	    		// Any language other than "de" takes the English name; columns are 0 sort, 1 name,
	    		// 2 dimension, 3 code, as getBLSConfig_Variable reads them.
	    		if(sprache.equals("de")) q = "SELECT "+COLUMN_SORT+ ","+COLUMN_VARIABLE_DE;
	    		else  q = "SELECT "+COLUMN_SORT+ ","+COLUMN_VARIABLE_EN;
	    		q +=  ","+COLUMN_DIMENTION+","+COLUMN_KURZ;
	    		q +=  " FROM " + TABLE_BLSCONFIG;
	    		q +=  " WHERE " + COLUMN_AKTIV+"='1'";
	    		q +=  " ORDER BY " + COLUMN_FELD;
	    	}
	    	
	    	private void setConfigBLSWerteSelect(){
	    		if(sprache.equals("de")){ 
	    			q = "SELECT "+COLUMN_KURZ+ ","+COLUMN_VARIABLE_DE + ","; //0 - 1
	    			q +=  COLUMN_DIMENTION+","+COLUMN_ZUORDNUNG_DE + ","; //2-3
	    		}
	    		else{  
	    			q = "SELECT "+COLUMN_KURZ+ ","+COLUMN_VARIABLE_EN + ",";
	    			q +=  COLUMN_DIMENTION+","+COLUMN_ZUORDNUNG_EN + ","; //2-3
	    		}
	    		// No [Aktiv] filter here: every config row comes back, with its [Aktiv] value in
	    		// column 5.
	    		q +=  COLUMN_SORT + ","+COLUMN_AKTIV + "," + COLUMN_TAGESBEDARF; // 4-6
	    		q +=  " FROM " + TABLE_BLSCONFIG;
	    		q +=  " ORDER BY " + COLUMN_FELD; 
    		}
	    	
	    	private void setConfigBLSWerteUpdate(String kurz,int aktiv){
	    		q = "UPDATE "+TABLE_BLSCONFIG;
	    		// aktiv is written as decimal text, e.g. 1 gives '1', matching the '1' the selects
	    		// compare with.
	    		q +=  " SET " + COLUMN_AKTIV+"='"+String.valueOf(aktiv)+"'";
	    		q +=  " WHERE " + COLUMN_KURZ + "='"+escape(kurz)+"'";
	    	}
	    	
	    	private void reSetSpracheUpdate(String sprache){
	    		q = "UPDATE "+CONFIG_SPRACHE;
	    		q +=  " SET " + SPRACHE_AKTIV+"='1'";
	    		q +=  " WHERE " + SPRACHE_SPRACHE + "='"+escape(sprache)+"'";
	    	}
	    	
	    	private void setSprachedefault(){
	    		q = "UPDATE "+CONFIG_SPRACHE;
	    		q +=  " SET " + SPRACHE_AKTIV+"='0'";
	    	}
	    	
	    	private void setVariableSort(){ // nicht noetig
	    		q = "SELECT "+COLUMN_KURZ;
	    		q +=  " FROM " + TABLE_BLSCONFIG;
	    		q +=  " WHERE " + COLUMN_AKTIV+"='1' AND "+COLUMN_SORT+"='1'";
	    	}
	  	
	  	//**********************************************set Statement mit parameter******************************
	    public String setSearchSelect(String query, String searchgr) {
       	 String safeQuery = escape(query);
       	 String safeGr = escape(searchgr);
       	 q = "select * from (";
       	 q += "SELECT "+COLUMN_ID+","+COLUMN_SBLS+ ",";
       	 if(sprache.equals("de")) {
		     // Aliasing both language columns to ST lets the first part sort with the same ORDER
		     // BY ST.
		     q += COLUMN_ST+" as 'ST'";
			 q += " FROM " + TABLE_BLSMEALS;
		  	 q += " WHERE  "+COLUMN_ST+" like '"+safeQuery+"%'";
         }else {
		     q += COLUMN_STE+" as 'ST'";
		     q += " FROM " + TABLE_BLSMEALS;
		     q += " WHERE  "+COLUMN_STE+" like '"+safeQuery+"%'";
         }
		 if(searchgr.length() > 0) q +=" and " + COLUMN_HSUBGROUP+" = '"+safeGr+"'";
		 q += " order by ST)";
		 q += " union all ";
		 q += "select * from( ";
		 q += "SELECT "+COLUMN_ID+","+COLUMN_SBLS+ ",";	
       	 if(sprache.equals("de")) {
  		   	 q += COLUMN_ST+" as 'ST'";
		     q += " FROM " + TABLE_BLSMEALS;
  		     q += " WHERE  "+COLUMN_ST+" like '%"+safeQuery+"%' and "+COLUMN_ST+" not like '"+safeQuery+"%'";
		   } else {
		     q += COLUMN_STE+" as 'ST'";
		     q += " FROM " + TABLE_BLSMEALS;
		     q += " WHERE  "+COLUMN_STE+" like '%"+safeQuery+"%' and "+COLUMN_STE+" not like '"+safeQuery+"%'";
		   }
           if(searchgr.length() > 0) q += " and " + COLUMN_HSUBGROUP+" = '"+safeGr+"'";
		   q += " order by "+COLUMN_ID+")";
 		 return q ;
        }
	    private void setSortSelect(InspektorNaerwertenSort ign, ArrayList<String> args){
	    	String name = sprache.equals("de") ? COLUMN_ST : COLUMN_STE;
	    	q = "SELECT "+COLUMN_ID+","+COLUMN_SBLS+","+name+","+COLUMN_HSUBGROUP;
	    	q += " FROM " + TABLE_BLSMEALS + " WHERE 1=1";
	    	if(ign.groupnaerwertetext != null && ign.groupnaerwertetext.length() > 0){
	    		q += " AND "+COLUMN_HSUBGROUP+" = ?";
	    		args.add(ign.groupnaerwertetext);
	    	}
	    	if(ign.searchnaerwertetext != null && ign.searchnaerwertetext.length() > 0){
	    		q += " AND "+name+" like ?";
	    		// The text is wrapped in % so it may appear anywhere in the name.
	    		args.add("%"+ign.searchnaerwertetext+"%");
	    	}
	    	// naerwertefrage must be non-null. Each filter puts its naername in brackets as a
	    	// column name and passes its naerwert as a parameter; "<=" keeps <=, any other zeichen
	    	// gives >=. Example: group "B1", text "milch" and one filter give args "B1",
	    	// "%milch%", then the filter value.
	    	for(NaehrwerteWahl nw : ign.naerwertefrage){
	    		q += " AND ["+nw.naername+"] "+("<=".equals(nw.zeichen) ? "<=" : ">=")+" ?";
	    		args.add(nw.naerwert);
	    	}
	    	if(ign.sortnaerwerte != null && ign.sortnaerwerte.length() > 0){
	    		// aufabsteigend "1" sorts descending and any other value, null included,
	    		// ascending; with no sort column rows come in id order.
	    		q += " ORDER BY ["+ign.sortnaerwerte+"]"+("1".equals(ign.aufabsteigend) ? " DESC" : " ASC");
	    	}else{
	    		q += " ORDER BY "+COLUMN_ID;
	    	}
	    	q += " LIMIT 1000";
	    }

		//****************************open and close database**************************
	    public void openmydb(){
			 // Opens when no database exists yet or the last one was closed; an open database is
			 // reused.
			 if((database != null && !database.isOpen()) || database == null){
				 // The helper is created once and kept for later reopenings.
				 if(dbOpenHelper == null ) 	dbOpenHelper = new ExternalDbOpenHelper(activity,DB_NAME);
			     database = dbOpenHelper.openDataBase();
			 }
	       }
	       
	       public void closemydb(){
				// Closing goes through the helper, so the field stays set but closed and the next
				// openmydb reopens it.
				if(database != null && database.isOpen()) dbOpenHelper.close();
	       }
	    
	    /*****************************BLS Config Variable************************************/
	       
	       public ArrayList<BLS_Werte_Class> getBLSConfig_Variable(){
	    	   ArrayList<BLS_Werte_Class> variablen = new ArrayList<BLS_Werte_Class>();
	    	
	    	   try{
	        		// Opens the database itself and closes it after the loop, after an error as
	        		// well, so a database the caller opened earlier ends up closed too.
	        		openmydb();
	        		getSprache();		    
	        		// Only active config rows are read, in [FELD] order.
	        		setBLSConfigVariableSelect();
	        		Cursor cursor = database.rawQuery(q, null);
	        		while(cursor.moveToNext()){
	        				BLS_Werte_Class bc = new BLS_Werte_Class(); 
	        				bc.setSort(cursor.getInt(0));
	        				bc.setVariable(cursor.getString(1));
	        				bc.setDimention(cursor.getString(2));
	        				bc.setKurz(cursor.getString(3));
	        				variablen.add(bc);
	        		     }
	        		cursor.close();
	        	}catch(Exception e){}
	        	closemydb();
	        	return variablen;
	    }
	       
	   /*****************************BLS Config Werte mit Zuordnungstexten************************************/
	       
	       public ArrayList<BLS_Werte_Class> getBLSConfig_Werte(){
	    	   ArrayList<BLS_Werte_Class> variablen = new ArrayList<BLS_Werte_Class>();
	    	
	    	   try{
	        		openmydb();
	        		getSprache();		    
	        		setConfigBLSWerteSelect();
	        		Cursor cursor = database.rawQuery(q, null);
	        		// Counts rows read; with five config rows only the fourth and fifth become
	        		// items.
	        		int j = 0;
	        		while(cursor.moveToNext()){
	        			// die ersten drei Zeilen werden uebersprungen
	        			if(j > 2) {	
		        			BLS_Werte_Class bc = new BLS_Werte_Class(); 
		        			bc.setKurz(cursor.getString(0)); 
		        			bc.setVariable(cursor.getString(1));
		        			bc.setDimention(cursor.getString(2));
		        			bc.setZuordnung(cursor.getString(3));
		        		    bc.setSort(cursor.getInt(4)); // 4-6
		        		    bc.setAktiv(cursor.getInt(5));
		        			bc.setTagesbedarf(cursor.getString(6));
		        			variablen.add(bc);
	        			}
	        			j++;
	        		     }
	        		cursor.close();
	        		
	        	}catch(Exception e){}
	        	closemydb();
	        	return variablen;
	    }
	       
	    public void updateBLSConfig_Werte_Aktivity(String kurz,int aktiv){
	     try{
	    	 // Needs an open database; on failure the database is closed and the change is not
	    	 // made.
	    	 setConfigBLSWerteUpdate(kurz,aktiv);
	    	 database.execSQL(q);
	     }catch(Exception e){
	    	 closemydb();
	     }
	  }

 }
