/*
 * Pairs one Color link and one Size link for a variant; both stay null until their setters run.
 */
package com.daldatec.unistore.model;

import java.io.Serializable;

public class Variant implements Serializable {
	private Color colorlink; 	
	private Size sizelink;

	public Color getColorlink() {
		return colorlink;
	}

	public void setColorlink(Color colorlink) {
		this.colorlink = colorlink;
	}

	public Size getSizeLink() {
		return sizelink;
	}

	public void setSizeLink(Size size) {
		this.sizelink = size;
	}

}
