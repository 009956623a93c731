/*
 * Serializable record for a school: name, address, hotline, covers and location, all behind plain
 * getters and setters.
 */
package com.norbera.android.model;

import java.io.Serializable;
import java.util.List;

/** 画校 */
public class School implements Serializable {

	private String id;
	private String title;
	private String address;
	private String hotline;
	private String cover;
	/**
	 * A list of covers kept alongside the single cover string; the two are separate fields and
	 * neither one is derived from the other.
	 */
	private List<Cover> covers;
	/**
	 * Both coordinates are stored as strings, so callers must parse them into numbers before any
	 * distance or map math.
	 */
	private String latitude;
	private String longitude;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHotline() {
		return hotline;
	}

	public void setHotline(String hotline) {
		this.hotline = hotline;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public List<Cover> getCovers() {
		return covers;
	}

	public void setCovers(List<Cover> covers) {
		this.covers = covers;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
