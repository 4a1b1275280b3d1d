/*
 * Fixed color palette as packed ARGB ints, built anew in each instance's constructor; the fields
 * are public and mutable, so changing one affects only that instance.
 */
package com.brametro.ernaerunginspektor;

import android.graphics.Color;

public class MyColors
{
	public int red;
	public int green;
	public int middle;
	public int gray;
	public int white;
	public int durkgreen;
	public int darkgray;
	public int ltgray;
	public int black;
	public int yellow;
	public int blue;
	public int myorange;

	public MyColors ()
	{
		red=Color.rgb(250,30,20);
		green=Color.rgb(105,249,85);
		middle=Color.rgb(255,225,0);
		gray=Color.GRAY;
		white=Color.WHITE;
		durkgreen=Color.parseColor("#376934");
		darkgray= Color.DKGRAY;
		ltgray=Color.LTGRAY;
		black=Color.BLACK;
		yellow=Color.YELLOW;
		blue=Color.BLUE;
		myorange=Color.parseColor("#ff7d00");
	}
}
