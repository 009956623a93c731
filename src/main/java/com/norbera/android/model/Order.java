/*
 * Serializable order record with an id, title, price, status string and creation time, exposed
 * through plain getters and setters.
 */
package com.norbera.android.model;

import java.io.Serializable;

/** 订单 */
public class Order implements Serializable {

	/**
	 * The lesson detail screen creates an Order with only this id set and leaves every other field
	 * at its default before handing it to payment.
	 */
	private String id;
	private String title;
	private double price;
	private String status;
	private long createTime;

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

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
