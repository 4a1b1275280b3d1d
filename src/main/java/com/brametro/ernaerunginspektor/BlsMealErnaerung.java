/*
 * Plain mutable holder for one food entry with six string fields, read and written only through
 * getters and setters. It implements Serializable, so an instance can go through Java
 * serialization, for example as an Intent extra.
 */
package com.brametro.ernaerunginspektor;

import java.io.Serializable;

public class BlsMealErnaerung implements Serializable{

	
	private String sbls;
	private String hgroup;
	private String hsubgroup;
	private String ernaerungsname;
	private String portion;
	private String tagesbedarf;

	public String getSbls() {
		return sbls;
	}

	public void setSbls(String sbls) {
		this.sbls = sbls;
	}

	public String getHgroup() {
		return hgroup;
	}

	public void setHgroup(String hgroup) {
		this.hgroup = hgroup;
	}

	public String getHsubgroup() {
		return hsubgroup;
	}

	public void setHsubgroup(String hsubgroup) {
		this.hsubgroup = hsubgroup;
	}

	public String getErnaerungsname() {
		return ernaerungsname;
	}

	public void setErnaerungsname(String ernaerungsname) {
		this.ernaerungsname = ernaerungsname;
	}

	public String getPortion() {
		return portion;
	}

	public void setPortion(String portion) {
		this.portion = portion;
	}

	public String getTagesbedarf() {
		return tagesbedarf;
	}

	public void setTagesbedarf(String tagesbedarf) {
		this.tagesbedarf = tagesbedarf;
	}
}
