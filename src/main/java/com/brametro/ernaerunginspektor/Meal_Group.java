/*
 * Plain holder for one meal group; the expandable-list adapter uses Gruppenbezeichnung as the key
 * into its child map and as the stem of the icon name, and Gruppenname as the header text.
 */
package com.brametro.ernaerunginspektor;

public class Meal_Group {

	private String gruppenbezeichnung;
	private String gruppenbilderlink;
	private String gruppenname;

	public String getGruppenname() {
		return gruppenname;
	}

	public void setGruppenname(String gruppenname) {
		this.gruppenname = gruppenname;
	}

	public String getGruppenbilderlink() {
		return gruppenbilderlink;
	}

	public void setGruppenbilderlink(String gruppenbilderlink) {
		this.gruppenbilderlink = gruppenbilderlink;
	}

	public String getGruppenbezeichnung() {
		return gruppenbezeichnung;
	}

	public void setGruppenbezeichnung(String gruppenbezeichnung) {

		this.gruppenbezeichnung = gruppenbezeichnung;

	}

}
