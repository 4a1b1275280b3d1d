/*
 * Backs up and restores the rows of the tables listed in the PrivateTables table of Cholesterin.db
 * through one text file. Export reads the table list and column metadata, then appends the
 * encrypted app version, table names, column names, column types and row values to the file. Each
 * token is closed by a marker letter: V, T, L, P, N or M. Import splits the text on the same
 * letters inside one transaction and inserts the decrypted rows. The version helpers keep the app
 * version name and its last dot-separated part in the ConfigPersDaten row with _id 100.
 */
package com.brametro.ernaerunginspektor;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ExportImportPersDaten {

	WebView body;
	SQLiteDatabase database;
	ExternalDbOpenHelper dbOpenHelper1;
	Activity activity;
	/**
	 * One column list per table, kept in the same order as tabellenname, so index i in all three
	 * lists refers to the same table.
	 */
	ArrayList<ArrayList<Tabelle>> metadaten;	
	/**
	 * Table names read from PrivateTables; refilled by getPrivatTabelle on each call.
	 */
	ArrayList<String> tabellenname;
	/**
	 * FlagIndex value per table; 1 means the _id column is left out of export and import.
	 */
	ArrayList<Integer> tabellenFlagIndex;
	String appversion="";
	MyColors mycolor=new MyColors();
	/**
	 * File name used in both the external folder and the private fallback folder.
	 */
	String filename="my_email_persdaten.backup";	
	/**
	 * File used by the current export or import; set by initfile or replaced by the fallback
	 * paths.
	 */
	File myexpimpfile;

	public class Tabelle{ 
		private String columnname; 
		private String columntyp;	 
		public String getColumnname() { 
			return columnname; 
		} 
		public void setColumnname(String columnname) { 
			this.columnname = columnname; 
		} 
		public String getColumntyp() { 
			return columntyp; 
		} 
		public void setColumntyp(String columntyp) { 
			this.columntyp = columntyp; 
		} 


	} 
	
	/**
	 * Reloads the table list, then clears the Flag column in every listed table by setting it to
	 * an empty string; an exception closes the helper and ends the loop.
	 */
	public void resetFlags() {
		boolean getoktabellen=getPrivatTabelle();		
		try{
	        if(getoktabellen){
				dbOpenHelper1=new ExternalDbOpenHelper(activity, DB_NAME);
				database = dbOpenHelper1.openDataBase();
				
				for(int i=0; i< tabellenname.size(); i++){
					String sql="update "+"["+tabellenname.get(i)+"]"+" set "+CONFIGPERSDATENCOLUMN_FLAG+"='"+"'" ;
					database.execSQL(sql);					
				}
				database.close();
			}
	    } catch(Exception e)
	    {
	    	dbOpenHelper1.close();
	    }	  		
	}

	/**
	 * Fills metadaten with one Tabelle list per entry of tabellenname, so getPrivatTabelle must
	 * run first; returns false if any query throws.
	 */
	private boolean getMetadata() {
		//Tabellen auslesen
		boolean ok=true;
		try{
			metadaten=new ArrayList<>();
			
			dbOpenHelper1=new ExternalDbOpenHelper(activity, DB_NAME);
			database = dbOpenHelper1.openDataBase();
			String sql;

			ArrayList<Tabelle> tab=new ArrayList<Tabelle>();
			for(int i=0; i< tabellenname.size(); i++){
				sql="PRAGMA table_info("+"["+tabellenname.get(i)+"]"+")";
				Cursor cursor=database.rawQuery(sql, null);
				while(cursor.moveToNext()){
					// For tables whose flag is 1, _id is neither exported nor inserted on import,
					// so new rows take ids from the table's autoincrement sequence.
					if(tabellenFlagIndex.get(i)==1 && cursor.getString(1).toLowerCase().equals("_id")){
						//Spalte "_id" nicht beachten, da Flag fuer Hauptdaten gesetzt
					}else{
						Tabelle t=new Tabelle();
						t.setColumnname(cursor.getString(1));
						t.setColumntyp(cursor.getString(2));
						tab.add(t);
					}
				}
				
				cursor.close();
				metadaten.add(tab);
				// A fresh list per table keeps each metadaten entry separate.
				tab=new ArrayList<Tabelle>();
			}			
			database.close();
	    } catch(Exception e)
	    {
	    	dbOpenHelper1.close();
	    	ok=false;
	    }		
		return ok;
	}
	private static final String TABLE_PRIVATETABLES = "[PrivateTables]";
	private static final String PRIVATETABLESCOLUMN_ID = "[_id]";
	private static final String PRIVATETABLESCOLUMN_TABLENAME = "[Tablename]";
	private static final String PRIVATETABLESCOLUMN_FLAGINDEX = "[FlagIndex]";
	private static final String TABLE_CONFIGPERSDATEN = "[ConfigPersDaten]";
	public final static String CONFIGPERSDATENCOLUMN_ID = "[_id]";
	public final static String CONFIGPERSDATENCOLUMN_PARAMETER = "[Parameter]";
	public final static String CONFIGPERSDATENCOLUMN_PARVALUE = "[ParValue]";
	public final static String CONFIGPERSDATENCOLUMN_PERSGRUPPE = "[PersGruppe]";
	public final static String CONFIGPERSDATENCOLUMN_FLAG = "[Flag]";
	private static final String DB_NAME="Cholesterin.db";

	/**
	 * Wraps a name in double quotes and doubles any quote inside it, for example a"b becomes
	 * "a""b".
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
	/**
	 * Reads every PrivateTables row into the parallel lists, with name from column 1 and FlagIndex
	 * from column 2; returns false if opening or querying fails.
	 */
	private boolean getPrivatTabelle() {
		
		boolean ok=true;
		try{
			tabellenname = new ArrayList<>();
			tabellenFlagIndex = new ArrayList<>();
			
			dbOpenHelper1=new ExternalDbOpenHelper(activity, DB_NAME);
			SQLiteDatabase database = dbOpenHelper1.openDataBase();

			String sql="SELECT "+PRIVATETABLESCOLUMN_ID+","+PRIVATETABLESCOLUMN_TABLENAME+","+PRIVATETABLESCOLUMN_FLAGINDEX;
		    sql+=" FROM "+TABLE_PRIVATETABLES;
			
			Cursor cursor=database.rawQuery(sql, null);
			
			while(cursor.moveToNext()){
				tabellenname.add(cursor.getString(1));
				tabellenFlagIndex.add(cursor.getInt(2));
			}
			cursor.close();
			database.close();
	    } catch(Exception e)
	    {
	    	dbOpenHelper1.close();
	    	ok=false;
	    }		
		
		return ok;
	}

    public ExportImportPersDaten()
    {

    }
    
	public ExportImportPersDaten(Activity activity)
    {
		this.activity=activity;
	}

	/**
	 * Chooses the backup file in a myCholesteriniPath folder on external storage and creates the
	 * folder if needed; if that step throws, it uses the app's private folder of the same name.
	 */
	public void initfile(int readonly) {
		myexpimpfile=null;
	    try{
		    String file_path =Environment.getExternalStorageDirectory().getAbsolutePath() + "/myCholesteriniPath";

		    File fdir = new File(file_path);
		    if (!fdir.exists()) {
			    fdir.mkdirs();
		    }

		    File myfile = new File(file_path,filename);
		    //readonly==0: vorhandene Datei vor dem Export loeschen
		    if(readonly==0 && myfile.exists()) myfile.delete();
		    myexpimpfile = myfile;
		    
	    } catch(Exception e)
	    {

	    }
	    if(myexpimpfile==null){
		    try{
			    ContextWrapper cw = new ContextWrapper(activity.getApplicationContext());
			    File directory = cw.getDir("myCholesteriniPath", Context.MODE_PRIVATE);
			    myexpimpfile = new File(directory, filename);
		    } catch(Exception e)
		    {

		    }

	    }
	}
	
	
	/**
	 * Appends data to myexpimpfile; if the writer cannot be opened, it switches to the private
	 * folder, and an I/O failure drops the data without notice.
	 */
	private void writeToFile(String data)
    {
    	try{
			FileWriter fr = null;
			try{
				fr = new FileWriter(myexpimpfile, true);
			} catch(Exception e)
		    {
		    	try{
		    		ContextWrapper cw = new ContextWrapper(activity.getApplicationContext());
		    		File directory = cw.getDir("myCholesteriniPath", Context.MODE_PRIVATE);
		    		myexpimpfile = new File(directory, filename);		    	
					fr = new FileWriter(myexpimpfile, true);
		    	} catch(Exception e1)
		    	{

		    	}
		    }			
		 	fr.append(data);
	   	  	fr.flush();
	   	  	fr.close();
	   	} catch (IOException e) {

   		}
	}
	

	/**
	 * Returns the whole file as one string, or an empty string if it cannot be opened or read;
	 * calls initfile(1) first if no file is chosen yet, so nothing is deleted.
	 */
	public String readFromFile(){
		String ret="";
		try {
			if(myexpimpfile==null){
				initfile(1);
			}
			
			InputStream inputStream;
			try{
				inputStream = new FileInputStream(myexpimpfile);
			} catch(Exception e)
		    {
	    		ContextWrapper cw = new ContextWrapper(activity.getApplicationContext());
	    		File directory = cw.getDir("myCholesteriniPath", Context.MODE_PRIVATE);
	    		myexpimpfile = new File(directory, filename);		    	
	    		inputStream = new FileInputStream(myexpimpfile);
		    }

			if ( inputStream != null ) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();
				
				// readLine drops line breaks, so lines are joined without a separator; the written
				// tokens contain no breaks of their own, as writeToFile adds none.
				while ( (receiveString = bufferedReader.readLine()) != null ) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				ret = stringBuilder.toString();
			}
		}
		catch (FileNotFoundException e) {

		} catch (IOException e) {

	    }

		return ret;
	}	
	
    /**
     * Writes the full backup; if the table list or metadata cannot be read, nothing is written.
     */
    public void exportToFile()
    {
    	boolean ok=getPrivatTabelle();
    	if(ok)ok=getMetadata();
    	
    	if(ok){
	    	dbOpenHelper1=new ExternalDbOpenHelper(activity, DB_NAME);
	    	// Must run before any writeToFile call so the previous backup is removed and the
	    	// target file is set.
	    	initfile(0);
	    	database = dbOpenHelper1.openDataBase();	
	    	
	    	EncriptDecriptAES_Class eaes=new EncriptDecriptAES_Class();
	        PackageInfo pInfo = null;
			try {
				pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
			}
	        // get the app version Name for display
	        String version = pInfo.versionName;

	        try{
	        	// The first token is the encrypted version name followed by V; importFromFile and
	        	// getBackupVersion read it back by splitting on the first V.
	        	String line=eaes.encrypt(version, "REPLACE_WITH_KEY")+"V";
	        	writeToFile(line);
	        }catch(Exception e)
	        {
	    	
	        }          
			
			String sql;
	        
			// For each table the order is: name plus T, column names plus L, column types plus P,
			// one token list plus N per row, then M.
			for(int i=0; i< tabellenname.size(); i++){
			 	sql=" select ";
			 	for(int j=0; j< metadaten.get(i).size(); j++){
					// IFNULL turns NULL into '' for text-like types and 0 for numeric types, so
					// each row value below is read from a non-null column; column j of the cursor
					// matches metadaten entry j.
					if(metadaten.get(i).get(j).getColumntyp().toLowerCase().contains("varchar")){
						sql+="IFNULL("+"["+metadaten.get(i).get(j).getColumnname()+"]"+",'')";	 				
					 }else if(metadaten.get(i).get(j).getColumntyp().toLowerCase().contains("int")){
						 sql+="IFNULL("+"["+metadaten.get(i).get(j).getColumnname()+"]"+",0)";					 
					 }else if(metadaten.get(i).get(j).getColumntyp().toLowerCase().contains("float")){
						 sql+="IFNULL("+"["+metadaten.get(i).get(j).getColumnname()+"]"+",0)";					 
					 }else if(metadaten.get(i).get(j).getColumntyp().toLowerCase().contains("bigint")){
						 sql+="IFNULL("+"["+metadaten.get(i).get(j).getColumnname()+"]"+",0)";					 
					 }else if(metadaten.get(i).get(j).getColumntyp().toLowerCase().contains("timestamp")){
						 sql+="IFNULL("+"["+metadaten.get(i).get(j).getColumnname()+"]"+",'')";					 
					 } 
			 		 // A comma goes after every column except the last, for example three columns
			 		 // give a,b,c.
			 		 if(j<metadaten.get(i).size()-1){
						sql+=",";
					}
				}		
			 	sql+=" from "+"["+tabellenname.get(i)+"]";

			 	Cursor cursor=database.rawQuery(sql, null);
		        String line;
			 	// <<< Tabellenname schreiben >>>>>>>>>>>>>>
		       	try{
		        	line=eaes.encrypt(tabellenname.get(i), "REPLACE_WITH_KEY")+"T";
		        	writeToFile(line);
		        }catch(Exception e)
		        {
		     	    e.printStackTrace();
		        }          
			 	// <<< Spaltennamen schreiben >>>>>>>>>>>>>>
			 	String spalten="";	
		        String spaltentyp="";	
			 	for(int j=0; j< metadaten.get(i).size(); j++){
			        try{
			        	spalten+=eaes.encrypt(metadaten.get(i).get(j).getColumnname(), "REPLACE_WITH_KEY")+"#";
			        	spaltentyp+=eaes.encrypt(metadaten.get(i).get(j).getColumntyp(), "REPLACE_WITH_KEY")+"#";
			        }catch(Exception e)
			        {
			        	
			        }        	
				}
		        // Each name and type token already ends in #, so two columns give name1#name2#L.
		        line=spalten+"L";
		        writeToFile(line);
		        line=spaltentyp+"P";
		        writeToFile(line);
			 	// <<< Daten schreiben >>>>>>>>>>>>>>
			 	while(cursor.moveToNext()){
			 		String fp;
		        	line="";

		 			for(int j=0; j< metadaten.get(i).size(); j++){
		 				fp="";
		 				if(metadaten.get(i).get(j).getColumntyp().toLowerCase().contains("varchar")){
		 					fp=cursor.getString(j);		
		 				}else if(metadaten.get(i).get(j).getColumntyp().toLowerCase().contains("int")){
		 					fp=String.valueOf(cursor.getInt(j));		 					
		 				}else if(metadaten.get(i).get(j).getColumntyp().toLowerCase().contains("float")){
		 					// Floats get three decimals and any comma becomes a dot, so 1.5 is
		 					// written as 1.500 in every locale.
		 					fp=String.format("%.3f", cursor.getFloat(j)).replace(",", ".");			 			
		 				}else if(metadaten.get(i).get(j).getColumntyp().toLowerCase().contains("bigint")){
		 					fp=String.valueOf(cursor.getInt(j));		 					
		 				}else if(metadaten.get(i).get(j).getColumntyp().toLowerCase().contains("timestamp")){
							fp=String.valueOf(cursor.getString(j));
		 				}

			        	try{
				        	line+=eaes.encrypt(fp, "REPLACE_WITH_KEY")+"#";
				        }catch(Exception e)
				        {
				        	
				        }	 				
				 	}
				    line+="N";
				    writeToFile(line);

				}
				cursor.close();
				// M closes the table; import splits on it to find where the next table starts.
				line="M";
			    writeToFile(line);
			}
			dbOpenHelper1.close();
	    }
    }
    
	/**
	 * Restores a backup string made by exportToFile only if its stored version equals version;
	 * returns false if any decrypt or insert fails, in which case every change is rolled back.
	 */
	public boolean importFromFile(String persdaten,String version, String versiondb) {
		boolean ok=true;
		String[] daten;
		String tabname="";
		String tabdaten;
        ArrayList<String> tabcolumns;
        ArrayList<String> tabcolumnstyps;
 		ArrayList<String> values;
		
		int versiondbold=-1;
		// Takes the part after the last dot of versiondb as a number; for example 1.2.34 gives 34,
		// and without a dot the value stays -1 and no rows are deleted below.
		if(versiondb.length()>0 && versiondb.contains(".")){
			int start;
			try{
				start = versiondb.lastIndexOf(".");
				versiondb = versiondb.substring(start+1);	
			    versiondbold=Integer.parseInt(versiondb);
			}catch(Exception e)
			{
		    }

		}
		getPrivatTabelle();		
		
	    // This local helper hides the field of the same name, and it is the one closed at the end.
	    ExternalDbOpenHelper dbOpenHelper1=new ExternalDbOpenHelper(activity, DB_NAME);
    	database = dbOpenHelper1.openDataBase();

		EncriptDecriptAES_Class eaes=new EncriptDecriptAES_Class();
	    Boolean nextdata=true;
        String sql;	        

        // Limit 2 splits only at the first V, so daten[0] is the encrypted version and daten[1]
        // holds all table data.
        daten=persdaten.split("V",2);
        
        if(daten.length>0){
			appversion=daten[0];
		 	try{
	        	appversion=eaes.decrypt(appversion, "REPLACE_WITH_KEY");
	        	
		 	}catch(Exception e)
		 	{
		 		ok=false;
		 	}  		
        	
		 	// On a version mismatch nothing is imported, and ok stays true unless the decryption
		 	// failed.
		 	if(appversion.equals(version)){
		 		//wenn Format der backupdatei mit der aktuellen App uebereinstimmt dann einlesen!
		 		sql="BEGIN TRANSACTION ";
				database.execSQL(sql);       		
	            	tabdaten=daten[1];
	            	while(nextdata)
	        		{
	            		// Each pass takes one table: the name before T, the names before L, the
	            		// types before P and the rows before M.
	            		daten=tabdaten.split("T",2);
				        try{
				        	tabname=daten[0];
				        	tabname=eaes.decrypt(tabname, "REPLACE_WITH_KEY");
				        }catch(Exception e)
				        {
				        	ok=false;
				        } 
				        
				        tabdaten=daten[1];
	           	
		        		//Tabellenspaltennamen einlesen
						tabcolumns=new ArrayList<String>();
			        	daten=tabdaten.split("L",2);

		        		String[] tab=daten[0].split("#");
	        			for(int j=0;j<tab.length;j++){
	        				String col=tab[j];
					        try{
					        	col=eaes.decrypt(col, "REPLACE_WITH_KEY");
					        }catch(Exception e)
					        {
					        	ok=false;
					        } 		        				
	        				
	        				tabcolumns.add(col);
	        			}
	        			// Spalten Typen lesen
	        			tabdaten=daten[1];
			        	daten=tabdaten.split("P",2);
	        			tab=daten[0].split("#");
		        		
	        			tabcolumnstyps=new ArrayList<String>();
	        			for(int j=0;j<tab.length;j++){ 
	        				String coltyp=tab[j];
					        try{
					        	coltyp=eaes.decrypt(coltyp, "REPLACE_WITH_KEY");
					        }catch(Exception e)
					        {
					        	ok=false;
					        } 		        				
	        				
	        				tabcolumnstyps.add(coltyp);
	        			}
	        			//Datensaetze lesen
	        			tabdaten=daten[1];
			        	daten=tabdaten.split("M",2);
			        	if(daten.length>0){
				        	tabdaten=daten[1];
				        	// An empty remainder after M means this was the last table, so the
				        	// loop ends after this pass.
				        	if(tabdaten.length()==0) nextdata=false;
		        			
				        	// Removes rows whose Flag, read as an integer with NULL counted as 0,
				        	// is at most the stored version; with 34, Flag values 0 through 34 are
				        	// removed before the backup rows are inserted.
				        	if(versiondbold>=0){
			        			sql="delete from "+quoteIdentifier(tabname);
			        			sql+=" where CAST(IFNULL([Flag],'0') as integer)<="+String.valueOf(versiondbold);
        		                database.execSQL(sql);       		 		
				        	}
				        	
        	            	if(daten[0].length()>0){
        	            	
		        				tab=daten[0].split("N");
		        				
	        					// For tables with flag 1, the SQLITE_SEQUENCE entry is set to the
	        					// current highest _id before inserting, since the inserts leave
	        					// out _id.
	        					for(int i=0;i<tabellenFlagIndex.size();i++) {
	        						if(tabellenname.get(i).equals(tabname)){
	        							if(tabellenFlagIndex.get(i)==1){
											sql = "UPDATE SQLITE_SEQUENCE SET seq = ";
						        			sql += "(SELECT MAX(_id) FROM " + quoteIdentifier(tabname) + ")";
						        			sql += " WHERE name=?";
										    database.execSQL(sql, new Object[]{tabname});
						        		}
										break;		        								
	        						}
	        					}
				        						
				        		// Each N-separated record becomes one insert, with the column list
				        		// from the L section and one bound ? per decrypted value; a
				        		// failing row sets ok false and the loop continues.
				        		for(int i=0;i<tab.length;i++){
				        			try{
				        				sql="insert into "+quoteIdentifier(tabname);
				        				sql+="(";
				        				for(int j=0;j<tabcolumns.size();j++){
				        					sql+=quoteIdentifier(tabcolumns.get(j));
				        					if(j<tabcolumns.size()-1){
					        					sql+=",";
						        			}
						        		}
				        				sql+=") values (";
				        				values=new ArrayList<String>();
		        						String[] datarecord=tab[i].split("#");
		        						for(int j=0;j<datarecord.length;j++){
		        							String value=datarecord[j];
							        		try{
    		        							value=eaes.decrypt(value, "REPLACE_WITH_KEY");
							        		}catch(Exception e)
							        		{
							        			ok=false;
							        		} 		        							
		        						
		        							values.add(value);
					        			}
					        			// The number of placeholders follows the decrypted values,
					        			// so two values give (?,?).
					        			for(int j=0;j<values.size();j++){
					        				sql+="?";
        					        		if(j<values.size()-1){
        					        			sql+=",";
        					        		}
        				        		}
					        			sql+=")";
			        					database.execSQL(sql, values.toArray());
				        			} catch(Exception e)
				        			{
				        				ok=false;
				        			}
					        	}
    				        }
	        			} else nextdata=false;// die M letzte Zeile

    	        	}
				
    	        	// ROLLBACK undoes every delete and insert of this import if any step set ok to
    	        	// false.
    	        	if(ok) database.execSQL("COMMIT");
    	        	else 
    	        	{
    	        		database.execSQL("ROllBACK");
    	        	}
    	        	dbOpenHelper1.close();
			 	}			 	
			}
	    dbOpenHelper1.close();
	        
		return ok;
	}

	/**
	 * Decrypts the token before the first V of the backup file; returns an empty string if the
	 * file cannot be read, or the undecrypted token if decryption fails.
	 */
	public String getBackupVersion() {
		String backupdata=readFromFile();
		String version="";
		String[] daten;
		EncriptDecriptAES_Class eaes=new EncriptDecriptAES_Class();

		daten=backupdata.split("V",2);
        
        if(daten.length>0){
			version=daten[0];
		 	try{
	        	version=eaes.decrypt(version, "REPLACE_WITH_KEY");
	        	
		 	}catch(Exception e)
		 	{
		 	}  		
		}
		return version;		
	}	

	/**
	 * Returns ParValue, cursor column 2, of the ConfigPersDaten row with _id 100, or an empty
	 * string if the row or database cannot be read.
	 */
	public String getVersionFromDB() {
		String version="";
    	ExternalDbOpenHelper dbOpenHelper=new ExternalDbOpenHelper(activity, DB_NAME);
    	try{
	    	SQLiteDatabase database = dbOpenHelper.openDataBase();
	        String sqlp="SELECT "+CONFIGPERSDATENCOLUMN_ID+","+CONFIGPERSDATENCOLUMN_PARAMETER+","+CONFIGPERSDATENCOLUMN_PARVALUE+","+CONFIGPERSDATENCOLUMN_PERSGRUPPE;
	        sqlp+=" FROM "+ TABLE_CONFIGPERSDATEN;
	        sqlp+=" where "+CONFIGPERSDATENCOLUMN_ID+"='100'";
	        sqlp+=" order by "+CONFIGPERSDATENCOLUMN_ID;
	        Cursor cursor=database.rawQuery(sqlp, null);
 			cursor.moveToFirst();
		    version=cursor.getString(2);
		    cursor.close();
	    } catch(Exception e){
	    }
    	dbOpenHelper.close();
    	return version;
	}	
	
	/**
	 * Stores the installed version name in ParValue and the part after its last dot in Flag of the
	 * row with _id 100; for example 1.2.34 stores 1.2.34 and 34.
	 */
	public void setVersionToDB() {
		String version=null;
		String versiondb="";
		
    	ExternalDbOpenHelper dbOpenHelper=new ExternalDbOpenHelper(activity, DB_NAME);
    	try{
			try {
				PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
				version = pInfo.versionName;
				// With no dot, lastIndexOf gives -1, so substring(0) stores the whole version name
				// as the Flag value.
				int start = version.lastIndexOf(".");
				versiondb = version.substring(start + 1);
			} catch (PackageManager.NameNotFoundException e) {
				return;
			}

			SQLiteDatabase database = dbOpenHelper.openDataBase();
			String sql = "update " + TABLE_CONFIGPERSDATEN + " set ";
			sql += CONFIGPERSDATENCOLUMN_PARVALUE + "='" + version + "',";
			sql += CONFIGPERSDATENCOLUMN_FLAG + "='" + versiondb + "'";
			sql += " where " + CONFIGPERSDATENCOLUMN_ID + "='100'";
			database.execSQL(sql);
	    } catch(Exception e){
	    }
    	dbOpenHelper.close();
	}	
	
}
