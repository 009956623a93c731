/*
 * Serializable lesson record with plain getters and setters and no logic of its own. The detail
 * screen receives a whole Lesson through an Intent extra and reads everything from it.
 */
package com.norbera.android.model;

import java.io.Serializable;

/** 课程 */
public class Lesson implements Serializable {

	private String id;
	private String title;
	private String content;
	private String cover;
	private int videoLength;
	/**
	 * Shown on the detail header with two decimals, so 12.5 displays as ￥12.50.
	 */
	private double price;
	/**
	 * Set to true locally after a successful payment, and it also decides whether the detail
	 * screen shows the buy button.
	 */
	private boolean bought;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getVideoLength() {
		return videoLength;
	}

	public void setVideoLength(int videoLength) {
		this.videoLength = videoLength;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public boolean isBought() {
		return bought;
	}

	public void setBought(boolean bought) {
		this.bought = bought;
	}
}
