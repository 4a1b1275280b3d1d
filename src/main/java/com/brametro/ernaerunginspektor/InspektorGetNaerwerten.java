package com.brametro.ernaerunginspektor;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request for a nutrient search. Every field type, including the NaehrwerteWahl elements, must be
 * serializable too.
 */
public class InspektorGetNaerwerten implements Serializable {
	//Suchwert
	public String searchnaerwertetext;
	//Gruppe
	public String groupnaerwertetext;
	//Sprache
	public String sprache;
	//gewuenschte Naehrwerte
	public ArrayList<NaehrwerteWahl> naerwertefrage;
	//Sortierung der Naerwerte
	public String sortnaerwerte;
}
