/*
 * One filter condition: nutrient short code, comparison sign, value text.
 */
package com.brametro.ernaerunginspektor;

import java.io.Serializable;

public class NaehrwerteWahl implements Serializable {
	public String naername;
	public String zeichen;
	public String naerwert;

}
