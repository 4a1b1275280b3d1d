/*
 * Serializable holder for one subgroup, so it can be put into a Bundle with putSerializable; the
 * expandable-list adapter shows only subgruppenname, and menge is kept as text rather than a
 * number.
 */
package com.brametro.ernaerunginspektor;

import java.io.Serializable;

public class Meal_Subgroup implements Serializable {

	private String subgruppenname;
	private String subgruppenbezeichnung;
	private String menge;

	public String getSubgruppenname() {
		return subgruppenname;
	}

	public void setSubgruppenname(String subgruppenname) {
		this.subgruppenname = subgruppenname;
	}

	public String getSubgruppenbezeichnung() {
		return subgruppenbezeichnung;
	}

	public void setSubgruppenbezeichnung(String subgruppenbezeichnung) {
		this.subgruppenbezeichnung = subgruppenbezeichnung;
	}

	public String getMenge() {
		return menge;
	}

	public void setMenge(String menge) {
		this.menge = menge;
	}
	
	
	
}
