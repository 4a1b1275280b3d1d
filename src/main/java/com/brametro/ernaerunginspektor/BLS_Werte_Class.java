/*
 * Plain mutable holder for one configurable value row, as returned by the database helper and
 * shown in the configuration list. The adapter groups rows by Zuordnung, labels them with variable
 * and dimention, shows aktiv as a checkbox and writes changes back keyed by kurz.
 */
package com.brametro.ernaerunginspektor;

public class BLS_Werte_Class {
	private int feld;
	private String kurz;
	private String variable;
	private String art;
	private float lange;
	/**
	 * A value that is blank after trimming leaves the unit out of the list label.
	 */
	private String dimention;
	private String Zuordnung;
	private int sort;
	/**
	 * Treated as a flag: the adapter writes only 0 or 1 and shows any value other than 1 as
	 * unchecked.
	 */
	private int aktiv;
	private String paramvalue;
	private String tagesbedarf;
	
	public int getFeld(){
		return feld;
	}
	public void setFeld(int feld){
		this.feld = feld;
	}
	public String getKurz(){
		return kurz;
	}
	public void setKurz(String kurz){
		this.kurz = kurz;
	}
	public String getVariable(){
		return variable;
	}
	public void setVariable(String variable){
		this.variable = variable;
	}
	public String getArt(){
		return art;
	}
	public void setArt(String art){
		this.art = art;
	}
	public float getLange(){
		return lange;
	}
	public void setLange(float lange){
		this.lange = lange;
	}
	public String getDimention(){
		return dimention;
	}
	public void setDimention(String dimention){
		this.dimention = dimention;
	}
	public String getZuordnung(){
		return Zuordnung;
	}
	public void setZuordnung(String zuordnung) {
		Zuordnung = zuordnung;
	}
	public int getSort(){
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public int getAktiv(){
		return aktiv;
	}
	public void setAktiv(int aktiv) {
		this.aktiv = aktiv;
	}
	public String getParamvalue() {
		return paramvalue;
	}
	public void setParamvalue(String paramvalue) {
		this.paramvalue = paramvalue;
	}
	public String getTagesbedarf() {
		return tagesbedarf;
	}
	public void setTagesbedarf(String tagesbedarf) {
		this.tagesbedarf = tagesbedarf;
	}
}
